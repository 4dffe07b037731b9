/*
 * Represents an order placed with one supplier, holding a timestamp, an integer status and the
 * list of its detail lines. The lines are mapped from the DetallePed side and fetched eagerly, so
 * reading an order brings all its lines along. Equality and hashing go only by the generated
 * ped_id.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidad JPA (tabla pedido). Pedido a un proveedor; status 1 pendiente, 2 comprado.
 */
@Entity
@Table(name = "pedido")
public class Pedido implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ped_id")
    private Integer pedId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @Column(name = "status")
    private int status;
    @JoinColumn(name = "pro_id", referencedColumnName = "pro_id")
    @ManyToOne
    private Proveedor proveedor;
    @OneToMany(mappedBy = "pedido", fetch = FetchType.EAGER)
    private List<DetallePed> detallePedList;

    public Pedido()
    {
    }

    public Integer getPedId()
    {
        return pedId;
    }

    public void setPedId(Integer pedId)
    {
        this.pedId = pedId;
    }

    public Date getFecha()
    {
        return fecha;
    }

    public void setFecha(Date fecha)
    {
        this.fecha = fecha;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public Proveedor getProveedor()
    {
        return proveedor;
    }

    public void setProveedor(Proveedor proveedor)
    {
        this.proveedor = proveedor;
    }

    public List<DetallePed> getDetallePedList()
    {
        // Returns the live list, so changes made through it reach this entity directly.
        return detallePedList;
    }

    public void setDetallePedList(List<DetallePed> detallePedList)
    {
        this.detallePedList = detallePedList;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Id-only hash, which changes when persisting assigns ped_id.
        hash += (pedId != null ? pedId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Pedido)) {
            return false;
        }
        Pedido other = (Pedido) object;
        // Two orders both without an id compare equal; otherwise the ids must match.
        if ((this.pedId == null && other.pedId != null) || (this.pedId != null && !this.pedId.equals(other.pedId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Pedido[ pedId=" + pedId + " ]";
    }
}
