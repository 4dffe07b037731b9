/*
 * Maps one row of creditoProveedor, tying it to a Proveedor and to the Compra that produced the
 * credit through pro_id and com_id. Both are writable join columns, unlike the read-only joins of
 * the keyed detail entities. It keeps an original total and a saldo side by side, and nothing here
 * derives one from the other, so any change to saldo has to be made through setSaldo. Identity is
 * the database-generated crpId.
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
 * Entidad JPA (tabla creditoProveedor). Credito de un proveedor por una compra.
 */
@Entity
@Table(name = "creditoProveedor")
public class CreditoProveedor implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted; while it is null the hash is 0, and equals treats any two
     * such credits as equal.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "crp_id")
    private Integer crpId;
    @Column(name = "total")
    private BigDecimal total;
    /**
     * Separate from total; on a new instance both are null, not zero, since they are BigDecimal
     * objects.
     */
    @Column(name = "saldo")
    private BigDecimal saldo;
    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /**
     * Stored directly rather than taken from compra, and this class never compares the two
     * providers.
     */
    @JoinColumn(name = "pro_id", referencedColumnName = "pro_id")
    @ManyToOne
    private Proveedor proveedor;
    @JoinColumn(name = "com_id", referencedColumnName = "com_id")
    @ManyToOne
    private Compra compra;

    public CreditoProveedor()
    {
    }

    public Integer getCrpId()
    {
        return crpId;
    }

    public void setCrpId(Integer crpId)
    {
        this.crpId = crpId;
    }

    public BigDecimal getTotal()
    {
        return total;
    }

    public void setTotal(BigDecimal total)
    {
        this.total = total;
    }

    public BigDecimal getSaldo()
    {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo)
    {
        this.saldo = saldo;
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
        hash += (crpId != null ? crpId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof CreditoProveedor)) {
            return false;
        }
        CreditoProveedor other = (CreditoProveedor) object;
        if ((this.crpId == null && other.crpId != null) || (this.crpId != null && !this.crpId.equals(other.crpId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.CreditoProveedor[ crpId=" + crpId + " ]";
    }
}
