/*
 * Holds the label printer's settings as static state read once, when the class loads: whether a
 * print dialog is shown, and which printer to use. Impresora keeps only a name and resolves it to
 * a PrintService on demand. It falls back to the system default printer when the name is blank.
 */
package jalralio.seimpresoras;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import jalralio.system.SistemaApp;

/**
 * Stand-in for the printers module: only the label printer, from the settings
 * `etiquetas.impresora` (printer name, empty = default printer) and `etiquetas.dialogo`.
 */
public class PImpresoras
{
    /**
     * Boolean.parseBoolean gives false for a missing setting or for any text other than "true" in
     * any case, so the dialog stays off unless it is set.
     */
    public static boolean dialogoImpresionEtiqueta = Boolean.parseBoolean(SistemaApp.getPropiedad("etiquetas.dialogo"));
    /**
     * The name is captured once, but resolving it happens in getPrintService, so a printer
     * installed later is still found without restarting.
     */
    public static Impresora iEtiquetas = new Impresora(SistemaApp.getPropiedad("etiquetas.impresora"));

    /**
     * A printer known by its name.
     */
    public static class Impresora
    {
        private final String nombre;

        public Impresora(String nombre)
        {
            this.nombre = nombre;
        }

        /**
         * Looks the printer up on every call (printers can appear after the start); null when
         * there is none.
         */
        public PrintService getPrintService()
        {
            if (nombre == null || nombre.trim().isEmpty()) {
                return PrintServiceLookup.lookupDefaultPrintService();
            }
            for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
                // The setting is trimmed but the service name is not, and the comparison is
                // case-sensitive, so a setting of " Etiq " finds a printer named "Etiq" but not
                // one named "etiq".
                if (ps.getName().equals(nombre.trim())) {
                    return ps;
                }
            }
            return null;
        }
    }
}
