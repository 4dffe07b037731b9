/*
 * Checks the conditions the cerrar action tests before it opens the save dialog. It uses helpers
 * brought in by static import from GuardarCompraTest. The conditions are: the purchase must have
 * articles, a provider and a folio of at most 15 characters; a blank folio needs confirmation; and
 * the articles must still match the database.
 */
package jalralio.secompras;

import static jalralio.secompras.GuardarCompraTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import jalralio.Prueba;

/** Issue 6: what cerrar checks before the save dialog opens. */
class CerrarTest extends Prueba
{
    /**
     * Tells whether a DGuardar dialog is showing.
     */
    static boolean guardarVisible() throws Exception
    {
        // The first empty task flushes events still queued by a click, so the check sees the
        // settled windows.
        edt(() -> null);
        return edt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof DGuardar && w.isShowing()));
    }

    @Test
    void cerrarPideArticulosProveedorYFolio() throws Exception
    {
        clic(barra(), "cerrar");
        assertEquals("Debes agregar artículos a la compra", mensaje());
        agregar("A001", "1", null);
        clic(barra(), "cerrar");
        assertEquals("Debes seleccionar un proveedor", mensaje());

        proveedor();
        // 16 characters, one more than the allowed 15.
        escribir(panel, "tfFol", "1234567890123456");
        clic(barra(), "cerrar");
        assertEquals("El folio no debe ser mayor a 15 caracteres", mensaje());
        assertFalse(guardarVisible());

        // A blank folio asks: No stays in the panel, Yes goes on to the save dialog.
        escribir(panel, "tfFol", "");
        clic(barra(), "cerrar");
        assertEquals("Quieres dejar el folio de compra en blanco?", responder(JOptionPane.NO_OPTION));
        assertFalse(guardarVisible());
        clic(barra(), "cerrar");
        responder(JOptionPane.YES_OPTION);
        clic(dialogo(DGuardar.class), "bCancelar");
        // Cancelling the save dialog leaves the compra table empty.
        igual("0", "SELECT COUNT(*) FROM compra");
    }

    @Test
    void cerrarRechazaArticulosCambiadosEnLaBase() throws Exception
    {
        agregar("A001", "1", null);
        proveedor();
        escribir(panel, "tfFol", "F-1");
        // The row is changed directly in the database after the article was added, so the panel's
        // copy no longer matches.
        valor("UPDATE articulo SET lote = 1 WHERE art_id = 1");
        clic(barra(), "cerrar");
        assertTrue(mensaje().contains("A001 ha cambiado el estado de lote"));
        assertFalse(guardarVisible());

        // Lote is set back so that only the factor differs on this pass.
        valor("UPDATE articulo SET lote = 0, factor = 2 WHERE art_id = 1");
        clic(barra(), "cerrar");
        assertTrue(mensaje().contains("A001 | Aceite vegetal 1 litro</b><br/>ha cambiado su factor"));
        assertFalse(guardarVisible());
    }
}
