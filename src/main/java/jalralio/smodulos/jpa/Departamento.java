/*
 * Maps the departamento table: a generated depId, a name and a restringido flag. Categoria rows
 * point here through dep_id, so depId is the value other tables reference. Equality and hashing
 * use depId only.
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
 * Entidad JPA (tabla departamento). Departamento de articulos; uno restringido limita la edicion de sus articulos.
 */
@Entity
@Table(name = "departamento")
public class Departamento implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dep_id")
    private Integer depId;
    @Column(name = "nombre")
    private String nombre;
    /**
     * A primitive boolean, so it is false on a new instance until loaded or set. The getter uses
     * the get prefix, and the mapping still works because annotations on fields make JPA read
     * fields directly.
     */
    @Column(name = "restringido")
    private boolean restringido;

    public Departamento()
    {
    }

    public Integer getDepId()
    {
        return depId;
    }

    public void setDepId(Integer depId)
    {
        this.depId = depId;
    }

    public String getNombre()
    {
        return nombre;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    public boolean getRestringido()
    {
        return restringido;
    }

    public void setRestringido(boolean restringido)
    {
        this.restringido = restringido;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (depId != null ? depId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Departamento)) {
            return false;
        }
        Departamento other = (Departamento) object;
        // Instances that differ only in nombre or restringido still compare equal if depId
        // matches.
        if ((this.depId == null && other.depId != null) || (this.depId != null && !this.depId.equals(other.depId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Departamento[ depId=" + depId + " ]";
    }
}
