/*
 * Maps one row of the articulo table together with its units, category, taxes and packages. The
 * controllers change stock, cost, margins, prices, factor and the cloud flag with bulk JPQL
 * updates rather than through these setters, so a loaded instance can lag behind its row. Identity
 * is the database id: equals and hashCode look only at artId, which stays null until the insert
 * assigns it. Taxes and packages load eagerly with the article, so both lists are already filled
 * when a detached copy is returned.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Entidad JPA (tabla articulo). Articulo del catalogo: clave, costos, margenes, precios sin impuestos y existencia.
 */
@Entity
@Table(name = "articulo")
public class Articulo implements Serializable
{
    /**
     * Serialization version; changing it stops previously serialized articles from being read
     * back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY means the database assigns the id on insert, so a new Articulo has a null artId
     * until it is persisted and flushed or committed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "art_id")
    private Integer artId;
    /**
     * Matched together with status by buscarArticulo; the mapping does not declare the column
     * unique, so several rows can share a key.
     */
    @Column(name = "clave")
    private String clave;
    @Column(name = "clave_alterna")
    private String claveAlterna;
    @Column(name = "descripcion")
    private String descripcion;
    /**
     * Primitive booleans start as false on a new Articulo, so granel, servicio, lote and the other
     * flags are off unless they are set.
     */
    @Column(name = "granel")
    private boolean granel;
    @Column(name = "localizacion")
    private String localizacion;
    /**
     * minimo and maximo are whole numbers, while existencia is a BigDecimal and can be fractional.
     */
    @Column(name = "minimo")
    private int minimo;
    @Column(name = "maximo")
    private int maximo;
    /**
     * Written on its own by ArticuloController.updateFactor.
     */
    @Column(name = "factor")
    private BigDecimal factor;
    /**
     * updatePreciosMargenes sets this together with the four margins and the four prices in one
     * statement.
     */
    @Column(name = "precio_compra")
    private BigDecimal precioCompra;
    /**
     * Kept apart from precioCompra; updatePrecioCompraProm writes only this column.
     */
    @Column(name = "pre_compra_prom")
    private BigDecimal preCompraProm;
    /**
     * Margins and prices are stored as given; nothing in this class works out one from another.
     */
    @Column(name = "margen1")
    private BigDecimal margen1;
    @Column(name = "margen2")
    private BigDecimal margen2;
    @Column(name = "margen3")
    private BigDecimal margen3;
    @Column(name = "margen4")
    private BigDecimal margen4;
    @Column(name = "precio1")
    private BigDecimal precio1;
    @Column(name = "precio2")
    private BigDecimal precio2;
    @Column(name = "precio3")
    private BigDecimal precio3;
    @Column(name = "precio4")
    private BigDecimal precio4;
    /**
     * Changed in SQL by updateExistencia, which subtracts its quantity; the value held here is
     * whatever was read when the entity loaded.
     */
    @Column(name = "existencia")
    private BigDecimal existencia;
    /**
     * There are mayoreo fields for levels 2 to 4 only, none for level 1.
     */
    @Column(name = "mayoreo2")
    private BigDecimal mayoreo2;
    @Column(name = "mayoreo3")
    private BigDecimal mayoreo3;
    @Column(name = "mayoreo4")
    private BigDecimal mayoreo4;
    @Column(name = "peso")
    private BigDecimal peso;
    @Column(name = "notas")
    private String notas;
    @Column(name = "servicio")
    private boolean servicio;
    @Column(name = "comision")
    private BigDecimal comision;
    @Column(name = "clave_sat")
    private String claveSat;
    @Column(name = "lote")
    private boolean lote;
    @Column(name = "ieps_activo")
    private boolean iepsActivo;
    /**
     * Set to true by marcarEditarEnNube; nothing in this class clears it.
     */
    @Column(name = "editar_nube")
    private boolean editarNube;
    @Column(name = "tipo_ieps")
    private int tipoIeps;
    @Column(name = "cuota_ieps")
    private BigDecimal cuotaIeps;
    /**
     * With status 1 an article is found by buscarArticulo's active lookups, and with -1 by
     * buscarArticuloEliminado; other values match neither.
     */
    @Column(name = "status")
    private int status;
    /**
     * A boxed Integer, so unlike the int columns it can hold null; the full constructor does not
     * set it.
     */
    @Column(name = "servicio_rpm")
    private Integer servicioRpm;
    /**
     * The full constructor does not set this either, so it stays false there.
     */
    @Column(name = "receta")
    private boolean receta;
    /**
     * unidad and unidad1 both point at the unidad table through different columns, uni_id and
     * uni_id1; ManyToOne loads eagerly by default, so both units arrive with the article.
     */
    @JoinColumn(name = "uni_id", referencedColumnName = "uni_id")
    @ManyToOne
    private Unidad unidad;
    @JoinColumn(name = "uni_id1", referencedColumnName = "uni_id")
    @ManyToOne
    private Unidad unidad1;
    /**
     * Also an eager ManyToOne by default; null when the row has no cat_id.
     */
    @JoinColumn(name = "cat_id", referencedColumnName = "cat_id")
    @ManyToOne
    private Categoria categoria;
    /**
     * The link rows live in articuloImpuesto, the same table that
     * ImpuestoController.existeImpuesto counts. This side owns the join table, so changing the
     * list and merging rewrites those rows.
     */
    @JoinTable(name = "articuloImpuesto", joinColumns = {
        @JoinColumn(name = "art_id", referencedColumnName = "art_id")}, inverseJoinColumns = {
        @JoinColumn(name = "imp_id", referencedColumnName = "imp_id")})
    @ManyToMany(fetch = FetchType.EAGER)
    private List<Impuesto> impuestoList;
    /**
     * Inverse side: Paquete owns the link through its articulo field, so adding to this list alone
     * stores nothing; the list loads eagerly.
     */
    @OneToMany(mappedBy = "articulo", fetch = FetchType.EAGER)
    private List<Paquete> paqueteList;

