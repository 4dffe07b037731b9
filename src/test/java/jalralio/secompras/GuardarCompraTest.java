/*
 * Tests saving a purchase end to end: rows are added through the detail dialog, a supplier and
 * folio are set, Cerrar opens DGuardar, the payments are typed and Guardar saves. The results are
 * checked by SQL on the purchase, its details, taxes, payments, cash movements, supplier credit,
 * stock, averages and prices. The caja starts at 10000 in each test, as the balances after each
 * save show. Tax ticks in the detail dialog decide both the purchase taxes and, when mod_impuestos
 * is on, the article's own tax links.
 */
package jalralio.secompras;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.math.BigDecimal;

import javax.persistence.EntityManager;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.swing.CheckBoxList;

import jalralio.Prueba;
import jalralio.smodulos.jpa.Proveedor;
import jalralio.system.SistemaApp;

/** Issue 6: cerrar opens DGuardar, which saves the purchase through PCompras.guardarCompra. */
class GuardarCompraTest extends Prueba
{
    static Container barra() throws Exception
    {
        return edt(() -> ((JFrame) SwingUtilities.getWindowAncestor(panel)).getContentPane());
    }

    /** Adds a row as Enter in Clave does: the detail dialog with a quantity and maybe a cost. */
    static DDetArticulo abrirArticulo(String clave, String cant, String precio) throws Exception
    {
        lanzar(() -> panel.buscarArticulo(clave));
        DDetArticulo d = dialogo(DDetArticulo.class);
        escribir(d, "tfCant", cant);
        if (precio != null) {
            escribir(d, "tfPrecioCom", precio);
        }
        return d;
    }

    /** Ticks or unticks the active tax at index i (0 IVA, 1 IEPS, 2 ISR) as a click does. */
    static void marcar(DDetArticulo d, int i, boolean si) throws Exception
    {
        edt(() -> {
            CheckBoxList l = comp(d, "chblImpuestos");
            if (si) {
                l.addCheckBoxListSelectedIndex(i);
            } else {
                l.removeCheckBoxListSelectedIndex(i);
            }
            return null;
        });
    }

    static void agregar(String clave, String cant, String precio) throws Exception
    {
        clic(abrirArticulo(clave, cant, precio), "bAce");
    }

    /**
     * The manager is closed in finally, so the entity returned is detached.
     */
    static Object find(Class<?> c, int id) throws Exception
    {
        EntityManager em = SistemaApp.emf.createEntityManager();
        try {
            return em.find(c, id);
        } finally {
            em.close();
        }
    }

    /** Supplier 1, as DSelProveedor hands it to the proveedor action. */
    static void proveedor() throws Exception
    {
        Proveedor p = (Proveedor) find(Proveedor.class, 1);
        edt(() -> {
            panel.setProveedor(p);
            return null;
        });
    }

    /** Supplier 1, the folio typed, then cerrar: the save dialog. */
    static DGuardar cerrar(String folio) throws Exception
    {
        proveedor();
        escribir(panel, "tfFol", folio);
        clic(barra(), "cerrar");
        return dialogo(DGuardar.class);
    }

    /** Types the amounts of Efectivo and Crédito, a cash reference, and saves. */
    static String pagar(DGuardar g, String efectivo, String credito, String ref) throws Exception
    {
        escribir(g, "tfMonto1", efectivo);
        escribir(g, "tfMonto3", credito);
        escribir(g, "tfReferencia1", ref);
        clic(g, "bGuardar");
        return mensaje();
    }

    /**
     * Compares with compareTo so differing scales such as 280 and 280.00 still match.
     */
    static void igual(String esperado, String sql) throws Exception
    {
        assertEquals(0, new BigDecimal(esperado).compareTo(new BigDecimal(String.valueOf(valor(sql)))), sql);
    }

