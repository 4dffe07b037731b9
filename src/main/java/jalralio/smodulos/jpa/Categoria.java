/*
 * Maps one row of the categoria table to an object whose identity is the database-generated catId,
 * with a many-to-one link to the Departamento row named by the dep_id column. hashCode and equals
 * both depend only on catId, so an instance should get its id before it goes into a hash-based set
 * or map, because its hash changes from 0 to the id's hash once the database assigns it.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Entidad JPA (tabla categoria). Categoria de articulos, dentro de un departamento.
 */
@Entity
@Table(name = "categoria")
public class Categoria implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Left null on new instances; with IDENTITY the database fills it in on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "cat_id")
    private Integer catId;
    @Column(name = "nombre")
    private String nombre;
    @JoinColumn(name = "dep_id", referencedColumnName = "dep_id")
    @ManyToOne
    private Departamento departamento;

    public Categoria()
    {
    }

    public Integer getCatId()
    {
        return catId;
    }

    public void setCatId(Integer catId)
    {
        this.catId = catId;
    }

    public String getNombre()
    {
        return nombre;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    public Departamento getDepartamento()
    {
        return departamento;
    }

    public void setDepartamento(Departamento departamento)
    {
        this.departamento = departamento;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (catId != null ? catId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Categoria)) {
            return false;
        }
        Categoria other = (Categoria) object;
        // Two instances whose catId is null both pass this test and so compare equal, and a
        // subclass instance is accepted through instanceof.
        if ((this.catId == null && other.catId != null) || (this.catId != null && !this.catId.equals(other.catId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Categoria[ catId=" + catId + " ]";
    }
}
