/*
 * Holds one money movement: an amount, a reference text, integer type and status codes, and a
 * timestamp that the database supplies. Each movement points many-to-one at a TipoPago, a Compra
 * and a Caja, so a single row ties a payment method, a purchase and a cash box together. The
 * constructor fills only the scalar columns, leaving the date and the three links to setters or
 * the database. Identity, equality and hashing follow the generated mov_id only.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidad JPA (tabla movimiento). Movimiento de dinero en una caja; tipo 2 es salida.
 */
@Entity
@Table(name = "movimiento")
public class Movimiento implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "mov_id")
    private Integer movId;
    @Column(name = "monto")
    private BigDecimal monto;
    @Column(name = "referencia")
    private String referencia;
    @Column(name = "tipo")
    private int tipo;
    @Column(name = "status")
    private int status;
    /**
     * insertable = false leaves this column out of the INSERT, so a value set before persisting is
     * not written and the database fills it; the field stays as it was in memory until the row is
     * reloaded. Updates still write it, since updatable keeps its default.
     */
    @Column(name = "fecha", insertable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @JoinColumn(name = "tpa_id", referencedColumnName = "tpa_id")
    @ManyToOne
    private TipoPago tipoPago;
    @JoinColumn(name = "com_id", referencedColumnName = "com_id")
    @ManyToOne
    private Compra compra;
    @JoinColumn(name = "caj_id", referencedColumnName = "caj_id")
    @ManyToOne
    private Caja caja;

    public Movimiento()
    {
    }

    /**
     * Leaves fecha, tipoPago, compra and caja null.
     */
    public Movimiento(Integer movId, BigDecimal monto, String referencia, int tipo, int status)
    {
        this.movId = movId;
        this.monto = monto;
        this.referencia = referencia;
        this.tipo = tipo;
        this.status = status;
    }

    public Integer getMovId()
    {
        return movId;
    }

    public void setMovId(Integer movId)
    {
        this.movId = movId;
    }

    public BigDecimal getMonto()
    {
        return monto;
    }

    public void setMonto(BigDecimal monto)
    {
        this.monto = monto;
    }

    public String getReferencia()
    {
        return referencia;
    }

    public void setReferencia(String referencia)
    {
        this.referencia = referencia;
    }

    public int getTipo()
    {
        return tipo;
    }

    public void setTipo(int tipo)
    {
        this.tipo = tipo;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public Date getFecha()
    {
        return fecha;
    }

    public void setFecha(Date fecha)
    {
        this.fecha = fecha;
    }

    public TipoPago getTipoPago()
    {
        return tipoPago;
    }

    public void setTipoPago(TipoPago tipoPago)
    {
        this.tipoPago = tipoPago;
    }

    public Compra getCompra()
    {
        return compra;
    }

    public void setCompra(Compra compra)
    {
        this.compra = compra;
    }

    public Caja getCaja()
    {
        return caja;
    }

    public void setCaja(Caja caja)
    {
        this.caja = caja;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Id-only hash, which changes when persisting assigns mov_id.
        hash += (movId != null ? movId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Movimiento)) {
            return false;
        }
        Movimiento other = (Movimiento) object;
        // Two movements both without an id compare equal; otherwise the ids must match.
        if ((this.movId == null && other.movId != null) || (this.movId != null && !this.movId.equals(other.movId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Movimiento[ movId=" + movId + " ]";
    }
}
