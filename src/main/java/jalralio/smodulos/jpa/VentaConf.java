/*
 * Maps a sales settings row with an integer decimal count and a flag for bulk selling. Nothing
 * here limits how many rows exist, and equality and hashing go only by the generated vco_id.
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
 * Entidad JPA (tabla ventaConf). Configuracion de ventas (registro 1).
 */
@Entity
@Table(name = "ventaConf")
public class VentaConf implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "vco_id")
    private Integer vcoId;
    @Column(name = "decimales")
    private int decimales;
    @Column(name = "venta_granel")
    private boolean ventaGranel;

    public VentaConf()
    {
    }

    public Integer getVcoId()
    {
        return vcoId;
    }

    public void setVcoId(Integer vcoId)
    {
        this.vcoId = vcoId;
    }

    public int getDecimales()
    {
        return decimales;
    }

    public void setDecimales(int decimales)
    {
        this.decimales = decimales;
    }

    public boolean getVentaGranel()
    {
        return ventaGranel;
    }

    public void setVentaGranel(boolean ventaGranel)
    {
        this.ventaGranel = ventaGranel;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Id-only hash, which changes when persisting assigns vco_id.
        hash += (vcoId != null ? vcoId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof VentaConf)) {
            return false;
        }
        VentaConf other = (VentaConf) object;
        // Two rows both without an id compare equal; otherwise the ids must match.
        if ((this.vcoId == null && other.vcoId != null) || (this.vcoId != null && !this.vcoId.equals(other.vcoId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.VentaConf[ vcoId=" + vcoId + " ]";
    }
}
