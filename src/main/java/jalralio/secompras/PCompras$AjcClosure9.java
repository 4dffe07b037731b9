/*
 * Closure handed to ActionAspect's around advice for arapido(); run takes the panel and JoinPoint
 * from state and calls PCompras.arapidoBody.
 */
package jalralio.secompras;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCompras$AjcClosure9 extends AroundClosure {
    public PCompras$AjcClosure9(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        PCompras.arapidoBody((PCompras) state[0], (JoinPoint) state[1]);
        return null;
    }
}
