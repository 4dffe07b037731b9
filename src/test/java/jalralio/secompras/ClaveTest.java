/*
 * Checks the Clave field flow. Enter on a key opens DDetArticulo with the article's stored data,
 * and Aplicar adds a purchase row and updates the total. Invalid articles and quantities are
 * refused. An unknown key offers to create the article through DArticulo and then opens its
 * detail. The static helpers drive the field and read cells and the total as a user would see
 * them.
 */
package jalralio.secompras;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.jidesoft.swing.CheckBoxList;

import org.junit.jupiter.api.Test;

import jalralio.Prueba;
import jalralio.searticulo.DArticulo;

/** Issue 3: a key and Enter in Clave open the detail dialog; Aplicar adds the row. */
class ClaveTest extends Prueba
{
    /** Types the key in Clave and presses Enter, as a user does. */
    static void enter(String c) throws Exception
    {
        // The field is fetched on the event thread before its text is changed there.
        JTextField tf = edt(() -> comp(panel, "tfClave"));
        edt(() -> {
            tf.setText(c);
            return null;
        });
        // Enter is simulated with postActionEvent, queued because it may open a modal dialog; the
        // empty task after it waits for the event to be handled or to block in that dialog.
        lanzar(tf::postActionEvent);
        edt(() -> null);
    }

    static DDetArticulo clave(String c) throws Exception
    {
        enter(c);
        return dialogo(DDetArticulo.class);
    }

    static void cerrar(DDetArticulo d) throws Exception
    {
        edt(() -> {
            // Hiding the dialog closes it without applying anything.
            d.setVisible(false);
            return null;
        });
    }

    /** The text the purchase table shows in that cell. */
    static String celda(int r, int c) throws Exception
    {
        JTable t = tabla();
        // Runs the table's own renderer for the cell, so the text is the one the user sees and not
        // the raw model value.
        return edt(() -> ((JLabel) t.prepareRenderer(t.getCellRenderer(r, c), r, c)).getText());
    }

    static String total() throws Exception
    {
        return edt(() -> ((JLabel) comp(panel, "lTotal")).getText());
    }

