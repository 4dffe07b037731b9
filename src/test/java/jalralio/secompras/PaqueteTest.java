/*
 * Tests that buying C001 at a new cost asks, when saving, for the new prices of package P001,
 * which holds six C001. Declining the package dialog fails the save and leaves everything
 * unchanged, while Aplicar saves the purchase together with the package prices. The package cost
 * is derived from the cost per piece, so the factor divides the typed cost. Without the
 * cambiarPrecios permission the question is skipped and the package keeps its prices.
 */
package jalralio.secompras;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.math.BigDecimal;

import javax.persistence.EntityManager;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalralio.Prueba;
import jalralio.searticulo.DDetPaquete;
import jalralio.smodulos.jpa.Proveedor;

/** Issue 7: buying C001 at a new cost asks for the price of its package P001 (6 × C001) on save. */
class PaqueteTest extends Prueba
{
    @Test
    void elPaqueteSeDeclinaYLuegoSeAplica() throws Exception
    {
        DGuardar dg = comprarC001("1", "12");
        clic(dg, "bGuardar");
        DDetPaquete dp = dialogo(DDetPaquete.class);
        assertEquals("P001", texto(dp, "tfClave"));
        // Package cost 6 × 12 = 72, price 1 at a 30% margin 72 × 1.30 = 93.600.
        assertEquals("72.000", texto(dp, "tfCosto"));
        assertEquals("93.600", texto(dp, "tfPre1"));
        // Cancelar: the code's message, then the save dialog's failure; nothing is saved.
        clic(dp, "bCancelar");
        assertEquals("Debes establecer los precios de los paquetes que cambiaron de precio", mensaje());
        // Two messages in order: the package one, then the failed save.
        assertEquals("No se pudo guardar la compra", mensaje());
        assertEquals(0L, valor("SELECT COUNT(*) FROM compra"));
        assertEquals(0, new BigDecimal("60").compareTo((BigDecimal) valor("SELECT precio_compra FROM articulo WHERE clave = 'P001'")));

        // Again from the same save dialog (the declined save left its transaction open):
        // Aplicar with margin 1 changed to 40 saves the purchase and the package.
        clic(dg, "bGuardar");
        dp = dialogo(DDetPaquete.class);
        escribir(dp, "tfMar1", "40");
        clic(dp, "bAplicar");
        assertTrue(mensaje().startsWith("Compra guardada con el número "));
        assertEquals(1L, valor("SELECT COUNT(*) FROM compra"));
        // Margin 1 at 40 gives 72 × 1.40 = 100.8, and price 2 keeps its 25% margin: 72 × 1.25 =
        // 90.
        assertEquals("72.0000 100.8000 40.000 90.0000 25.000",
                valor("SELECT CONCAT_WS(' ', precio_compra, precio1, margen1, precio2, margen2) FROM articulo WHERE clave = 'P001'"));
        assertEquals(0, new BigDecimal("12").compareTo((BigDecimal) valor("SELECT precio_compra FROM articulo WHERE clave = 'C001'")));
        assertEquals(0, tabla().getRowCount());
    }

    @Test
    void costoPorPiezaYSinPermisoNoPregunta() throws Exception
    {
        // Bought in boxes of 12 at 132: a piece costs 11, so the package 66.
        DGuardar dg = comprarC001("12", "132");
        clic(dg, "bGuardar");
        DDetPaquete dp = dialogo(DDetPaquete.class);
        assertEquals("66.000", texto(dp, "tfCosto"));
        clic(dp, "bCancelar");
        mensaje();
        mensaje();
        // Cancelling the save dialog keeps the row, so Cerrar can open it again.
        clic(dg, "bCancelar");

        // Without cambiarPrecios the purchase saves and the package keeps its prices.
        System.setProperty("permisos", "jalralio.secompras.PCompras#cerrar");
        clic(edt(() -> ((JFrame) SwingUtilities.getWindowAncestor(panel)).getContentPane()), "cerrar");
        clic(dialogo(DGuardar.class), "bGuardar");
        assertTrue(mensaje().startsWith("Compra guardada con el número "));
        // P001 keeps cost 60 and price 60 × 1.30 = 78.
        assertEquals("60.0000 78.0000", valor("SELECT CONCAT_WS(' ', precio_compra, precio1) FROM articulo WHERE clave = 'P001'"));
    }

    /** C001 through the detail dialog at that factor and cost, a supplier and a folio, then Cerrar. */
    private static DGuardar comprarC001(String factor, String costo) throws Exception
    {
        lanzar(() -> panel.buscarArticulo("C001"));
        DDetArticulo dd = dialogo(DDetArticulo.class);
        escribir(dd, "tfFac1", factor);
        escribir(dd, "tfPrecioCom", costo);
        clic(dd, "bAce");
        // Supplier and folio are set straight on the panel instead of through their selectors.
        edt(() -> {
            EntityManager em = panel.getEntityManagerFactory().createEntityManager();
            panel.setProveedor(em.find(Proveedor.class, 1));
            em.close();
            panel.setFolio("F-7");
            return null;
        });
        Container barra = edt(() -> ((JFrame) SwingUtilities.getWindowAncestor(panel)).getContentPane());
        clic(barra, "cerrar");
        return dialogo(DGuardar.class);
    }
}
