/*
 * Holds one row of the compra table: folio, timestamp, BigDecimal money amounts, two int fields
 * (decimales, status) and many-to-one links to a Proveedor and a Caja through pro_id and caj_id.
 * Other entities in this package (CompraImp, CompraTipoPago, CreditoProveedor, DetalleC) point
 * back to it through com_id, so its generated comId is what ties them together. Equality and
 * hashing use comId alone, and comId stays null until the row is inserted.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidad JPA (tabla compra). Compra a un proveedor.
 */
@Entity
@Table(name = "compra")
public class Compra implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Filled in by the database on insert because of IDENTITY, so it is null on a new instance
     * built with the no-argument constructor.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "com_id")
    private Integer comId;
    @Column(name = "folio")
    private String folio;
    /**
     * Stored with both date and time because of TemporalType.TIMESTAMP.
     */
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /**
     * total and subtotal are kept as separate columns; nothing in this class computes one from the
     * other or keeps them consistent.
     */
    @Column(name = "total")
    private BigDecimal total;
    @Column(name = "subtotal")
    private BigDecimal subtotal;
    @Column(name = "tipo_cambio")
    private BigDecimal tipoCambio;
    /**
     * Primitive int columns read as 0 on a new instance rather than null, so an unset value cannot
     * be told apart from a stored 0.
     */
    @Column(name = "decimales")
    private int decimales;
    @Column(name = "status")
    private int status;
    @JoinColumn(name = "pro_id", referencedColumnName = "pro_id")
    @ManyToOne
    private Proveedor proveedor;
    @JoinColumn(name = "caj_id", referencedColumnName = "caj_id")
    @ManyToOne
    private Caja caja;

    public Compra()
    {
    }

    /**
     * Sets every column except the proveedor and caja links, which stay null until their setters
     * are called.
     */
    public Compra(Integer comId, String folio, Date fecha, BigDecimal total, BigDecimal subtotal, BigDecimal tipoCambio, int decimales, int status)
    {
        this.comId = comId;
        this.folio = folio;
        this.fecha = fecha;
        this.total = total;
        this.subtotal = subtotal;
        this.tipoCambio = tipoCambio;
        this.decimales = decimales;
        this.status = status;
    }

    public Integer getComId()
    {
        return comId;
    }

    public void setComId(Integer comId)
    {
        this.comId = comId;
    }

    public String getFolio()
    {
        return folio;
    }

    public void setFolio(String folio)
    {
        this.folio = folio;
    }

    public Date getFecha()
    {
        return fecha;
    }

    public void setFecha(Date fecha)
    {
        this.fecha = fecha;
    }

    public BigDecimal getTotal()
    {
        return total;
    }

    public void setTotal(BigDecimal total)
    {
        this.total = total;
    }

    public BigDecimal getSubtotal()
    {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal)
    {
        this.subtotal = subtotal;
    }

    public BigDecimal getTipoCambio()
    {
        return tipoCambio;
    }

    public void setTipoCambio(BigDecimal tipoCambio)
    {
        this.tipoCambio = tipoCambio;
    }

    public int getDecimales()
    {
        return decimales;
    }

    public void setDecimales(int decimales)
    {
        this.decimales = decimales;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public Proveedor getProveedor()
    {
        return proveedor;
    }

    public void setProveedor(Proveedor proveedor)
    {
        this.proveedor = proveedor;
    }

    public Caja getCaja()
    {
        return caja;
    }

    public void setCaja(Caja caja)
    {
        this.caja = caja;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (comId != null ? comId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Compra)) {
            return false;
        }
        Compra other = (Compra) object;
        // Uses the same id-only comparison as the hash: two unsaved purchases with null comId are
        // equal, and a purchase with an id never equals one without.
        if ((this.comId == null && other.comId != null) || (this.comId != null && !this.comId.equals(other.comId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Compra[ comId=" + comId + " ]";
    }
}
