package jalralio.sutil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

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
}
