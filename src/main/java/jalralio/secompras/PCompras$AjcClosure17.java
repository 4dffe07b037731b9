/*
 * Closure handed to ActionAspect's around advice for cambiarPrecios(); run takes the panel and
 * JoinPoint from state and calls PCompras.cambiarPreciosBody.
 */
package jalralio.secompras;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCompras$AjcClosure17 extends AroundClosure {
    public PCompras$AjcClosure17(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        PCompras.cambiarPreciosBody((PCompras) state[0], (JoinPoint) state[1]);
        return null;
    }
}
