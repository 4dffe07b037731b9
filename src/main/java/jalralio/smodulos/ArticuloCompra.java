/*
 * Holds the editable values of one purchase row and tells listeners through PropertyChangeSupport
 * whenever a setter runs, so that a table or form can bind to it. The setters only store and
 * notify and never recompute related values, so keeping costs, margins and prices consistent is up
 * to the caller. The two totals are worked out on demand from cantidad and the two unit prices.
 * Equality depends only on the article, so a Set or a contains check treats two rows of the same
 * article as one.
 */
package jalralio.smodulos;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jalralio.smodulos.jpa.Lote;

/**
 * One purchase row: the article, quantity, factor, costs, margins and sale prices, as a bean
 * that fires a property change on every setter.
 */
public class ArticuloCompra
{
    /**
     * Every event fired here has this row as its source.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private final ArticuloAuxiliar articuloAuxiliar;
    /**
     * Starts at 1, so a new row's totals equal its unit prices.
     */
    private BigDecimal cantidad = BigDecimal.ONE;
    /**
     * Copied from the article once, at construction; setFactor afterwards changes only this row,
     * never the Articulo.
     */
    private BigDecimal factor;
    /**
     * The four cost fields start at zero, so getImporte and getImporteCon return 0 until the
     * prices are set.
     */
    private BigDecimal precioComNot = BigDecimal.ZERO;
    private BigDecimal precioComSin = BigDecimal.ZERO;
    private BigDecimal precioComSFac = BigDecimal.ZERO;
    private BigDecimal precioNeto = BigDecimal.ZERO;
    private boolean neto = false;
    /**
     * Four margins, four prices and four public prices, all starting at zero and each one set on
     * its own, with no link between them in this class.
     */
    private BigDecimal mar1 = BigDecimal.ZERO;
    private BigDecimal mar2 = BigDecimal.ZERO;
    private BigDecimal mar3 = BigDecimal.ZERO;
    private BigDecimal mar4 = BigDecimal.ZERO;
    private BigDecimal pre1 = BigDecimal.ZERO;
    private BigDecimal pre2 = BigDecimal.ZERO;
    private BigDecimal pre3 = BigDecimal.ZERO;
    private BigDecimal pre4 = BigDecimal.ZERO;
    private BigDecimal prePub1 = BigDecimal.ZERO;
    private BigDecimal prePub2 = BigDecimal.ZERO;
    private BigDecimal prePub3 = BigDecimal.ZERO;
    private BigDecimal prePub4 = BigDecimal.ZERO;
    /**
     * Starts as an empty list rather than null, so callers can loop over it before any lot is
     * assigned; setListaLotes replaces the whole list object.
     */
    private List<Lote> listaLotes = new ArrayList<>();

    /**
     * Sent as the property name of each event, so listeners can compare evt.getPropertyName() with
     * these constants.
     */
    public static final String PROP_CANTIDAD = "cantidad";
    public static final String PROP_FACTOR = "factor";
    public static final String PROP_PRECIOCOMNOT = "precioComNot";
    public static final String PROP_PRECIOCOMSIN = "precioComSin";
    public static final String PROP_PRECIOCOMSFAC = "precioComSFac";
    public static final String PROP_PRECIONETO = "precioNeto";
    public static final String PROP_NETO = "neto";
    public static final String PROP_MAR1 = "mar1";
    public static final String PROP_MAR2 = "mar2";
    public static final String PROP_MAR3 = "mar3";
    public static final String PROP_MAR4 = "mar4";
    public static final String PROP_PRE1 = "pre1";
    public static final String PROP_PRE2 = "pre2";
    public static final String PROP_PRE3 = "pre3";
    public static final String PROP_PRE4 = "pre4";
    public static final String PROP_PREPUB1 = "prePub1";
    public static final String PROP_PREPUB2 = "prePub2";
    public static final String PROP_PREPUB3 = "prePub3";
    public static final String PROP_PREPUB4 = "prePub4";
    public static final String PROP_LISTALOTES = "listaLotes";

    /**
     * The quantity starts at 1 and the factor at the article's factor; amounts start at zero.
     * dec is not needed here: the callers round the amounts.
     */
    public ArticuloCompra(ArticuloAuxiliar articuloAuxiliar, int dec)
    {
        this.articuloAuxiliar = articuloAuxiliar;
        // The article must not be null here, because its factor is read at once; equals and
        // hashCode also depend on it.
        this.factor = articuloAuxiliar.getArticulo().getFactor();
    }

