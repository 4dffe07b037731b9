/*
 * Implemented by callers of DSelArticulo, which calls setArticuloAuxiliar once per accepted
 * selection, after hiding itself.
 */
package jalralio.searticulo;

import jalralio.smodulos.ArticuloAuxiliar;

/**
 * Callback of the article selector: receives the chosen article.
 */
public interface IArticuloAuxiliar
{
    void setArticuloAuxiliar(ArticuloAuxiliar aa);
}
