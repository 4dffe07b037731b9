/*
 * Holds the two integer columns that together key a ProveedorArticulo row. Being embeddable, it
 * has no table of its own, and equals and hashCode compare both fields by value, which JPA needs
 * to match keys.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Llave compuesta (JPA). Llave de ProveedorArticulo: proveedor y articulo.
 */
@Embeddable
public class ProveedorArticuloPK implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Basic(optional = false)
    @Column(name = "pro_id")
    private int proId;
    @Basic(optional = false)
    @Column(name = "art_id")
    private int artId;

    public ProveedorArticuloPK()
    {
    }

    public ProveedorArticuloPK(int proId, int artId)
    {
        this.proId = proId;
        this.artId = artId;
    }

    public int getProId()
    {
        return proId;
    }

    public void setProId(int proId)
    {
        this.proId = proId;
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
        // Sum of both ids: proId 3 with artId 5 and proId 5 with artId 3 both hash to 8, and
        // equals still tells them apart.
        hash += proId;
        hash += artId;
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof ProveedorArticuloPK)) {
            return false;
        }
        ProveedorArticuloPK other = (ProveedorArticuloPK) object;
        // Each field must match separately, so the order of the pair matters.
        if (this.proId != other.proId) {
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
        return "jalralio.smodulos.jpa.ProveedorArticuloPK[ proId=" + proId + ", artId=" + artId + " ]";
    }
}