    public ArticuloAuxiliar getArticuloAuxiliar()
    {
        return articuloAuxiliar;
    }

    /**
     * Amount without taxes: cantidad x precioComSin.
     */
    public BigDecimal getImporte()
    {
        // No rounding is done: the scale is the sum of both scales, so 3 x 12.50 gives 37.50 and
        // 2.5 x 1.333 gives 3.3325.
        return cantidad.multiply(precioComSin);
    }

    /**
     * Amount with taxes: cantidad x precioNeto.
     */
    public BigDecimal getImporteCon()
    {
        // Computed on every call and never stored, just like getImporte.
        return cantidad.multiply(precioNeto);
    }

    public BigDecimal getCantidad()
    {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad)
    {
        BigDecimal oldCantidad = this.cantidad;
        this.cantidad = cantidad;
        // Only PROP_CANTIDAD fires, although both totals change; listeners that show totals must
        // recompute them. No event fires when old and new values are equal by equals, and
        // BigDecimal equals counts scale, so a change from 1 to 1.0 does fire.
        propertyChangeSupport.firePropertyChange(PROP_CANTIDAD, oldCantidad, cantidad);
    }

    public BigDecimal getFactor()
    {
        return factor;
    }

    public void setFactor(BigDecimal factor)
    {
        BigDecimal oldFactor = this.factor;
        this.factor = factor;
        propertyChangeSupport.firePropertyChange(PROP_FACTOR, oldFactor, factor);
    }

    public BigDecimal getPrecioComNot()
    {
        return precioComNot;
    }

    public void setPrecioComNot(BigDecimal precioComNot)
    {
        BigDecimal oldPrecioComNot = this.precioComNot;
        this.precioComNot = precioComNot;
        propertyChangeSupport.firePropertyChange(PROP_PRECIOCOMNOT, oldPrecioComNot, precioComNot);
    }

    public BigDecimal getPrecioComSin()
    {
        return precioComSin;
    }

    public void setPrecioComSin(BigDecimal precioComSin)
    {
        BigDecimal oldPrecioComSin = this.precioComSin;
        this.precioComSin = precioComSin;
        // Changes getImporte, but only a PROP_PRECIOCOMSIN event is sent.
        propertyChangeSupport.firePropertyChange(PROP_PRECIOCOMSIN, oldPrecioComSin, precioComSin);
    }

    public BigDecimal getPrecioComSFac()
    {
        return precioComSFac;
    }

    public void setPrecioComSFac(BigDecimal precioComSFac)
    {
        BigDecimal oldPrecioComSFac = this.precioComSFac;
        this.precioComSFac = precioComSFac;
        propertyChangeSupport.firePropertyChange(PROP_PRECIOCOMSFAC, oldPrecioComSFac, precioComSFac);
    }

    public BigDecimal getPrecioNeto()
    {
        return precioNeto;
    }

    public void setPrecioNeto(BigDecimal precioNeto)
    {
        BigDecimal oldPrecioNeto = this.precioNeto;
        this.precioNeto = precioNeto;
        // Changes getImporteCon, but only a PROP_PRECIONETO event is sent.
        propertyChangeSupport.firePropertyChange(PROP_PRECIONETO, oldPrecioNeto, precioNeto);
    }

    public boolean isNeto()
    {
        return neto;
    }

    public void setNeto(boolean neto)
    {
        boolean oldNeto = this.neto;
        this.neto = neto;
        // The boolean form of firePropertyChange sends an event only when the value actually
        // flips.
        propertyChangeSupport.firePropertyChange(PROP_NETO, oldNeto, neto);
    }

    public BigDecimal getMar1()
    {
        return mar1;
    }

    public void setMar1(BigDecimal mar1)
    {
        BigDecimal oldMar1 = this.mar1;
        this.mar1 = mar1;
        propertyChangeSupport.firePropertyChange(PROP_MAR1, oldMar1, mar1);
    }

    public BigDecimal getMar2()
    {
        return mar2;
    }

    public void setMar2(BigDecimal mar2)
    {
        BigDecimal oldMar2 = this.mar2;
        this.mar2 = mar2;
        propertyChangeSupport.firePropertyChange(PROP_MAR2, oldMar2, mar2);
    }

    public BigDecimal getMar3()
    {
        return mar3;
    }

