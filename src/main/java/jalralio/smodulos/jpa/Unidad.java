/*
 * Maps a unit-of-measure row holding only a name. Equality and hashing go only by the generated
 * uni_id.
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
 * Entidad JPA (tabla unidad). Unidad de medida de los articulos (PIEZA, CAJA...).
 */
@Entity
@Table(name = "unidad")
public class Unidad implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "uni_id")
    private Integer uniId;
    @Column(name = "nombre")
    private String nombre;

    public Unidad()
    {
    }

    public Integer getUniId()
    {
        return uniId;
    }

    public void setUniId(Integer uniId)
    {
        this.uniId = uniId;
    }

    public String getNombre()
    {
        return nombre;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Id-only hash, which changes when persisting assigns uni_id.
        hash += (uniId != null ? uniId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Unidad)) {
            return false;
        }
        Unidad other = (Unidad) object;
        // Two units both without an id compare equal; otherwise the ids must match.
        if ((this.uniId == null && other.uniId != null) || (this.uniId != null && !this.uniId.equals(other.uniId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Unidad[ uniId=" + uniId + " ]";
    }
}