    @Test
    void guardaLaCompraPagadaEnEfectivoYCredito() throws Exception
    {
        // A002 as in guardarCompra's comment: stock 20 at factor 2, average 5, 6 units for 60;
        // A001 without stock takes the row's cost as its average.
        valor("UPDATE articulo SET factor = 2, pre_compra_prom = 5, precio_compra = 10, existencia = 20 WHERE art_id = 2");
        valor("UPDATE articulo SET existencia = 0 WHERE art_id = 1");
        // A001: 2 × 110 = 220 plus 16% tax 35.20. A002: 6 × 10 = 60 untaxed. Subtotal 280, total
        // 315.20.
        agregar("A001", "2", "110");
        agregar("A002", "6", null);
        assertEquals(2, tabla().getRowCount());
        DGuardar g = cerrar("F-100");
        assertEquals("Total: 315.20", edt(() -> ((JLabel) comp(g, "lTotal")).getText()));
        assertEquals("Proveedor: Distribuidora del Centro", edt(() -> ((JLabel) comp(g, "lProveedor")).getText()));
        assertTrue(edt(() -> ((JLabel) comp(g, "lFecha")).getText()).matches("Fecha: \\d\\d/\\d\\d/\\d{4}"));
        // Cash 115.20 and credit 200 together make the 315.20 total.
        assertEquals("Compra guardada con el número 1", pagar(g, "115.20", "200", "R-1"));

        assertEquals("F-100", valor("SELECT folio FROM compra WHERE com_id = 1 AND pro_id = 1 AND caj_id = 1 AND fecha IS NOT NULL"));
        igual("315.20", "SELECT total FROM compra");
        igual("280", "SELECT subtotal FROM compra");
        igual("2", "SELECT COUNT(*) FROM detalleC WHERE com_id = 1");
        // The detail cost with tax is 110 × 1.16 = 127.60.
        igual("127.60", "SELECT precio_con FROM detalleC WHERE art_id = 1");
        igual("35.20", "SELECT total FROM compraImp WHERE com_id = 1 AND imp_id = 1");
        igual("1", "SELECT COUNT(*) FROM compraImp");
        igual("115.20", "SELECT total FROM compraTipoPago WHERE com_id = 1 AND tpa_id = 1");
        igual("200", "SELECT total FROM compraTipoPago WHERE com_id = 1 AND tpa_id = 3");
        igual("115.20", "SELECT monto FROM movimiento WHERE com_id = 1 AND tpa_id = 1 AND tipo = 2 AND caj_id = 1 AND referencia = 'R-1'");
        igual("1", "SELECT COUNT(*) FROM movimiento");
        // Only cash leaves the caja: 10000 − 115.20 = 9884.80. The credit part becomes a supplier
        // credit with balance 200.
        igual("9884.80", "SELECT saldo FROM caja WHERE caj_id = 1");
        igual("200", "SELECT saldo FROM creditoProveedor WHERE total = 200 AND pro_id = 1 AND com_id = 1");
        // The supplier's last cost for A001 is stored with tax, the one for A002 stays 10.
        igual("127.60", "SELECT precio_compra FROM proveedorArticulo WHERE pro_id = 1 AND art_id = 1");
        igual("10", "SELECT precio_compra FROM proveedorArticulo WHERE pro_id = 1 AND art_id = 2");
        // Stock up by quantity x factor; averages 110 and (60 + 10 x 5) / 16.
        igual("2", "SELECT existencia FROM articulo WHERE art_id = 1");
        igual("110", "SELECT pre_compra_prom FROM articulo WHERE art_id = 1");
        // A002 stock 20 + 6 × 2 = 32.
        igual("32", "SELECT existencia FROM articulo WHERE art_id = 2");
        igual("6.875", "SELECT pre_compra_prom FROM articulo WHERE art_id = 2");
        igual("110", "SELECT precio_compra FROM articulo WHERE art_id = 1");
        // Price 1 follows the new cost: 110 × 1.30 = 143.
        igual("143", "SELECT precio1 FROM articulo WHERE art_id = 1 AND margen1 = 30 AND editar_nube = 1");
        igual("1", "SELECT COUNT(*) FROM historial WHERE tabla = 'Compra' AND registro = 1");
        igual("1", "SELECT COUNT(*) FROM historial WHERE tabla = 'Movimiento'");

        // After saving, the table is emptied and supplier and folio show "-".
        assertEquals(0, tabla().getRowCount());
        assertEquals("-", texto(panel, "tfProv"));
        assertEquals("-", texto(panel, "tfFol"));
    }

