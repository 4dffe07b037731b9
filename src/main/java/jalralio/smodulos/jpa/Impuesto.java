/*
 * Maps one row of the impuesto table to an object whose rate and tras flag drive Calculador.
 * There, tasa adds a transferred rate to 100 and subtracts a retained one, and calcularImpuesto
 * negates a retained rate before splitting a taxed total. Identity rests only on the database key,
 * so equality and hashing follow the stored row rather than the name or rate.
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
 * Entidad JPA (tabla impuesto). Impuesto con su tasa en porcentaje; tras = trasladado, si no es retenido.
 */
@Entity
@Table(name = "impuesto")
public class Impuesto implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "imp_id")
    private Integer impId;
    @Column(name = "nombre")
    private String nombre;
    @Column(name = "impuesto")
    private BigDecimal impuesto;
    @Column(name = "tras")
    private boolean tras;
    @Column(name = "activo")
    private boolean activo;

    public Impuesto()
    {
    }

    public Integer getImpId()
    {
        return impId;
    }

    public void setImpId(Integer impId)
    {
        this.impId = impId;
    }

    public String getNombre()
    {
        return nombre;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    public BigDecimal getImpuesto()
    {
        return impuesto;
    }

    public void setImpuesto(BigDecimal impuesto)
    {
        this.impuesto = impuesto;
    }

    public boolean getTras()
    {
        return tras;
    }

    public void setTras(boolean tras)
    {
        this.tras = tras;
    }

    public boolean getActivo()
    {
        return activo;
    }

    public void setActivo(boolean activo)
    {
        this.activo = activo;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // The hash comes from the id alone, so it changes when persisting assigns one; an instance
        // put into a hash-based collection before that is not found there afterwards.
        hash += (impId != null ? impId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Impuesto)) {
            return false;
        }
        Impuesto other = (Impuesto) object;
        // Two instances with null ids count as equal, otherwise the ids must match; the instanceof
        // check also turns away null.
        if ((this.impId == null && other.impId != null) || (this.impId != null && !this.impId.equals(other.impId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Impuesto[ impId=" + impId + " ]";
    }
}
