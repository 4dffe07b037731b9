/*
 * Tests the article detail dialog: typed cost, factor, ticked taxes and margins drive the cost and
 * price fields, a permission makes the price fields read-only, and lots must be entered before the
 * row is added. Each test opens the dialog with clave, types into named fields with escribir,
 * presses named buttons with clic and reads back with texto. The numbers follow a 30% margin 1, a
 * 25% margin 2 and a 16% first tax on article A001. Swing calls go through edt, whose lambda must
 * return a value, hence the null returns.
 */
package jalralio.secompras;

import static jalralio.secompras.ClaveTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import com.jidesoft.swing.CheckBoxList;

import org.junit.jupiter.api.Test;

import jalralio.Prueba;
import jalralio.selote.DLoteCompra;
import jalralio.smodulos.ArticuloCompra;
import jalralio.smodulos.jpa.Lote;

/** Issue 3: inside the detail dialog, costs, taxes, margins, prices, permission and lots. */
class DetalleArticuloTest extends Prueba
{
    /**
     * Ticks or unticks only the first entry of the tax list, through its selection model.
     */
    static void impuesto(DDetArticulo d, boolean marcar) throws Exception
    {
        CheckBoxList l = comp(d, "chblImpuestos");
        edt(() -> {
            if (marcar) {
                l.getCheckBoxListSelectionModel().addSelectionInterval(0, 0);
            } else {
                l.getCheckBoxListSelectionModel().removeSelectionInterval(0, 0);
            }
            return null;
        });
    }

    @Test
    void costoFactorImpuestosMargenesYPrecios() throws Exception
    {
        DDetArticulo d = clave("A001");
        // A cost of 100 at factor 2 gives 50.000 per unit, and price 1 is 50 × 1.30 × 1.16 =
        // 75.40.
        escribir(d, "tfPrecioCom", "100");
        escribir(d, "tfFac1", "2");
        assertEquals("50.000", texto(d, "tfPrecioC2"));
        assertEquals("75.40", texto(d, "tfPre1C"));
        // At factor 1 without the tax price 1 is 100 × 1.30 = 130.00, and with it 130 × 1.16 =
        // 150.80.
        escribir(d, "tfFac1", "1");
        impuesto(d, false);
        assertEquals("130.00", texto(d, "tfPre1C"));
        impuesto(d, true);
        assertEquals("150.80", texto(d, "tfPre1C"));

        // Neto: the 116 typed is read as cost with tax, so the cost without tax is 116 / 1.16 =
        // 100.000 and price 1 stays 150.80.
        clic(d, "chbComNeto");
        escribir(d, "tfPrecioCom", "116");
        assertEquals("100.000", texto(d, "tfPrecioC"));
        assertEquals("150.80", texto(d, "tfPre1C"));

        // A price of 174 is 150 without tax, which is 50% over the cost of 100. Margin 2 at 40
        // gives 100 × 1.40 × 1.16 = 162.40.
        escribir(d, "tfPre1C", "174");
        assertEquals("50.000", texto(d, "tfMar1C"));
        escribir(d, "tfMar2C", "40");
        assertEquals("162.40", texto(d, "tfPre2C"));
        // bMar puts margins back to 30 and 25 and recomputes price 1 from them.
        clic(d, "bMar");
        assertEquals("30.000", texto(d, "tfMar1C"));
        assertEquals("150.80", texto(d, "tfPre1C"));
        assertEquals("25.000", texto(d, "tfMar2C"));
        escribir(d, "tfPre2C", "200");
        // bPre puts price 2 back to 100 × 1.25 × 1.16 = 145.00 and keeps margin 2 at 25.
        clic(d, "bPre");
        assertEquals("145.00", texto(d, "tfPre2C"));
        assertEquals("25.000", texto(d, "tfMar2C"));

        // With Neto the typed cost is the row's price with taxes.
        clic(d, "bAce");
        assertEquals("116.00", celda(0, 3));
        ArticuloCompra ac = panel.getListaArticulos().get(0);
        // The stored row keeps the cost and price 1 without tax, while column 3 shows the cost
        // with tax.
        assertEquals(0, new BigDecimal("100").compareTo(ac.getPrecioComSin()));
        assertEquals(0, new BigDecimal("130").compareTo(ac.getPre1()));
    }

    @Test
    void sinPermisoCambiarPreciosSoloLectura() throws Exception
    {
        // Bought by the box, so only the permission keeps the factor read-only.
        valor("UPDATE articulo SET uni_id1 = 2 WHERE art_id = 1");
        String[] campos = {"tfPrecioCom", "tfFac1", "tfMar1C", "tfMar2C", "tfMar3C", "tfMar4C", "tfPre1C", "tfPre2C", "tfPre3C", "tfPre4C"};
        // The permisos property is set before each clave, so each dialog reads it when it opens.
        // Without cambiarPrecios every cost, factor, margin and price field, the Neto box, both
        // reset buttons and the tax boxes must be disabled.
        for (boolean permiso : new boolean[]{false, true}) {
            System.setProperty("permisos", "jalralio.secompras.PCompras#buscar" + (permiso ? ",jalralio.secompras.PCompras#cambiarPrecios" : ""));
            DDetArticulo d = clave("A001");
            for (String c : campos) {
                assertEquals(permiso, edt(() -> ((JTextComponent) comp(d, c)).isEditable()), c);
            }
            for (String c : new String[]{"chbComNeto", "bMar", "bPre"}) {
                assertEquals(permiso, edt(() -> ((AbstractButton) comp(d, c)).isEnabled()), c);
            }
            assertEquals(permiso, edt(() -> ((CheckBoxList) comp(d, "chblImpuestos")).isCheckBoxEnabled()));
            // Closed so the next pass opens a new dialog under the other permission.
            cerrar(d);
        }
    }

    @Test
    void loteAntesDelRenglon() throws Exception
    {
        DDetArticulo d = clave("L001");
        escribir(d, "tfCant", "2");
        // For a lot article, Aceptar asks for the lots first. Cancelling there adds no row and
        // leaves the detail dialog open.
        clic(d, "bAce");
        clic(dialogo(DLoteCompra.class), "bCancelar");
        assertEquals(0, tabla().getRowCount());
        assertTrue(edt(d::isShowing));

        clic(d, "bAce");
        DLoteCompra dl = dialogo(DLoteCompra.class);
        JTable t = edt(() -> comp(dl, "tLotes"));
        // Lot table columns: 0 lot number, 1 manufacture date, 2 expiry date, 3 units.
        edt(() -> {
            t.setValueAt("LT-01", 0, 0);
            t.setValueAt("01/01/2026", 0, 1);
            t.setValueAt("01/01/2027", 0, 2);
            t.setValueAt("1", 0, 3);
            return null;
        });
        clic(dl, "bAceptar");
        // The lot units must add up to the row quantity: 1 against 2 is refused and the lot dialog
        // stays.
        assertEquals("Las unidades de los lotes (1) deben sumar 2", mensaje());
        edt(() -> {
            t.setValueAt("2", 0, 3);
            return null;
        });
        clic(dl, "bAceptar");
        // Once the lots match, the row is added with an "L" in column 2, it carries the lot with
        // initial stock 2, and the detail dialog closes.
        assertEquals("L", celda(0, 2));
        List<Lote> lotes = panel.getListaArticulos().get(0).getListaLotes();
        assertEquals(1, lotes.size());
        assertEquals("LT-01", lotes.get(0).getNumLote());
        assertEquals(0, new BigDecimal("2").compareTo(lotes.get(0).getExisInicial()));
        assertFalse(edt(d::isShowing));
    }
}
