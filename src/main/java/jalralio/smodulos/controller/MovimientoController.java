/*
 * Reads the current date and time from the database server rather than the local clock, with a
 * short-lived EntityManager per call.
 */
package jalralio.smodulos.controller;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Money movements; the purchases module only asks it for the database date.
 */
public class MovimientoController
{
    private EntityManagerFactory emf;

    public MovimientoController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    /**
     * The database's NOW().
     */
    public Date getSystemDate()
    {
        EntityManager em = emf.createEntityManager();
        try {
            // NOW() is native SQL, so it runs as the database dialect defines it; the cast expects
            // the driver to return a java.util.Date or a subtype such as Timestamp.
            return (Date) em.createNativeQuery("SELECT NOW()").getSingleResult();
        } finally {
            em.close();
        }
    }
}
