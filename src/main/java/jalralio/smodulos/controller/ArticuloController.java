/*
 * Reads and writes the articulo table for the purchases flow. The lookups and create open and
 * close their own EntityManager, so the entities they return are detached. The update methods run
 * JPQL bulk updates on the caller's EntityManager and never commit, which leaves the transaction
 * to the caller. A bulk update goes straight to the database, so an Articulo already loaded in
 * that EntityManager keeps its old values until it is refreshed. setEntityManagerFactory must run
 * before any method that opens its own EntityManager.
 */
package jalralio.smodulos.controller;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Historial;

/**
 * Reads and updates articles. Methods taking an EntityManager work inside the caller's
 * transaction.
 */
public class ArticuloController
{
    /**
     * Null until setEntityManagerFactory runs; buscarArticulo, create and find dereference it and
     * fail before then.
     */
    private EntityManagerFactory emf;

    public ArticuloController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    /**
     * The article with this key and this status (1 = active), or null.
     */
    public Articulo buscarArticulo(String clave, int status)
    {
        EntityManager em = emf.createEntityManager();
        try {
            // There is no ORDER BY, so if several rows share a key and status, which of them comes
            // first is up to the database.
            List<Articulo> l = em.createQuery("SELECT a FROM Articulo a WHERE a.clave = :clave AND a.status = :status", Articulo.class)
                    .setParameter("clave", clave)
                    .setParameter("status", status)
                    .getResultList();
            // getResultList is used so that no match gives null rather than the NoResultException
            // that getSingleResult would throw.
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }

    /**
     * The deleted/hidden article (status -1) with this key, or null. tipo is not used.
     */
    public Articulo buscarArticuloEliminado(String clave, int tipo)
    {
        return buscarArticulo(clave, -1);
    }

    /**
     * Persists the article in its own transaction; afterwards it carries its generated artId.
     */
    public void create(Articulo articulo)
    {
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            em.persist(articulo);
            em.getTransaction().commit();
        } finally {
            // This runs only when persist or commit failed. Rolling back there keeps the
            // transaction from being left open while the exception propagates; after a successful
            // commit isActive is false and nothing happens.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }

    public Articulo find(Integer id)
    {
        EntityManager em = emf.createEntityManager();
        try {
            // em.find returns null for an unknown id and throws IllegalArgumentException for a
            // null id; the entity is detached once em closes.
            return em.find(Articulo.class, id);
        } finally {
            em.close();
        }
    }

    /**
     * Saves the article's changes and records a history entry (cambio).
     */
    public void editarConHis(Articulo articulo, EntityManager em)
    {
        // merge copies the state onto a managed instance and leaves the passed object unmanaged;
        // the history entry reads artId from the passed object, so artId should already be set.
        em.merge(articulo);
        // tipo 1 marks a change; the entry is persisted in the same transaction, so a rollback
        // discards both the edit and its history.
        HistorialAuxiliar.historialController.createHistorial(1, Articulo.class.getSimpleName(), articulo.getArtId(), em);
    }

    public void updatePrecioCompraProm(Integer artId, BigDecimal preCompraProm, EntityManager em)
    {
        // Touches only preCompraProm and writes no history entry for the change.
        em.createQuery("UPDATE Articulo a SET a.preCompraProm = :pcp WHERE a.artId = :artId")
                .setParameter("pcp", preCompraProm)
                .setParameter("artId", artId)
                .executeUpdate();
    }

    /**
     * Flags the article so its changes are sent to the cloud.
     */
    public void marcarEditarEnNube(long artId, EntityManager em)
    {
        // artId is narrowed to int to match the Integer attribute; this method only ever sets the
        // flag to true.
        em.createQuery("UPDATE Articulo a SET a.editarNube = :en WHERE a.artId = :artId")
                .setParameter("en", true)
                .setParameter("artId", (int) artId)
                .executeUpdate();
    }

    public void updatePreciosMargenes(Integer artId, BigDecimal mar1, BigDecimal mar2, BigDecimal mar3, BigDecimal mar4,
            BigDecimal pre1, BigDecimal pre2, BigDecimal pre3, BigDecimal pre4, BigDecimal precioCompra, EntityManager em)
    {
        // Writes the four margins, the four prices and the purchase cost in one statement, so they
        // change together; a null argument writes null into its column.
        em.createQuery("UPDATE Articulo a SET a.margen1 = :m1, a.margen2 = :m2, a.margen3 = :m3, a.margen4 = :m4, "
                + "a.precio1 = :p1, a.precio2 = :p2, a.precio3 = :p3, a.precio4 = :p4, a.precioCompra = :pc WHERE a.artId = :artId")
                .setParameter("m1", mar1)
                .setParameter("m2", mar2)
                .setParameter("m3", mar3)
                .setParameter("m4", mar4)
                .setParameter("p1", pre1)
                .setParameter("p2", pre2)
                .setParameter("p3", pre3)
                .setParameter("p4", pre4)
                .setParameter("pc", precioCompra)
                .setParameter("artId", artId)
                .executeUpdate();
    }

    /**
     * Subtracts cantidad from the stock (a sale passes it positive, a purchase negated). The
     * history entry of the operation is not needed for the update itself.
     */
    public void updateExistencia(Articulo articulo, BigDecimal cantidad, Historial his, EntityManager em)
    {
        // The subtraction happens in SQL against the current row, so each call applies its own
        // quantity to the stored value and does not overwrite it with one read earlier. For
        // example, stock 10 with cantidad 3 leaves 7, and cantidad -3 leaves 13.
        em.createQuery("UPDATE Articulo a SET a.existencia = a.existencia - :cant WHERE a.artId = :artId")
                .setParameter("cant", cantidad)
                .setParameter("artId", articulo.getArtId())
                .executeUpdate();
    }

    public void updateFactor(Integer artId, BigDecimal factor, EntityManager em)
    {
        // Changes only factor; like the other bulk updates it leaves committing to the caller.
        em.createQuery("UPDATE Articulo a SET a.factor = :factor WHERE a.artId = :artId")
                .setParameter("factor", factor)
                .setParameter("artId", artId)
                .executeUpdate();
    }
}
