/*
 * Checks the started program: the main frame shows the panel with one toolbar button for each
 * action and an empty purchase. It also checks that a toolbar action runs only when the permission
 * list allows it.
 */
package jalralio.secompras;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalralio.Prueba;

/** Issue 2: the start shows the panel under its toolbar; ActionAspect grants or refuses. */
class ArranqueTest extends Prueba
{
    @Test
    void arrancaConElPanelYSuBarra() throws Exception
    {
        JFrame f = edt(() -> (JFrame) SwingUtilities.getWindowAncestor(panel));
        assertTrue(f.isShowing());
        // Every toolbar button carries its action key as its name, so each one can be found by
        // that name.
        for (String a : new String[]{"pedido", "buscar", "arapido", "editar", "remover", "proveedor", "fecha", "cerrar"}) {
            assertNotNull(comp(f.getContentPane(), a), a);
        }
        assertEquals("-", texto(panel, "tfProv"));
        assertEquals("-", texto(panel, "tfFol"));
        assertEquals(0, tabla().getRowCount());
    }

    @Test
    void laAccionCorreSoloConPermiso() throws Exception
    {
        JFrame f = edt(() -> (JFrame) SwingUtilities.getWindowAncestor(panel));
        clic(f.getContentPane(), "fecha");
        // With no permission list set, the Fecha dialog opens; it is cancelled so the next check
        // starts with no dialog showing.
        clic(dialogo(DFecha.class), "bCancelar");

        // The list names only the buscar action, so fecha is now refused.
        System.setProperty("permisos", "jalralio.secompras.PCompras#buscar");
        clic(f.getContentPane(), "fecha");
        assertEquals("No tienes permiso para realizar esta acción", mensaje());
        // The refusal message shows instead of the dialog, and DFecha must not be showing.
        assertFalse(edt(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof DFecha && w.isShowing())));
    }
}
