/*
 * Closure handed to ActionAspect's around advice for pedido(); run takes the panel and JoinPoint
 * from state and calls PCompras.pedidoBody.
 */
package jalralio.secompras;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCompras$AjcClosure1 extends AroundClosure {
    public PCompras$AjcClosure1(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        PCompras.pedidoBody((PCompras) state[0], (JoinPoint) state[1]);
        return null;
    }
}
