/*
 * Tints a focused JTextField yellow and selects its text, then gives back the background it had
 * before. The saved colour travels with each field as a client property, so the two handlers share
 * no static state and every field keeps its own. They are meant to be called from focusGained and
 * focusLost; events from other sources are ignored.
 */
package jalralio.sutil;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Focus feedback for text fields: on focus the text is selected and the field tinted; on leaving,
 * the field gets its own background back.
 */
public class Focus
{
    private static final Color TINTE = new Color(255, 255, 204);
    private static final String FONDO = "Focus.fondo";

    public static void gainFocus(FocusEvent evt)
    {
        if (evt.getSource() instanceof JTextField) {
            JTextField tf = (JTextField) evt.getSource();
            tf.selectAll();
            // The colour is saved only when none is stored, so a second gain without a loss
            // between them can't save the tint as the original.
            if (tf.getClientProperty(FONDO) == null) {
                tf.putClientProperty(FONDO, tf.getBackground());
            }
            tf.setBackground(TINTE);
        }
    }

    public static void looseFocus(FocusEvent evt)
    {
        if (evt.getSource() instanceof JTextField) {
            JTextField tf = (JTextField) evt.getSource();
            Color fondo = (Color) tf.getClientProperty(FONDO);
            if (fondo != null) {
                tf.setBackground(fondo);
                // Clearing the entry lets the next gain save whatever background the field has at
                // that time.
                tf.putClientProperty(FONDO, null);
            }
        }
    }
}
