/*
 * Maps one historial row that records an event on a row of another table. tipo holds the kind of
 * event, tabla names the table as a string and registro holds that row's id, while fecha and
 * usuario record when the event happened and who made it. There is no JPA relation to the logged
 * row, so registro is a bare Integer that this class does not resolve to any entity. Rows are
 * identified by the generated hisId.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidad JPA (tabla historial). Registro de historial: tipo 0 alta, 1 cambio, de un registro de una tabla.
 */
@Entity
@Table(name = "historial")
public class Historial implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "his_id")
    private Integer hisId;
    /**
     * A primitive int, so an unset tipo reads as 0, which is itself one of the codes; set it
     * explicitly for every entry.
     */
    @Column(name = "tipo")
    private int tipo;
    @Column(name = "tabla")
    private String tabla;
    /**
     * Integer rather than int, so unlike tipo it can hold null.
     */
    @Column(name = "registro")
    private Integer registro;
    /**
     * Kept as TIMESTAMP, so entries from the same day still order by time.
     */
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @Column(name = "usuario")
    private String usuario;

    public Historial()
    {
    }

    public Integer getHisId()
    {
        return hisId;
    }

    public void setHisId(Integer hisId)
    {
        this.hisId = hisId;
    }

    public int getTipo()
    {
        return tipo;
    }

    public void setTipo(int tipo)
    {
        this.tipo = tipo;
    }

    public String getTabla()
    {
        return tabla;
    }

    public void setTabla(String tabla)
    {
        this.tabla = tabla;
    }

    public Integer getRegistro()
    {
        return registro;
    }

    public void setRegistro(Integer registro)
    {
        this.registro = registro;
    }

    public Date getFecha()
    {
        return fecha;
    }

    public void setFecha(Date fecha)
    {
        this.fecha = fecha;
    }

    public String getUsuario()
    {
        return usuario;
    }

    public void setUsuario(String usuario)
    {
        this.usuario = usuario;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (hisId != null ? hisId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Historial)) {
            return false;
        }
        Historial other = (Historial) object;
        if ((this.hisId == null && other.hisId != null) || (this.hisId != null && !this.hisId.equals(other.hisId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Historial[ hisId=" + hisId + " ]";
    }
}
