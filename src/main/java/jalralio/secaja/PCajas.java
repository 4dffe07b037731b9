/*
 * Holds the selected Caja in a public static field that every class in the program can read; it is
 * null until something assigns it.
 */
package jalralio.secaja;

import jalralio.smodulos.jpa.Caja;

/**
 * Stand-in for the cash-box module: only the caja selected at start (setting `caja`) is part of
 * this module; SistemaApp sets it.
 */
public class PCajas
{
    public static Caja cajaSel;
}
