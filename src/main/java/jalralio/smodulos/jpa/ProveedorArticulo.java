/*
 * Joins one supplier to one article with the supplier's own code for the article, a purchase price
 * and a timestamp. The key is the embedded pair of pro_id and art_id, and the two many-to-one
 * links read the same columns without writing them. Because of that, the stored key comes only
 * from the embedded key object, and equality and hashing go by that pair.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidad JPA (tabla proveedorArticulo). Ultimo precio de compra de un articulo con un proveedor.
 */
@Entity
@Table(name = "proveedorArticulo")
public class ProveedorArticulo implements Serializable
{
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    private ProveedorArticuloPK proveedorArticuloPK;
    @Column(name = "clave")
    private String clave;
    /**
     * BigDecimal keeps the price's scale as given.
     */
    @Column(name = "precio_compra")
    private BigDecimal precioCompra;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @JoinColumn(name = "pro_id", referencedColumnName = "pro_id", insertable = false, updatable = false)
    @ManyToOne
    private Proveedor proveedor;
    @JoinColumn(name = "art_id", referencedColumnName = "art_id", insertable = false, updatable = false)
    @ManyToOne
    private Articulo articulo;

    public ProveedorArticulo()
    {
    }

    /**
     * Takes the key but not the two links, which stay null until set or loaded.
     */
    public ProveedorArticulo(ProveedorArticuloPK proveedorArticuloPK, String clave, BigDecimal precioCompra, Date fecha)
    {
        this.proveedorArticuloPK = proveedorArticuloPK;
        this.clave = clave;
        this.precioCompra = precioCompra;
        this.fecha = fecha;
    }

    public ProveedorArticuloPK getProveedorArticuloPK()
    {
        return proveedorArticuloPK;
    }

    public void setProveedorArticuloPK(ProveedorArticuloPK proveedorArticuloPK)
    {
        this.proveedorArticuloPK = proveedorArticuloPK;
    }

    public String getClave()
    {
        return clave;
    }

    public void setClave(String clave)
    {
        this.clave = clave;
    }

    public BigDecimal getPrecioCompra()
    {
        return precioCompra;
    }

    public void setPrecioCompra(BigDecimal precioCompra)
    {
        this.precioCompra = precioCompra;
    }

    public Date getFecha()
    {
        return fecha;
    }

    public void setFecha(Date fecha)
    {
        this.fecha = fecha;
    }

    public Proveedor getProveedor()
    {
        return proveedor;
    }

    public void setProveedor(Proveedor proveedor)
    {
        this.proveedor = proveedor;
    }

    public Articulo getArticulo()
    {
        return articulo;
    }

    public void setArticulo(Articulo articulo)
    {
        this.articulo = articulo;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Delegates to the key's hash, which sums both ids.
        hash += (proveedorArticuloPK != null ? proveedorArticuloPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof ProveedorArticulo)) {
            return false;
        }
        ProveedorArticulo other = (ProveedorArticulo) object;
        // Compares the key objects, so two rows with equal pro_id and art_id are equal even if
        // their prices differ.
        if ((this.proveedorArticuloPK == null && other.proveedorArticuloPK != null) || (this.proveedorArticuloPK != null && !this.proveedorArticuloPK.equals(other.proveedorArticuloPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.ProveedorArticulo[ proveedorArticuloPK=" + proveedorArticuloPK + " ]";
    }
}
