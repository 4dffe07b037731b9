/*
 * Embedded key pairing a compra id with a tipoPago id. Equality compares both ints, and the hash
 * is their sum. A key from the no-argument constructor is (0, 0) until both setters run.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Llave compuesta (JPA). Llave de CompraTipoPago: compra y tipo de pago.
 */
@Embeddable
public class CompraTipoPagoPK implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Basic(optional = false)
    @Column(name = "com_id")
    private int comId;
    @Basic(optional = false)
    @Column(name = "tpa_id")
    private int tpaId;

    public CompraTipoPagoPK()
    {
    }

    public CompraTipoPagoPK(int comId, int tpaId)
    {
        this.comId = comId;
        this.tpaId = tpaId;
    }

    public int getComId()
    {
        return comId;
    }

    public void setComId(int comId)
    {
        this.comId = comId;
    }

    public int getTpaId()
    {
        return tpaId;
    }

    public void setTpaId(int tpaId)
    {
        this.tpaId = tpaId;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Uses plain addition, so (2, 7) and (4, 5) both give 9. Keys of different pairs can
        // therefore share a bucket, while equals keeps them distinct. The sum wraps past
        // Integer.MAX_VALUE without an error.
        hash += comId;
        hash += tpaId;
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof CompraTipoPagoPK)) {
            return false;
        }
        CompraTipoPagoPK other = (CompraTipoPagoPK) object;
        // instanceof has already returned false for null, so other is non-null here.
        if (this.comId != other.comId) {
            return false;
        }
        if (this.tpaId != other.tpaId) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.CompraTipoPagoPK[ comId=" + comId + ", tpaId=" + tpaId + " ]";
    }
}
