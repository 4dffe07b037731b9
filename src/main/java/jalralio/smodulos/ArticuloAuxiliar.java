/*
 * Wraps an Articulo and works out its four sale prices with taxes on every call. Each base price
 * goes to Calculador together with the article's tax list, its IEPS flag, its IEPS amount and the
 * number of decimals.
 */
package jalralio.smodulos;

import java.math.BigDecimal;

import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.util.Calculador;

/**
 * An article together with its four catalog sale prices with taxes, at the given decimals.
 */
public class ArticuloAuxiliar
{
    private final Articulo articulo;
    private final int dec;
    /**
     * Each wrapper has its own Calculador. Prices are recomputed from the article on every getter
     * call, so later changes to the article show at once.
     */
    private final Calculador calc = new Calculador();

    /**
     * tipo is always 1 in the purchases module and is not used.
     */
    public ArticuloAuxiliar(Articulo articulo, int tipo, int dec)
    {
        this.articulo = articulo;
        this.dec = dec;
    }

    public Articulo getArticulo()
    {
        return articulo;
    }

    public BigDecimal getPrecio1()
    {
        return conImpuestos(articulo.getPrecio1());
    }

    public BigDecimal getPrecio2()
    {
        return conImpuestos(articulo.getPrecio2());
    }

    public BigDecimal getPrecio3()
    {
        return conImpuestos(articulo.getPrecio3());
    }

    public BigDecimal getPrecio4()
    {
        return conImpuestos(articulo.getPrecio4());
    }

    private BigDecimal conImpuestos(BigDecimal precio)
    {
        return calc.calcularPrecioConImpuestos(precio, articulo.getImpuestoList(), articulo.getIepsActivo(), articulo.getCuotaIeps(), dec);
    }
}
