/*
 * Records the amount (total) paid on one Compra with one TipoPago, keyed by the composite
 * CompraTipoPagoPK of com_id and tpa_id. The key's ints are the columns written to the database.
 * The compra and tipoPago relations map onto the same columns with insert and update turned off,
 * so they only reflect what the key holds. A purchase paid several ways yields one row per payment
 * type, and a second row for the same pair collides on the key.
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
 * Entidad JPA (tabla compraTipoPago). Monto pagado de una compra con un tipo de pago.
 */
@Entity
@Table(name = "compraTipoPago")
public class CompraTipoPago implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Never generated; it has to be built from the purchase's comId, which the database only
     * assigns once the Compra is inserted.
     */
    @EmbeddedId
    private CompraTipoPagoPK compraTipoPagoPK;
    @Column(name = "total")
    private BigDecimal total;
    @JoinColumn(name = "com_id", referencedColumnName = "com_id", insertable = false, updatable = false)
    @ManyToOne
    private Compra compra;
    /**
     * Read-only view of tpa_id: setting another TipoPago here does not move the row to that
     * payment type.
     */
    @JoinColumn(name = "tpa_id", referencedColumnName = "tpa_id", insertable = false, updatable = false)
    @ManyToOne
    private TipoPago tipoPago;

    public CompraTipoPago()
    {
    }

    public CompraTipoPagoPK getCompraTipoPagoPK()
    {
        return compraTipoPagoPK;
    }

    public void setCompraTipoPagoPK(CompraTipoPagoPK compraTipoPagoPK)
    {
        this.compraTipoPagoPK = compraTipoPagoPK;
    }

    public BigDecimal getTotal()
    {
        return total;
    }

    public void setTotal(BigDecimal total)
    {
        this.total = total;
    }

    public Compra getCompra()
    {
        return compra;
    }

    public void setCompra(Compra compra)
    {
        this.compra = compra;
    }

    public TipoPago getTipoPago()
    {
        return tipoPago;
    }

    public void setTipoPago(TipoPago tipoPago)
    {
        this.tipoPago = tipoPago;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (compraTipoPagoPK != null ? compraTipoPagoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof CompraTipoPago)) {
            return false;
        }
        CompraTipoPago other = (CompraTipoPago) object;
        if ((this.compraTipoPagoPK == null && other.compraTipoPagoPK != null) || (this.compraTipoPagoPK != null && !this.compraTipoPagoPK.equals(other.compraTipoPagoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.CompraTipoPago[ compraTipoPagoPK=" + compraTipoPagoPK + " ]";
    }
}
