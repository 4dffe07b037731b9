/*
 * Maps one supplier row with its name and RFC text; Pedido and ProveedorArticulo reference it
 * through pro_id. Equality and hashing go only by the generated key.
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
 * Entidad JPA (tabla proveedor). Proveedor de articulos.
 */
@Entity
@Table(name = "proveedor")
public class Proveedor implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "pro_id")
    private Integer proId;
    @Column(name = "nombre")
    private String nombre;
    /**
     * Stored as given, with no format check here.
     */
    @Column(name = "rfc")
    private String rfc;

    public Proveedor()
    {
    }

    public Integer getProId()
    {
        return proId;
    }

    public void setProId(Integer proId)
    {
        this.proId = proId;
    }

    public String getNombre()
    {
        return nombre;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    public String getRfc()
    {
        return rfc;
    }

    public void setRfc(String rfc)
    {
        this.rfc = rfc;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Id-only hash, which changes when persisting assigns pro_id.
        hash += (proId != null ? proId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Proveedor)) {
            return false;
        }
        Proveedor other = (Proveedor) object;
        // Two suppliers both without an id compare equal; otherwise the ids must match.
        if ((this.proId == null && other.proId != null) || (this.proId != null && !this.proId.equals(other.proId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Proveedor[ proId=" + proId + " ]";
    }
}
