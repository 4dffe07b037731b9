/*
 * Swing panel for entering a purchase from a supplier: the ArticuloCompra rows in listaArticulos
 * are bound to the tCompras table, and total, folio, fecha and proveedor are bound to labels and
 * fields, with each setter firing the property change the BindingGroup listens for. Articles
 * arrive by key lookup, the article selector, quick items or an imported Pedido, are opened in
 * detail dialogs, and agregarArticulo stores each row while setListaArticulos recomputes the sums.
 * Each @Action method hands a closure to ActionAspect, which leads to the matching static *Body
 * method. Closing checks supplier, folio, lot flags and factors before opening DGuardar, and
 * guardarCompra writes purchase, details, lots, prices, stock, taxes and payments in one
 * transaction and then resets the panel.
 */
package jalralio.secompras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.print.PrintService;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jdesktop.application.Action;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.searticulo.DArticulo;
import jalralio.searticulo.DDetPaquete;
import jalralio.searticulo.DSelArticulo;
import jalralio.searticulo.IArticuloAuxiliar;
import jalralio.searticulo.IArticuloAuxiliarRP;
import jalralio.secaja.PCajas;
import jalralio.secompras.util.CompraTipoPagoMov;
import jalralio.seetiquetas.ImprimirEtiquetasLote;
import jalralio.seimpresoras.PImpresoras;
import jalralio.selemento.ActionAspect;
import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;
import jalralio.selote.PLote;
import jalralio.sepedidos.DSelPedido;
import jalralio.sepedidos.IPedido;
import jalralio.seproveedor.DSelProveedor;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.ArticuloCompra;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.PaqueteCompra;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.controller.CajaController;
import jalralio.smodulos.controller.CompraConfController;
import jalralio.smodulos.controller.CompraController;
import jalralio.smodulos.controller.CreditoProveedorController;
import jalralio.smodulos.controller.ImpuestoController;
import jalralio.smodulos.controller.LoteController;
import jalralio.smodulos.controller.MovimientoController;
import jalralio.smodulos.controller.ProveedorArticuloController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Compra;
import jalralio.smodulos.jpa.CompraConf;
import jalralio.smodulos.jpa.CompraImp;
import jalralio.smodulos.jpa.CompraImpPK;
import jalralio.smodulos.jpa.CompraTipoPago;
import jalralio.smodulos.jpa.CompraTipoPagoPK;
import jalralio.smodulos.jpa.CreditoProveedor;
import jalralio.smodulos.jpa.DetalleC;
import jalralio.smodulos.jpa.DetalleCPK;
import jalralio.smodulos.jpa.DetallePed;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Impuesto;
import jalralio.smodulos.jpa.Lote;
import jalralio.smodulos.jpa.Movimiento;
import jalralio.smodulos.jpa.Paquete;
import jalralio.smodulos.jpa.Pedido;
import jalralio.smodulos.jpa.Proveedor;
import jalralio.smodulos.jpa.ProveedorArticulo;
import jalralio.smodulos.jpa.ProveedorArticuloPK;
import jalralio.smodulos.jpa.TipoPago;
import jalralio.smodulos.util.Calculador;
import jalralio.sutil.Focus;
import jalralio.sutil.converter.FechaConverter;
import jalralio.system.CurrencySystem;

/**
 * Passes itself as IArticuloAuxiliar to DSelArticulo and DDetArticulo and as IPedido to
 * DSelPedido, so those dialogs work against this panel's state.
 */
public class PCompras extends PanelElement implements IArticuloAuxiliar, IPedido
{
    /**
     * Last article handed in through setArticuloAuxiliar; a non-null value immediately triggers a
     * lookup of its key.
     */
    private ArticuloAuxiliar articuloAuxiliar;
    /**
     * The dialog fields here and below start null, are created on first use and are then reused
     * for the life of the panel.
     */
    private DSelArticulo     dSArt;
    private DDetArticulo     dDArt;
    /**
     * The purchase rows shown in tCompras. Methods here replace the list through setListaArticulos
     * instead of changing it in place, so the table binding and the totals stay current.
     */
    private List<ArticuloCompra> listaArticulos = new ArrayList<>();
    private ArticuloController articuloController = new ArticuloController();
    private MovimientoController movimientoController = new MovimientoController();
    private CajaController cajaController = new CajaController();
    private ImpuestoController impuestoController = new ImpuestoController();
    private CompraController compraController = new CompraController();
    private CreditoProveedorController creditoProveedorController = new CreditoProveedorController();
    private CompraConfController compraConfController = new CompraConfController();
    private DArticulo dArt;
    /**
     * Total with taxes (sum of importeCon) and subtotal (sum of importe); calcularTotales rescales
     * both to the configured decimals.
     */
    private BigDecimal total = BigDecimal.ZERO.setScale(2);
    private BigDecimal subtotal = BigDecimal.ZERO;
    private Proveedor proveedor;
    private Date fecha = new Date();
    /**
     * "-" is the blank placeholder; cerrarBody treats both "-" and "" as an empty folio and asks
     * before saving.
     */
    private String folio = "-";
    private DSelProveedor dSPro;
    /**
     * Purchase entity that guardarCompra fills and persists; after a successful save it is
     * replaced with a fresh blank one built the same way but with the configured decimals.
     */
    private Compra compra = new Compra(null, "-", null, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ONE, 2, 1);
    private DGuardar dGua;
    private Calculador calc = new Calculador();
    private DCompraRap dCRap;
    private VentaConfController ventaConfController = new VentaConfController();
    private LoteController loteController = new LoteController();
    private ProveedorArticuloController proveedorArticuloController = new ProveedorArticuloController();
    private DSelPedido dSelPedido;
    /**
     * Order loaded through setPedido; guardarCompra merges it with a new status, and it is cleared
     * after a save or when the last row is removed.
     */
    private Pedido pedido;
    /**
     * miRen is initialised before decimales because of declaration order, so its constructor sees
     * 0; setDecimales gives "#,##0.00" for any value up to 2, so the result is the same.
     */
    private MiRenderer miRen = new MiRenderer();
    private int decimales = 2;
    private DDetPaquete dDetPaq;
    /**
     * Property names passed to firePropertyChange; they match the EL paths bound in
     * initComponents, so renaming one breaks its binding.
     */
    public static final String PROP_ARTICULOAUXILIAR = "articuloAuxiliar";
    public static final String PROP_LISTAARTICULOS = "listaArticulos";
    public static final String PROP_TOTAL = "total";
    public static final String PROP_SUBTOTAL = "subtotal";
    public static final String PROP_PROVEEDOR = "proveedor";
    public static final String PROP_FECHA = "fecha";
    public static final String PROP_FOLIO = "folio";
    public static final String PROP_COMPRA = "compra";
    private static JoinPoint.StaticPart pedidoStaticPart;
    private static JoinPoint.StaticPart buscarStaticPart;
    private static JoinPoint.StaticPart cerrarStaticPart;
    private static JoinPoint.StaticPart editarStaticPart;
    private static JoinPoint.StaticPart arapidoStaticPart;
    private static JoinPoint.StaticPart removerStaticPart;
    private static JoinPoint.StaticPart proveedorStaticPart;
    private static JoinPoint.StaticPart fechaStaticPart;
    private static JoinPoint.StaticPart cambiarPreciosStaticPart;

    static {
        // Runs when the class loads, before any panel exists, so every @Action method finds its
        // StaticPart ready.
        initStaticParts();
    }

