/*
 * Checks the quick-article dialog opened from the arapido toolbar button. The dialog starts with a
 * placeholder article with a generated ARTRAP key, then validates description and quantity. It
 * lets the unit be picked from DSelUnidad and works out the cost without taxes from a net price.
 * Saving adds the row to the panel, and a second quick row must leave the first row's prices
 * untouched.
 */
package jalralio.secompras;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.swing.CheckBoxList;

import jalralio.Prueba;
import jalralio.seunidad.DSelUnidad;
import jalralio.smodulos.ArticuloCompra;
import jalralio.smodulos.jpa.Articulo;

/** Issue 5: Artículo rápido (DCompraRap) from the toolbar. */
class CompraRapidaTest extends Prueba
{
    static DCompraRap rapido() throws Exception
    {
        // The frame's content pane holds the toolbar, where the arapido button is found by name.
        clic(edt(() -> ((JFrame) SwingUtilities.getWindowAncestor(panel)).getContentPane()), "arapido");
        return dialogo(DCompraRap.class);
    }

    static Articulo articulo(DCompraRap d)
    {
        return d.getArticuloCompra().getArticuloAuxiliar().getArticulo();
    }

    /** Unticks the boxes from..to; the active taxes are IVA 16, IEPS 8, RET. ISR 10. */
    static void quitar(Container d, int desde, int hasta) throws Exception
    {
        CheckBoxList l = comp(d, "chblImpuestos");
        edt(() -> {
            // Removing indices 1 to 2 unticks IEPS and RET. ISR, leaving only IVA.
            l.getCheckBoxListSelectionModel().removeSelectionInterval(desde, hasta);
            return null;
        });
    }

    @Test
    void agregaLaFilaRapida() throws Exception
    {
        DCompraRap d = rapido();
        assertEquals("ARTRAP1", articulo(d).getClave());
        // The placeholder article is already in the database with status -1 before anything is
        // saved.
        assertEquals(-1, ((Number) valor("SELECT status FROM articulo WHERE clave = 'ARTRAP1'")).intValue());
        clic(d, "bGuardar");
        assertEquals("La descripción del artículo debe ser completada", mensaje());
        escribir(d, "tfDesc", "Tornillos");
        escribir(d, "tfCant", "0");
        clic(d, "bGuardar");
        assertEquals("La cantidad debe ser mayor a 0", mensaje());
        escribir(d, "tfCant", "2");

        // Enter in the unit field opens the selector; a double click too, and Cancelar keeps the unit
        JTextField uc = comp(d, "tfUC");
        assertEquals("PIEZA", texto(d, "tfUC"));
        // postActionEvent acts as Enter in the field; it is queued because it opens the modal
        // selector.
        lanzar(uc::postActionEvent);
        DSelUnidad u = dialogo(DSelUnidad.class);
        escribir(u, "tfFiltro", "CAJ");
        clic(u, "bAceptar");
        assertEquals("CAJA", texto(d, "tfUC"));
        // A synthetic MOUSE_CLICKED with a click count of 2, the double click that opens the
        // selector again.
        lanzar(() -> uc.dispatchEvent(new MouseEvent(uc, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false)));
        clic(dialogo(DSelUnidad.class), "bCancelar");
        assertEquals("CAJA", texto(d, "tfUC"));

        // without Neto the price is the cost without taxes; with Neto the ticked taxes come off
        escribir(d, "tfPrecioCom", "100");
        assertEquals("100", texto(d, "tfPrecioC"));
        clic(d, "chbComNeto");
        escribir(d, "tfPrecioCom", "116");
        // With all three taxes ticked the net price is divided by 1 + 0.16 + 0.08 − 0.10 = 1.14,
        // so 116 / 1.14 = 101.75.
        assertEquals("101.75", texto(d, "tfPrecioC"));
        quitar(d, 1, 2);
        // With only IVA left, 116 / 1.16 = 100.00.
        assertEquals("100.00", texto(d, "tfPrecioC"));

        clic(d, "bGuardar");
        assertFalse(d.isVisible());
        assertEquals(1, tabla().getRowCount());
        ArticuloCompra a = panel.getListaArticulos().get(0);
        assertEquals("Tornillos", a.getArticuloAuxiliar().getArticulo().getDescripcion());
        assertEquals("CAJA", a.getArticuloAuxiliar().getArticulo().getUnidad().getNombre());
        assertEquals(1, a.getArticuloAuxiliar().getArticulo().getImpuestoList().size());
        // Two units at 100 give 200.00 before taxes and 232.00 with IVA.
        assertEquals("232.00", panel.getTotal().toString());
        assertEquals("200.00", panel.getSubtotal().toString());
    }

    @Test
    void otraFilaRapidaDejaLaPrimeraComoEstaba() throws Exception
    {
        DCompraRap d = rapido();
        escribir(d, "tfDesc", "Tornillos");
        quitar(d, 1, 2);
        clic(d, "chbComNeto");
        escribir(d, "tfPrecioCom", "116");
        clic(d, "bGuardar");
        ArticuloCompra a = panel.getListaArticulos().get(0);

        d = rapido();
        // Each quick dialog gets the next generated key, so the second one is ARTRAP2.
        assertEquals("ARTRAP2", articulo(d).getClave());
        escribir(d, "tfDesc", "Clavos");
        escribir(d, "tfPrecioCom", "10");
        clic(d, "bGuardar");
        assertEquals(2, tabla().getRowCount());
        // Saving the second row must not recompute or overwrite the stored prices of the first.
        assertEquals("100.00", a.getPrecioComSin().toString());
        assertEquals("100.000", a.getPrecioComSFac().toString());
        assertEquals("116", a.getPrecioNeto().toString());
        // 116 + 10 x 1.14, and 100 + 10
        assertEquals("127.40", panel.getTotal().toString());
        assertEquals("110.00", panel.getSubtotal().toString());
    }
}
