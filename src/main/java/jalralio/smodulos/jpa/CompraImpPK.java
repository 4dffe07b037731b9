/*
 * Embedded composite key of a compra id and an impuesto id, compared field by field. Both parts
 * are primitive ints, so a key built with the no-argument constructor holds (0, 0) rather than
 * nulls.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Llave compuesta (JPA). Llave de CompraImp: compra e impuesto.
 */
@Embeddable
public class CompraImpPK implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Basic(optional = false)
    @Column(name = "com_id")
    private int comId;
    @Basic(optional = false)
    @Column(name = "imp_id")
    private int impId;

    public CompraImpPK()
    {
    }

    public CompraImpPK(int comId, int impId)
    {
        this.comId = comId;
        this.impId = impId;
    }

    public int getComId()
    {
        return comId;
    }

    public void setComId(int comId)
    {
        this.comId = comId;
    }

    public int getImpId()
    {
        return impId;
    }

    public void setImpId(int impId)
    {
        this.impId = impId;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Sums the two ids, so for example (3, 5) and (5, 3) both hash to 8, and equals below
        // still tells them apart. Very large ids wrap around silently in int arithmetic.
        hash += comId;
        hash += impId;
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof CompraImpPK)) {
            return false;
        }
        CompraImpPK other = (CompraImpPK) object;
        // Both parts must match; the key carries no other state.
        if (this.comId != other.comId) {
            return false;
        }
        if (this.impId != other.impId) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.CompraImpPK[ comId=" + comId + ", impId=" + impId + " ]";
    }
}
