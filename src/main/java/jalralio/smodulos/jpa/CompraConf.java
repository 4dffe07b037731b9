/*
 * Maps the compraConf table as a settings record with no relations: one int and one boolean
 * column, keyed by a database-generated ccoId. Both value fields are primitives, so a fresh
 * instance reports 0 and false until it is set or loaded. Equality and hashing use ccoId alone.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidad JPA (tabla compraConf). Configuracion de compras (registro 1).
 */
@Entity
@Table(name = "compraConf")
public class CompraConf implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "cco_id")
    private Integer ccoId;
    @Column(name = "decimales")
    private int decimales;
    /**
     * The getter is named getModImpuestos rather than isModImpuestos. The mapping still reads this
     * field because the annotations sit on fields, which makes JPA use field access.
     */
    @Column(name = "mod_impuestos")
    private boolean modImpuestos;

    public CompraConf()
    {
    }

    public Integer getCcoId()
    {
        return ccoId;
    }

    public void setCcoId(Integer ccoId)
    {
        this.ccoId = ccoId;
    }

    public int getDecimales()
    {
        return decimales;
    }

    public void setDecimales(int decimales)
    {
        this.decimales = decimales;
    }

    public boolean getModImpuestos()
    {
        return modImpuestos;
    }

    public void setModImpuestos(boolean modImpuestos)
    {
        this.modImpuestos = modImpuestos;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (ccoId != null ? ccoId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof CompraConf)) {
            return false;
        }
        CompraConf other = (CompraConf) object;
        // When both ids are null the method returns true, so two unsaved settings objects compare
        // equal.
        if ((this.ccoId == null && other.ccoId != null) || (this.ccoId != null && !this.ccoId.equals(other.ccoId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.CompraConf[ ccoId=" + ccoId + " ]";
    }
}