    /**
     * Required by JPA; leaves every reference null and every primitive at its default.
     */
    public Articulo()
    {
    }

    /**
     * Sets every column field, including artId, but not servicioRpm, receta, the units, the
     * category or the two lists. Passing a non-null artId makes the object look already saved to
     * equals and hashCode.
     */
    public Articulo(Integer artId, String clave, String claveAlterna, String descripcion, boolean granel, String localizacion, int minimo, int maximo, BigDecimal factor, BigDecimal precioCompra, BigDecimal preCompraProm, BigDecimal margen1, BigDecimal margen2, BigDecimal margen3, BigDecimal margen4, BigDecimal precio1, BigDecimal precio2, BigDecimal precio3, BigDecimal precio4, BigDecimal existencia, BigDecimal mayoreo2, BigDecimal mayoreo3, BigDecimal mayoreo4, BigDecimal peso, String notas, boolean servicio, BigDecimal comision, String claveSat, boolean lote, boolean iepsActivo, boolean editarNube, int tipoIeps, BigDecimal cuotaIeps, int status)
    {
        this.artId = artId;
        this.clave = clave;
        this.claveAlterna = claveAlterna;
        this.descripcion = descripcion;
        this.granel = granel;
        this.localizacion = localizacion;
        this.minimo = minimo;
        this.maximo = maximo;
        this.factor = factor;
        this.precioCompra = precioCompra;
        this.preCompraProm = preCompraProm;
        this.margen1 = margen1;
        this.margen2 = margen2;
        this.margen3 = margen3;
        this.margen4 = margen4;
        this.precio1 = precio1;
        this.precio2 = precio2;
        this.precio3 = precio3;
        this.precio4 = precio4;
        this.existencia = existencia;
        this.mayoreo2 = mayoreo2;
        this.mayoreo3 = mayoreo3;
        this.mayoreo4 = mayoreo4;
        this.peso = peso;
        this.notas = notas;
        this.servicio = servicio;
        this.comision = comision;
        this.claveSat = claveSat;
        this.lote = lote;
        this.iepsActivo = iepsActivo;
        this.editarNube = editarNube;
        this.tipoIeps = tipoIeps;
        this.cuotaIeps = cuotaIeps;
        this.status = status;
    }

