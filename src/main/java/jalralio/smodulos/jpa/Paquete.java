/*
 * Links a package article to one component article and the quantity of that component it holds.
 * Both ends are Articulo, joined through art_id and art_id2, which both reference art_id, so a
 * package with several components takes one row per component. Equality and hashing go only by the
 * generated paq_id.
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
 * Entidad JPA (tabla paquete). Componente de un paquete: articulo es el componente y articulo2 el paquete que lo contiene.
 */
@Entity
@Table(name = "paquete")
public class Paquete implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "paq_id")
    private Integer paqId;
    @Column(name = "cantidad")
    private BigDecimal cantidad;
    @JoinColumn(name = "art_id", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo;
    @JoinColumn(name = "art_id2", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo2;

    public Paquete()
    {
    }

    public Integer getPaqId()
    {
        return paqId;
    }

    public void setPaqId(Integer paqId)
    {
        this.paqId = paqId;
    }

    public BigDecimal getCantidad()
    {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad)
    {
        this.cantidad = cantidad;
    }

    public Articulo getArticulo()
    {
        return articulo;
    }

    public void setArticulo(Articulo articulo)
    {
        this.articulo = articulo;
    }

    public Articulo getArticulo2()
    {
        return articulo2;
    }

    public void setArticulo2(Articulo articulo2)
    {
        this.articulo2 = articulo2;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Id-only hash, which changes when persisting assigns paq_id.
        hash += (paqId != null ? paqId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Paquete)) {
            return false;
        }
        Paquete other = (Paquete) object;
        // Two rows both without an id compare equal; otherwise the ids must match.
        if ((this.paqId == null && other.paqId != null) || (this.paqId != null && !this.paqId.equals(other.paqId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Paquete[ paqId=" + paqId + " ]";
    }
}
