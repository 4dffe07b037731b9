/*
 * Sends a single print job to the given service. Its Printable draws one label per page, with page
 * i showing lot i of the list. The result is OK or ERROR. The list is read as the print system
 * asks for pages, so it should not change while printing.
 */
package jalralio.seetiquetas;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;

import jalralio.smodulos.jpa.Lote;

/**
 * Prints lot labels through javax.print: one page per lot with the article's key and
 * description, the lot number and its fabrication and expiry dates.
 */
public class ImprimirEtiquetasLote
{
    public static final int OK = 0, ERROR = -1;

    public static int imprimir(PrintService ps, final List<Lote> lotes)
    {
        // Without a service nothing is printed and ERROR is returned.
        if (ps == null) {
            return ERROR;
        }
        Printable etiqueta = new Printable()
        {
            @Override
            public int print(Graphics g, PageFormat pf, int pagina)
            {
                // A page index past the last lot ends the job, so an empty list prints no pages.
                if (pagina >= lotes.size()) {
                    return NO_SUCH_PAGE;
                }
                Lote l = lotes.get(pagina);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Graphics2D g2 = (Graphics2D) g;
                // Moving to the imageable area keeps the fixed coordinates (x 4, baselines from 14
                // to 70 in steps of 14) inside the printable part of the page.
                g2.translate(pf.getImageableX(), pf.getImageableY());
                g2.setFont(new Font("SansSerif", Font.BOLD, 10));
                g2.drawString(l.getArticulo().getClave(), 4, 14);
                g2.setFont(new Font("SansSerif", Font.PLAIN, 9));
                g2.drawString(l.getArticulo().getDescripcion(), 4, 28);
                g2.drawString("Lote: " + l.getNumLote(), 4, 42);
                // A missing date prints as "-" instead of failing.
                g2.drawString("Fab: " + (l.getFechaFab() == null ? "-" : sdf.format(l.getFechaFab())), 4, 56);
                g2.drawString("Cad: " + (l.getFechaCad() == null ? "-" : sdf.format(l.getFechaCad())), 4, 70);
                return PAGE_EXISTS;
            }
        };
        try {
            // No print request attributes are passed; a PrintException is logged and reported as
            // ERROR.
            ps.createPrintJob().print(new SimpleDoc(etiqueta, DocFlavor.SERVICE_FORMATTED.PRINTABLE, null), null);
            return OK;
        } catch (PrintException ex) {
            Logger.getLogger(ImprimirEtiquetasLote.class.getName()).log(Level.SEVERE, null, ex);
            return ERROR;
        }
    }
}
