/*
 * Modal dialog for entering the lots of one purchased article. showDialog builds it with the
 * existing lots, or with a single row holding the whole quantity when there are none. The user can
 * add, remove and edit rows, and aceptar validates every row and checks that the units add up to
 * cantidad. Only then is a new list of Lote stored for showDialog to return. Dates are shown and
 * parsed with one strict dd/MM/yyyy format, and leaving the dialog without passing aceptar keeps
 * resultado null.
 */
package jalralio.selote;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Lote;
import jalralio.sutil.Dialogo;

/**
 * Dialog for entering the lots of a purchase line; their units must add up to the amount bought.
 */
public class DLoteCompra extends JDialog
{
    /**
     * Shared by fecha and aceptar, and made non-lenient in the constructor, so a day 31 in month
     * 02 is rejected instead of rolling over into the next month.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Every cell is editable and holds text. Column 3 is parsed as BigDecimal and columns 1 and 2
     * as dates, with a blank date meaning no date.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Número de lote", "Fabricación (dd/MM/yyyy)", "Caducidad (dd/MM/yyyy)", "Unidades"}, 0);
    private final JTable tLotes = new JTable(modelo);
    private final BigDecimal cantidad;
    /**
     * Set only by aceptar after every check passes; showDialog returns it, so null means the user
     * cancelled.
     */
    private List<Lote> resultado;

    private DLoteCompra(Frame parent, boolean modal, Articulo articulo, List<Lote> lotes, BigDecimal cantidad)
    {
        super(parent, "Lotes", modal);
        this.cantidad = cantidad;
        sdf.setLenient(false);
        Dialogo.addEscapeListener(this);
        // Existing lots show their current stock in the units column; stripTrailingZeros turns
        // 5.000 into 5.
        for (Lote l : lotes) {
            modelo.addRow(new Object[]{l.getNumLote(), fecha(l.getFechaFab()), fecha(l.getFechaCad()), l.getExisActual().stripTrailingZeros().toPlainString()});
        }
        // With no lots yet, one row with a blank number is pre-filled with the whole quantity, so
        // a single-lot purchase only needs its number typed.
        if (lotes.isEmpty()) {
            modelo.addRow(new Object[]{"", "", "", cantidad.stripTrailingZeros().toPlainString()});
        }
        tLotes.setName("tLotes");
        // Commits the cell being edited when focus leaves the table, for example when a button is
        // clicked.
        tLotes.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        JLabel lCantidad = new JLabel("Artículo: " + articulo.getClave() + " " + articulo.getDescripcion()
                + "   Unidades a repartir: " + cantidad.stripTrailingZeros().toPlainString());
        lCantidad.setName("lCantidad");
        getContentPane().add(lCantidad, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tLotes), BorderLayout.CENTER);
        Dialogo.botones(this, Dialogo.boton("Agregar", () -> modelo.addRow(new Object[]{"", "", "", ""})),
                Dialogo.boton("Quitar", this::quitar), Dialogo.boton("Aceptar", this::aceptar));
        pack();
    }

    /**
     * Returns the entered lots (new Lote rows, status 1, initial stock = units), or null on
     * Cancelar. The last argument is not used by the purchases module.
     */
    public static List<Lote> showDialog(Frame parent, boolean modal, Articulo articulo, List<Lote> lotes, BigDecimal cantidad, boolean compra)
    {
        DLoteCompra d = new DLoteCompra(parent, modal, articulo, lotes, cantidad);
        d.setLocationRelativeTo(parent);
        // With a modal dialog this blocks until aceptar hides it or it is closed. resultado is
        // read after dispose, which does not touch the field.
        d.setVisible(true);
        d.dispose();
        return d.resultado;
    }

    private void quitar()
    {
        int fila = tLotes.getSelectedRow();
        // With no row selected, Quitar does nothing.
        if (fila != -1) {
            modelo.removeRow(fila);
        }
    }

    private void aceptar()
    {
        // Stops an edit still in progress, so that the text typed in the current cell is in the
        // model before it is validated.
        if (tLotes.isEditing()) {
            tLotes.getCellEditor().stopCellEditing();
        }
        List<Lote> lista = new ArrayList<>();
        BigDecimal suma = BigDecimal.ZERO;
        // The first bad row stops validation with a message and leaves the dialog open; row
        // numbers in messages count from 1.
        for (int i = 0; i < modelo.getRowCount(); i++) {
            String num = texto(i, 0);
            if (num.isEmpty()) {
                mensaje("El lote del renglón " + (i + 1) + " debe tener número");
                return;
            }
            Date fab;
            Date cad;
            BigDecimal unidades;
            try {
                // Both dates are optional, but a non-blank one must parse strictly, and a bad date
                // in either column rejects the whole row.
                fab = texto(i, 1).isEmpty() ? null : sdf.parse(texto(i, 1));
                cad = texto(i, 2).isEmpty() ? null : sdf.parse(texto(i, 2));
            } catch (ParseException e) {
                mensaje("Las fechas del renglón " + (i + 1) + " deben tener el formato dd/MM/yyyy");
                return;
            }
            try {
                // Accepts plain and exponent forms such as 2.5 or 1E+1, but not a comma; a blank
                // cell also ends up here.
                unidades = new BigDecimal(texto(i, 3));
            } catch (NumberFormatException e) {
                mensaje("Las unidades del renglón " + (i + 1) + " deben ser un número");
                return;
            }
            suma = suma.add(unidades);
            lista.add(new Lote(null, num, fab, cad, unidades, unidades, 1));
        }
        // compareTo ignores scale, so lots of 2 and 3.00 satisfy a cantidad of 5.0, where equals
        // would not.
        if (suma.compareTo(cantidad) != 0) {
            mensaje("Las unidades de los lotes (" + suma.stripTrailingZeros().toPlainString()
                    + ") deben sumar " + cantidad.stripTrailingZeros().toPlainString());
            return;
        }
        resultado = lista;
        setVisible(false);
    }

    private String texto(int fila, int columna)
    {
        Object v = modelo.getValueAt(fila, columna);
        // Null cells read as empty, and surrounding spaces are dropped before parsing.
        return v == null ? "" : v.toString().trim();
    }

    private String fecha(Date d)
    {
        return d == null ? "" : sdf.format(d);
    }

    private void mensaje(String texto)
    {
        JOptionPane.showMessageDialog(this, texto, "Mensaje", JOptionPane.INFORMATION_MESSAGE);
    }
}
