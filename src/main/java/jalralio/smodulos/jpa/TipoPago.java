/*
 * Maps a payment-method row holding only a name; Movimiento refers to it through tpa_id. Equality
 * and hashing go only by the generated key.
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
 * Entidad JPA (tabla tipoPago). Tipo de pago: 1 Efectivo, 2 Transferencia, 3 Credito.
 */
@Entity
@Table(name = "tipoPago")
public class TipoPago implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "tpa_id")
    private Integer tpaId;
    @Column(name = "nombre")
    private String nombre;

    public TipoPago()
    {
    }

    public Integer getTpaId()
    {
        return tpaId;
    }

    public void setTpaId(Integer tpaId)
    {
        this.tpaId = tpaId;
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
        // Id-only hash, which changes when persisting assigns tpa_id.
        hash += (tpaId != null ? tpaId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof TipoPago)) {
            return false;
        }
        TipoPago other = (TipoPago) object;
        // Two types both without an id compare equal; otherwise the ids must match.
        if ((this.tpaId == null && other.tpaId != null) || (this.tpaId != null && !this.tpaId.equals(other.tpaId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.TipoPago[ tpaId=" + tpaId + " ]";
    }
}
