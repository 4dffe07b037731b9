/*
 * Links one Compra and one Impuesto through the composite key CompraImpPK and stores the tax
 * amount in total. The key's comId and impId are the columns actually written. The compra and
 * impuesto relations reuse the same com_id and imp_id columns read-only, so the key must hold
 * matching ids for those relations to resolve after a reload.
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
 * Entidad JPA (tabla compraImp). Total de un impuesto en una compra.
 */
@Entity
@Table(name = "compraImp")
public class CompraImp implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Nothing generates this key, so it must be set before persisting; a key from the no-argument
     * constructor holds 0 in both parts.
     */
    @EmbeddedId
    private CompraImpPK compraImpPK;
    @Column(name = "total")
    private BigDecimal total;
    /**
     * insertable and updatable are false, so changing this reference alone never changes com_id in
     * the database; change compraImpPK instead.
     */
    @JoinColumn(name = "com_id", referencedColumnName = "com_id", insertable = false, updatable = false)
    @ManyToOne
    private Compra compra;
    @JoinColumn(name = "imp_id", referencedColumnName = "imp_id", insertable = false, updatable = false)
    @ManyToOne
    private Impuesto impuesto;

    public CompraImp()
    {
    }

    public CompraImpPK getCompraImpPK()
    {
        return compraImpPK;
    }

    public void setCompraImpPK(CompraImpPK compraImpPK)
    {
        this.compraImpPK = compraImpPK;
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

    public Impuesto getImpuesto()
    {
        return impuesto;
    }

    public void setImpuesto(Impuesto impuesto)
    {
        this.impuesto = impuesto;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (compraImpPK != null ? compraImpPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof CompraImp)) {
            return false;
        }
        CompraImp other = (CompraImp) object;
        // Equality follows the embedded key, so two objects for the same purchase and tax are
        // equal whatever their total.
        if ((this.compraImpPK == null && other.compraImpPK != null) || (this.compraImpPK != null && !this.compraImpPK.equals(other.compraImpPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.CompraImp[ compraImpPK=" + compraImpPK + " ]";
    }
}
