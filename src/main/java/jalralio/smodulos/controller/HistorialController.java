/*
 * Builds and persists history rows on an EntityManager passed in by the caller, so each entry
 * commits or rolls back together with the change it records. create is a void wrapper around
 * createHistorial for callers that don't need the entry back.
 */
package jalralio.smodulos.controller;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Historial;

/**
 * Records history entries (tipo 0 alta, 1 cambio) inside the caller's transaction.
 */
public class HistorialController
{
    private EntityManagerFactory emf;

    public HistorialController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    /**
     * Persists and flushes an entry for the given table and record, by the system user.
     */
    public Historial createHistorial(int tipo, String tabla, Integer registro, EntityManager em)
    {
        Historial his = new Historial();
        his.setTipo(tipo);
        his.setTabla(tabla);
        his.setRegistro(registro);
        his.setFecha(new Date());
        // The user is the operating-system account running the program, read from the user.name
        // system property.
        his.setUsuario(System.getProperty("user.name"));
        em.persist(his);
        // Flushing sends the insert to the database now, so a failure surfaces in this call rather
        // than at commit.
        em.flush();
        return his;
    }

    public void create(int tipo, String tabla, Integer registro, EntityManager em)
    {
        createHistorial(tipo, tabla, registro, em);
    }
}
