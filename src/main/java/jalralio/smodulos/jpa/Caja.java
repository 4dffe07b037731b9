/*
 * Maps a row of the caja table: an id the database assigns, a name and a balance. CajaController
 * changes the balance with an SQL increment rather than through setSaldo. Equality and hashing go
 * by cajId only.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidad JPA (tabla caja). Caja de dinero con su saldo.
 */
@Entity
@Table(name = "caja")
public class Caja implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY generation, so cajId stays null on a new Caja until the insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "caj_id")
    private Integer cajId;
    @Column(name = "nombre")
    private String nombre;
    /**
     * BigDecimal keeps amounts exact; a Caja loaded before a movement still holds the balance it
     * read at load time.
     */
    @Column(name = "saldo")
    private BigDecimal saldo;

    public Caja()
    {
    }

    public Integer getCajId()
    {
        return cajId;
    }

    public void setCajId(Integer cajId)
    {
        this.cajId = cajId;
    }

    public String getNombre()
    {
        return nombre;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    public BigDecimal getSaldo()
    {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo)
    {
        this.saldo = saldo;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // A null cajId hashes to 0; otherwise the hash is the id's own value.
        hash += (cajId != null ? cajId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Caja)) {
            return false;
        }
        Caja other = (Caja) object;
        // Two Caja objects that both have a null cajId count as equal; otherwise equal ids mean
        // equal objects whatever their name or balance.
        if ((this.cajId == null && other.cajId != null) || (this.cajId != null && !this.cajId.equals(other.cajId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Caja[ cajId=" + cajId + " ]";
    }
}
