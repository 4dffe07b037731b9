/*
 * Starts the purchases program. startup reads the database settings, opens the JPA factory, loads
 * the configured Caja, then shows the PCompras panel under a toolbar built from its named actions.
 * The settings come from getPropiedad, where system properties take precedence over the bundled
 * file, which is how tests point the program at their own database. The factory and panel stay in
 * public static fields, and a window listener decides when the panel gets its focus back.
 */
package jalralio.system;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import jalralio.secaja.PCajas;
import jalralio.secompras.PCompras;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Caja;

/**
 * The start: reads the settings, opens the database and shows the purchases panel in the main
 * frame under a toolbar of its actions.
 */
public class SistemaApp extends SingleFrameApplication
{
    /** Toolbar actions of PCompras, in order. */
    private static final String[] ACCIONES = {"pedido", "buscar", "arapido", "editar", "remover", "proveedor", "fecha", "cerrar"};
    /**
     * Loaded once on first use and kept for the life of the program.
     */
    private static Properties propiedades;
    /** The factory and the panel of the running program (read by the tests). */
    public static EntityManagerFactory emf;
    /**
     * Set in startup, so it is null until the program has finished starting.
     */
    public static PCompras panel;

    public static void main(String[] args)
    {
        Application.launch(SistemaApp.class, args);
    }

    /**
     * A system property of the same name overrides the value in the classpath /sistema.properties.
     */
    public static String getPropiedad(String key)
    {
        // A system property always wins, so a JVM flag or the tests can change a single value
        // without touching the file.
        String valor = System.getProperty(key);
        if (valor != null) {
            return valor;
        }
        // The lock makes sure two threads asking first can't load the file twice.
        synchronized (SistemaApp.class) {
            if (propiedades == null) {
                propiedades = new Properties();
                try (InputStream in = SistemaApp.class.getResourceAsStream("/sistema.properties")) {
                    // With no file on the classpath the table stays empty and every key not given
                    // as a system property reads as null.
                    if (in != null) {
                        propiedades.load(in);
                    }
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        return propiedades.getProperty(key);
    }

    @Override
    protected void startup()
    {
        Map<String, String> conf = new HashMap<>();
        conf.put("javax.persistence.jdbc.url", getPropiedad("db.url"));
        conf.put("javax.persistence.jdbc.user", getPropiedad("db.usuario"));
        conf.put("javax.persistence.jdbc.password", getPropiedad("db.password"));
        // The three connection settings passed here override those of the secomprasPU persistence
        // unit.
        emf = Persistence.createEntityManagerFactory("secomprasPU", conf);
        // The history controller must share this factory before any panel uses it.
        HistorialAuxiliar.historialController.setEntityManagerFactory(emf);
        EntityManager em = emf.createEntityManager();
        try {
            // The entity manager is closed at once, so the Caja kept in cajaSel is detached from
            // it.
            PCajas.cajaSel = em.find(Caja.class, Integer.valueOf(getPropiedad("caja")));
        } finally {
            em.close();
        }

        panel = new PCompras();
        panel.setEntityManagerFactory(emf);
        // appframework builds the actions from the @Action methods; texts from PCompras.properties
        ActionMap am = getContext().getActionMap(panel);
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        for (String accion : ACCIONES) {
            // toolBar.add(Action) makes the button; naming it after its action key lets code find
            // it by name.
            JButton b = toolBar.add(am.get(accion));
            b.setName(accion);
            // A click leaves the focus, and so the selected row, in the panel (editar, remover)
            b.setFocusable(false);
        }
        JPanel contenido = new JPanel(new BorderLayout());
        contenido.add(toolBar, BorderLayout.NORTH);
        contenido.add(panel, BorderLayout.CENTER);
        show(contenido);
        getMainFrame().setTitle("Compras");
        // Only an activation from outside the program refreshes the panel; coming back from one
        // of its own dialogs keeps the focus where the panel put it.
        getMainFrame().addWindowListener(new WindowAdapter()
        {
            // True when the last deactivation went to another window of this program.
            private boolean propia;

            @Override
            public void windowDeactivated(WindowEvent e)
            {
                // The opposite window is null when activation goes to another application or to no
                // window at all, so only a move to one of this program's windows sets propia.
                propia = e.getOppositeWindow() != null;
            }

            @Override
            public void windowActivated(WindowEvent e)
            {
                // After a return from a window outside the program, or the first activation,
                // propia is false and the panel takes the focus back.
                if (!propia) {
                    panel.recuperarFocus();
                }
            }
        });
        // Queued so that onSelected runs after the frame has been shown.
        SwingUtilities.invokeLater(panel::onSelected);
    }
}
