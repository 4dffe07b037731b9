/*
 * Answers permission checks by building the text clase#accion and looking for it in the
 * comma-separated permisos setting.
 */
package jalralio.selemento;

import jalralio.system.SistemaApp;

/**
 * Stand-in for the sign-in service: the signed-in user's permissions are the `clase#accion`
 * pairs of the `permisos` setting (a -Dpermisos=... system property overrides the file).
 */
public class LazyElement
{
    /**
     * Reads the setting on every call, so a permission revoked at run time takes effect at once.
     */
    public static boolean tienePermiso(String clase, String accion)
    {
        String permisos = SistemaApp.getPropiedad("permisos");
        // With no setting at all, every action is denied.
        if (permisos == null) {
            return false;
        }
        String permiso = clase + "#" + accion;
        // Each entry is trimmed and then compared exactly, case included: with permisos "a.B#x,
        // a.B#y", tienePermiso("a.B", "y") is true and tienePermiso("a.b", "y") is false.
        for (String p : permisos.split(",")) {
            if (p.trim().equals(permiso)) {
                return true;
            }
        }
        return false;
    }
}
