/*
 * Maps one line of a Pedido to an Articulo with a quantity and a purchase price, using its own
 * generated dpeId instead of a composite key. Because of that, unlike DetalleC, the same article
 * can appear on several lines of one order. Here pedido and articulo are ordinary writable join
 * columns, so setting them changes ped_id and art_id on save. Equality and hashing use dpeId
 * alone.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Entidad JPA (tabla detallePed). Renglon de un pedido.
 */
@Entity
@Table(name = "detallePed")
public class DetallePed implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Null until the database assigns it on insert, so two unsaved lines compare equal and both
     * hash to 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dpe_id")
    private Integer dpeId;
    @Column(name = "cantidad")
    private BigDecimal cantidad;
    /**
     * Stored on the line itself rather than read from articulo, so it keeps whatever value was set
     * here.
     */
    @Column(name = "precio_compra")
    private BigDecimal precioCompra;
    @JoinColumn(name = "ped_id", referencedColumnName = "ped_id")
    @ManyToOne
    private Pedido pedido;
    @JoinColumn(name = "art_id", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo;

    public DetallePed()
    {
    }

    public Integer getDpeId()
    {
        return dpeId;
    }

    public void setDpeId(Integer dpeId)
    {
        this.dpeId = dpeId;
    }

    public BigDecimal getCantidad()
    {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad)
    {
        this.cantidad = cantidad;
    }

    public BigDecimal getPrecioCompra()
    {
        return precioCompra;
    }

    public void setPrecioCompra(BigDecimal precioCompra)
    {
        this.precioCompra = precioCompra;
    }

    public Pedido getPedido()
    {
        return pedido;
    }

    public void setPedido(Pedido pedido)
    {
        this.pedido = pedido;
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
        hash += (dpeId != null ? dpeId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof DetallePed)) {
            return false;
        }
        DetallePed other = (DetallePed) object;
        // Only dpeId is compared; cantidad, the price and the links play no part.
        if ((this.dpeId == null && other.dpeId != null) || (this.dpeId != null && !this.dpeId.equals(other.dpeId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.DetallePed[ dpeId=" + dpeId + " ]";
    }
}
