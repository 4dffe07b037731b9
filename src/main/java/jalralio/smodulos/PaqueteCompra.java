/*
 * Extends a purchase row with the rows that make up the package and passes construction unchanged
 * to ArticuloCompra.
 */
package jalralio.smodulos;

import java.util.ArrayList;
import java.util.List;

/**
 * A package article whose cost, margins and prices are set because purchase rows it holds
 * changed cost; listaArticulos are those rows.
 */
public class PaqueteCompra extends ArticuloCompra
{
    /**
     * Starts empty and can be changed, so callers add the member rows after construction.
     */
    public List<ArticuloCompra> listaArticulos = new ArrayList<>();

    public PaqueteCompra(ArticuloAuxiliar articuloAuxiliar, int dec)
    {
        super(articuloAuxiliar, dec);
    }
}