    public PCompras()
    {
        // Must run first: the table columns that the header font and renderers below rely on are
        // created by the column bindings in initComponents.
        initComponents();
        tCompras.getTableHeader().setFont(tCompras.getFont());
        tCompras.getActionMap().put("selectNextRowCell", new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // Este es para bloquear el desplazamiento con TAB (Tabulador) entre las celdas de la tabla
            }
        });
        // MiRenderer is set on all five bound columns; these indexes must stay in step with the
        // column bindings made in initComponents.
        tCompras.getColumnModel().getColumn(0).setCellRenderer(miRen);
        tCompras.getColumnModel().getColumn(1).setCellRenderer(miRen);
        tCompras.getColumnModel().getColumn(2).setCellRenderer(miRen);
        tCompras.getColumnModel().getColumn(3).setCellRenderer(miRen);
        tCompras.getColumnModel().getColumn(4).setCellRenderer(miRen);

    }

    //GET-SET
    public Compra getCompra()
    {
        return compra;
    }

    /**
     * Each setter keeps the old value and fires a property change so bound widgets refresh;
     * PropertyChangeSupport skips the event when old and new values are non-null and equal.
     */
    public void setCompra(Compra compra)
    {
        Compra oldCompra = this.compra;
        this.compra = compra;
        firePropertyChange(PROP_COMPRA, oldCompra, compra);
    }

    public String getFolio()
    {
        return folio;
    }

    public void setFolio(String folio)
    {
        String oldFolio = this.folio;
        this.folio = folio;
        firePropertyChange(PROP_FOLIO, oldFolio, folio);
    }

    public Date getFecha()
    {
        return fecha;
    }

    public void setFecha(Date fecha)
    {
        Date oldFecha = this.fecha;
        this.fecha = fecha;
        firePropertyChange(PROP_FECHA, oldFecha, fecha);
    }

    public Proveedor getProveedor()
    {
        return proveedor;
    }

    public void setProveedor(Proveedor proveedor)
    {
        Proveedor oldProveedor = this.proveedor;
        this.proveedor = proveedor;
        firePropertyChange(PROP_PROVEEDOR, oldProveedor, proveedor);
    }

    public BigDecimal getSubtotal()
    {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal)
    {
        BigDecimal oldSubtotal = this.subtotal;
        this.subtotal = subtotal;
        firePropertyChange(PROP_SUBTOTAL, oldSubtotal, subtotal);
    }

    public BigDecimal getTotal()
    {
        return total;
    }

    public void setTotal(BigDecimal total)
    {
        BigDecimal oldTotal = this.total;
        this.total = total;
        firePropertyChange(PROP_TOTAL, oldTotal, total);
    }

    public List<ArticuloCompra> getListaArticulos()
    {
        return listaArticulos;
    }

    public void setListaArticulos(List<ArticuloCompra> listaArticulos)
    {
        List<ArticuloCompra> oldListaArticulos = this.listaArticulos;
        this.listaArticulos = listaArticulos;
        firePropertyChange(PROP_LISTAARTICULOS, oldListaArticulos, listaArticulos);
        // Every replacement of the rows recomputes total and subtotal, so callers that swap the
        // list do not need to call calcularTotales themselves.
        calcularTotales();
    }

    public ArticuloAuxiliar getArticuloAuxiliar()
    {
        return articuloAuxiliar;
    }

    public void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar)
    {
        ArticuloAuxiliar oldArticuloAuxiliar = this.articuloAuxiliar;
        this.articuloAuxiliar = articuloAuxiliar;
        firePropertyChange(PROP_ARTICULOAUXILIAR, oldArticuloAuxiliar, articuloAuxiliar);
        // The DArticulo callback in buscarArticulo returns here, so a newly created article is
        // looked up by key and follows the normal add path.
        if (articuloAuxiliar != null) {
            buscarArticulo(articuloAuxiliar.getArticulo().getClave());
        }
    }

    /**
     * Resolves a typed or received key into a purchase row: refuses multiservice articles and
     * lot-managed articles with negative stock, opens DDetArticulo with either a new row or the
     * existing one for the same article, or offers to create the article when the key is unknown.
     */
    public void buscarArticulo(String clave)
    {
        if (!clave.equals("")) {//Si busca una clave vacia no manda error
            // The detail dialog is created once and receives this panel, so later edits reuse the
            // same instance.
            if (dDArt == null) {
                dDArt = new DDetArticulo(getMainFrame(), true, this, getEntityManagerFactory());
            }
            // A null result means the key is unknown and leads to the create-article branch below.
            Articulo a = articuloController.buscarArticulo(clave, 1);
            if (a != null && a.getServicioRpm() != null) {
                JOptionPane.showMessageDialog(getMainFrame(), "No se puede hacer una compra se un Multiservicio.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                return;
            } if(a != null && a.getLote() && a.getExistencia().compareTo(BigDecimal.ZERO) == -1) {
                JOptionPane.showMessageDialog(getMainFrame(), "<html>No puede realizar una compra para el artículo: <br/>"
                        + "Clave: <b>"+a.getClave()+"</b> Descripción: <b>"+a.getDescripcion()+" </b><br/>"
                        + "ya que está marcado para su manejo por lotes y tiene existencias negativas, <br/>"
                        + "ajuste las existencias a cero manualmente para poder comprar este producto.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Purchase settings are read from the configuration record with id 1; its decimals
            // drive every ArticuloCompra and dialog below.
            CompraConf ccnf = compraConfController.find(1);
            System.out.println("Decimales: "+ccnf.getDecimales());
            if (a != null) {
                ArticuloCompra ac = new ArticuloCompra(new ArticuloAuxiliar(a, 1, ccnf.getDecimales()), ccnf.getDecimales());
                // The article's current purchase price seeds both price fields of the new row
                // before the dialog lets the user change them.
                ac.setPrecioComNot(a.getPrecioCompra());
                ac.setPrecioComSin(a.getPrecioCompra());
                // indexOf uses ArticuloCompra's equals, so an article already in the list reopens
                // its existing row instead of producing a duplicate.
                int i = listaArticulos.indexOf(ac);
                if(i == -1) {
                    // Margins are copied from the article only for a new row; an existing row
                    // keeps the margins already edited on it.
                    ac.setMar1(a.getMargen1());
                    ac.setMar2(a.getMargen2());
                    ac.setMar3(a.getMargen3());
                    ac.setMar4(a.getMargen4());
                    dDArt.abrir(ac, ccnf.getDecimales());
                } else {
                    dDArt.abrir(listaArticulos.get(i), ccnf.getDecimales());
                }
            } else {
                // Creating a missing article is offered only to users with the "agregar"
                // permission on the article module; otherwise focus simply returns to the key
                // field.
                if (LazyElement.tienePermiso("jalralio.searticulo.PArticulos", "agregar")) {
                    if (JOptionPane.showConfirmDialog(getMainFrame(), "Artículo no encontrado, deseas agregarlo?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        if (dArt == null) {
                            // The callback forwards the saved article to setArticuloAuxiliar,
                            // which looks it up again and opens the detail dialog for it.
                            dArt = new DArticulo(getMainFrame(), true, getEntityManagerFactory(), articuloController, new IArticuloAuxiliarRP() {

                                @Override
                                public void setArticuloAuxiliarRP(ArticuloAuxiliar aa, int movHis) {
                                    PCompras.this.setArticuloAuxiliar(aa);
                                }

                                @Override
                                public void setPaginaSeleccionada(int pag) {
                                }
                            });
                        }
                        // The unknown key typed by the user is passed on to the new-article dialog
                        // together with the configured decimals.
                        dArt.agregar(clave, ccnf.getDecimales(), 0);

                    } else {
                        tfClave.requestFocus();
                    }
                } else {
                    tfClave.requestFocus();
                }
            }
        }
    }

    // Each @Action runs through ActionAspect, which then calls the matching *Body method
    @Action
    public void pedido() {
        // Builds the join point from this panel and its StaticPart and passes ActionAspect a
        // closure holding both; under AspectJ around advice the body runs only when the advice
        // proceeds through that closure.
        JoinPoint point = Factory.makeJP(pedidoStaticPart, this, this);
        ActionAspect.aspectOf().around(new PCompras$AjcClosure1(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so the closure can call it; every field is reached through panel. The DSelPedido
     * dialog receives the panel as its IPedido.
     */
    static final void pedidoBody(PCompras panel, JoinPoint point) {
        if (panel.dSelPedido == null) {
            panel.dSelPedido = new DSelPedido(panel.getMainFrame(), true, panel.getEntityManagerFactory(), panel);
        }
        panel.dSelPedido.abrir();
    }

    @Action
    public void buscar()
    {
        JoinPoint point = Factory.makeJP(buscarStaticPart, this, this);
        ActionAspect.aspectOf().around(new PCompras$AjcClosure3(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    static final void buscarBody(PCompras panel, JoinPoint point)
    {
        // The selector receives this panel as its IArticuloAuxiliar target and is opened with the
        // configured decimals on each call.
        if (panel.dSArt == null) {
            panel.dSArt = new DSelArticulo(panel.getMainFrame(), true, panel.getEntityManagerFactory(), panel, true);
        }
        CompraConf ccnf = panel.compraConfController.find(1);
        panel.dSArt.abrir(1, 1, ccnf.getDecimales(), "");
    }

    @Action
    public void cerrar()
    {
        JoinPoint point = Factory.makeJP(cerrarStaticPart, this, this);
        ActionAspect.aspectOf().around(new PCompras$AjcClosure5(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Checks run in order and each failure stops with a message: at least one row, a supplier,
     * confirmation for a blank folio, folio length, unchanged lot flags, unchanged factors; only
     * then is DGuardar opened.
     */
    static final void cerrarBody(PCompras panel, JoinPoint point)
    {
        if (panel.tCompras.getRowCount() > 0) {
            if (panel.proveedor == null) {
                JOptionPane.showMessageDialog(panel.getMainFrame(), "Debes seleccionar un proveedor", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Example: folio "-" and the user answers No, so focus moves to the folio field and
            // nothing is saved; answering Yes lets the blank folio through to the length check.
            if ((panel.folio.equals("") || panel.folio.equals("-")) && JOptionPane.showConfirmDialog(panel.getMainFrame(), "Quieres dejar el folio de compra en blanco?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                panel.tfFol.requestFocus();
                return;
            } else if (panel.folio.length() > 15) {
                JOptionPane.showMessageDialog(panel.getMainFrame(), "El folio no debe ser mayor a 15 caracteres", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // validarLotes runs before validaFactor, so a changed lot flag is reported first even
            // when the factor also changed.
            if(!panel.validarLotes()) {
                return;
            } if (!panel.validaFactor()) {
                return;
            }
            if (panel.dGua == null) {
                panel.dGua = new DGuardar(panel.getMainFrame(), true, panel);
            }
            // DGuardar gets total, supplier and date together with the decimals from the sales
            // configuration rather than the purchase configuration.
            panel.dGua.abrir(panel.total, panel.proveedor, panel.fecha, panel.ventaConfController.find(1).getDecimales());
        } else {
            JOptionPane.showMessageDialog(panel.getMainFrame(), "Debes agregar artículos a la compra", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Compares each row's stored factor with the article's current factor in the database and
     * blocks closing on the first mismatch. Example: a row added with factor 6 whose article now
     * has factor 12 returns false; editing the row refreshes its factor and clears the block.
     */
    private boolean validaFactor() {
        Optional<ArticuloAuxiliar> oaa = listaArticulos.stream().map(la -> {
            BigDecimal factor = getCurrentFactor(la.getArticuloAuxiliar().getArticulo().getArtId());
            // -1 is what getCurrentFactor returns when the article no longer exists, so such rows
            // are skipped instead of being reported as changed.
            if (factor.compareTo(BigDecimal.valueOf(-1L)) != 0
                    && factor.compareTo(la.getArticuloAuxiliar().getArticulo().getFactor()) != 0) {
                return la.getArticuloAuxiliar();
            }
            return null;
        }).filter(i -> { 
            return i != null;
        }).findFirst();
        if(oaa.isPresent()) {
            System.out.println("Is Present");
            ArticuloAuxiliar aa = oaa.get();
            JOptionPane.showMessageDialog(getMainFrame(), "<html>No se puede cerrar esta compra debido a que el artículo<br/>"
                        + "<b>"+aa.getArticulo().getClave()+" | "+aa.getArticulo().getDescripcion()+"</b>"
                        + "<br/>ha cambiado su factor. Seleccionelo y de click en editar para actualizar los datos.</html>", "Alerta", JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            System.out.println("NOT Is Present");
            return true;
        }
    }

    /**
     * Returns false and shows a message for the first row whose article's lot flag in the database
     * differs from the flag on the row's copy; the user has to remove and re-add that article.
     */
    private boolean validarLotes() {
        for(ArticuloCompra ac : listaArticulos) {
            // Fetches a fresh copy by id so a lot flag changed elsewhere after the row was added
            // is detected.
            Articulo a = articuloController.find(ac.getArticuloAuxiliar().getArticulo().getArtId());
            if(a.getLote() != ac.getArticuloAuxiliar().getArticulo().getLote()) {
                JOptionPane.showMessageDialog(getMainFrame(), "El artículo con la clave: "+a.getClave()+" ha cambiado el estado de lote.\n"
                        + "Remueva el artículo de su lista de compra y vuelva a agregarlo", "Mensaje", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a row or replaces the row for the same article, then scrolls the table to its last row.
     */
    public void agregarArticulo(ArticuloCompra ac)
    {
        List<ArticuloCompra> lArt = new ArrayList<>();
        lArt.addAll(listaArticulos);
        // Setting an empty list first forces a real change: after set(i, ac) the new list equals
        // the old one element by element, so without this step no property change would fire and
        // the table would not refresh.
        setListaArticulos(new ArrayList<>());
        // indexOf relies on ArticuloCompra's equals, so a row for an article already listed
        // replaces that row in place and keeps its position.
        int i = lArt.indexOf(ac);
        if (i == -1) {
            lArt.add(ac);
        } else {
            lArt.set(i, ac);
        }
        setListaArticulos(lArt);
        if (tCompras.getRowCount() > 0) {
            // Deferred to the event queue so the scroll uses the row count after the table binding
            // has applied the new list.
            SwingUtilities.invokeLater(() -> {
                Rectangle r = tCompras.getCellRect(tCompras.getRowCount() - 1, 0, true);
                tCompras.scrollRectToVisible(r);
            });
        }
    }

    /**
     * Sums importeCon into total and importe into subtotal, then rounds HALF_UP to the configured
     * decimals. Example with 2 decimals: importes of 10.125 and 5.2 give 15.325, shown as 15.33.
     * An empty list gives zero for both.
     */
    public void calcularTotales()
    {
        BigDecimal tot = BigDecimal.ZERO;
        BigDecimal sub = BigDecimal.ZERO;
        for (ArticuloCompra ac : listaArticulos) {
            tot = tot.add(ac.getImporteCon());
            sub = sub.add(ac.getImporte());
        }
        // Reads the purchase configuration on every call, so a change of decimals takes effect at
        // the next recalculation.
        int dec = compraConfController.find(1).getDecimales();
        setTotal(tot.setScale(dec, RoundingMode.HALF_UP));
        setSubtotal(sub.setScale(dec, RoundingMode.HALF_UP));
    }

    @Action
    public void editar()
    {
        JoinPoint point = Factory.makeJP(editarStaticPart, this, this);
        ActionAspect.aspectOf().around(new PCompras$AjcClosure7(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Opens the selected row for editing: ordinary articles go to DDetArticulo after their factor
     * is refreshed, quick items (key containing "ARTRAP") go to the quick-purchase dialog.
     */
    static final void editarBody(PCompras panel, JoinPoint point)
    {
        int r = panel.tCompras.getSelectedRow();
        if (r == -1) {
            JOptionPane.showMessageDialog(panel.getMainFrame(), "Debes seleccionar un artículo del detalle de la compra para editarlo.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        ArticuloCompra ac = panel.listaArticulos.get(r);
        if (!ac.getArticuloAuxiliar().getArticulo().getClave().contains("ARTRAP")) {
            if (panel.dDArt == null) {
                panel.dDArt = new DDetArticulo(panel.getMainFrame(), true, panel, panel.getEntityManagerFactory());
            }
            // Copying the database factor into both the row and its article copy is what lets
            // validaFactor pass afterwards; getCurrentFactor returns -1 if the article is gone.
            BigDecimal factor = panel.getCurrentFactor(ac.getArticuloAuxiliar().getArticulo().getArtId());
            ac.setFactor(factor);
            ac.getArticuloAuxiliar().getArticulo().setFactor(factor);
            panel.dDArt.abrir(ac, panel.compraConfController.find(1).getDecimales());
        } else {
            // Quick rows are edited in the DCompraRap instance that arapidoBody creates.
            panel.dCRap.abrir(ac, panel.compraConfController.find(1).getDecimales());
        }
    }

    @Action
    public void arapido()
    {
        JoinPoint point = Factory.makeJP(arapidoStaticPart, this, this);
        ActionAspect.aspectOf().around(new PCompras$AjcClosure9(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Adds a quick item whose key is "ARTRAP" plus the next free number. Example: rows ARTRAP3 and
     * ARTRAP7 give n = 7 and the new key ARTRAP8; with no quick rows the first key is ARTRAP1.
     */
    static final void arapidoBody(PCompras panel, JoinPoint point)
    {
        int n = 0; //Numero maximo de los articulos rapidos
        for (ArticuloCompra ac : panel.listaArticulos) {
            String cla = ac.getArticuloAuxiliar().getArticulo().getClave();
            if (cla.contains("ARTRAP")) {
                // "ARTRAP" has six characters, so substring(6) leaves the numeric suffix that
                // parseInt reads.
                int v = Integer.parseInt(cla.substring(6));
                if (v > n) {
                    n = v;
                }
            }
        }
        if (panel.dCRap == null) {
            panel.dCRap = new DCompraRap(panel.getMainFrame(), true, panel.getEntityManagerFactory(), panel);
        }
        panel.dCRap.agregar("ARTRAP" + (n + 1), panel.compraConfController.find(1).getDecimales());
    }

    @Action
    public void remover()
    {
        JoinPoint point = Factory.makeJP(removerStaticPart, this, this);
        ActionAspect.aspectOf().around(new PCompras$AjcClosure11(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Removes the selected row; eliminarDetalle ignores -1 when nothing is selected.
     */
    static final void removerBody(PCompras panel, JoinPoint point)
    {
        int r = panel.tCompras.getSelectedRow();
        panel.eliminarDetalle(r);
        // Once the list is empty the loaded order is dropped, so the next save does not change
        // that order's status.
        if (panel.listaArticulos.isEmpty()) {
            panel.pedido = null;
        }
    }

    /**
     * Removes the row at index ren through a copied list so the binding and totals refresh, then
     * moves the selection to the row above, or to the key field when no rows are left.
     */
    public void eliminarDetalle(int ren)
    {
        // -1 arrives when no table row is selected; returning here keeps List.remove from
        // throwing.
        if (ren < 0) {
            return;
        }
        List<ArticuloCompra> lCom = new ArrayList<>();
        lCom.addAll(listaArticulos);
        lCom.remove(ren);
        setListaArticulos(lCom);
        if (tCompras.getRowCount() > 0) {
            tCompras.requestFocus();
            // Example: removing row 3 selects row 2; removing row 0 selects the new row 0.
            int rSel = ren == 0 ? 0 : ren - 1;
            tCompras.getSelectionModel().setSelectionInterval(rSel, rSel);
        } else {
            tfClave.requestFocus();
        }
    }

    @Action
    public void proveedor()
    {
        JoinPoint point = Factory.makeJP(proveedorStaticPart, this, this);
        ActionAspect.aspectOf().around(new PCompras$AjcClosure13(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * A null result from the supplier selector leaves the current supplier unchanged.
     */
    static final void proveedorBody(PCompras panel, JoinPoint point)
    {
        Proveedor pro = DSelProveedor.abrir(panel.getMainFrame(), true, panel.getEntityManagerFactory(), true);
        if (pro != null) {
            // Setting null first guarantees a property change even when the same supplier is
            // chosen again, since equal old and new values would fire no event.
            panel.setProveedor(null);
            panel.setProveedor(pro);
        }
    }

    /**
     * Saves the purchase in one transaction and returns the reloaded Compra, or null when lots
     * changed, a package price dialog is declined or any step throws; a null return leaves the
     * panel as it was so the user can retry. On success it resets the panel for the next purchase.
     */
    public Compra guardarCompra(List<CompraTipoPagoMov> lPag, CreditoProveedor cp)
    {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        // The lot check runs again here because the lot flag can change between closing and
        // saving; the EntityManager is closed before the early return.
        if (!validarLotes()) {
            em.close();
            return null;
        }
        if (em != null) {
            try {
                em.getTransaction().begin();
                CompraConf comConf = compraConfController.find(1);
                List<PaqueteCompra> lPaqCom = new ArrayList<>(); //Lista de articulos compra que necesitan dialogo de precio de paquete
                // Package prices are handled only for users with the cambiarPrecios permission;
                // without it the block is skipped and no package dialog appears.
                if (LazyElement.tienePermiso(PCompras.class.getName(), "cambiarPrecios")) {
                    for (ArticuloCompra ac : listaArticulos) {
                        List<Paquete> lPaq = ac.getArticuloAuxiliar().getArticulo().getPaqueteList();
                        if (lPaq != null && !lPaq.isEmpty()) {
                            // Only rows whose entered price differs from the article's stored
                            // purchase price affect its packages.
                            if (ac.getArticuloAuxiliar().getArticulo().getPrecioCompra().compareTo(ac.getPrecioComSin()) != 0) {
                                for (Paquete paq : lPaq) {
                                    Articulo a = paq.getArticulo2();
                                    // Package articles with status -1 are skipped and get no price
                                    // dialog.
                                    if (a.getStatus() != -1) {
                                        // Groups rows by the package's article, so a package built
                                        // from several bought articles gets one PaqueteCompra that
                                        // lists all of them.
                                        PaqueteCompra paqCom = lPaqCom.stream().filter(pc -> pc.getArticuloAuxiliar().getArticulo().equals(a)).findFirst().orElse(null);
                                        if (paqCom == null) {
                                            paqCom = new PaqueteCompra(new ArticuloAuxiliar(a, 1, comConf.getDecimales()), comConf.getDecimales());
                                            lPaqCom.add(paqCom);
                                        }
                                        paqCom.listaArticulos.add(ac);
                                    }
                                }
                            }
                        }
                    }
                }
                if (!lPaqCom.isEmpty()) {
                    if (dDetPaq == null) {
                        // Receives the negation of the permission; inside this branch the
                        // permission is granted, so the value passed is false.
                        dDetPaq = new DDetPaquete(getMainFrame(), true, !LazyElement.tienePermiso(PCompras.class.getName(), "cambiarPrecios"), getEntityManagerFactory());
                    }
                    for (PaqueteCompra pc : lPaqCom) {
                        // Declining any package dialog rolls back and returns null; the finally
                        // block still closes the EntityManager.
                        boolean aplicado = dDetPaq.abrir(pc, comConf.getDecimales());
                        if(!aplicado) {
                            JOptionPane.showMessageDialog(getMainFrame(), "Debes establecer los precios de los paquetes que cambiaron de precio", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                            em.getTransaction().rollback();
                            return null;
                        }
                    }
                    //Actualizamos articulos de paquetes
                    lPaqCom.stream().forEach(paqCom -> {
                        Articulo a = paqCom.getArticuloAuxiliar().getArticulo();
                        articuloController.updatePrecioCompraProm(a.getArtId(), paqCom.getPrecioComSin(), em);
                        articuloController.marcarEditarEnNube(a.getArtId().longValue(), em);
                        articuloController.updatePreciosMargenes(a.getArtId(), paqCom.getMar1(), paqCom.getMar2(), paqCom.getMar3(), paqCom.getMar4(), paqCom.getPre1(),
                                paqCom.getPre2(), paqCom.getPre3(), paqCom.getPre4(), paqCom.getPrecioComSin(), em);
                    });
                }
                
                // The active tax list is refreshed on every save, so taxes changed elsewhere are
                // seen by the tax sync further down.
                impuestoController.updateListaImpuestosActivos(); //Actualizamos la lista de impuestos activos cada q se da clic en Guardar
                List<Impuesto> lImpAct = impuestoController.getListaImpuestosActivos(); //Obtenemos la lista de impuestos activos
                boolean updateImp = false; //Bandera para saber sin hay que actualizar la lista de impuestos de los articulos
                List<ImpuestoStatus> lImpStat = new ArrayList<>(); //Lista de status de los impuestos para agregar o quitar al articulo
                // If the chosen date is today by the system clock, its time of day is taken from
                // the system date. Example: a purchase dated today at 00:00 is saved with the
                // current time; a date from another day keeps the time it already has.
                Date fecAct = movimientoController.getSystemDate();
                Calendar cAct = Calendar.getInstance();
                cAct.setTime(fecAct);
                Calendar cFec = Calendar.getInstance();
                cFec.setTime(fecha);
                if (cAct.get(Calendar.DAY_OF_YEAR) == cFec.get(Calendar.DAY_OF_YEAR) && cAct.get(Calendar.YEAR) == cFec.get(Calendar.YEAR)) {
                    cFec.set(Calendar.HOUR_OF_DAY, cAct.get(Calendar.HOUR_OF_DAY));
                    cFec.set(Calendar.MINUTE, cAct.get(Calendar.MINUTE));
                    cFec.set(Calendar.SECOND, cAct.get(Calendar.SECOND));
                    cFec.set(Calendar.MILLISECOND, cAct.get(Calendar.MILLISECOND));
                    setFecha(cFec.getTime());
                }
                // One CompraImp per tax defined in the system, each starting at zero; the row loop
                // adds amounts and only non-zero ones are persisted.
                List<Impuesto> lImp = impuestoController.findAll();
                List<CompraImp> cImp = new ArrayList<>();
                for (Impuesto i : lImp) {
                    CompraImp ci = new CompraImp();
                    ci.setCompra(compra);
                    ci.setImpuesto(i);
                    ci.setTotal(BigDecimal.ZERO);
                    cImp.add(ci);
                }
                // Clears the id so persist inserts a new row, also when a previous attempt left an
                // id behind.
                compra.setComId(null);
                compra.setFecha(fecha);
                compra.setTotal(total);
                compra.setSubtotal(subtotal);
                compra.setProveedor(proveedor);
                compra.setFolio(folio);
                compra.setCaja(PCajas.cajaSel);
                em.persist(compra);
                // The flush writes the purchase so its generated comId is available for the
                // history record and for the composite keys of details, taxes and payments.
                em.flush();
                Historial his = HistorialAuxiliar.historialController.createHistorial(0, Compra.class.getSimpleName(), compra.getComId(), em);
                // ord gives each detail its position in the purchase, starting at 1 in list order.
                int ord = 1;
                for (ArticuloCompra ac : listaArticulos) {
                    Articulo a = null;
                    // Ordinary articles are reloaded so stock, factor and price averages come from
                    // the database; quick items use the in-memory article from the row.
                    if(!ac.getArticuloAuxiliar().getArticulo().getClave().contains("ARTRAP")) {
                        a = articuloController.find(ac.getArticuloAuxiliar().getArticulo().getArtId());
                    } else {
                        a = ac.getArticuloAuxiliar().getArticulo();
                    }
                    // A row with lots marks its article as lot-managed if it was not, and each lot
                    // is linked to the article and purchase with its initial existence set to the
                    // current one.
                    if(!ac.getListaLotes().isEmpty()) { //Si la compra incluye lotes
                        if(!a.getLote()) { //Si se marco para lotes
                            a.setLote(true);
                            articuloController.editarConHis(a, em);
                        }
                        for(Lote l : ac.getListaLotes()) {
                            l.setArticulo(a);
                            l.setCompra(compra);
                            l.setExisInicial(l.getExisActual());
                            loteController.crearConHis(l, em);
                        }
                    }
                    // Key, description, unit and recipe come from the article, while quantity,
                    // factor, prices and amounts come from the row as entered.
                    DetalleC dc = new DetalleC(null, a.getClave(), a.getDescripcion(), ac.getCantidad(), ac.getFactor(), a.getUnidad().getNombre(), ac.getPrecioComSin(), ac.getPrecioNeto(), ac.getImporte(), ac.getImporteCon(), a.getReceta(), ord, a.getServicio() ? 0 : 1, -2);
                    dc.setArticulo(a);
                    dc.setCompra(compra);
                    dc.setDetalleCPK(new DetalleCPK(compra.getComId(), a.getArtId()));
                    em.persist(dc);
                    // Keeps one last-price record per supplier and article: created on first
                    // purchase, otherwise updated with this detail's price and the purchase date.
                    ProveedorArticulo pa = proveedorArticuloController.getUltimoPrecio(compra.getProveedor().getProId(), a.getArtId());
                    if (pa == null) {
                        pa = new ProveedorArticulo(new ProveedorArticuloPK(compra.getProveedor().getProId(), a.getArtId()), "", dc.getPrecioCon(), compra.getFecha());
                        em.persist(pa);
                    } else {
                        pa.setPrecioCompra(dc.getPrecioCon());
                        pa.setFecha(compra.getFecha());
                        em.merge(pa);
                    }
                    // Existence is converted into purchase units by dividing by the factor and
                    // then averaged with the new cost. Example: existence 20 with factor 2 gives
                    // 10.000; a previous average of 5, an importeSin of 60 and a quantity of 5
                    // give (60 + 50) / 15 = 7.333.
                    BigDecimal exis = a.getExistencia().divide(a.getFactor(), 3, RoundingMode.HALF_UP);
                    if (exis.compareTo(BigDecimal.ZERO) == 1) {
                        BigDecimal pcp = dc.getImporteSin().add(exis.multiply(a.getPreCompraProm())).divide(exis.add(dc.getCantidad()), 6, RoundingMode.HALF_UP).setScale(3, RoundingMode.HALF_UP);
                        articuloController.updatePrecioCompraProm(a.getArtId(), pcp, em);
                    } else {
                        // With no positive existence the previous average does not apply and the
                        // new net price becomes the average.
                        articuloController.updatePrecioCompraProm(a.getArtId(), dc.getPrecioSin(), em);
                    }
                    articuloController.marcarEditarEnNube(a.getArtId().longValue(), em);
                    articuloController.updatePreciosMargenes(a.getArtId(), ac.getMar1(), ac.getMar2(), ac.getMar3(), ac.getMar4(), ac.getPre1(),
                            ac.getPre2(), ac.getPre3(), ac.getPre4(), ac.getPrecioComSin(), em);
                    // The quantity is passed in base units and negated. Example: 3 units with
                    // factor 12 give -36.
                    articuloController.updateExistencia(dc.getArticulo(), dc.getCantidad().multiply(ac.getFactor()).negate(), his, em);
                    // A factor edited in the row is written back to the article when it differs
                    // from the stored one.
                    if(ac.getFactor().compareTo(a.getFactor()) != 0) {
                        articuloController.updateFactor(a.getArtId(), ac.getFactor(), em);
                    }
                    // Adds the detail's importeCon to the accumulator of every tax the row's
                    // article carries.
                    List<Impuesto> li = ac.getArticuloAuxiliar().getArticulo().getImpuestoList();
                    for (Impuesto imp : li) {
                        // Each tax on the article must appear in the findAll list; indexOf would
                        // return -1, get would throw and the catch below would roll back the whole
                        // save.
                        int i = lImp.indexOf(imp);
                        CompraImp ci = cImp.get(i);
                        ci.setTotal(ci.getTotal().add(dc.getImporteCon()));
                    }
                    if(comConf.getModImpuestos()) { //Comprobamos si esta activada la actualizacion automatica de impuestos de articulos
                        /*Comprobamos que los impuestos actuales esten en la lista del articulo, y si no estan, lo agregamos*/
                        for (Impuesto imp : lImpAct) {
                            // Compares the article's tax list from the row with the database for
                            // each active tax and queues an add or a removal only where the two
                            // disagree.
                            int i = li.indexOf(imp); 
                            if(i == -1) { //Si el impuesto no esta en la lista
                                if(impuestoController.existeImpuesto(a.getArtId(), imp.getImpId())) { //Si el articulo tiene el impuesto en la db lo quitamos
                                    lImpStat.add(new ImpuestoStatus(a.getArtId(), imp.getImpId(), false));
                                    updateImp = true;
                                }
                            } else { //Esta el impuesto en la lista 
                                if(!impuestoController.existeImpuesto(a.getArtId(), imp.getImpId())) { //Si el articulo no tiene el impuesto en la db lo agragamos
                                    lImpStat.add(new ImpuestoStatus(a.getArtId(), imp.getImpId(), true));
                                    updateImp = true;
                                }
                            }
                        }
                    }
                    ord++;
                }
                // The queued tax changes run as plain SQL on the connection taken from the
                // EntityManager, one statement per change, through two statements prepared once.
                if(updateImp) {
                    Connection con = em.unwrap(Connection.class);
                    String add = "INSERT INTO articuloImpuesto VALUES(?, ?)";
                    String rem = "DELETE FROM articuloImpuesto WHERE art_id = ? AND imp_id = ?";
                    try (PreparedStatement psAdd = con.prepareStatement(add);
                            PreparedStatement psRem = con.prepareStatement(rem)) {
                        for(ImpuestoStatus imp : lImpStat) {
                            if(imp.isAgregar()) {
                                psAdd.setInt(1, imp.getArtId());
                                psAdd.setInt(2, imp.getImpId());
                                psAdd.executeUpdate();
                            }
                            else {
                                psRem.setInt(1, imp.getArtId());
                                psRem.setInt(2, imp.getImpId());
                                psRem.executeUpdate();
                            }
                        }
                    }
                }
                // Only taxes that received an amount are computed through the calculator and
                // persisted, with a key made of purchase and tax.
                for (CompraImp ci : cImp) {
                    if (ci.getTotal().compareTo(BigDecimal.ZERO) != 0) {
                        ci.setTotal(calc.calcularImpuesto(ci.getTotal(), ci.getImpuesto()));
                        ci.setCompraImpPK(new CompraImpPK(compra.getComId(), ci.getImpuesto().getImpId()));
                        em.persist(ci);
                    }
                }
                // Every payment line is persisted with a key made of purchase and payment type;
                // cash-box movements are created only for non-zero totals.
                for (CompraTipoPagoMov ctpm : lPag) {
                    CompraTipoPago ctp = ctpm.getCompraTipoPago();
                    ctp.setCompraTipoPagoPK(new CompraTipoPagoPK(compra.getComId(), ctp.getTipoPago().getTpaId()));
                    TipoPago tp = ctp.getTipoPago();
                    // Payment type 1 and any type not listed create a movement in the selected
                    // cash box; type 3 creates none.
                    switch (tp.getTpaId()) {
                        case 1:
                            BigDecimal sal = ctp.getTotal();
                            if (sal.compareTo(BigDecimal.ZERO) != 0) {
                                Movimiento m = new Movimiento(null, sal, ctpm.getReferencia(), 2, 1);
                                m.setTipoPago(tp);
                                m.setCompra(compra);
                                m.setCaja(PCajas.cajaSel);
                                guardarMovimiento(m, em);
                            }
                            break;
                        case 3:
                            break;
                        default:
                            if (ctp.getTotal().compareTo(BigDecimal.ZERO) != 0) {
                                Movimiento m = new Movimiento(null, ctp.getTotal(), ctpm.getReferencia(), 2, 1);
                                m.setTipoPago(tp);
                                m.setCompra(compra);
                                m.setCaja(PCajas.cajaSel);
                                guardarMovimiento(m, em);
                            }
                    }
                    // The payment line is persisted even when no movement was created for it.
                    ctp.setCompra(compra);
                    em.persist(ctp);
                }
                // An optional supplier credit is tied to this purchase and supplier; the loaded
                // order, if any, is marked with status 2 in the same transaction.
                if (cp != null) {
                    cp.setProveedor(proveedor);
                    cp.setCompra(compra);
                    em.persist(cp);
                } if(pedido != null) { //Si se agrego una compra de un pedido
                    pedido.setStatus(2);
                    em.merge(pedido);
                }
                // Nothing before the commit is visible outside the transaction; the reset below
                // runs only after the commit succeeds.
                em.getTransaction().commit();
                // Reloads the saved purchase by id so the caller gets the stored entity rather
                // than the template that is replaced next.
                Compra c = compraController.find(compra.getComId());
                setCompra(new Compra(null, "-", null, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ONE, comConf.getDecimales(), 1));
                setListaArticulos(new ArrayList<ArticuloCompra>());
                setFecha(movimientoController.getSystemDate());
                setProveedor(null);
                pedido = null;
                setFolio("-");
                return c;
            } catch (Exception ex) {
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                // Clears the id the failed persist may have set, so a retry inserts a new
                // purchase.
                compra.setComId(null);
                Logger.getLogger(PCompras.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                em.close();
            }
        }
        return null;
    }

    /**
     * Returns the factor currently stored for the article, or -1 when no article has that id;
     * validaFactor treats -1 as nothing to compare.
     */
    public BigDecimal getCurrentFactor(int artId) {
        BigDecimal factor = BigDecimal.valueOf(-1);
        Articulo a = articuloController.find(artId);
        if (a != null) {
            factor = a.getFactor();
        }
        return factor;
    }

    /**
     * Prints lot labels either through a print dialog preset to the label printer or straight to
     * that printer, depending on the PImpresoras setting.
     */
    public void imprimirEtiquetasLote(final List<Lote> listaLotes) {
        PrinterJob job;
        PrintService ps;
        if (PImpresoras.dialogoImpresionEtiqueta) {
            job = PrinterJob.getPrinterJob(); //Get a printer job.
            if (PImpresoras.iEtiquetas.getPrintService() != null) {
                try {
                    job.setPrintService(PImpresoras.iEtiquetas.getPrintService());
                } catch (PrinterException ex) {
                    Logger.getLogger(PLote.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Cancelling the print dialog leaves the print service null, and that null is passed
            // on to the label printer routine.
            if (job.printDialog()) {
                ps = job.getPrintService();
            } else {
                ps = null;
            }
        } else {
            ps = PImpresoras.iEtiquetas.getPrintService();
        }
        // Only the ERROR result gives a message; other results are ignored.
        if (ImprimirEtiquetasLote.imprimir(ps, listaLotes) == ImprimirEtiquetasLote.ERROR) {
            JOptionPane.showMessageDialog(getMainFrame(), "No se pudieron imprimir las etiquetas para este lote", "ERROR", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Persists a movement and books it in the selected cash box inside the caller's transaction,
     * so it is committed or rolled back with the purchase.
     */
    public void guardarMovimiento(Movimiento m, EntityManager em)
    {
        em.persist(m);
        // The flush assigns movId, which the history record needs.
        em.flush();
        cajaController.movimientoCaja(PCajas.cajaSel, m, em);
        HistorialAuxiliar.historialController.create(0, Movimiento.class.getSimpleName(), m.getMovId(),  em);
    }
    
    /**
     * Renders every tCompras cell: black text, dates as dd/MM/yyyy, numbers right-aligned, price
     * and amount columns with the configured decimals, alternating row colours, and a blue
     * background for the selected row.
     */
    final class MiRenderer extends DefaultTableCellRenderer
    {

        /**
         * One formatter shared by all cells; setDecimales changes its pattern for later paints.
         */
        private DecimalFormat df = new DecimalFormat();
        private Color cRoj = new Color(150, 0, 0);
        private Color cNar = new Color(255, 51, 0);
        private Color cBgr = new Color(159, 190, 232);
        private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        public MiRenderer()
        {
            setDecimales(decimales);
        }

        /**
         * Adds one digit to the two fixed decimals for each configured decimal above 2. Example: 4
         * gives "#,##0.0000", while 0 to 2 give "#,##0.00".
         */
        public void setDecimales(int dec)
        {
            String pat = "#,##0.00";
            while (dec > 2) {
                pat += "0";
                dec--;
            }
            df.applyPattern(pat);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The base renderer returns itself, so c and this are the same label and setText or
            // setForeground act on it.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setForeground(Color.BLACK);
            if (value instanceof Date) {
                ((JLabel) c).setText(sdf.format((Date) value));
            }
            // The "Min / Max" header is right-aligned even though its value is neither a
            // BigDecimal nor an Integer.
            if ((value instanceof BigDecimal) || (value instanceof Integer) || table.getColumnModel().getColumn(column).getHeaderValue().equals("Min / Max")) {
                ((JLabel) c).setHorizontalAlignment(JLabel.RIGHT);
            } else {
                ((JLabel) c).setHorizontalAlignment(JLabel.LEFT);
            }
            // Columns are matched by header text, so these names must stay equal to the column
            // names set in initComponents. The Cantidad value goes through double and back, so
            // 2.500 shows as 2.5.
            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Cantidad")) {
                setText(BigDecimal.valueOf(((BigDecimal) value).doubleValue()) + "");
            }
            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Pcio U. Neto")) {
                setText(df.format(value));
            }
            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Importe")) {
                setText(df.format(value));
            }
            // Even rows take the look-and-feel's alternate colour and odd rows white; the
            // selection colour set below overrides both.
            Color alternate = UIManager.getColor("Table.alternateRowColor");
            if (row % 2 == 0) {
                c.setBackground(alternate);
            } else {
                c.setBackground(Color.WHITE);
            }
            if (isSelected) {
                c.setBackground(cBgr);
            }
            return c;
        }
    }
    //GEN-BEGIN:variables
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JPanel jPanel1;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JLabel lBuscar;
    private JLabel lEFolio;
    private JLabel lTotal;
    private JTable tCompras;
    private JTextField tfClave;
    private JTextField tfFecha;
    private JTextField tfFol;
    private JTextField tfProv;
    private BindingGroup bindingGroup;
    //GEN-END:variables

    private void tfClaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfClaveActionPerformed
        // The key is trimmed first, so a key made of spaces counts as empty and does nothing.
        buscarArticulo(tfClave.getText().trim());
    }//GEN-LAST:event_tfClaveActionPerformed

    private void tComprasKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tComprasKeyPressed
        // Enter or a double click edits only when a row is selected.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER && tCompras.getSelectedRow() != -1)
            editar();
        else if(evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            // Backspace in the table drops the selection and returns focus to the key field.
            tCompras.clearSelection();
            tfClave.requestFocus();
        }
    }//GEN-LAST:event_tComprasKeyPressed

    private void tComprasMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tComprasMouseClicked
        if(evt.getClickCount() == 2 && tCompras.getSelectedRow() != -1)
            editar();
    }//GEN-LAST:event_tComprasMouseClicked

    private void tfClaveFocusGained(FocusEvent evt) {//GEN-FIRST:event_tfClaveFocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfClaveFocusGained

    private void tfClaveFocusLost(FocusEvent evt) {//GEN-FIRST:event_tfClaveFocusLost
        Focus.looseFocus(evt);
    }//GEN-LAST:event_tfClaveFocusLost

    private void tfClaveKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tfClaveKeyReleased
        // The down arrow moves from the key field into the table, where the focus handler selects
        // the first row.
        if(evt.getKeyCode() == KeyEvent.VK_DOWN)
            tCompras.requestFocus();
    }//GEN-LAST:event_tfClaveKeyReleased

    private void tComprasFocusGained(FocusEvent evt) {//GEN-FIRST:event_tComprasFocusGained
        // Entering the table with no selection selects the first row; an empty table sends focus
        // back to the key field.
        if(tCompras.getRowCount() > 0 && tCompras.getSelectedRow() == -1)
            tCompras.getSelectionModel().setSelectionInterval(0, 0);
        else if(tCompras.getRowCount() == 0)
            tfClave.requestFocus();
    }//GEN-LAST:event_tComprasFocusGained

    private void tComprasFocusLost(FocusEvent evt) {//GEN-FIRST:event_tComprasFocusLost
        // Leaving the table clears its selection, so editar and remover see -1 unless the table is
        // focused.
        tCompras.clearSelection();
    }//GEN-LAST:event_tComprasFocusLost

    private void tfFolFocusGained(FocusEvent evt) {//GEN-FIRST:event_tfFolFocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfFolFocusGained

    private void tfFolFocusLost(FocusEvent evt) {//GEN-FIRST:event_tfFolFocusLost
        Focus.looseFocus(evt);
    }//GEN-LAST:event_tfFolFocusLost

    private void tfProvMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tfProvMouseClicked
        if(evt.getClickCount() == 1)
            proveedor();
    }//GEN-LAST:event_tfProvMouseClicked

    private void tfProvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfProvActionPerformed
        proveedor();
    }//GEN-LAST:event_tfProvActionPerformed

    private void tfFechaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tfFechaMouseClicked
        if(evt.getClickCount() == 1)
            fecha();
    }//GEN-LAST:event_tfFechaMouseClicked

    /**
     * Called when the panel regains focus: recalculates totals and reloads decimals into the
     * renderer so configuration changes show up, then focuses the key field. It returns early
     * while DDetArticulo is visible.
     */
    public void recuperarFocus()
    {
        if(dDArt != null && dDArt.isVisible())
            return;
        calcularTotales();
        decimales = compraConfController.find(1).getDecimales();
        miRen.setDecimales(decimales);
        tfClave.requestFocus();
    }

    public void onSelected()
    {
    }
    
    /**
     * Each controller must receive the factory before it is used; the decimals are read right
     * after compraConfController has it, because find needs the factory.
     */
    @Override
    public void initEntityManagerFactory(EntityManagerFactory emf)
    {
        articuloController.setEntityManagerFactory(emf);
        movimientoController.setEntityManagerFactory(emf);
        cajaController.setEntityManagerFactory(emf);
        impuestoController.setEntityManagerFactory(emf);
        compraController.setEntityManagerFactory(emf);
        creditoProveedorController.setEntityManagerFactory(emf);
        compraConfController.setEntityManagerFactory(emf);
        decimales = compraConfController.find(1).getDecimales();
        ventaConfController.setEntityManagerFactory(emf);
        loteController.setEntityManagerFactory(emf);
        proveedorArticuloController.setEntityManagerFactory(emf);
    }

    /**
     * Turns an order into rows: each detail opens DDetArticulo in turn with the order's quantity,
     * price and the article's margins. The order and its supplier are kept only when it has
     * details; a null or empty order leaves the panel unchanged.
     */
    @Override
    public void setPedido(Pedido p)
    {
        if(p != null) {
            if (dDArt == null) {
                dDArt = new DDetArticulo(getMainFrame(), true, this, getEntityManagerFactory());
            } //Colocamos el detalle de pedido como detalle de compra
            if (p.getDetallePedList() != null && !p.getDetallePedList().isEmpty()) {
                for (DetallePed dp : p.getDetallePedList()) {
                    // This local decimales hides the field of the same name; the field and the
                    // renderer are not changed here.
                    int decimales = compraConfController.find(1).getDecimales();
                    Articulo a = dp.getArticulo();
                    ArticuloCompra ac = new ArticuloCompra(new ArticuloAuxiliar(a, 1, decimales), decimales);
                    System.out.println("PrecioCompra: " + dp.getPrecioCompra());
                    ac.setPrecioComNot(dp.getPrecioCompra());
                    ac.setPrecioComSin(dp.getPrecioCompra());
                    // For articles with taxes, the price is divided by one plus the sum of the
                    // rates of taxes whose getTras is true, to 4 decimals. Example: 16 gives a
                    // divisor of 1.1600, and a price of 116 becomes 100.0000.
                    if (a.getImpuestoList() != null && !a.getImpuestoList().isEmpty()) {
                        BigDecimal imp = BigDecimal.ZERO;
                        for (Impuesto i : a.getImpuestoList()) {
                            if (i.getTras()) {
                                imp = imp.add(i.getImpuesto());
                            }
                        }
                        ac.setPrecioComNot(dp.getPrecioCompra().divide(BigDecimal.valueOf(100).add(imp).divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP), 4, RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP));
                        ac.setPrecioComSin(dp.getPrecioCompra().divide(BigDecimal.valueOf(100).add(imp).divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP), 4, RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP));
                    }
                    ac.setMar1(a.getMargen1());
                    ac.setMar2(a.getMargen2());
                    ac.setMar3(a.getMargen3());
                    ac.setMar4(a.getMargen4());
                    ac.setCantidad(dp.getCantidad());
                    dDArt.abrir(ac, decimales);
                }
                // The order is recorded only after all its lines have been opened; setProveedor
                // then replaces any supplier chosen before.
                pedido = p;
                setProveedor(p.getProveedor());
            }
        }
    }

    @Override
    public Pedido getPedido()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Action
    public void cambiarPrecios() 
    {
        JoinPoint point = Factory.makeJP(cambiarPreciosStaticPart, this, this);
        ActionAspect.aspectOf().around(new PCompras$AjcClosure17(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    static final void cambiarPreciosBody(PCompras panel, JoinPoint point)
    {
        
    }

    @Action
    public void fecha() {
        JoinPoint point = Factory.makeJP(fechaStaticPart, this, this);
        ActionAspect.aspectOf().around(new PCompras$AjcClosure15(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * A null date from DFecha leaves the current date as it is.
     */
    static final void fechaBody(PCompras panel, JoinPoint point) {
        Date f = DFecha.abrir(panel.getMainFrame(), true, panel.fecha);
        if(f != null)
            panel.setFecha(f);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PCompras.java", PCompras.class);
        pedidoStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "pedido", "jalralio.secompras.PCompras", "", "", "", "void"), 320);
        buscarStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "buscar", "jalralio.secompras.PCompras", "", "", "", "void"), 328);
        cerrarStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "cerrar", "jalralio.secompras.PCompras", "", "", "", "void"), 337);
        editarStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "editar", "jalralio.secompras.PCompras", "", "", "", "void"), 450);
        arapidoStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "arapido", "jalralio.secompras.PCompras", "", "", "", "void"), 474);
        removerStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "remover", "jalralio.secompras.PCompras", "", "", "", "void"), 498);
        proveedorStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "proveedor", "jalralio.secompras.PCompras", "", "", "", "void"), 507);
        fechaStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fecha", "jalralio.secompras.PCompras", "", "", "", "void"), 518);
        cambiarPreciosStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "cambiarPrecios", "jalralio.secompras.PCompras", "", "", "", "void"), 527);
    }

    /**
     * Builds the widgets and binds them to this panel's properties; listeners forward to the
     * handler methods above.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        bindingGroup = new BindingGroup();

        jPanel1 = new JPanel();
        lBuscar = new JLabel();
        tfClave = new JTextField();
        jScrollPane1 = new JScrollPane();
        tCompras = new JTable();
        jPanel5 = new JPanel();
        jLabel19 = new JLabel();
        lTotal = new JLabel();
        jPanel6 = new JPanel();
        jLabel18 = new JLabel();
        lEFolio = new JLabel();
        jLabel17 = new JLabel();
        tfFol = new JTextField();
        tfProv = new JTextField();
        tfFecha = new JTextField();

        setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setOpaque(false);
        setLayout(new BorderLayout());

        jPanel1.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jPanel1.setOpaque(false);

        lBuscar.setFont(new Font("Lucida Sans", 1, 12));
        lBuscar.setIcon(new ImageIcon(getClass().getResource("/jalralio/secompras/resources/search16.png")));
        lBuscar.setText("Clave:");

        tfClave.setFont(new Font("Lucida Sans", 1, 12));
        tfClave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfClaveActionPerformed(evt);
            }
        });
        tfClave.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfClaveFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfClaveFocusLost(evt);
            }
        });
        tfClave.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tfClaveKeyReleased(evt);
            }
        });

        tCompras.setFont(new Font("Lucida Sans", 1, 12));
        tCompras.setRowHeight(36);
        tCompras.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tCompras.getTableHeader().setReorderingAllowed(false);
        // The table binding is READ_WRITE on listaArticulos, so each setListaArticulos call
        // rebuilds the rows; every column is marked read-only.
        ELProperty eLProperty = ELProperty.create("${listaArticulos}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, this, eLProperty, tCompras);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cantidad}"));
        columnBinding.setColumnName("Cantidad");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        // The description cell renders key and description on two lines through HTML, which the
        // 36-pixel row height leaves room for.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("<html>${articuloAuxiliar.articulo.clave}<br>${articuloAuxiliar.articulo.descripcion}</html>"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setEditable(false);
        // Shows "L" when the row carries lots and an empty cell otherwise.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${empty listaLotes? '':'L'}"));
        columnBinding.setColumnName("L");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${precioNeto}"));
        columnBinding.setColumnName("Pcio U. Neto");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${importeCon}"));
        columnBinding.setColumnName("Importe");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        tCompras.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tComprasMouseClicked(evt);
            }
        });
        tCompras.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tComprasFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tComprasFocusLost(evt);
            }
        });
        tCompras.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tComprasKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tCompras);
        // Widths are set only when the binding produced columns; column 2 (the lot marker) is
        // fixed at 20 pixels.
        if (tCompras.getColumnModel().getColumnCount() > 0) {
            tCompras.getColumnModel().getColumn(0).setPreferredWidth(78);
            tCompras.getColumnModel().getColumn(1).setPreferredWidth(323);
            tCompras.getColumnModel().getColumn(2).setMinWidth(20);
            tCompras.getColumnModel().getColumn(2).setPreferredWidth(20);
            tCompras.getColumnModel().getColumn(2).setMaxWidth(20);
            tCompras.getColumnModel().getColumn(3).setPreferredWidth(105);
            tCompras.getColumnModel().getColumn(4).setPreferredWidth(105);
        }

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setOpaque(false);
        jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT, 20, 5));

        jLabel19.setFont(new Font("Lucida Sans", 1, 22));
        jLabel19.setText("Total:");
        jPanel5.add(jLabel19);

        lTotal.setFont(new Font("Lucida Sans", 1, 22));
        // The total label shows "0.00" when total is null or unreadable and is formatted by the
        // currency converter.
        Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${total}"), lTotal, BeanProperty.create("text"));
        binding.setSourceNullValue("0.00");
        binding.setSourceUnreadableValue("0.00");
        binding.setConverter(CurrencySystem.getSimpleConverter());
        bindingGroup.addBinding(binding);

        jPanel5.add(lTotal);

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));
        jPanel6.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel6.setOpaque(false);
        jPanel6.setPreferredSize(new Dimension(724, 30));

        jLabel18.setFont(new Font("Lucida Sans", 1, 13));
        jLabel18.setIcon(new ImageIcon(getClass().getResource("/jalralio/secompras/resources/provider16.png")));
        jLabel18.setText("Proveedor:");

        lEFolio.setFont(new Font("Lucida Sans", 1, 13));
        lEFolio.setIcon(new ImageIcon(getClass().getResource("/jalralio/secompras/resources/folio16.png")));
        lEFolio.setText("Folio:");
        lEFolio.setToolTipText("El folio aplica para facturas");

        jLabel17.setFont(new Font("Lucida Sans", 1, 13));
        jLabel17.setIcon(new ImageIcon(getClass().getResource("/jalralio/secompras/resources/fecha16.png")));
        jLabel17.setText("Fecha:");

        tfFol.setFont(new Font("Lucida Sans", 1, 12));
        // Two-way binding: text typed into the folio field updates folio, which cerrarBody and
        // guardarCompra read.
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${folio}"), tfFol, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        tfFol.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfFolFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfFolFocusLost(evt);
            }
        });

        tfProv.setEditable(false);
        tfProv.setFont(new Font("Lucida Sans", 1, 12));
        tfProv.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Shows the supplier's name, or "-" when none is chosen; the field is read-only and opens
        // the supplier selector by click or Enter.
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${proveedor.nombre}"), tfProv, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);
        tfProv.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tfProvMouseClicked(evt);
            }
        });
        tfProv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfProvActionPerformed(evt);
            }
        });

        tfFecha.setEditable(false);
        tfFecha.setFont(new Font("Lucida Sans", 1, 12));
        tfFecha.setForeground(new java.awt.Color(0, 0, 153));
        tfFecha.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        tfFecha.setFocusable(false);
        tfFecha.setPreferredSize(new Dimension(12, 29));
        // The date field cannot be typed into or focused; it shows fecha through FechaConverter,
        // and a click opens the date dialog.
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${fecha}"), tfFecha, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(new FechaConverter(1));
        bindingGroup.addBinding(binding);
        tfFecha.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tfFechaMouseClicked(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel17, Alignment.TRAILING)
                    .addComponent(jLabel18, Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(tfFecha, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lEFolio)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(tfFol, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE))
                    .addComponent(tfProv))
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(lEFolio)
                    .addComponent(tfFol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17)
                    .addComponent(tfFecha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel18)
                    .addComponent(tfProv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .addComponent(jPanel6, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lBuscar)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(tfClave, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(tfClave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lBuscar))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(jPanel1, BorderLayout.CENTER);

        // Binding activates only here, after every binding has been added to the group.
        bindingGroup.bind();
    }//GEN-END:initComponents

}
