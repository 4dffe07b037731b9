/*
 * Shared base of the UI tests. It prepares a MariaDB database with the bundled schema and data
 * scripts, starts the real program once for the whole JVM, and resets the panel before every test.
 * The helpers split work between the event thread and the test thread. edt waits for work that
 * can't block, lanzar queues work that may open a modal window, and dialogo and responder poll for
 * those windows and answer them. Components are found by name, by type, or through a private field
 * read by reflection.
 */
package jalralio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import jalralio.secompras.PCompras;
import jalralio.system.SistemaApp;

/**
 * Base of the tests: a database of their own loaded from the shipped SQL files, the program
 * started once as a user starts it, and small helpers that answer its windows.
 */
public abstract class Prueba
{
    /**
     * Server address without a database name, so the database can be created before it is used.
     */
    static final String BASE = "jdbc:mariadb://localhost:3306/";
    /** The tests' own database; -Dprueba.base=... gives another one. */
    static final String DB = System.getProperty("prueba.base", "secompras_test");
    protected static PCompras panel;

    /**
     * Runs once per test class, but panel is static and shared, so the program starts only once
     * per JVM.
     */
    @BeforeAll
    static void iniciar() throws Exception
    {
        if (panel != null) {
            return;
        }
        // SistemaApp.getPropiedad prefers system properties, so this points the program at the
        // test database.
        System.setProperty("db.url", BASE + DB);
        try (Connection c = conectar(BASE); Statement st = c.createStatement()) {
            st.execute("CREATE DATABASE IF NOT EXISTS " + DB + " CHARACTER SET utf8mb4");
        }
        // The data goes in before the program starts, because startup reads the Caja from the
        // database.
        cargarDatos();
        // The program starts asynchronously, so this returns before the panel exists.
        SistemaApp.main(new String[0]);
        // Waits up to 300 × 100 ms, 30 seconds, for the panel to be created and shown.
        for (int i = 0; i < 300 && (SistemaApp.panel == null || !SistemaApp.panel.isShowing()); i++) {
            Thread.sleep(100);
        }
        panel = SistemaApp.panel;
    }

