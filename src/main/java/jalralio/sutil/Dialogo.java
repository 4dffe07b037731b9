/*
 * Static helpers that connect Swing dialogs and components to plain Runnable actions. Escape and a
 * Cancelar button hide a dialog, while a double click, Enter or a text change runs the caller's
 * action. The helpers keep no state of their own. Each call attaches a new listener, or for key
 * bindings puts an entry under a fixed action key, so a second call on the same component either
 * adds a listener or replaces the earlier binding. Buttons made by boton are named "b" plus their
 * text, which lets code find them by name.
 */
package jalralio.sutil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Dialog helpers.
 */
public class Dialogo
{
    /**
     * Esc hides the dialog (hidden, not disposed, so its owner can open it again).
     */
    public static void addEscapeListener(final JDialog dialog)
    {
        // WHEN_IN_FOCUSED_WINDOW makes Esc work wherever the focus is inside the dialog, not only
        // when the root pane itself has it.
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cerrarDialogo");
        dialog.getRootPane().getActionMap().put("cerrarDialogo", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                dialog.setVisible(false);
            }
        });
    }

    /**
     * A button with the text, named "b" + text, that runs the action.
     */
    public static JButton boton(String texto, Runnable accion)
    {
        JButton b = new JButton(texto);
        // For example, "Cancelar" becomes "bCancelar", the name the tests click.
        b.setName("b" + texto);
        // The ActionEvent is ignored; the action runs on the event thread that delivered the
        // click.
        b.addActionListener(e -> accion.run());
        return b;
    }

    /**
     * Puts the buttons and a Cancelar that hides the dialog, right-aligned, at the dialog's SOUTH.
     */
    public static void botones(final JDialog dialog, JButton... botones)
    {
        JPanel pBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton b : botones) {
            pBotones.add(b);
        }
        // Cancelar is always added after the caller's buttons, so with right alignment it ends up
        // rightmost.
        pBotones.add(boton("Cancelar", () -> dialog.setVisible(false)));
        // BorderLayout holds one component per region, so a second call takes the SOUTH place from
        // the first panel.
        dialog.getContentPane().add(pBotones, BorderLayout.SOUTH);
    }

    /**
     * A double click on the component runs the action.
     */
    public static void dobleClic(JComponent c, final Runnable accion)
    {
        c.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Only a count of exactly 2 runs the action: the first click of a pair reports 1
                // and a third click reports 3, so neither runs it.
                if (e.getClickCount() == 2) {
                    accion.run();
                }
            }
        });
    }

    /**
     * Enter on the component (a table: instead of moving to the next row) runs the action.
     */
    public static void enter(JComponent c, final Runnable accion)
    {
        // The binding fires when c or any descendant has focus, such as a table's cell editor; the
        // "aceptar" key is fixed, so calling this again on the same component replaces the earlier
        // action.
        c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "aceptar");
        c.getActionMap().put("aceptar", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                accion.run();
            }
        });
    }

    /**
     * Every change of the text runs the action.
     */
    public static void alCambiar(JTextComponent t, final Runnable accion)
    {
        // The listener sits on the document, so setText also runs the action; on a non-empty field
        // it fires a remove and then an insert, running the action twice.
        t.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                accion.run();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                accion.run();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                // changedUpdate reports attribute changes rather than text, and it still runs the
                // action.
                accion.run();
            }
        });
    }
}
