/*
 * Tests the Editar and Remover buttons on the purchase table and the decimals it renders. Rows are
 * added through the detail dialog and a toolbar button is reached through the content pane of the
 * frame holding the panel. Editing reopens the dialog of the selected row, whether by button,
 * Enter or double click, and puts the changes back into the same row. Removing drops the selected
 * row and clears the linked order once the table is empty.
 */
package jalralio.secompras;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.persistence.EntityManager;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalralio.Prueba;
import jalralio.smodulos.jpa.Pedido;
import jalralio.system.SistemaApp;

/** Issue 5: Editar and Remover on the rows, and the table's decimals. */
class EditarRemoverTest extends Prueba
{
    /**
     * The toolbar buttons are found by name inside the content pane of the panel's frame.
     */
    static Container barra() throws Exception
    {
        return edt(() -> ((JFrame) SwingUtilities.getWindowAncestor(panel)).getContentPane());
    }

    /** Enter in Clave, then Aceptar in the detail dialog. */
    static void agregar(String clave) throws Exception
    {
        lanzar(() -> panel.buscarArticulo(clave));
        clic(dialogo(DDetArticulo.class), "bAce");
    }

    /**
     * A negative row only clears the selection.
     */
    static void seleccionar(int r) throws Exception
    {
        JTable t = tabla();
        edt(() -> {
            t.clearSelection();
            if (r >= 0) {
                t.setRowSelectionInterval(r, r);
            }
            return null;
        });
    }

    @Test
    void editarAbreElDialogoDeLaFila() throws Exception
    {
        agregar("A001");
        agregar("A002");
        seleccionar(-1);
        clic(barra(), "editar");
        // With no selected row Editar shows a message and opens nothing.
        assertEquals("Debes seleccionar un artículo del detalle de la compra para editarlo.", mensaje());

        seleccionar(0);
        clic(barra(), "editar");
        DDetArticulo d = dialogo(DDetArticulo.class);
        assertEquals("A001", texto(d, "tfClave"));
        assertEquals("1", texto(d, "tfCant"));
        escribir(d, "tfCant", "3");
        clic(d, "bAce");
        assertEquals(2, tabla().getRowCount());
        assertEquals("3", panel.getListaArticulos().get(0).getCantidad().toString());
        // The edited row replaces the old one and the total is recomputed: 3 × 116 for A001 plus
        // 20 for A002 = 368.00.
        assertEquals("368.00", panel.getTotal().toString());

        // Enter and a double click on a row
        JTable t = tabla();
        seleccionar(1);
        lanzar(() -> t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
        d = dialogo(DDetArticulo.class);
        assertEquals("A002", texto(d, "tfClave"));
        clic(d, "bAce");
        seleccionar(0);
        // A MouseEvent with a click count of 2 is the double click. The dialog shows the quantity
        // 3 saved by the earlier edit.
        lanzar(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
        d = dialogo(DDetArticulo.class);
        assertEquals("3", texto(d, "tfCant"));
        clic(d, "bAce");

        // an ARTRAP row opens the quick dialog with its values
        DCompraRap r = CompraRapidaTest.rapido();
        escribir(r, "tfDesc", "Tornillos");
        clic(r, "bGuardar");
        // The quick-purchase row is third, after A001 and A002.
        seleccionar(2);
        clic(barra(), "editar");
        r = dialogo(DCompraRap.class);
        assertEquals("Tornillos", texto(r, "tfDesc"));
        // Copied into an effectively final variable because r is reassigned and the lambda cannot
        // capture it.
        DCompraRap rr = r;
        edt(() -> {
            rr.setVisible(false);
            return null;
        });
    }

    @Test
    void removerQuitaLaFilaYAlFinalElPedido() throws Exception
    {
        EntityManager em = SistemaApp.emf.createEntityManager();
        Pedido p = em.find(Pedido.class, 1);
        // Touches the detail list so it is loaded before the entity manager closes.
        p.getDetallePedList().size();
        em.close();
        // setPedido opens one detail dialog per order line, and each must be accepted before its
        // row exists.
        lanzar(() -> panel.setPedido(p));
        clic(dialogo(DDetArticulo.class), "bAce");
        clic(dialogo(DDetArticulo.class), "bAce");
        assertEquals(2, tabla().getRowCount());
        assertSame(p, campo(panel, "pedido"));

        seleccionar(-1);
        clic(barra(), "remover");
        // Remover with no selection leaves both rows.
        assertEquals(2, tabla().getRowCount());

        seleccionar(1);
        clic(barra(), "remover");
        assertEquals(1, tabla().getRowCount());
        assertEquals("A001", panel.getListaArticulos().get(0).getArticuloAuxiliar().getArticulo().getClave());
        JTable t = tabla();
        assertEquals(0, (int) edt(() -> t.getSelectedRow()));
        // The selection moves to the remaining row and the total is that row alone: 5 × 116 =
        // 580.00. The order stays linked while rows remain.
        assertEquals("580.00", panel.getTotal().toString());
        assertSame(p, campo(panel, "pedido"));

        clic(barra(), "remover");
        assertEquals(0, tabla().getRowCount());
        assertEquals("0.00", panel.getTotal().toString());
        // Removing the last row also unlinks the order.
        assertNull(campo(panel, "pedido"));
    }

    @Test
    void laTablaMuestraLosDecimalesConfigurados() throws Exception
    {
        valor("UPDATE compraConf SET decimales = 3");
        try {
            // as when the main window is activated
            edt(() -> {
                panel.recuperarFocus();
                return null;
            });
            agregar("A001");
            JTable t = tabla();
            // Columns 3 and 4 both show the 116 cost with tax at three decimals.
            for (int c : new int[]{3, 4}) {
                assertEquals("116.000", edt(() -> ((JLabel) t.prepareRenderer(t.getCellRenderer(0, c), 0, c)).getText()));
            }
            assertEquals("116.000", panel.getTotal().toString());
        } finally {
            valor("UPDATE compraConf SET decimales = 2");
            edt(() -> {
                panel.recuperarFocus();
                return null;
            });
        }
    }
}
