/*
 * Loads the sales configuration row by id with one EntityManager per call, after
 * setEntityManagerFactory has run.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.VentaConf;

/**
 * Reads the sales configuration.
 */
public class VentaConfController
{
    private EntityManagerFactory emf;

    public VentaConfController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    public VentaConf find(Integer id)
    {
        EntityManager em = emf.createEntityManager();
        try {
            // Null when no row has this id; edits to the returned object are not saved because it
            // is detached.
            return em.find(VentaConf.class, id);
        } finally {
            em.close();
        }
    }
}