    /** Every test starts from the schema, the sample data and an empty purchase. */
    @BeforeEach
    void limpiar() throws Exception
    {
        // Drops any permission list a test set, so each test starts with the property unset.
        System.clearProperty("permisos");
        cargarDatos();
        edt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Hides dialogs a failed test may have left open; hidden dialogs can be opened
                    // again by the program.
                    w.setVisible(false);
                }
            }
            panel.setListaArticulos(new ArrayList<>());
            panel.setProveedor(null);
            panel.setFecha(new Date());
            panel.setFolio("-");
            // new Object[]{null} is one null value to write; a bare null would be taken as the
            // varargs array itself, so nothing would be written.
            campo(panel, "pedido", new Object[]{null});
            return null;
        });
    }

    static Connection conectar(String url) throws Exception
    {
        // allowMultiQueries lets a whole script with many statements run in one execute call.
        return DriverManager.getConnection(url + "?allowMultiQueries=true", "secompras", "secompras");
    }

    static void cargarDatos() throws Exception
    {
        try (Connection c = conectar(BASE + DB); Statement st = c.createStatement()) {
            for (String f : new String[]{"schema.sql", "datos.sql"}) {
                // The schema script runs before the data script.
                st.execute(new String(Prueba.class.getResourceAsStream("/db/" + f).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /** First column of the first row, or null. */
    protected static Object valor(String sql, Object... params) throws Exception
    {
        try (Connection c = conectar(BASE + DB); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters are 1-based, so params[0] fills the first ?.
                ps.setObject(i + 1, params[i]);
            }
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                return rs.next() ? rs.getObject(1) : null;
            }
            // For a statement with no result set, such as UPDATE, the number of affected rows is
            // returned instead.
            return ps.getUpdateCount();
        }
    }

    /** Runs on the event thread and waits; for calls that open no modal window. */
    protected static <T> T edt(Callable<T> c) throws Exception
    {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        // invokeAndWait blocks until the callable has run; a modal dialog opened inside it would
        // keep it from returning.
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception ex) {
                // The checked exception is carried back and rethrown on the test thread so the
                // test fails with its real cause.
                e.set(ex);
            }
        });
        if (e.get() != null) {
            throw e.get();
        }
        return r.get();
    }

    /** Runs on the event thread without waiting: for calls that open a modal window. */
    protected static void lanzar(Runnable r)
    {
        SwingUtilities.invokeLater(r);
    }

    /** Waits for a showing dialog of that class (JDialog for messages) and returns it. */
    protected static <T extends JDialog> T dialogo(Class<T> tipo) throws Exception
    {
        // Polls up to 100 × 100 ms, 10 seconds, before failing.
        for (int i = 0; i < 100; i++) {
            T d = edt(() -> {
                for (Window w : Window.getWindows()) {
                    // When asked for plain JDialog, only a window holding a JOptionPane counts, so
                    // a program dialog that extends JDialog is not taken for a message.
                    if (tipo.isInstance(w) && w.isShowing() && (tipo != JDialog.class || busca((Container) w, JOptionPane.class) != null)) {
                        return tipo.cast(w);
                    }
                }
                return null;
            });
            if (d != null) {
                return d;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No se mostró " + tipo.getSimpleName());
    }

    /** Answers the showing message with the option given and returns its text. */
    protected static String responder(int opcion) throws Exception
    {
        JDialog d = dialogo(JDialog.class);
        return edt(() -> {
            JOptionPane p = busca(d, JOptionPane.class);
            // Setting the value closes the dialog the option pane was shown in and becomes what
            // the showing call returns.
            p.setValue(opcion);
            // String.valueOf turns the message object into text, which may include HTML.
            return String.valueOf(p.getMessage());
        });
    }

    /** Closes the showing message with OK and returns its text. */
    protected static String mensaje() throws Exception
    {
        return responder(JOptionPane.OK_OPTION);
    }

    /** Component by name, or by private field name when no component carries that name. */
    @SuppressWarnings("unchecked")
    protected static <T> T comp(Container c, String nombre) throws Exception
    {
        Component n = porNombre(c, nombre);
        // The cast is unchecked; a wrong type fails with ClassCastException where the caller uses
        // the result.
        return n != null ? (T) n : (T) campo(c, nombre);
    }

    /** Types the text into the field, then sends a key release as a user's last key does. */
    protected static void escribir(Container c, String nombre, String texto) throws Exception
    {
        edt(() -> {
            JTextComponent t = comp(c, nombre);
            t.setText(texto);
            // setText alone fires no key events, so this release of the 0 key reaches the field's
            // keyReleased handlers as if a user had typed.
            t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
            return null;
        });
    }

    /** Clicks the button; the click may open a modal window. */
    protected static void clic(Container c, String nombre) throws Exception
    {
        // The button is looked up on the event thread, then clicked from a queued task because the
        // click may block in a modal dialog.
        AbstractButton b = edt(() -> comp(c, nombre));
        lanzar(b::doClick);
        // This empty task is queued after the click, so it runs once the click has finished or
        // once its modal dialog has started pumping events.
        edt(() -> null);
    }

    protected static String texto(Container c, String nombre) throws Exception
    {
        return edt(() -> ((JTextComponent) comp(c, nombre)).getText());
    }

    /** Rows of the purchase table. */
    protected static JTable tabla() throws Exception
    {
        // Takes the first JTable found depth-first inside the panel.
        return edt(() -> busca(panel, JTable.class));
    }

    /** Reads, or with a value writes, a private field of the object or its superclasses. */
    protected static Object campo(Object o, String nombre, Object... valor) throws Exception
    {
        // Walks from the object's class up through its superclasses, so inherited private fields
        // are found too.
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(nombre);
                f.setAccessible(true);
                if (valor.length > 0) {
                    f.set(o, valor[0]);
                }
                // With a value, the field is written first and its new value is returned.
                return f.get(o);
            } catch (NoSuchFieldException ex) {
                // sigue con la superclase
            }
        }
        throw new NoSuchFieldException(nombre);
    }

    static Component porNombre(Container c, String nombre)
    {
        // Depth-first, pre-order: the first component in tree order with that name wins, and a
        // parent is checked before its children.
        for (Component h : c.getComponents()) {
            if (nombre.equals(h.getName())) {
                return h;
            }
            if (h instanceof Container) {
                Component r = porNombre((Container) h, nombre);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search as porNombre, matching by type instead of by name.
     */
    static <T> T busca(Container c, Class<T> tipo)
    {
        for (Component h : c.getComponents()) {
            if (tipo.isInstance(h)) {
                return tipo.cast(h);
            }
            if (h instanceof Container) {
                T r = busca((Container) h, tipo);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
