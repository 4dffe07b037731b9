/*
 * Loads the purchases configuration row by id, opening and closing an EntityManager per call once
 * the factory has been set.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.CompraConf;

/**
 * Reads the purchases configuration.
 */
public class CompraConfController
{
    private EntityManagerFactory emf;

    public CompraConfController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    public CompraConf find(Integer id)
    {
        EntityManager em = emf.createEntityManager();
        try {
            // Null if no row has this id; the result is detached, so changes made to it are not
            // saved.
            return em.find(CompraConf.class, id);
        } finally {
            em.close();
        }
    }
}