    public void setMar3(BigDecimal mar3)
    {
        BigDecimal oldMar3 = this.mar3;
        this.mar3 = mar3;
        propertyChangeSupport.firePropertyChange(PROP_MAR3, oldMar3, mar3);
    }

    public BigDecimal getMar4()
    {
        return mar4;
    }

    public void setMar4(BigDecimal mar4)
    {
        BigDecimal oldMar4 = this.mar4;
        this.mar4 = mar4;
        propertyChangeSupport.firePropertyChange(PROP_MAR4, oldMar4, mar4);
    }

    public BigDecimal getPre1()
    {
        return pre1;
    }

    public void setPre1(BigDecimal pre1)
    {
        BigDecimal oldPre1 = this.pre1;
        this.pre1 = pre1;
        propertyChangeSupport.firePropertyChange(PROP_PRE1, oldPre1, pre1);
    }

    public BigDecimal getPre2()
    {
        return pre2;
    }

    public void setPre2(BigDecimal pre2)
    {
        BigDecimal oldPre2 = this.pre2;
        this.pre2 = pre2;
        propertyChangeSupport.firePropertyChange(PROP_PRE2, oldPre2, pre2);
    }

    public BigDecimal getPre3()
    {
        return pre3;
    }

    public void setPre3(BigDecimal pre3)
    {
        BigDecimal oldPre3 = this.pre3;
        this.pre3 = pre3;
        propertyChangeSupport.firePropertyChange(PROP_PRE3, oldPre3, pre3);
    }

    public BigDecimal getPre4()
    {
        return pre4;
    }

    public void setPre4(BigDecimal pre4)
    {
        BigDecimal oldPre4 = this.pre4;
        this.pre4 = pre4;
        propertyChangeSupport.firePropertyChange(PROP_PRE4, oldPre4, pre4);
    }

    public BigDecimal getPrePub1()
    {
        return prePub1;
    }

    public void setPrePub1(BigDecimal prePub1)
    {
        BigDecimal oldPrePub1 = this.prePub1;
        this.prePub1 = prePub1;
        propertyChangeSupport.firePropertyChange(PROP_PREPUB1, oldPrePub1, prePub1);
    }

    public BigDecimal getPrePub2()
    {
        return prePub2;
    }

    public void setPrePub2(BigDecimal prePub2)
    {
        BigDecimal oldPrePub2 = this.prePub2;
        this.prePub2 = prePub2;
        propertyChangeSupport.firePropertyChange(PROP_PREPUB2, oldPrePub2, prePub2);
    }

    public BigDecimal getPrePub3()
    {
        return prePub3;
    }

    public void setPrePub3(BigDecimal prePub3)
    {
        BigDecimal oldPrePub3 = this.prePub3;
        this.prePub3 = prePub3;
        propertyChangeSupport.firePropertyChange(PROP_PREPUB3, oldPrePub3, prePub3);
    }

    public BigDecimal getPrePub4()
    {
        return prePub4;
    }

    public void setPrePub4(BigDecimal prePub4)
    {
        BigDecimal oldPrePub4 = this.prePub4;
        this.prePub4 = prePub4;
        propertyChangeSupport.firePropertyChange(PROP_PREPUB4, oldPrePub4, prePub4);
    }

    public List<Lote> getListaLotes()
    {
        return listaLotes;
    }

    public void setListaLotes(List<Lote> listaLotes)
    {
        List<Lote> oldListaLotes = this.listaLotes;
        this.listaLotes = listaLotes;
        // Lists are compared with equals, so passing a different list with the same lots in the
        // same order fires nothing, and neither does changing the current list in place.
        propertyChangeSupport.firePropertyChange(PROP_LISTALOTES, oldListaLotes, listaLotes);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // PropertyChangeSupport keeps duplicates, so a listener added twice is called twice for
        // each change.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Two rows are equal when they hold the same article.
     */
    @Override
    public int hashCode()
    {
        // Kept consistent with equals by using only the article, never quantity or prices, so
        // editing a row's values does not change its place in a HashSet.
        return Objects.hashCode(articuloAuxiliar.getArticulo());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArticuloCompra)) {
            return false;
        }
        // Rows built from different ArticuloAuxiliar wrappers are equal whenever their articles
        // are equal by Articulo.equals.
        return Objects.equals(articuloAuxiliar.getArticulo(), ((ArticuloCompra) obj).articuloAuxiliar.getArticulo());
    }
}
