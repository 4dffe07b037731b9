/*
 * Loads a category by id with a short-lived EntityManager; the factory must be set first.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Categoria;

/**
 * Reads categories.
 */
public class CategoriaController
{
    private EntityManagerFactory emf;

    public CategoriaController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    public Categoria find(Integer id)
    {
        EntityManager em = emf.createEntityManager();
        try {
            // Returns null when no category has this id; the result is detached once em closes.
            return em.find(Categoria.class, id);
        } finally {
            em.close();
        }
    }
}
