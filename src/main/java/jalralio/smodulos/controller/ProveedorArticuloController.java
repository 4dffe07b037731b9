/*
 * Looks up the row for a supplier and article pair by its composite key, using one EntityManager
 * per call.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.ProveedorArticulo;
import jalralio.smodulos.jpa.ProveedorArticuloPK;

/**
 * A supplier's last price for an article.
 */
public class ProveedorArticuloController
{
    private EntityManagerFactory emf;

    public ProveedorArticuloController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    /**
     * The supplier's last price for the article, or null if it never bought it.
     */
    public ProveedorArticulo getUltimoPrecio(Integer proId, Integer artId)
    {
        EntityManager em = emf.createEntityManager();
        try {
            // The key is built from proId and then artId in that order; swapping the arguments
            // finds a different pair or nothing. Returns null when the pair has no row.
            return em.find(ProveedorArticulo.class, new ProveedorArticuloPK(proId, artId));
        } finally {
            em.close();
        }
    }
}