    public Integer getArtId()
    {
        return artId;
    }

    public void setArtId(Integer artId)
    {
        this.artId = artId;
    }

    public String getClave()
    {
        return clave;
    }

    public void setClave(String clave)
    {
        this.clave = clave;
    }

    public String getClaveAlterna()
    {
        return claveAlterna;
    }

    public void setClaveAlterna(String claveAlterna)
    {
        this.claveAlterna = claveAlterna;
    }

    public String getDescripcion()
    {
        return descripcion;
    }

    public void setDescripcion(String descripcion)
    {
        this.descripcion = descripcion;
    }

    public boolean getGranel()
    {
        return granel;
    }

    public void setGranel(boolean granel)
    {
        this.granel = granel;
    }

    public String getLocalizacion()
    {
        return localizacion;
    }

    public void setLocalizacion(String localizacion)
    {
        this.localizacion = localizacion;
    }

    public int getMinimo()
    {
        return minimo;
    }

    public void setMinimo(int minimo)
    {
        this.minimo = minimo;
    }

    public int getMaximo()
    {
        return maximo;
    }

    public void setMaximo(int maximo)
    {
        this.maximo = maximo;
    }

    public BigDecimal getFactor()
    {
        return factor;
    }

    public void setFactor(BigDecimal factor)
    {
        this.factor = factor;
    }

    public BigDecimal getPrecioCompra()
    {
        return precioCompra;
    }

    public void setPrecioCompra(BigDecimal precioCompra)
    {
        this.precioCompra = precioCompra;
    }

    public BigDecimal getPreCompraProm()
    {
        return preCompraProm;
    }

    public void setPreCompraProm(BigDecimal preCompraProm)
    {
        this.preCompraProm = preCompraProm;
    }

    public BigDecimal getMargen1()
    {
        return margen1;
    }

    public void setMargen1(BigDecimal margen1)
    {
        this.margen1 = margen1;
    }

    public BigDecimal getMargen2()
    {
        return margen2;
    }

    public void setMargen2(BigDecimal margen2)
    {
        this.margen2 = margen2;
    }

    public BigDecimal getMargen3()
    {
        return margen3;
    }

    public void setMargen3(BigDecimal margen3)
    {
        this.margen3 = margen3;
    }

    public BigDecimal getMargen4()
    {
        return margen4;
    }

    public void setMargen4(BigDecimal margen4)
    {
        this.margen4 = margen4;
    }

    public BigDecimal getPrecio1()
    {
        return precio1;
    }

    public void setPrecio1(BigDecimal precio1)
    {
        this.precio1 = precio1;
    }

    public BigDecimal getPrecio2()
    {
        return precio2;
    }

    public void setPrecio2(BigDecimal precio2)
    {
        this.precio2 = precio2;
    }

    public BigDecimal getPrecio3()
    {
        return precio3;
    }

    public void setPrecio3(BigDecimal precio3)
    {
        this.precio3 = precio3;
    }

    public BigDecimal getPrecio4()
    {
        return precio4;
    }

    public void setPrecio4(BigDecimal precio4)
    {
        this.precio4 = precio4;
    }

    public BigDecimal getExistencia()
    {
        return existencia;
    }

    /**
     * Setting existencia and then merging writes an absolute value, unlike updateExistencia, which
     * subtracts in SQL.
     */
    public void setExistencia(BigDecimal existencia)
    {
        this.existencia = existencia;
    }

    public BigDecimal getMayoreo2()
    {
        return mayoreo2;
    }

    public void setMayoreo2(BigDecimal mayoreo2)
    {
        this.mayoreo2 = mayoreo2;
    }

    public BigDecimal getMayoreo3()
    {
        return mayoreo3;
    }

    public void setMayoreo3(BigDecimal mayoreo3)
    {
        this.mayoreo3 = mayoreo3;
    }

    public BigDecimal getMayoreo4()
    {
        return mayoreo4;
    }

