/*
 * Two non-optional int columns, the purchase id and the article id, form the key. equals compares
 * both, and the hash adds them.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Llave compuesta (JPA). Llave de DetalleC: compra y articulo.
 */
@Embeddable
public class DetalleCPK implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Basic(optional = false)
    @Column(name = "com_id")
    private int comId;
    @Basic(optional = false)
    @Column(name = "art_id")
    private int artId;

    /**
     * Leaves both ids at 0; JPA uses this constructor when reading rows and then fills the fields.
     */
    public DetalleCPK()
    {
    }

    public DetalleCPK(int comId, int artId)
    {
        this.comId = comId;
        this.artId = artId;
    }

    public int getComId()
    {
        return comId;
    }

    public void setComId(int comId)
    {
        this.comId = comId;
    }

    public int getArtId()
    {
        return artId;
    }

    public void setArtId(int artId)
    {
        this.artId = artId;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // For example, comId 10 and artId 4 hash to 14, the same as (4, 10), and equals separates
        // such keys. Ids near Integer.MAX_VALUE make the sum wrap without an exception.
        hash += comId;
        hash += artId;
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof DetalleCPK)) {
            return false;
        }
        DetalleCPK other = (DetalleCPK) object;
        if (this.comId != other.comId) {
            return false;
        }
        if (this.artId != other.artId) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.DetalleCPK[ comId=" + comId + ", artId=" + artId + " ]";
    }
}
