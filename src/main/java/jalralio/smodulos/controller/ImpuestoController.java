/*
 * Serves tax data from the impuesto table and from the article link table. The active list is
 * cached in a field and changes only when updateListaImpuestosActivos runs, which then notifies
 * registered listeners through PropertyChangeSupport. The other reads query the database on every
 * call with a short-lived EntityManager. restringirArticulo is a plain check that needs no
 * database.
 */
package jalralio.smodulos.controller;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Departamento;
import jalralio.smodulos.jpa.Impuesto;

/**
 * Taxes: the cached list of active taxes (a bound bean property), all taxes and article links.
 */
public class ImpuestoController
{
    /**
     * Created with this controller as the event source; listeners added through the methods below
     * receive listaImpuestosActivos events.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private EntityManagerFactory emf;
    /**
     * Starts as an empty list and is never null. A reload replaces it with a new list instead of
     * changing it in place, so a list a caller already holds is not updated.
     */
    private List<Impuesto> listaImpuestosActivos = new ArrayList<>();
    public static final String PROP_LISTAIMPUESTOSACTIVOS = "listaImpuestosActivos";

    public ImpuestoController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    /**
     * The active taxes as of the last updateListaImpuestosActivos (empty before it).
     */
    public List<Impuesto> getListaImpuestosActivos()
    {
        // Returns the cached list itself, not a copy, so a caller that modifies it also changes
        // the cache.
        return listaImpuestosActivos;
    }

    /**
     * Reloads the active taxes ordered by id and fires listaImpuestosActivos.
     */
    public void updateListaImpuestosActivos()
    {
        EntityManager em = emf.createEntityManager();
        try {
            List<Impuesto> l = em.createQuery("SELECT i FROM Impuesto i WHERE i.activo = :activo ORDER BY i.impId", Impuesto.class)
                    .setParameter("activo", true)
                    .getResultList();
            // The old list is kept as the event's old value. PropertyChangeSupport fires nothing
            // when the old and new values are equal by equals, so a reload that yields an equal
            // list notifies no one.
            List<Impuesto> old = listaImpuestosActivos;
            listaImpuestosActivos = l;
            propertyChangeSupport.firePropertyChange(PROP_LISTAIMPUESTOSACTIVOS, old, l);
        } finally {
            em.close();
        }
    }

    /**
     * All taxes.
     */
    public List<Impuesto> getListaImpuestos()
    {
        // Gives the same result as findAll and runs a new query on each call; nothing is cached.
        return findAll();
    }

    /**
     * All taxes ordered by id.
     */
    public List<Impuesto> findAll()
    {
        EntityManager em = emf.createEntityManager();
        try {
            return em.createQuery("SELECT i FROM Impuesto i ORDER BY i.impId", Impuesto.class).getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * Whether the article has the tax in the database.
     */
    public boolean existeImpuesto(Integer artId, Integer impId)
    {
        EntityManager em = emf.createEntityManager();
        try {
            // Counts rows in the articuloImpuesto join table directly, so it sees the links as
            // they are in the database, not as any loaded Articulo's impuestoList holds them.
            Object n = em.createNativeQuery("SELECT COUNT(*) FROM articuloImpuesto WHERE art_id = ? AND imp_id = ?")
                    .setParameter(1, artId)
                    .setParameter(2, impId)
                    .getSingleResult();
            // The numeric type of COUNT(*) depends on the provider and driver, so it is read
            // through Number; any count above zero means the link exists.
            return ((Number) n).longValue() > 0;
        } finally {
            em.close();
        }
    }

    /**
     * Articles of a restricted department may not have their prices or taxes changed.
     */
    public boolean restringirArticulo(Departamento departamento)
    {
        // A null department gives false, so an article without a department is never restricted.
        return departamento != null && departamento.getRestringido();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
