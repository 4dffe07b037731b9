/*
 * Tests the selectors the panel opens from its toolbar and from clicks on its fields: article
 * search, supplier, date and purchase order. Accepting in a selector fills the panel or opens the
 * detail dialog, and cancelling keeps what was shown before. An order opens its lines one after
 * another in the same detail dialog. Each opened window is found with dialogo, and abierto checks
 * whether any window of a type is still showing.
 */
package jalralio.secompras;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalralio.Prueba;
import jalralio.searticulo.DSelArticulo;
import jalralio.sepedidos.DSelPedido;
import jalralio.seproveedor.DSelProveedor;

/** Issue 4: the selectors Buscar, Proveedor, Fecha and Pedido, from the toolbar and the fields. */
class SelectoresTest extends Prueba
{
    /** The date is not part of what each test starts from; give it back. */
    static Container barra() throws Exception
    {
        return edt(() -> ((JFrame) SwingUtilities.getWindowAncestor(panel)).getContentPane());
    }

    /** A user's single click on the panel's field. */
    static void clicCampo(String nombre) throws Exception
    {
        JComponent c = edt(() -> comp(panel, nombre));
        // A single left click with click count 1; the empty EDT call afterwards lets the opened
        // dialog appear.
        lanzar(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        edt(() -> null);
    }

    static boolean abierto(Class<?> tipo) throws Exception
    {
        return edt(() -> Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> tipo.isInstance(w) && w.isShowing()));
    }

    static int filas(Container d, String tabla) throws Exception
    {
        return edt(() -> ((JTable) comp(d, tabla)).getRowCount());
    }

    @Test
    void buscarFiltraYAbreElDetalle() throws Exception
    {
        clic(barra(), "buscar");
        DSelArticulo d = dialogo(DSelArticulo.class);
        // Filtering narrows the list as typed: "jab" leaves two, "aceite" one.
        assertEquals(7, filas(d, "tArticulos")); // the active ones: X001 is deleted
        escribir(d, "tfBuscar", "jab");
        assertEquals(2, filas(d, "tArticulos"));
        escribir(d, "tfBuscar", "aceite");
        assertEquals(1, filas(d, "tArticulos"));
        clic(d, "bAceptar");
        DDetArticulo dd = dialogo(DDetArticulo.class);
        assertEquals("A001", texto(dd, "tfClave"));
        clic(dd, "bAce");
        assertEquals(1, tabla().getRowCount());

        clic(barra(), "buscar");
        d = dialogo(DSelArticulo.class);
        escribir(d, "tfBuscar", "jab");
        clic(d, "bCancelar");
        // Cancel in the search opens no detail dialog and adds no row.
        assertFalse(abierto(DDetArticulo.class));
        assertEquals(1, tabla().getRowCount());
        JTable t = tabla();
        // Column 1 shows key and description on two lines as HTML.
        assertEquals("<html>A001<br>Aceite vegetal 1 litro</html>", edt(() -> t.getValueAt(0, 1)));
    }

    @Test
    void proveedorMuestraElElegidoYCancelarLoConserva() throws Exception
    {
        clic(barra(), "proveedor");
        DSelProveedor d = dialogo(DSelProveedor.class);
        assertEquals(2, filas(d, "tProveedores"));
        escribir(d, "tfFiltro", "Norte");
        clic(d, "bAceptar");
        assertEquals("Abarrotes Mayoristas del Norte", texto(panel, "tfProv"));
        assertEquals(2, panel.getProveedor().getProId());

        clicCampo("tfProv");
        // Cancel keeps supplier 2 both in the field and in the panel.
        clic(dialogo(DSelProveedor.class), "bCancelar");
        assertEquals("Abarrotes Mayoristas del Norte", texto(panel, "tfProv"));
        assertEquals(2, panel.getProveedor().getProId());
    }

    @Test
    void fechaSeMuestraDdMmAaaaYCancelarLaConserva() throws Exception
    {
        clic(barra(), "fecha");
        DFecha d = dialogo(DFecha.class);
        // The date is typed in the spinner's text field as dd/MM/yyyy.
        edt(() -> {
            ((JSpinner.DefaultEditor) ((JSpinner) comp(d, "spFecha")).getEditor()).getTextField().setText("15/03/2024");
            return null;
        });
        clic(d, "bAceptar");
        assertEquals("15/03/2024", texto(panel, "tfFecha"));

        clicCampo("tfFecha");
        clic(dialogo(DFecha.class), "bCancelar");
        assertEquals("15/03/2024", texto(panel, "tfFecha"));
    }

    /** The order's first line is applied, the second cancelled with Esc. */
    @Test
    void pedidoAbreCadaLineaYFijaElProveedor() throws Exception
    {
        clic(barra(), "pedido");
        DSelPedido d = dialogo(DSelPedido.class);
        assertEquals(1, filas(d, "tPedidos"));
        assertEquals("Distribuidora del Centro", edt(() -> ((JTable) comp(d, "tPedidos")).getValueAt(0, 2)));
        clic(d, "bAceptar");
        DDetArticulo dd = dialogo(DDetArticulo.class);
        assertEquals("A001", texto(dd, "tfClave"));
        assertEquals("5.0000", texto(dd, "tfCant"));
        assertEquals("100.0000", texto(dd, "tfPrecioCom"));
        // The same dialog is reused: after Aceptar it shows the order's second line, C001 at 12 ×
        // 10.
        clic(dd, "bAce");
        assertEquals("C001", texto(dd, "tfClave"));
        assertEquals("12.0000", texto(dd, "tfCant"));
        assertEquals("10.0000", texto(dd, "tfPrecioCom"));
        // Esc on the root pane cancels the second line and closes the dialog, so only A001 is
        // added.
        lanzar(() -> dd.getRootPane().dispatchEvent(new KeyEvent(dd.getRootPane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        edt(() -> null);
        assertFalse(abierto(DDetArticulo.class));
        JTable t = tabla();
        assertEquals(1, t.getRowCount());
        assertEquals("<html>A001<br>Aceite vegetal 1 litro</html>", edt(() -> t.getValueAt(0, 1)));
        // The order's 100 cost appears with tax, 116.00. Status stays 1, since nothing is saved
        // yet.
        assertEquals(new BigDecimal("116.00"), edt(() -> t.getValueAt(0, 3)));
        assertEquals("Distribuidora del Centro", texto(panel, "tfProv"));
        assertEquals(1, valor("SELECT status FROM pedido WHERE ped_id = 1"));
    }

    /** The order's lines show the catalog prices with taxes at the configured decimals. */
    @Test
    void pedidoUsaLosDecimalesConfigurados() throws Exception
    {
        valor("UPDATE compraConf SET decimales = 3");
        valor("UPDATE articulo SET precio1 = 130.005 WHERE art_id = 1");
        clic(barra(), "pedido");
        clic(dialogo(DSelPedido.class), "bAceptar");
        DDetArticulo dd = dialogo(DDetArticulo.class);
        // Price 1 with tax at three decimals: 130.005 × 1.16 = 150.8058, shown as 150.806.
        assertEquals("150.806", texto(dd, "tfPre1"));
        clic(dd, "bAce");
        // Two Aceptar on the same dialog accept both order lines.
        clic(dd, "bAce");
        assertEquals(2, tabla().getRowCount());
    }
}
