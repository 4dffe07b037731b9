/*
 * Describes one line of a Compra for one Articulo, keyed by DetalleCPK, so a purchase can hold
 * each article only once. Besides quantity, unit and factor, it stores prices and line amounts in
 * _sin and _con column pairs, plus a receta flag, an orden position and int inventario and status
 * fields. Prices and amounts are plain stored values with no arithmetic in this class, so any
 * relation between importe, cantidad and precio is up to the code that sets them. The articulo and
 * compra relations are read-only mirrors of the key columns.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Entidad JPA (tabla detalleC). Renglon de una compra.
 */
@Entity
@Table(name = "detalleC")
public class DetalleC implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Not generated, so both ids have to be set, and a duplicate (compra, articulo) pair maps to
     * the same row.
     */
    @EmbeddedId
    private DetalleCPK detalleCPK;
    @Column(name = "clave")
    private String clave;
    @Column(name = "descripcion")
    private String descripcion;
    /**
     * cantidad and factor are separate BigDecimal values; this class never multiplies them or
     * applies unidad.
     */
    @Column(name = "cantidad")
    private BigDecimal cantidad;
    @Column(name = "factor")
    private BigDecimal factor;
    @Column(name = "unidad")
    private String unidad;
    /**
     * These four money columns have independent setters: changing precioSin does not update
     * importeSin or the _con values.
     */
    @Column(name = "precio_sin")
    private BigDecimal precioSin;
    @Column(name = "precio_con")
    private BigDecimal precioCon;
    @Column(name = "importe_sin")
    private BigDecimal importeSin;
    @Column(name = "importe_con")
    private BigDecimal importeCon;
    @Column(name = "receta")
    private boolean receta;
    /**
     * orden is stored as a plain int. The key carries no ordering, so any sorting of lines has to
     * use this column. It reads 0 on a new instance.
     */
    @Column(name = "orden")
    private int orden;
    /**
     * inventario and status are ints with no constants defined here; both read 0 on a new
     * instance.
     */
    @Column(name = "inventario")
    private int inventario;
    @Column(name = "status")
    private int status;
    /**
     * insertable and updatable are false, so art_id is written only from detalleCPK.artId. Set
     * both to the same article to keep them in step.
     */
    @JoinColumn(name = "art_id", referencedColumnName = "art_id", insertable = false, updatable = false)
    @ManyToOne
    private Articulo articulo;
    @JoinColumn(name = "com_id", referencedColumnName = "com_id", insertable = false, updatable = false)
    @ManyToOne
    private Compra compra;

    public DetalleC()
    {
    }

    /**
     * Takes every column but leaves the articulo and compra references null; JPA fills them when
     * the entity is loaded.
     */
    public DetalleC(DetalleCPK detalleCPK, String clave, String descripcion, BigDecimal cantidad, BigDecimal factor, String unidad, BigDecimal precioSin, BigDecimal precioCon, BigDecimal importeSin, BigDecimal importeCon, boolean receta, int orden, int inventario, int status)
    {
        this.detalleCPK = detalleCPK;
        this.clave = clave;
        this.descripcion = descripcion;
        this.cantidad = cantidad;
        this.factor = factor;
        this.unidad = unidad;
        this.precioSin = precioSin;
        this.precioCon = precioCon;
        this.importeSin = importeSin;
        this.importeCon = importeCon;
        this.receta = receta;
        this.orden = orden;
        this.inventario = inventario;
        this.status = status;
    }

    public DetalleCPK getDetalleCPK()
    {
        return detalleCPK;
    }

    public void setDetalleCPK(DetalleCPK detalleCPK)
    {
        this.detalleCPK = detalleCPK;
    }

    public String getClave()
    {
        return clave;
    }

    public void setClave(String clave)
    {
        this.clave = clave;
    }

    public String getDescripcion()
    {
        return descripcion;
    }

    public void setDescripcion(String descripcion)
    {
        this.descripcion = descripcion;
    }

    public BigDecimal getCantidad()
    {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad)
    {
        this.cantidad = cantidad;
    }

    public BigDecimal getFactor()
    {
        return factor;
    }

    public void setFactor(BigDecimal factor)
    {
        this.factor = factor;
    }

    public String getUnidad()
    {
        return unidad;
    }

    public void setUnidad(String unidad)
    {
        this.unidad = unidad;
    }

    public BigDecimal getPrecioSin()
    {
        return precioSin;
    }

    public void setPrecioSin(BigDecimal precioSin)
    {
        this.precioSin = precioSin;
    }

    public BigDecimal getPrecioCon()
    {
        return precioCon;
    }

    public void setPrecioCon(BigDecimal precioCon)
    {
        this.precioCon = precioCon;
    }

    public BigDecimal getImporteSin()
    {
        return importeSin;
    }

    public void setImporteSin(BigDecimal importeSin)
    {
        this.importeSin = importeSin;
    }

    public BigDecimal getImporteCon()
    {
        return importeCon;
    }

    public void setImporteCon(BigDecimal importeCon)
    {
        this.importeCon = importeCon;
    }

    public boolean getReceta()
    {
        return receta;
    }

    public void setReceta(boolean receta)
    {
        this.receta = receta;
    }

    public int getOrden()
    {
        return orden;
    }

    public void setOrden(int orden)
    {
        this.orden = orden;
    }

    public int getInventario()
    {
        return inventario;
    }

    public void setInventario(int inventario)
    {
        this.inventario = inventario;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public Articulo getArticulo()
    {
        return articulo;
    }

    public void setArticulo(Articulo articulo)
    {
        this.articulo = articulo;
    }

    public Compra getCompra()
    {
        return compra;
    }

    public void setCompra(Compra compra)
    {
        this.compra = compra;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (detalleCPK != null ? detalleCPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof DetalleC)) {
            return false;
        }
        DetalleC other = (DetalleC) object;
        // Compared by key only, so two lines for the same purchase and article are equal even with
        // different quantities or prices.
        if ((this.detalleCPK == null && other.detalleCPK != null) || (this.detalleCPK != null && !this.detalleCPK.equals(other.detalleCPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.DetalleC[ detalleCPK=" + detalleCPK + " ]";
    }
}
