/*
 * Guards annotated actions: the woven code calls around in place of the action method. around asks
 * LazyElement whether the pair of declaring class name and method name is allowed. If it is, the
 * method runs; if not, a warning is shown and null is returned. aspectOf hands the single shared
 * instance to the woven code.
 */
package jalralio.selemento;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice of the hand-woven @Action methods: the action runs only when the signed-in user
 * has the permission `declaring class#method`.
 */
public class ActionAspect
{
    private static final ActionAspect INSTANCE = new ActionAspect();

    public static ActionAspect aspectOf()
    {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint jp)
    {
        // The declaring type name is fully qualified, so permission entries must use the
        // package-qualified class name.
        String clase = jp.getSignature().getDeclaringTypeName();
        String accion = jp.getSignature().getName();
        if (LazyElement.tienePermiso(clase, accion)) {
            try {
                return jp.proceed();
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        }
        // The message goes over the panel's frame, or the active window when there is none.
        Component padre = null;
        if (jp.getThis() instanceof PanelElement) {
            padre = ((PanelElement) jp.getThis()).getMainFrame();
        }
        if (padre == null) {
            padre = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        }
        JOptionPane.showMessageDialog(padre, "No tienes permiso para realizar esta acción", "Mensaje", JOptionPane.WARNING_MESSAGE);
        // A denied action gives its caller null instead of the method's result.
        return null;
    }
}
