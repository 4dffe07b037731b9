/*
 * Loads a purchase by id through its own EntityManager; setEntityManagerFactory must run first.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Compra;

/**
 * Reads purchases.
 */
public class CompraController
{
    private EntityManagerFactory emf;

    public CompraController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    public Compra find(Integer id)
    {
        EntityManager em = emf.createEntityManager();
        try {
            // Null for an unknown id; the returned purchase is detached after close.
            return em.find(Compra.class, id);
        } finally {
            em.close();
        }
    }
}
