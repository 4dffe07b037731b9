/*
 * Keeps one HistorialController in a static field, so every controller that writes history uses
 * the same instance.
 */
package jalralio.smodulos;

import jalralio.smodulos.controller.HistorialController;

/**
 * Holds the shared history controller; the start gives it the EntityManagerFactory.
 */
public class HistorialAuxiliar
{
    public static HistorialController historialController = new HistorialController();
}
