/*
 * Closure handed to ActionAspect's around advice for buscar(); run takes the panel and JoinPoint
 * from state and calls PCompras.buscarBody.
 */
package jalralio.secompras;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCompras$AjcClosure3 extends AroundClosure {
    public PCompras$AjcClosure3(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        PCompras.buscarBody((PCompras) state[0], (JoinPoint) state[1]);
        return null;
    }
}