    public void setMayoreo4(BigDecimal mayoreo4)
    {
        this.mayoreo4 = mayoreo4;
    }

    public BigDecimal getPeso()
    {
        return peso;
    }

    public void setPeso(BigDecimal peso)
    {
        this.peso = peso;
    }

    public String getNotas()
    {
        return notas;
    }

    public void setNotas(String notas)
    {
        this.notas = notas;
    }

    public boolean getServicio()
    {
        return servicio;
    }

    public void setServicio(boolean servicio)
    {
        this.servicio = servicio;
    }

    public BigDecimal getComision()
    {
        return comision;
    }

    public void setComision(BigDecimal comision)
    {
        this.comision = comision;
    }

    public String getClaveSat()
    {
        return claveSat;
    }

    public void setClaveSat(String claveSat)
    {
        this.claveSat = claveSat;
    }

    public boolean getLote()
    {
        return lote;
    }

    public void setLote(boolean lote)
    {
        this.lote = lote;
    }

    public boolean getIepsActivo()
    {
        return iepsActivo;
    }

    public void setIepsActivo(boolean iepsActivo)
    {
        this.iepsActivo = iepsActivo;
    }

    public boolean getEditarNube()
    {
        return editarNube;
    }

    public void setEditarNube(boolean editarNube)
    {
        this.editarNube = editarNube;
    }

    public int getTipoIeps()
    {
        return tipoIeps;
    }

    public void setTipoIeps(int tipoIeps)
    {
        this.tipoIeps = tipoIeps;
    }

    public BigDecimal getCuotaIeps()
    {
        return cuotaIeps;
    }

    public void setCuotaIeps(BigDecimal cuotaIeps)
    {
        this.cuotaIeps = cuotaIeps;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Setting -1 makes the article what buscarArticuloEliminado finds; 1 makes it match the active
     * lookups.
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    public Integer getServicioRpm()
    {
        return servicioRpm;
    }

    public void setServicioRpm(Integer servicioRpm)
    {
        this.servicioRpm = servicioRpm;
    }

    public boolean getReceta()
    {
        return receta;
    }

    public void setReceta(boolean receta)
    {
        this.receta = receta;
    }

    public Unidad getUnidad()
    {
        return unidad;
    }

    public void setUnidad(Unidad unidad)
    {
        this.unidad = unidad;
    }

    public Unidad getUnidad1()
    {
        return unidad1;
    }

    public void setUnidad1(Unidad unidad1)
    {
        this.unidad1 = unidad1;
    }

    public Categoria getCategoria()
    {
        return categoria;
    }

    public void setCategoria(Categoria categoria)
    {
        this.categoria = categoria;
    }

    /**
     * Returns the live list, not a copy; on an Articulo built with new it is null until set.
     */
    public List<Impuesto> getImpuestoList()
    {
        return impuestoList;
    }

    public void setImpuestoList(List<Impuesto> impuestoList)
    {
        this.impuestoList = impuestoList;
    }

    /**
     * Null on an Articulo built with new until set; a loaded article gets the eagerly fetched
     * list.
     */
    public List<Paquete> getPaqueteList()
    {
        return paqueteList;
    }

    public void setPaqueteList(List<Paquete> paqueteList)
    {
        this.paqueteList = paqueteList;
    }

    @Override
    public int hashCode()
    {
        // A null artId hashes to 0; otherwise Integer.hashCode is the value itself, so for example
        // artId 42 hashes to 42.
        int hash = 0;
        hash += (artId != null ? artId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // instanceof also rejects null, so equals(null) is false.
        if (!(object instanceof Articulo)) {
            return false;
        }
        Articulo other = (Articulo) object;
        // Unequal when exactly one id is null, or when both are set and differ. Two articles that
        // both have a null artId, such as two unsaved ones, pass this test and count as equal.
        if ((this.artId == null && other.artId != null) || (this.artId != null && !this.artId.equals(other.artId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Shows only the id, so any two unsaved articles both print artId=null.
        return "jalralio.smodulos.jpa.Articulo[ artId=" + artId + " ]";
    }
}
