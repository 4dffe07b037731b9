/*
 * Uses a JTextField's column count as its maximum length and cancels a typed character that would
 * go past it.
 */
package jalralio.sutil;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Length limit for text fields, called from keyTyped.
 */
public class Limite
{
    /**
     * The limit of a field is its column count (DCompraRap: tfDesc 100, tfCant 45). A typed
     * character is dropped when the field is already full and nothing is selected to replace it.
     */
    public static void limitar(KeyEvent evt)
    {
        // Control characters such as backspace always pass, so a full field can still be
        // shortened.
        if (evt.getSource() instanceof JTextField && !Character.isISOControl(evt.getKeyChar())) {
            JTextField tf = (JTextField) evt.getSource();
            // For example, 10 columns with 10 characters leaves 0 free and the key is consumed; if
            // 3 of them are selected, 3 are free and the typed key replaces them.
            int libre = tf.getColumns() - tf.getDocument().getLength() + tf.getSelectionEnd() - tf.getSelectionStart();
            // A column count of 0 means no limit.
            if (tf.getColumns() > 0 && libre <= 0) {
                evt.consume();
            }
        }
    }
}
