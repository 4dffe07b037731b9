/*
 * Closure handed to ActionAspect's around advice for proveedor(); run takes the panel and
 * JoinPoint from state and calls PCompras.proveedorBody.
 */
package jalralio.secompras;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCompras$AjcClosure13 extends AroundClosure {
    public PCompras$AjcClosure13(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        PCompras.proveedorBody((PCompras) state[0], (JoinPoint) state[1]);
        return null;
    }
}
