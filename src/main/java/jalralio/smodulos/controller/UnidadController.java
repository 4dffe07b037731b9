/*
 * Loads a unit by id with a short-lived EntityManager; the factory must be set first.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Unidad;

/**
 * Reads units.
 */
public class UnidadController
{
    private EntityManagerFactory emf;

    public UnidadController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    public Unidad find(Integer id)
    {
        EntityManager em = emf.createEntityManager();
        try {
            // Null for an unknown id; the unit is detached when it is returned.
            return em.find(Unidad.class, id);
        } finally {
            em.close();
        }
    }
}
