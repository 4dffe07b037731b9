/*
 * Implemented by callers of DArticulo, which calls setArticuloAuxiliarRP with the newly saved
 * article and movHis 0, after hiding itself.
 */
package jalralio.searticulo;

import jalralio.smodulos.ArticuloAuxiliar;

/**
 * Callback of the new-article dialog: receives the created article.
 */
public interface IArticuloAuxiliarRP
{
    void setArticuloAuxiliarRP(ArticuloAuxiliar aa, int movHis);

    void setPaginaSeleccionada(int pag);
}
