/*
 * Records one lot of an article received on a purchase, with its manufacture and expiry dates and
 * its starting and current stock as decimals. The lot links many-to-one to Articulo and to Compra
 * through art_id and com_id. The full constructor fills only the scalar columns, so callers attach
 * those two links with the setters. Equality and hashing go only by the generated lot_id.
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
 * Entidad JPA (tabla lote). Lote de un articulo que llego en una compra.
 */
@Entity
@Table(name = "lote")
public class Lote implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "lot_id")
    private Integer lotId;
    @Column(name = "num_lote")
    private String numLote;
    @Column(name = "fecha_fab")
    @Temporal(TemporalType.DATE)
    private Date fechaFab;
    @Column(name = "fecha_cad")
    @Temporal(TemporalType.DATE)
    private Date fechaCad;
    @Column(name = "exis_inicial")
    private BigDecimal exisInicial;
    @Column(name = "exis_actual")
    private BigDecimal exisActual;
    @Column(name = "status")
    private int status;
    @JoinColumn(name = "art_id", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo;
    @JoinColumn(name = "com_id", referencedColumnName = "com_id")
    @ManyToOne
    private Compra compra;

    public Lote()
    {
    }

    /**
     * Takes every column except the two links, which stay null until setArticulo and setCompra are
     * called.
     */
    public Lote(Integer lotId, String numLote, Date fechaFab, Date fechaCad, BigDecimal exisInicial, BigDecimal exisActual, int status)
    {
        this.lotId = lotId;
        this.numLote = numLote;
        this.fechaFab = fechaFab;
        this.fechaCad = fechaCad;
        this.exisInicial = exisInicial;
        this.exisActual = exisActual;
        this.status = status;
    }

    public Integer getLotId()
    {
        return lotId;
    }

    public void setLotId(Integer lotId)
    {
        this.lotId = lotId;
    }

    public String getNumLote()
    {
        return numLote;
    }

    public void setNumLote(String numLote)
    {
        this.numLote = numLote;
    }

    public Date getFechaFab()
    {
        return fechaFab;
    }

    public void setFechaFab(Date fechaFab)
    {
        this.fechaFab = fechaFab;
    }

    public Date getFechaCad()
    {
        return fechaCad;
    }

    public void setFechaCad(Date fechaCad)
    {
        this.fechaCad = fechaCad;
    }

    public BigDecimal getExisInicial()
    {
        return exisInicial;
    }

    public void setExisInicial(BigDecimal exisInicial)
    {
        this.exisInicial = exisInicial;
    }

    public BigDecimal getExisActual()
    {
        return exisActual;
    }

    public void setExisActual(BigDecimal exisActual)
    {
        this.exisActual = exisActual;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public Articulo getArticulo()
    {
        return articulo;
    }

    public void setArticulo(Articulo articulo)
    {
        this.articulo = articulo;
    }

    public Compra getCompra()
    {
        return compra;
    }

    public void setCompra(Compra compra)
    {
        this.compra = compra;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Id-only hash: it changes once persisting assigns lot_id, so hash-based collections
        // should receive the lot after it has one.
        hash += (lotId != null ? lotId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Lote)) {
            return false;
        }
        Lote other = (Lote) object;
        // Two lots both without an id compare equal; otherwise their ids must match.
        if ((this.lotId == null && other.lotId != null) || (this.lotId != null && !this.lotId.equals(other.lotId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "jalralio.smodulos.jpa.Lote[ lotId=" + lotId + " ]";
    }
}