    static boolean hayDialogo() throws Exception
    {
        // True when any JDialog, message or not, is showing.
        return edt(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing()));
    }

    @Test
    void claveAbreElDetalleYAplicaElRenglon() throws Exception
    {
        DDetArticulo d = clave("A001");
        assertEquals("A001", texto(d, "tfClave"));
        assertEquals("Aceite vegetal 1 litro", texto(d, "tfDesc"));
        assertEquals("20.0000", texto(d, "tfCant4"));
        assertEquals("100.0000", texto(d, "tfUltPreCom"));
        assertEquals("116.00", texto(d, "tfUltPreCom1"));
        assertEquals("100.0000", texto(d, "tfPreComProm"));
        assertEquals("30.000", texto(d, "tfMar1"));
        // 150.80 is 100 cost plus 30% margin, 130, plus 16% IVA.
        assertEquals("150.80", texto(d, "tfPre1"));
        assertEquals("30.000", texto(d, "tfMar1C"));
        CheckBoxList l = comp(d, "chblImpuestos");
        assertArrayEquals(new Object[]{"[1] IVA"}, edt(l::getCheckBoxListSelectedValues));

        // Every field is written through escribir so the dialog's key-release recalculation runs
        // after each one.
        escribir(d, "tfCant", "3");
        escribir(d, "tfPrecioCom", "100");
        escribir(d, "tfFac1", "1");
        escribir(d, "tfMar1C", "30");
        // 100 × 1.30 = 130, × 1.16 = 150.80.
        assertEquals("150.80", texto(d, "tfPre1C"));
        clic(d, "bAce");
        assertFalse(edt(d::isShowing));
        assertEquals(1, tabla().getRowCount());
        assertEquals("3.0", celda(0, 0));
        assertEquals("<html>A001<br>Aceite vegetal 1 litro</html>", celda(0, 1));
        assertEquals("", celda(0, 2));
        // The unit cost with IVA, 100 × 1.16 = 116.00; the next cell is 3 × 116.00 = 348.00.
        assertEquals("116.00", celda(0, 3));
        assertEquals("348.00", celda(0, 4));
        assertEquals("348.00", total());

        // The same key reopens that row with its quantity.
        DDetArticulo d2 = clave("A001");
        // The same object, not a copy: reopening a key edits the existing row instead of adding a
        // second one.
        assertSame(panel.getListaArticulos().get(0), campo(d2, "articuloCompra"));
        assertEquals("3", texto(d2, "tfCant"));
        cerrar(d2);
        // Applying a row only changes the panel; nothing is written to compra.
        assertEquals(0, ((Number) valor("SELECT COUNT(*) FROM compra")).intValue());
    }

    @Test
    void rechazaMultiservicioLoteNegativoYCantidadCero() throws Exception
    {
        enter("S001");
        assertEquals("No se puede hacer una compra se un Multiservicio.", mensaje());
        enter("L002");
        assertTrue(mensaje().contains("tiene existencias negativas"));
        // Both refusals leave no dialog open.
        assertFalse(hayDialogo());

        DDetArticulo d = clave("A001");
        escribir(d, "tfCant", "0");
        clic(d, "bAce");
        assertEquals("La cantidad no puede ser un valor menor o igual a cero", mensaje());
        // A zero quantity keeps the dialog open after its message is closed, and no row is added.
        assertTrue(edt(d::isShowing));
        cerrar(d);
        assertEquals(0, tabla().getRowCount());
    }

    @Test
    void claveDesconocidaCreaElArticuloYAbreSuDetalle() throws Exception
    {
        // Declined, or without the permission to add articles: nothing opens.
        enter("Z999");
        assertEquals("Artículo no encontrado, deseas agregarlo?", responder(JOptionPane.NO_OPTION));
        // Only buscar is allowed, so creating the article is refused and no dialog or message
        // appears.
        System.setProperty("permisos", "jalralio.secompras.PCompras#buscar");
        enter("Z999");
        assertFalse(hayDialogo());
        // Cleared here so the rest of the test runs with the property unset.
        System.clearProperty("permisos");

        enter("Z999");
        responder(JOptionPane.YES_OPTION);
        DArticulo da = dialogo(DArticulo.class);
        assertEquals("Z999", texto(da, "tfClave"));
        clic(da, "bGuardar");
        assertEquals("La descripción del artículo debe ser completada", mensaje());
        escribir(da, "tfDesc", "Frijol negro 1 kg");
        escribir(da, "tfCosto", "50");
        escribir(da, "tfMargen", "20");
        clic(da, "chbImp1");
        clic(da, "bGuardar");
        DDetArticulo d = dialogo(DDetArticulo.class);
        assertEquals("Z999", texto(d, "tfClave"));
        assertEquals("Frijol negro 1 kg", texto(d, "tfDesc"));
        // 50 cost plus 20% margin is 60, plus 16% IVA is 69.60.
        assertEquals("69.60", texto(d, "tfPre1C"));
        // Saving the new article writes it to the database at once with status 1, its cost and its
        // IVA link.
        assertEquals(1, ((Number) valor("SELECT status FROM articulo WHERE clave = 'Z999'")).intValue());
        assertEquals(0, new BigDecimal("50").compareTo((BigDecimal) valor("SELECT precio_compra FROM articulo WHERE clave = 'Z999'")));
        assertEquals(1, ((Number) valor("SELECT COUNT(*) FROM articuloImpuesto ai JOIN articulo a ON a.art_id = ai.art_id WHERE a.clave = 'Z999' AND ai.imp_id = 1")).intValue());
        clic(d, "bAce");
        // The row's unit cost with IVA, 50 × 1.16 = 58.00.
        assertEquals("58.00", celda(0, 3));
    }
}