    @Test
    void losPagosDebenSumarElTotal() throws Exception
    {
        agregar("A002", "3", null);
        DGuardar g = cerrar("F-1");
        // The cash amount starts at the 3 × 20 = 60 total.
        assertEquals("60.00", texto(g, "tfMonto1"));
        escribir(g, "tfMonto1", "50");
        clic(g, "bGuardar");
        assertEquals("La suma de los pagos debe ser igual al total", mensaje());
        // A letter O instead of zero makes the amount invalid; the dialog stays open and nothing
        // is saved.
        escribir(g, "tfMonto1", "5O");
        clic(g, "bGuardar");
        assertEquals("El monto de Efectivo no es válido", mensaje());
        assertTrue(edt(g::isShowing));
        igual("0", "SELECT COUNT(*) FROM compra");
        // Transferencia also leaves the caja; Crédito 0 gives no supplier credit.
        escribir(g, "tfMonto1", "20");
        escribir(g, "tfMonto2", "40");
        // Cash 20 plus transfer 40 equal 60, and both leave the caja: 10000 − 60 = 9940.
        assertEquals("Compra guardada con el número 1", pagar(g, "20", "0", ""));
        igual("9940", "SELECT saldo FROM caja");
        igual("40", "SELECT monto FROM movimiento WHERE tpa_id = 2");
        igual("0", "SELECT COUNT(*) FROM creditoProveedor");
        igual("2", "SELECT COUNT(*) FROM compraTipoPago");
    }

    @Test
    void lasLigasDeImpuestosSiguenLosMarcados() throws Exception
    {
        // mod_impuestos on (as shipped): A001 loses IVA and gains IEPS.
        DDetArticulo d = abrirArticulo("A001", "1", null);
        marcar(d, 0, false);
        marcar(d, 1, true);
        clic(d, "bAce");
        // Only IEPS at 8%: 100 × 1.08 = 108.
        assertEquals("Compra guardada con el número 1", pagar(cerrar("F-1"), "108", "0", ""));
        assertEquals("2", String.valueOf(valor("SELECT GROUP_CONCAT(imp_id) FROM articuloImpuesto WHERE art_id = 1")));
        igual("8", "SELECT total FROM compraImp WHERE imp_id = 2");

        // Off: the purchase records the tax ticked, the article keeps its links.
        valor("UPDATE compraConf SET mod_impuestos = 0");
        d = abrirArticulo("A002", "1", null);
        marcar(d, 0, true);
        clic(d, "bAce");
        // IVA on A002 at 20: 23.20 total, 3.20 tax.
        assertEquals("Compra guardada con el número 2", pagar(cerrar("F-2"), "23.20", "0", ""));
        igual("0", "SELECT COUNT(*) FROM articuloImpuesto WHERE art_id = 2");
        igual("3.20", "SELECT total FROM compraImp WHERE com_id = 2 AND imp_id = 1");
    }

    @Test
    void laCompraDeUnPedidoLoMarcaComprado() throws Exception
    {
        clic(barra(), "pedido");
        clic(dialogo(jalralio.sepedidos.DSelPedido.class), "bAceptar");
        clic(dialogo(DDetArticulo.class), "bAce");
        clic(dialogo(DDetArticulo.class), "bAce");
        assertEquals(2, tabla().getRowCount());
        assertEquals("Distribuidora del Centro", texto(panel, "tfProv"));
        // 5 × 116 for A001 plus 12 × 10 × 1.16 = 139.20 for C001 make 719.20. Status 2 marks the
        // order as bought.
        assertEquals("Compra guardada con el número 1", pagar(cerrar("P-1"), "719.20", "0", ""));
        igual("2", "SELECT status FROM pedido WHERE ped_id = 1");
        igual("2", "SELECT COUNT(*) FROM detalleC");
    }

    /** A failing save is rolled back, so the next one neither waits on its locks nor fails. */
    @Test
    void unGuardadoFallidoNoDetieneElSiguiente() throws Exception
    {
        agregar("A001", "1", null);
        DGuardar g = cerrar("F-1");
        // A 101-character reference makes the save fail; no purchase and no stock change remain.
        assertEquals("No se pudo guardar la compra", pagar(g, "116", "0", "x".repeat(101)));
        igual("0", "SELECT COUNT(*) FROM compra");
        igual("20", "SELECT existencia FROM articulo WHERE art_id = 1");
        // The same dialog saves again: stock 20 + 1 = 21 and caja 10000 − 116 = 9884.
        assertTrue(pagar(g, "116", "0", "ok").startsWith("Compra guardada"));
        igual("1", "SELECT COUNT(*) FROM compra");
        igual("21", "SELECT existencia FROM articulo WHERE art_id = 1");
        igual("9884", "SELECT saldo FROM caja");
    }
}
