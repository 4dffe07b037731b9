/*
 * Inserts a lot and its creation history entry in the caller's transaction, so both are saved or
 * rolled back together.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Lote;

/**
 * Creates lots inside the caller's transaction.
 */
public class LoteController
{
    private EntityManagerFactory emf;

    public LoteController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    /**
     * Persists the lot and records a history entry (alta) with its new id.
     */
    public void crearConHis(Lote lote, EntityManager em)
    {
        em.persist(lote);
        // Flushes the insert before lotId is read for the history entry, so an id assigned by the
        // database on insert is already present at that point.
        em.flush();
        HistorialAuxiliar.historialController.createHistorial(0, Lote.class.getSimpleName(), lote.getLotId(), em);
    }
}
