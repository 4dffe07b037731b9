/*
 * Closure handed to ActionAspect's around advice for remover(); run takes the panel and JoinPoint
 * from state and calls PCompras.removerBody.
 */
package jalralio.secompras;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCompras$AjcClosure11 extends AroundClosure {
    public PCompras$AjcClosure11(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        PCompras.removerBody((PCompras) state[0], (JoinPoint) state[1]);
        return null;
    }
}
