/*
 * Asks how a purchase total is split among the stored payment types and, when the amounts add up
 * to the total, has PCompras.guardarCompra save the purchase with those payments and an optional
 * supplier credit. abrir must run first: it rounds the total, loads the payment types and builds
 * one amount field and one reference field per type, with montos and referencias indexed like
 * tipos. After a successful save, the dialog hides, reports the purchase number and offers to
 * print labels for the purchase's lots.
 */
package jalralio.secompras;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jalralio.secompras.util.CompraTipoPagoMov;
import jalralio.smodulos.ArticuloCompra;
import jalralio.smodulos.jpa.Compra;
import jalralio.smodulos.jpa.CompraTipoPago;
import jalralio.smodulos.jpa.CreditoProveedor;
import jalralio.smodulos.jpa.Lote;
import jalralio.smodulos.jpa.Proveedor;
import jalralio.smodulos.jpa.TipoPago;
import jalralio.sutil.Dialogo;

/**
 * Save dialog of a purchase: the amount and reference paid with each payment type, then
 * PCompras.guardarCompra, and the offer to print the labels of the saved lots.
 */
public class DGuardar extends JDialog
{
    private final PCompras pCompras;
    private final JLabel lTotal = new JLabel();
    private final JLabel lProveedor = new JLabel();
    private final JLabel lFecha = new JLabel();
    private final JPanel pPagos = new JPanel(new GridLayout(0, 3, 5, 5));
    /**
     * tipos, montos and referencias share their indexes: entry i of each belongs to the same
     * payment type.
     */
    private List<TipoPago> tipos = new ArrayList<>();
    private final List<JTextField> montos = new ArrayList<>();
    private final List<JTextField> referencias = new ArrayList<>();
    /**
     * Rounded to decimales in abrir, and compared against the sum rounded the same way.
     */
    private BigDecimal total;
    private Date fecha;
    private int decimales;

    public DGuardar(JFrame parent, boolean modal, PCompras pCompras)
    {
        super(parent, "Guardar compra", modal);
        this.pCompras = pCompras;
        Dialogo.addEscapeListener(this);
        lTotal.setName("lTotal");
        lProveedor.setName("lProveedor");
        lFecha.setName("lFecha");
        JPanel pDatos = new JPanel(new GridLayout(0, 1));
        pDatos.add(lTotal);
        pDatos.add(lProveedor);
        pDatos.add(lFecha);
        pDatos.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pPagos.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JButton bGuardar = Dialogo.boton("Guardar", this::guardar);
        getContentPane().add(pDatos, BorderLayout.NORTH);
        getContentPane().add(pPagos, BorderLayout.CENTER);
        Dialogo.botones(this, bGuardar);
        getRootPane().setDefaultButton(bGuardar);
    }

    /**
     * Shows the purchase data and one payment row per payment type; Efectivo starts with the
     * whole total.
     */
    public void abrir(BigDecimal total, Proveedor proveedor, Date fecha, int decimales)
    {
        // Example: a total of 99.999 with decimales 2 is shown and required as 100.00.
        this.total = total.setScale(decimales, RoundingMode.HALF_UP);
        this.fecha = fecha;
        this.decimales = decimales;
        lTotal.setText("Total: " + this.total.toPlainString());
        lProveedor.setText("Proveedor: " + proveedor.getNombre());
        lFecha.setText("Fecha: " + new SimpleDateFormat("dd/MM/yyyy").format(fecha));
        EntityManager em = pCompras.getEntityManagerFactory().createEntityManager();
        try {
            // Ordering by id keeps the rows, and the indexes guardar uses, stable.
            tipos = em.createQuery("SELECT t FROM TipoPago t ORDER BY t.tpaId", TipoPago.class).getResultList();
        } finally {
            em.close();
        }
        // Rows are rebuilt on every opening so a reused dialog matches the freshly loaded types.
        pPagos.removeAll();
        montos.clear();
        referencias.clear();
        pPagos.add(new JLabel("Forma de pago"));
        pPagos.add(new JLabel("Monto"));
        pPagos.add(new JLabel("Referencia"));
        for (TipoPago tp : tipos) {
            // Only type 1 starts with the whole total and every other type starts at 0, so saving
            // without changes puts the full amount on that type.
            JTextField tfMonto = new JTextField(tp.getTpaId() == 1 ? this.total.toPlainString() : "0", 10);
            tfMonto.setName("tfMonto" + tp.getTpaId());
            JTextField tfReferencia = new JTextField(15);
            tfReferencia.setName("tfReferencia" + tp.getTpaId());
            pPagos.add(new JLabel(tp.getNombre()));
            pPagos.add(tfMonto);
            pPagos.add(tfReferencia);
            montos.add(tfMonto);
            referencias.add(tfReferencia);
        }
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Builds the payments (and the supplier credit for the Crédito part) and saves the purchase.
     * The lots are collected first, because a successful save clears the panel's rows.
     */
    private void guardar()
    {
        List<CompraTipoPagoMov> lPag = new ArrayList<>();
        CreditoProveedor cp = null;
        BigDecimal suma = BigDecimal.ZERO;
        for (int i = 0; i < tipos.size(); i++) {
            TipoPago tp = tipos.get(i);
            String texto = montos.get(i).getText().trim();
            BigDecimal monto;
            try {
                // A blank amount is zero; one invalid amount stops the save before anything is
                // built.
                monto = texto.isEmpty() ? BigDecimal.ZERO : new BigDecimal(texto);
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "El monto de " + tp.getNombre() + " no es válido", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            suma = suma.add(monto);
            // A zero amount creates no payment line; a negative one still does and still counts in
            // the sum.
            if (monto.signum() != 0) {
                CompraTipoPago ctp = new CompraTipoPago();
                ctp.setTipoPago(tp);
                ctp.setTotal(monto);
                // The reference text is passed untrimmed.
                lPag.add(new CompraTipoPagoMov(ctp, referencias.get(i).getText()));
            }
            // The part paid on credit (type 3) becomes a credit owed to the supplier.
            if (tp.getTpaId() == 3 && monto.signum() > 0) {
                cp = new CreditoProveedor();
                cp.setTotal(monto);
                cp.setSaldo(monto);
                cp.setFecha(fecha);
            }
        }
        // The sum is rounded before comparing: with a total of 100.00, amounts of 60.004 and 40
        // add up to 100.004, which rounds to 100.00 and is accepted.
        if (suma.setScale(decimales, RoundingMode.HALF_UP).compareTo(total) != 0) {
            JOptionPane.showMessageDialog(this, "La suma de los pagos debe ser igual al total", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        List<Lote> lotes = new ArrayList<>();
        for (ArticuloCompra ac : pCompras.getListaArticulos()) {
            // The list stays empty when no row has lots, and an empty list also skips the print
            // offer.
            lotes.addAll(ac.getListaLotes());
        }
        Compra c = pCompras.guardarCompra(lPag, cp);
        // A null result means the save failed; the dialog stays open with its amounts so the user
        // can retry.
        if (c == null) {
            JOptionPane.showMessageDialog(this, "No se pudo guardar la compra", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        }
        setVisible(false);
        // Shown on the parent because this dialog is already hidden.
        JOptionPane.showMessageDialog(getParent(), "Compra guardada con el número " + c.getComId(), "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        if (!lotes.isEmpty() && JOptionPane.showConfirmDialog(getParent(), "¿Deseas imprimir las etiquetas de los lotes?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            pCompras.imprimirEtiquetasLote(lotes);
        }
    }
}
