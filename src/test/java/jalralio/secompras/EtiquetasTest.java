/*
 * Tests label printing for lots by routing the label printer to a stream print service that writes
 * PostScript into memory. Two L001 lots are built with their dates and printed through
 * imprimirEtiquetasLote. The output is searched for the hex-encoded texts of each label on its own
 * page. The same call with a missing printer must show the error message. The original printer is
 * put back in finally.
 */
package jalralio.secompras;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.StreamPrintServiceFactory;

import org.junit.jupiter.api.Test;

import jalralio.Prueba;
import jalralio.seimpresoras.PImpresoras;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Lote;

/** Issue 8: one label per lot, with the key, description, lot number and dates, or the error. */
class EtiquetasTest extends Prueba
{
    @Test
    void imprimeUnaEtiquetaPorLoteOAvisaSinImpresora() throws Exception
    {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        // The first PostScript stream factory for Printable jobs writes pages to salida instead of
        // a device.
        PrintService ps = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(salida);
        PImpresoras.Impresora antes = PImpresoras.iEtiquetas;
        PImpresoras.dialogoImpresionEtiqueta = false;
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        List<Lote> lotes = new ArrayList<>();
        EntityManager em = panel.getEntityManagerFactory().createEntityManager();
        for (String[] l : new String[][]{{"LOT1", "01/01/2026", "31/12/2026"}, {"LOT2", "15/02/2026", "15/08/2027"}}) {
            // Lots are built in memory with the article from the database; none is persisted.
            Lote lote = new Lote(null, l[0], f.parse(l[1]), f.parse(l[2]), BigDecimal.ONE, BigDecimal.ONE, 1);
            lote.setArticulo(em.createQuery("SELECT a FROM Articulo a WHERE a.clave = 'L001'", Articulo.class).getSingleResult());
            lotes.add(lote);
        }
        em.close();
        try {
            PImpresoras.iEtiquetas = new PImpresoras.Impresora(null)
            {
                @Override
                public PrintService getPrintService()
                {
                    return ps;
                }
            };
            lanzar(() -> panel.imprimirEtiquetasLote(lotes));
            // An empty EDT call lets printing work queued on the EDT finish before the output is
            // read.
            edt(() -> null);
            String ps1 = salida.toString(StandardCharsets.ISO_8859_1);
            // With limit -1 split keeps trailing pieces, so the number of "%%Page:" markers is the
            // piece count minus one: two labels, two pages.
            assertEquals(2, ps1.split("%%Page:", -1).length - 1);
            int p2 = ps1.lastIndexOf("%%Page:");
            for (String t : new String[]{"L001", "Leche en polvo 500 g", "Lote: LOT1", "Fab: 01/01/2026", "Cad: 31/12/2026"}) {
                // Each text of the first lot must appear before the last page marker.
                assertTrue(ps1.indexOf(hex(t)) != -1 && ps1.indexOf(hex(t)) < p2, t);
            }
            for (String t : new String[]{"L001", "Leche en polvo 500 g", "Lote: LOT2", "Fab: 15/02/2026", "Cad: 15/08/2027"}) {
                assertTrue(ps1.indexOf(hex(t), p2) != -1, t);
            }

            // No printer: the code's error message.
            PImpresoras.iEtiquetas = new PImpresoras.Impresora("NOEXISTE");
            lanzar(() -> panel.imprimirEtiquetasLote(lotes));
            assertEquals("No se pudieron imprimir las etiquetas para este lote", mensaje());
        } finally {
            PImpresoras.iEtiquetas = antes;
        }
    }

    /**
     * Encodes text as the PostScript hex string the output holds, one two-digit byte per
     * ISO-8859-1 character, so "L0" gives "<4c30>".
     */
    static String hex(String t)
    {
        StringBuilder sb = new StringBuilder("<");
        for (byte b : t.getBytes(StandardCharsets.ISO_8859_1)) {
            sb.append(String.format("%02x", b));
        }
        return sb.append(">").toString();
    }
}
