/*
 * Shows a date picker through the static abrir, which builds a fresh dialog, blocks while it is
 * shown, disposes it and returns the date stored by aceptar. Cancelar and Escape only hide the
 * dialog, so fecha stays null and abrir returns null.
 */
package jalralio.secompras;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import jalralio.sutil.Dialogo;

/**
 * Dialog for choosing the purchase date: a dd/MM/yyyy spinner with Aceptar and Cancelar.
 */
public class DFecha extends JDialog
{
    private final JSpinner spFecha = new JSpinner(new SpinnerDateModel());
    private Date fecha;

    private DFecha(Frame parent, boolean modal, Date inicial)
    {
        super(parent, "Fecha", modal);
        Dialogo.addEscapeListener(this);
        spFecha.setName("spFecha");
        spFecha.setEditor(new JSpinner.DateEditor(spFecha, "dd/MM/yyyy"));
        // inicial must not be null, because SpinnerDateModel rejects a null value.
        spFecha.setValue(inicial);
        JButton bAceptar = Dialogo.boton("Aceptar", this::aceptar);
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(new JLabel("Fecha:"));
        getContentPane().add(spFecha);
        getContentPane().add(bAceptar);
        getContentPane().add(Dialogo.boton("Cancelar", () -> setVisible(false)));
        getRootPane().setDefaultButton(bAceptar);
        pack();
        setLocationRelativeTo(parent);
    }

    private void aceptar()
    {
        try {
            // A date typed but not yet committed counts too.
            spFecha.commitEdit();
        } catch (ParseException ex) {
            // The spinner keeps its last valid date.
        }
        // The value is read after the commit attempt, so it is either the newly typed date or the
        // last valid one.
        fecha = (Date) spFecha.getValue();
        setVisible(false);
    }

    /**
     * Returns the chosen date, or null when cancelled.
     */
    public static Date abrir(Frame parent, boolean modal, Date fecha)
    {
        DFecha d = new DFecha(parent, modal, fecha);
        // With modal true this blocks until the dialog is hidden; with modal false it returns at
        // once and the result is null.
        d.setVisible(true);
        d.dispose();
        return d.fecha;
    }
}
