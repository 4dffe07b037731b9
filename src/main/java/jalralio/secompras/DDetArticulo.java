package jalralio.secompras;

import com.jidesoft.swing.CheckBoxList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JListBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.selemento.LazyElement;
import jalralio.selote.DLoteCompra;
import jalralio.smodulos.ArticuloCompra;
import jalralio.smodulos.controller.ImpuestoController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Impuesto;
import jalralio.smodulos.jpa.Lote;
import jalralio.smodulos.util.Calculador;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;

/**
 * One instance is reused for many lines: every call to abrir replaces articuloCompra and
 * recomputes everything from it. Nothing is kept from the previous line except the
 * impuestoController list and the widget states that abrir overwrites.
 */
public final class DDetArticulo extends JDialog {
    /**
     * Receives the accepted line through agregarArticulo at the end of aplicar. It is the only way
     * an edited line leaves this dialog.
     */
    private PCompras pCompras;
    
    /**
     * Root object of nearly every binding expression in initComponents. Most methods dereference
     * it and its article without null checks, so they must run only after abrir has set it.
     */
    private ArticuloCompra articuloCompra;
    /**
     * Must equal the property name used in the "${articuloCompra...}" expressions, because the
     * bindings refresh only when firePropertyChange fires under this name.
     */
    public static final String PROP_ARTICULOCOMPRA = "articuloCompra";
    /**
     * All price, tax and margin arithmetic goes through this helper. This class only chooses the
     * inputs, the decimal counts and the order of the calls.
     */
    private Calculador calc = new Calculador();
    
    /**
     * Passed to both controllers and to every calcularPrecio and calcularMargen call, so it must
     * be usable for as long as the dialog is.
     */
    private EntityManagerFactory emf;
    /**
     * Holds the list of active taxes that the checkbox list displays. The checked indices are
     * resolved against getListaImpuestosActivos, so that list and the displayed rows must stay in
     * the same order.
     */
    private ImpuestoController impuestoController = new ImpuestoController();

    /**
     * Impuestos seleccionados para el artículo.
     */
    private List<Impuesto> impuestosSeleccionados = new ArrayList<>();
    /**
     * Fired only by setImpuestosSeleccionados. The selection listener changes the list in place
     * with clear and add, so that path fires no event for this property.
     */
    public static final String PROP_IMPUESTOSSELECCIONADOS = "impuestosSeleccionados";
    
    /**
     * Cantidad de decimales a mostrar en los precios.
     */
    private int dec = 2;
    
    /**
     * Precio de compra promedio con impuestos del artículo.
     */
    private BigDecimal preComProNeto;
    /**
     * Bound to tfPreComProm1 through "${preComProNeto}". The setter's event is what makes the text
     * field refresh.
     */
    public static final String PROP_PRECOMPRONETO = "preComProNeto";
    
    /**
     * Último precio de compra con impuestos del artículo.
     */
    private BigDecimal preComNeto;
    /**
     * Bound to tfUltPreCom1 through "${preComNeto}".
     */
    public static final String PROP_PRECOMNETO = "preComNeto";
    
    /**
     * Indica si cambioPrecioCompra() debe omitir restablecer los márgenes
     * anteriores del artículo.
     */
    private boolean omitir = true;
    
    /**
     * Set by casting the parent given to the constructor, so that parent must be a JFrame or the
     * constructor throws ClassCastException.
     */
    private JFrame frame;
    /**
     * Read in aplicar through find(1) to learn whether bulk sale is enabled, which decides whether
     * fractional quantities are accepted.
     */
    private VentaConfController ventaConfController = new VentaConfController();
    private JButton bAce;
    private JButton bMar;
    private JButton bPre;
    private JCheckBox chbComNeto;
    /**
     * JIDE list whose checked rows, not its highlighted row, decide which taxes enter every
     * calculation. Its checkbox selection model is what the constructor listens to.
     */
    private CheckBoxList chblImpuestos;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JLabel lBuscar10;
    private JLabel lBuscar11;
    private JLabel lBuscar12;
    private JLabel lBuscar13;
    private JLabel lBuscar14;
    private JLabel lBuscar15;
    private JLabel lBuscar16;
    private JLabel lBuscar2;
    private JLabel lBuscar3;
    private JLabel lBuscar4;
    private JLabel lBuscar5;
    private JLabel lBuscar6;
    private JLabel lBuscar7;
    private JLabel lBuscar8;
    private JLabel lBuscar9;
    private JLabel lCompra2;
    private JLabel lCompra3;
    private JLabel lCompra4;
    private JLabel lUC;
    private JLabel lUC1;
    private JPanel pCont;
    /**
     * Quantity being purchased, bound to articuloCompra.cantidad. aplicar returns focus here when
     * the quantity fails validation.
     */
    private JTextField tfCant;
    private JTextField tfCant4;
    private JTextField tfClave;
    private JTextField tfDesc;
    private JTextField tfFac;
    /**
     * Editable purchase factor, bound to articuloCompra.factor. It is distinct from tfFac, which
     * only shows the catalog factor of the article.
     */
    private JTextField tfFac1;
    private JTextField tfLoc;
    /**
     * Read-only catalog margin. Its editable counterpart for this purchase is tfMar1C, which is
     * bound to articuloCompra.mar1.
     */
    private JTextField tfMar1;
    private JTextField tfMar1C;
    private JTextField tfMar2;
    private JTextField tfMar2C;
    private JTextField tfMar3;
    private JTextField tfMar3C;
    private JTextField tfMar4;
    private JTextField tfMar4C;
    /**
     * Read-only stored price from the auxiliary article. The editable net price for this purchase
     * is tfPre1C.
     */
    private JTextField tfPre1;
    private JTextField tfPre1C;
    private JTextField tfPre2;
    private JTextField tfPre2C;
    private JTextField tfPre3;
    private JTextField tfPre3C;
    private JTextField tfPre4;
    private JTextField tfPre4C;
    private JTextField tfPreComProm;
    private JTextField tfPreComProm1;
    /**
     * Shows the cost without taxes. It is not editable, and calcularPrecioCompra writes its text
     * so that the binding carries the value into precioComSin.
     */
    private JTextField tfPrecioC;
    /**
     * Shows the cost without taxes divided by the factor, written by
     * calcularPrecioCompraIndividual and bound to precioComSFac.
     */
    private JTextField tfPrecioC2;
    /**
     * The cost the user types, bound to precioComNot. Depending on chbComNeto it is read as
     * already including taxes or as excluding them.
     */
    private JTextField tfPrecioCom;
    private JTextField tfUltPreCom;
    private JTextField tfUltPreCom1;
    /**
     * Collects every binding created in initComponents so that a single bind() call activates them
     * together.
     */
    private BindingGroup bindingGroup;

    /**
     * Creates new form DDetArticulo
     * @param parent
     * @param modal
     * @param pc
     * @param emf
     */
    public DDetArticulo(Frame parent, boolean modal, PCompras pc, EntityManagerFactory emf) {
        // The modal flag passes straight to JDialog, and it decides whether abrir blocks while the
        // dialog is shown.
        super(parent, modal);
        // Registers the Escape key handling from the shared dialog helper on this window.
        Dialogo.addEscapeListener(this);
        
        // Both controllers get the factory before initComponents runs, because the bind() call at
        // its end already reads impuestoController.listaImpuestosActivos to fill the list.
        this.emf = emf;
        impuestoController.setEntityManagerFactory(emf);
        ventaConfController.setEntityManagerFactory(emf);
        initComponents();
        
        // Parent is cast and kept as a JFrame, so a parent of any other Frame subclass fails here.
        this.frame = (JFrame) parent;
        this.pCompras = pc;
        
        // Rebuilds impuestosSeleccionados whenever any checkbox changes. For example, with rows 0
        // and 2 checked, elements 0 and 2 of getListaImpuestosActivos are added in that order. Any
        // change in the checked taxes then reaches the cost without taxes and, through it, every
        // derived price.
        chblImpuestos.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Emptied and refilled in place, so code holding the list returned by
                // getImpuestosSeleccionados sees the new contents. That is also why aplicar copies
                // the list before storing it in the article.
                impuestosSeleccionados.clear();
                int sel[] = chblImpuestos.getCheckBoxListSelectedIndices();
                for (int s : sel) {
                    impuestosSeleccionados.add(impuestoController.getListaImpuestosActivos().get(s));
                }
                // omitir is set to true around the recalculation so that cambioPrecioCompra keeps
                // the margins already on screen instead of reloading the catalog ones when only
                // the taxes changed. Afterwards omitir is false whatever it was before, so later
                // cost edits do restore the catalog margins.
                omitir = true; // Se encargará de hacer los cálculos
                calcularPrecioCompra();
                omitir = false; // Regresa a la normalidad
            }
        });
    }

    /**
     * Read by every "${articuloCompra...}" binding expression.
     */
    public ArticuloCompra getArticuloCompra() {
        return articuloCompra;
    }

    /**
     * Firing the change event is what makes every bound field re-read the new line. A plain
     * assignment would leave the form showing the old values.
     */
    public void setArticuloCompra(ArticuloCompra articuloCompra) {             
        ArticuloCompra oldArticuloCompra = this.articuloCompra;
        this.articuloCompra = articuloCompra;
        firePropertyChange(PROP_ARTICULOCOMPRA, oldArticuloCompra, articuloCompra);
    }
    
    /**
     * Abre el formulario.
     * @param ac
     * @param dec 
     */
    public void abrir(ArticuloCompra ac, int dec) {
        // dec is stored first because every calculation below reads it. With dec 2, net costs and
        // prices with taxes round to 2 places, and prices without taxes to 3 (dec+1).
        this.dec = dec;
        // Component.firePropertyChange sends no event when the old and new values are equal and
        // non-null, so setting null first makes the bindings refresh even when ac is the same
        // object shown last time.
        setArticuloCompra(null); // Limpiar parcialmente el formulario
        setArticuloCompra(ac);

        // The active tax list is refreshed before any checkbox is touched, because the selection
        // listener resolves the checked indices against this list.
        impuestoController.updateListaImpuestosActivos();
        // Clearing the checks can fire the selection listener, which empties
        // impuestosSeleccionados and recalculates the cost. That is why articuloCompra has to be
        // set before this call.
        chblImpuestos.getCheckBoxListSelectionModel().clearSelection();
        
        // Assumes ac has an auxiliary article and a catalog article. Neither is checked for null
        // anywhere in this class.
        Articulo a = ac.getArticuloAuxiliar().getArticulo();
        
        // Último precio de compra neto (con impuestos)
        this.setPreComNeto(BigDecimal.ZERO);
        // Resetting to zero first keeps the event from being dropped when the new amount equals
        // the old one. The calculation passes false and zero where other calls pass the article's
        // IEPS flag and quota, and it uses the article's saved tax list, not the checked one.
        this.setPreComNeto(calc.calcularPrecioConImpuestos(a.getPrecioCompra(),
            a.getImpuestoList(), false, BigDecimal.ZERO, dec));
        
        // Precio de compra promedio neto
        this.setPreComProNeto(BigDecimal.ZERO);
        // Same pattern for the average cost: it is reset to zero, then recomputed from
        // getPreCompraProm with the article's saved taxes and rounded to dec places.
        this.setPreComProNeto(calc.calcularPrecioConImpuestos(a.getPreCompraProm(),
            a.getImpuestoList(), false, BigDecimal.ZERO, dec));
        
        // Marcar en la lista los impuestos del artículo
        List<Impuesto> lImp = a.getImpuestoList();
        // Labels are built in exactly the format of the list's detail binding, because
        // setSelectedObjects matches rows by these strings. A tax with impId 3, getTras() false
        // and nombre "Cuota" becomes "[3] RET. Cuota". If the two formats differ, nothing is
        // checked.
        List<String> lImpNom = new ArrayList<>();
        for (Impuesto imp : lImp) {
            lImpNom.add("[" + imp.getImpId() + "] " + (imp.getTras() ? "" : "RET. ") + imp.getNombre());
        }
        // Checking these rows fires the selection listener, which fills impuestosSeleccionados
        // with the article's taxes and recomputes the cost without taxes from them. The margins
        // then restored below use these taxes.
        chblImpuestos.setSelectedObjects(lImpNom.toArray());
        
        // Ingresar los márgenes anteriores y con los impuestos calcular los precios
        margenesAnteriores();

        // Verificar si el usuario cumple con los requisitos para modificar
        // el precio de compra y márgenes del artículo.
        boolean resArt;
        // The article is locked when the controller restricts its department, or when the user
        // lacks the "cambiarPrecios" permission registered under the PCompras class name. Either
        // condition alone is enough.
        resArt = impuestoController.restringirArticulo(
                a.getCategoria().getDepartamento());        
        resArt = resArt || !LazyElement.tienePermiso(PCompras.class.getName(),
            "cambiarPrecios");
        
        // Disabling only the checkboxes keeps the list readable while stopping changes to the
        // taxes.
        chblImpuestos.setCheckBoxEnabled(!resArt);
        chblImpuestos.setFocusable(!resArt);

        // This runs after the article is set, so it overrides the editable and focusable values
        // that the unit binding gave tfFac1. For an unlocked article the factor becomes editable
        // even when both units are the same.
        tfFac1.setEditable(!resArt);
        tfFac1.setFocusable(!resArt);
        // RGB 235,235,235 is the same grey the read-only fields use, so a locked field looks
        // read-only.
        tfFac1.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);
        
        // The typed cost is locked together with the factor and the taxes, so a restricted user
        // cannot change anything the prices are derived from.
        tfPrecioCom.setEditable(!resArt);
        tfPrecioCom.setFocusable(!resArt);
        tfPrecioCom.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);
        
        // Locking the Neto checkbox stops switching between reading the typed cost with taxes or
        // without them.
        chbComNeto.setEnabled(!resArt);
        chbComNeto.setFocusable(!resArt);
        
        // Margin fields are set here after any cambioPrecioCompra run triggered above, so an
        // unlocked article gets editable margins even with a zero cost, until the next cost change
        // reapplies that rule.
        tfMar1C.setEditable(!resArt);
        tfMar1C.setFocusable(!resArt);
        tfMar1C.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);
        
        tfMar2C.setEditable(!resArt);
        tfMar2C.setFocusable(!resArt);
        tfMar2C.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);
        
        tfMar3C.setEditable(!resArt);
        tfMar3C.setFocusable(!resArt);
        tfMar3C.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);

        tfMar4C.setEditable(!resArt);
        tfMar4C.setFocusable(!resArt);
        tfMar4C.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);
        
        // Net price fields are locked under the same rule, because typing a price here rewrites
        // the matching margin.
        tfPre1C.setEditable(!resArt);
        tfPre1C.setFocusable(!resArt);
        tfPre1C.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);

        tfPre2C.setEditable(!resArt);
        tfPre2C.setFocusable(!resArt);
        tfPre2C.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);

        tfPre3C.setEditable(!resArt);
        tfPre3C.setFocusable(!resArt);
        tfPre3C.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);

        tfPre4C.setEditable(!resArt);
        tfPre4C.setFocusable(!resArt);
        tfPre4C.setBackground(resArt ? new Color(235, 235, 235) : Color.WHITE);
        
        // Both buttons overwrite margins or prices, so they follow the same lock.
        bMar.setEnabled(!resArt);
        bPre.setEnabled(!resArt);
        
        // Focus is requested before the dialog is shown. If the dialog was built modal,
        // setVisible(true) blocks until it is hidden, so abrir returns only after aplicar succeeds
        // or the window is closed.
        this.tfCant.requestFocusInWindow();
        this.setLocationRelativeTo(this.getParent());
        this.setVisible(true);
    }
    
    /**
     * Calcula los precios de venta con base en el precio de compra sin
     * impuestos, el factor y los márgenes indicados. Los precios de venta
     * se redondean a un decimal adicional.
     * 
     * Los precios de venta se guardan en la clase ArticuloCompra.
     */
    public void calcularPreciosPorMargen() {
        // Every margin is applied to the same cost without taxes and the same factor, so a change
        // to either one moves all four prices together.
        BigDecimal preCom = articuloCompra.getPrecioComSin();
        
        // Recalcular todos los precios de acuerdo con los márgenes indicados.
        if (articuloCompra.getMar1().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre1(BigDecimal.ZERO);
        } else {
            // Prices without taxes keep one extra decimal (dec+1), so with dec 2 they are held at
            // 3 places. Rounding to dec happens only once taxes are added.
            articuloCompra.setPre1(calc.calcularPrecio(preCom, articuloCompra.getFactor(),
                    articuloCompra.getMar1(), emf, dec + 1));
        }
        if (articuloCompra.getMar2().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre2(BigDecimal.ZERO);
        } else {
            articuloCompra.setPre2(calc.calcularPrecio(preCom, articuloCompra.getFactor(),
                    articuloCompra.getMar2(), emf, dec + 1));
        }
        if (articuloCompra.getMar3().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre3(BigDecimal.ZERO);
        } else {
            articuloCompra.setPre3(calc.calcularPrecio(preCom, articuloCompra.getFactor(),
                    articuloCompra.getMar3(), emf, dec + 1));
        }
        if (articuloCompra.getMar4().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre4(BigDecimal.ZERO);
        } else {
            articuloCompra.setPre4(calc.calcularPrecio(preCom, articuloCompra.getFactor(),
                    articuloCompra.getMar4(), emf, dec + 1));
        }
        
        // Net prices are refreshed last because they are derived from the pre1 to pre4 values just
        // set.
        calcularPreciosNetos();
    }
    
    /**
     * Calcula los precios de venta con impuestos con base en los precios de venta
     * sin impuestos.
     */
    public void calcularPreciosNetos() {
        // Applies the checked taxes, impuestosSeleccionados, not the article's saved list, plus
        // the article's IEPS flag and quota. All four results round to dec places.
        Articulo a = articuloCompra.getArticuloAuxiliar().getArticulo();
        
        articuloCompra.setPrePub1(calc.calcularPrecioConImpuestos(articuloCompra.getPre1(),
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        articuloCompra.setPrePub2(calc.calcularPrecioConImpuestos(articuloCompra.getPre2(),
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        articuloCompra.setPrePub3(calc.calcularPrecioConImpuestos(articuloCompra.getPre3(),
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        articuloCompra.setPrePub4(calc.calcularPrecioConImpuestos(articuloCompra.getPre4(),
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
    }
    
    /**
     * Precio de costo sin impuestos entre el factor. Módulo de Compras.
     */
    public void calcularPrecioCompraIndividual() {
        // A zero factor shows the cost undivided instead of dividing, since BigDecimal.divide by
        // zero throws ArithmeticException.
        if (this.articuloCompra.getFactor().compareTo(BigDecimal.ZERO) == 0) {
            tfPrecioC2.setText(this.articuloCompra.getPrecioComSin().toString());
        } else {
            // Rounds half up to 3 places, so a cost of 100 with factor 12 shows 8.333. The text
            // goes through the binding into precioComSin's sibling property precioComSFac.
            tfPrecioC2.setText(this.articuloCompra.getPrecioComSin().divide(
                    this.articuloCompra.getFactor(), 3,
                    RoundingMode.HALF_UP).toString());
        }
               
        // Prices are recomputed from the current margins every time, so editing the factor alone
        // also moves all four sale prices.
        calcularPreciosPorMargen();       
    }
    
    /**
     * Actualiza el precio de compra individual y habilita o deshabilita los
     * márgenes según el precio de compra sin impuestos.
     */
    public void cambioPrecioCompra() {
        // Calcula el precio de compra entre el factor
        this.calcularPrecioCompraIndividual();
        
        // With a zero cost, the margins are set to zero through their bound fields and locked. The
        // net price fields stay editable, so prices can still be typed directly.
        if (this.articuloCompra.getPrecioComSin().
                compareTo(BigDecimal.ZERO) == 0) {
            tfMar1C.setText(BigDecimal.ZERO.toString());
            tfMar2C.setText(BigDecimal.ZERO.toString());
            tfMar3C.setText(BigDecimal.ZERO.toString());
            tfMar4C.setText(BigDecimal.ZERO.toString());
            
            tfMar1C.setEditable(false);
            tfMar2C.setEditable(false);
            tfMar3C.setEditable(false);
            tfMar4C.setEditable(false);

            tfMar1C.setFocusable(false);
            tfMar2C.setFocusable(false);
            tfMar3C.setFocusable(false);
            tfMar4C.setFocusable(false);
        } else {
            // Outside the tax listener, omitir is false, so a cost change reloads the catalog
            // margins and recomputes prices from them, replacing any margins typed for this line.
            if (!omitir) {
                // Aparecer los márgenes anteriores del artículo
                // sólo si se hizo modificación al precio de compra.
                margenesAnteriores();
            }
            
            // Margins are unlocked whenever the cost is not zero, even for an article that abrir
            // locked, once this method runs again.
            tfMar1C.setEditable(true);
            tfMar2C.setEditable(true);
            tfMar3C.setEditable(true);
            tfMar4C.setEditable(true);
            
            tfMar1C.setFocusable(true);
            tfMar2C.setFocusable(true);
            tfMar3C.setFocusable(true);
            tfMar4C.setFocusable(true);
        }
    }
    
    /**
     * Precio de compra sin impuestos.
     */
    public void calcularPrecioCompra() {
        // Si el precio ingresado no es un número, el precio de compra es cero
        try {
            // Only checks that the text parses. The value itself arrives through the binding. Text
            // that does not parse, such as "" or "12a", sets the cost to zero so the calculation
            // below does not use a stale number.
            Double.parseDouble(tfPrecioCom.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setPrecioComNot(BigDecimal.ZERO);
        }
        
        // Si el precio es neto, quitarle los impuestos
        if (chbComNeto.isSelected()) {
            // When Neto is checked, the typed cost is treated as including taxes and those are
            // removed with the checked taxes, rounded to dec+1 places. Otherwise the typed cost is
            // copied unchanged, so a typed 50 gives a cost without taxes of 50.
            tfPrecioC.setText(calc.calcularPrecioSinImpuestos(
                    articuloCompra.getPrecioComNot(), impuestosSeleccionados, 
                    articuloCompra.getArticuloAuxiliar().getArticulo().getIepsActivo(), 
                    articuloCompra.getArticuloAuxiliar().getArticulo().getCuotaIeps(), dec+1).toString());
        } else {
            tfPrecioC.setText(articuloCompra.getPrecioComNot().toString());
        }
        
        // Runs after tfPrecioC is written because it reads precioComSin, which that text updates
        // through the binding.
        cambioPrecioCompra();
    }

    /**
     * Aplica los cambios en el artículo y lo agrega a la compra.
     * Si el artículo maneja lotes, se piden los lotes antes de agregarlo.
     */
    public void aplicar() {
        // La cantidad debe ser un número mayor a 0.
        if (articuloCompra.getCantidad().compareTo(BigDecimal.ZERO) <= 0) {
            // Each failed check shows a message, moves focus to the field at fault, and returns,
            // leaving the dialog open and nothing added to the purchase.
            JOptionPane.showMessageDialog(this, 
                    "La cantidad no puede ser un valor menor o igual a cero", 
                    "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfCant.requestFocusInWindow();
            return;
        }
        
            // Si la venta a granel está desactivada en la configuración de 
            // ventas y el artículo no está marcado como granel...
            if (!ventaConfController.find(1).getVentaGranel() &&
                    !articuloCompra.getArticuloAuxiliar().getArticulo().getGranel()) {
                // La cantidad no debe tener decimales.
                if (articuloCompra.getCantidad().stripTrailingZeros().
                        scale() > 0) {
                    // stripTrailingZeros makes 3.00 compare as 3, with scale 0, which is accepted,
                    // while 2.50 becomes 2.5, with scale 1, and is rejected. The check only
                    // applies when configuration 1 disables bulk sale and the article is not
                    // marked as bulk.
                    JOptionPane.showMessageDialog(this, 
                            "Este artículo no está marcado para su manejo a"
                             + " granel, introduzca una cantidad que sea un"
                             + " número entero", "Mensaje", 
                            JOptionPane.INFORMATION_MESSAGE);
                    tfCant.requestFocusInWindow();
                    return;
                }
            }
        
        // El precio de compra no puede ser menor a cero.
        if (articuloCompra.getPrecioComNot().compareTo(BigDecimal.ZERO) < 0) {
            // Only negative costs are rejected. A zero cost is accepted.
            JOptionPane.showMessageDialog(this, 
                    "El precio de compra no puede ser negativo", 
                    "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfPrecioCom.requestFocusInWindow();
            return;
        }
        
        // El factor debe ser un número positivo.
        // Este valor debe ser redondeado a 3 decimales.
        articuloCompra.setFactor(articuloCompra.getFactor().
                setScale(3, RoundingMode.HALF_UP));
        // The factor is rounded before the check, so 1.23456 is stored as 1.235, and 0.0004
        // becomes 0.000 and is rejected as not positive.
        if (articuloCompra.getFactor().compareTo(BigDecimal.ZERO) <= 0) {
            JOptionPane.showMessageDialog(this, 
                    "El factor debe ser un número positivo", 
                    "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfFac1.requestFocusInWindow();
            return;
        }
        
        // Otros precios no pueden ser negativos.
        if (articuloCompra.getPrePub1().compareTo(BigDecimal.ZERO) < 0 
                || articuloCompra.getPrePub2().compareTo(BigDecimal.ZERO) < 0
                || articuloCompra.getPrePub3().compareTo(BigDecimal.ZERO) < 0
                || articuloCompra.getPrePub4().compareTo(BigDecimal.ZERO) < 0) {
            // Only net prices are checked. There is no field to focus, since any of the four could
            // be at fault.
            JOptionPane.showMessageDialog(this, 
                    "Los precios no pueden quedar en negativo", 
                    "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        // For lot-tracked articles, the units to spread over the lots are quantity times factor at
        // 4 places, so 3 purchase units with factor 12 give 36.0000.
        if (articuloCompra.getArticuloAuxiliar().getArticulo().getLote()) {
            // Cantidad total en unidades (cantidad por factor) a repartir
            // entre los lotes.
            BigDecimal cant = articuloCompra.getCantidad().multiply(
                    articuloCompra.getFactor()).setScale(4, RoundingMode.HALF_UP);
            
            // Crear una copia del lote para que cuando se pase al método, si se
            // presiona el botón cancelar, los cambios hechos en el formulario 
            // no afecten al lote original.
            List<Lote> lCop = new ArrayList<>();
            // Each lot is copied with a null first argument so that edits made in the lot dialog
            // touch only the copies. A cancel there therefore leaves the line's own lots
            // untouched.
            for (Lote l : articuloCompra.getListaLotes()) {
                lCop.add(new Lote(null, l.getNumLote(), l.getFechaFab(),
                l.getFechaCad(), l.getExisInicial(), l.getExisActual(),
                l.getStatus()));
            }
            
            // Returns null when the user cancels, otherwise the edited list that replaces the
            // line's lots.
            List<Lote> lLot = DLoteCompra.
                    showDialog((Frame) this.getParent(), true,
                    articuloCompra.getArticuloAuxiliar().getArticulo(), lCop,
                    cant, true);
            
            // Cancelling the lots aborts the whole acceptance and keeps this dialog open.
            if (lLot == null) {
                // Negativo presionado en DLote
                return;
            } else {
                articuloCompra.setListaLotes(lLot);
            }
        }
        
        // A copy is stored because the selection listener clears and refills
        // impuestosSeleccionados in place, and storing it directly would let later checkbox
        // changes alter the article's taxes.
        List<Impuesto> lImp = new ArrayList<>(impuestosSeleccionados);
        // Replaces the tax list of the catalog article object itself, not a copy held by the line.
        articuloCompra.getArticuloAuxiliar().getArticulo().setImpuestoList(lImp);
                
        // Precio de compra neto
        if (chbComNeto.isSelected()) {
            // With Neto checked the typed cost already includes taxes and becomes the net price as
            // is. Otherwise taxes are added to the cost without taxes and rounded to dec places.
            articuloCompra.setPrecioNeto(articuloCompra.getPrecioComNot());
        } else {
            articuloCompra.setPrecioNeto(calc.calcularPrecioConImpuestos(
                articuloCompra.getPrecioComSin(), impuestosSeleccionados,
                articuloCompra.getArticuloAuxiliar().getArticulo().getIepsActivo(),
                articuloCompra.getArticuloAuxiliar().getArticulo().getCuotaIeps(),
                dec));
        }
        
        // The line is handed over before the dialog hides, and hiding is what releases a modal
        // abrir.
        pCompras.agregarArticulo(articuloCompra);
        this.setVisible(false);
    }

    /**
     * Restablece los márgenes guardados en el artículo del catálogo y
     * recalcula los precios.
     */
    public void margenesAnteriores() {
        // Copies the four catalog margins into the line, replacing whatever margins were typed for
        // it.
        articuloCompra.setMar1(articuloCompra.getArticuloAuxiliar().getArticulo().getMargen1());
        articuloCompra.setMar2(articuloCompra.getArticuloAuxiliar().getArticulo().getMargen2());
        articuloCompra.setMar3(articuloCompra.getArticuloAuxiliar().getArticulo().getMargen3());
        articuloCompra.setMar4(articuloCompra.getArticuloAuxiliar().getArticulo().getMargen4());
        
        Articulo a = articuloCompra.getArticuloAuxiliar().getArticulo();
        
        // A zero margin gives a price of zero at dec places, 0.00 when dec is 2. If the cost is
        // zero or the article has no saved taxes, the catalog price 1 is used instead, unchanged,
        // for both the price without taxes and the net price.
        if (articuloCompra.getMar1().compareTo(BigDecimal.ZERO) == 0) {
            System.out.println("Margen 0");
            articuloCompra.setPre1(BigDecimal.ZERO.setScale(dec, RoundingMode.HALF_UP));
            articuloCompra.setPrePub1(BigDecimal.ZERO.setScale(dec, RoundingMode.HALF_UP));
            
            if (articuloCompra.getPrecioComSin().compareTo(BigDecimal.ZERO) == 0
                    || articuloCompra.getArticuloAuxiliar().getArticulo().getImpuestoList() == null
                    || articuloCompra.getArticuloAuxiliar().getArticulo().getImpuestoList().isEmpty()) {
                System.out.println("PrecioComS 0");
                // getPrecio1 must be non-null here, since setScale is called on it directly.
                articuloCompra.setPre1(a.getPrecio1().setScale(dec, RoundingMode.HALF_UP));
                articuloCompra.setPrePub1(a.getPrecio1().setScale(dec, RoundingMode.HALF_UP));
                
            }
            
        } else {
            // A non-zero margin recomputes the price from cost, factor and margin at dec+1 places,
            // then adds the checked taxes at dec places.
            articuloCompra.setPre1(calc.calcularPrecio(articuloCompra.
                getPrecioComSin(), articuloCompra.getFactor(),
                articuloCompra.getMar1(), emf, dec+1));
            
            // Precios incluyendo impuestos
            articuloCompra.setPrePub1(calc.calcularPrecioConImpuestos(articuloCompra.getPre1(), 
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        }
        
        // For margin 2 the catalog price is used only when the cost is zero. The article's tax
        // list is not consulted in this branch.
        if (articuloCompra.getMar2().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre2(BigDecimal.ZERO.setScale(dec, RoundingMode.HALF_UP));
            articuloCompra.setPrePub2(BigDecimal.ZERO.setScale(dec, RoundingMode.HALF_UP));
            
            if (articuloCompra.getPrecioComSin().compareTo(BigDecimal.ZERO) == 0) {
                System.out.println("PrecioComS 0");
                articuloCompra.setPre2(a.getPrecio2().setScale(dec, RoundingMode.HALF_UP));
                articuloCompra.setPrePub2(a.getPrecio2().setScale(dec, RoundingMode.HALF_UP));
            }
        } else {
            // Same calculation as margin 1: the price without taxes at dec+1 places, then the net
            // price with the checked taxes at dec places.
            articuloCompra.setPre2(calc.calcularPrecio(articuloCompra.
                getPrecioComSin(), articuloCompra.getFactor(),
                articuloCompra.getMar2(), emf, dec+1));
            
            // Precios incluyendo impuestos
            articuloCompra.setPrePub2(calc.calcularPrecioConImpuestos(articuloCompra.getPre2(), 
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        }
        
        // Margin 3 follows the same zero rule as margin 2: a zero price, or the catalog price 3
        // when the cost is zero.
        if (articuloCompra.getMar3().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre3(BigDecimal.ZERO.setScale(dec, RoundingMode.HALF_UP));
            articuloCompra.setPrePub3(BigDecimal.ZERO.setScale(dec, RoundingMode.HALF_UP));
            
            if (articuloCompra.getPrecioComSin().compareTo(BigDecimal.ZERO) == 0) {
                System.out.println("PrecioComS 0");
                articuloCompra.setPre3(a.getPrecio3().setScale(dec, RoundingMode.HALF_UP));
                articuloCompra.setPrePub3(a.getPrecio3().setScale(dec, RoundingMode.HALF_UP));
            }
        } else {
            articuloCompra.setPre3(calc.calcularPrecio(articuloCompra.
                getPrecioComSin(), articuloCompra.getFactor(),
                articuloCompra.getMar3(), emf, dec+1));
            
            // Precios incluyendo impuestos
            articuloCompra.setPrePub3(calc.calcularPrecioConImpuestos(articuloCompra.getPre3(), 
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        }
        
        // Margin 4 follows the same zero rule, falling back to the catalog price 4 when the cost
        // is zero.
        if (articuloCompra.getMar4().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre4(BigDecimal.ZERO.setScale(dec, RoundingMode.HALF_UP));
            articuloCompra.setPrePub4(BigDecimal.ZERO.setScale(dec, RoundingMode.HALF_UP));
            
            if (articuloCompra.getPrecioComSin().compareTo(BigDecimal.ZERO) == 0) {
                System.out.println("PrecioComS 0");
                articuloCompra.setPre4(a.getPrecio4().setScale(dec, RoundingMode.HALF_UP));
                articuloCompra.setPrePub4(a.getPrecio4().setScale(dec, RoundingMode.HALF_UP));
            }
        } else {
            articuloCompra.setPre4(calc.calcularPrecio(articuloCompra.
                getPrecioComSin(), articuloCompra.getFactor(),
                articuloCompra.getMar4(), emf, dec+1));
            
            // Precios incluyendo impuestos
            articuloCompra.setPrePub4(calc.calcularPrecioConImpuestos(articuloCompra.getPre4(), 
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        }
    }

    /**
     * Restablece los precios guardados en el artículo del catálogo y
     * recalcula los márgenes.
     */
    public void preciosAnteriores() {
        // Works the opposite way to margenesAnteriores: the catalog prices are taken as prices
        // without taxes, and the margins are derived from them.
        articuloCompra.setPre1(articuloCompra.getArticuloAuxiliar().getArticulo().getPrecio1());
        articuloCompra.setPre2(articuloCompra.getArticuloAuxiliar().getArticulo().getPrecio2());
        articuloCompra.setPre3(articuloCompra.getArticuloAuxiliar().getArticulo().getPrecio3());
        articuloCompra.setPre4(articuloCompra.getArticuloAuxiliar().getArticulo().getPrecio4());
        
        // Net prices use the checked taxes, so the same catalog price can show different net
        // prices depending on the checks.
        Articulo a = articuloCompra.getArticuloAuxiliar().getArticulo();
        
        // Precios incluyendo impuestos
        articuloCompra.setPrePub1(calc.calcularPrecioConImpuestos(articuloCompra.getPre1(), 
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        articuloCompra.setPrePub2(calc.calcularPrecioConImpuestos(articuloCompra.getPre2(), 
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        articuloCompra.setPrePub3(calc.calcularPrecioConImpuestos(articuloCompra.getPre3(), 
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        articuloCompra.setPrePub4(calc.calcularPrecioConImpuestos(articuloCompra.getPre4(), 
                impuestosSeleccionados, a.getIepsActivo(), a.getCuotaIeps(), dec));
        
        // With a zero cost no margin is derived and all four are set to zero.
        if (articuloCompra.getPrecioComSin().compareTo(BigDecimal.ZERO) != 0) {
            // A zero net price gives a zero margin without calling calcularMargen. Non-zero ones
            // are derived from the price, cost and factor at 3 places.
            if (articuloCompra.getPrePub1().compareTo(BigDecimal.ZERO) == 0) {
                articuloCompra.setMar1(BigDecimal.ZERO);
            } else {
                articuloCompra.setMar1(calc.calcularMargen(
                    articuloCompra.getPre1(), articuloCompra.getPrecioComSin(),
                    articuloCompra.getFactor(), 3, emf));
            }

            if (articuloCompra.getPrePub2().compareTo(BigDecimal.ZERO) == 0) {
                articuloCompra.setMar2(BigDecimal.ZERO);
            } else {
                articuloCompra.setMar2(calc.calcularMargen(
                    articuloCompra.getPre2(), articuloCompra.getPrecioComSin(),
                    articuloCompra.getFactor(), 3, emf));
            }

            if (articuloCompra.getPrePub3().compareTo(BigDecimal.ZERO) == 0) {
                articuloCompra.setMar3(BigDecimal.ZERO);
            } else {
                articuloCompra.setMar3(calc.calcularMargen(
                    articuloCompra.getPre3(), articuloCompra.getPrecioComSin(),
                    articuloCompra.getFactor(), 3, emf));
            }

            if (articuloCompra.getPrePub4().compareTo(BigDecimal.ZERO) == 0) {
                articuloCompra.setMar4(BigDecimal.ZERO);
            } else {
                articuloCompra.setMar4(calc.calcularMargen(
                    articuloCompra.getPre4(), articuloCompra.getPrecioComSin(),
                    articuloCompra.getFactor(), 3, emf));
            }
        } else {
            // These zeros pass through the bindings to the margin fields, which cambioPrecioCompra
            // also locks when the cost is zero.
            articuloCompra.setMar1(BigDecimal.ZERO);
            articuloCompra.setMar2(BigDecimal.ZERO);
            articuloCompra.setMar3(BigDecimal.ZERO);
            articuloCompra.setMar4(BigDecimal.ZERO);
        }
    }

    /**
     * Último precio de compra con impuestos del artículo.
     * @return
     */
    public BigDecimal getPreComNeto() {
        // Read by the binding on tfUltPreCom1.
        return preComNeto;
    }

    /**
     * Establece el último precio de compra con impuestos del artículo.
     * @param preComNeto
     */
    public void setPreComNeto(BigDecimal preComNeto) {
        // The event goes out only when the new value differs from the old one, which is why abrir
        // sets zero first.
        BigDecimal oldPreComNeto = this.preComNeto;
        this.preComNeto = preComNeto;
        firePropertyChange(PROP_PRECOMNETO, oldPreComNeto, preComNeto);
    }

    /**
     * Precio de compra promedio con impuestos del artículo.
     * @return
     */
    public BigDecimal getPreComProNeto() {
        // Read by the binding on tfPreComProm1.
        return preComProNeto;
    }

    /**
     * Establece el precio de compra promedio con impuestos del artículo.
     * @param preComProNeto
     */
    public void setPreComProNeto(BigDecimal preComProNeto) {
        // Same refresh rule as setPreComNeto: an equal value fires no event.
        BigDecimal oldPreComProNeto = this.preComProNeto;
        this.preComProNeto = preComProNeto;
        firePropertyChange(PROP_PRECOMPRONETO, oldPreComProNeto, preComProNeto);
    }
    
    /**
     * Fuente de datos de los impuestos activos.
     * @return 
     */
    public ImpuestoController getImpuestoController() {
        // Exposed so the list binding can read "${impuestoController.listaImpuestosActivos}" from
        // this dialog.
        return impuestoController;
    }

    /**
     * Impuestos marcados en la lista.
     * @return
     */
    public List<Impuesto> getImpuestosSeleccionados() {
        // Returns the live list, which the selection listener empties and refills, not a snapshot.
        return impuestosSeleccionados;
    }

    /**
     * Establece la lista de impuestos seleccionados en la lista.
     * @param impuestosSeleccionados
     */
    public void setImpuestosSeleccionados(List<Impuesto> impuestosSeleccionados) {
        // The listener reads the field on each event, so after this call it writes into the new
        // list and the old one stops changing.
        List<Impuesto> oldImpuestosSeleccionados = this.impuestosSeleccionados;
        this.impuestosSeleccionados = impuestosSeleccionados;
        firePropertyChange(PROP_IMPUESTOSSELECCIONADOS, oldImpuestosSeleccionados, impuestosSeleccionados);
    }
    
    /**
     * Builds the widgets and their bindings in order, then activates them all at the end. No value
     * is read from articuloCompra until bind() runs.
     */
    private void initComponents() {

        // Created before any binding so each one can be added to it as it is built.
        bindingGroup = new BindingGroup();

        pCont = new JPanel();
        jPanel2 = new JPanel();
        lBuscar2 = new JLabel();
        tfClave = new JTextField();
        tfDesc = new JTextField();
        lBuscar3 = new JLabel();
        jSeparator1 = new JSeparator();
        lBuscar4 = new JLabel();
        tfCant = new JTextField();
        lBuscar5 = new JLabel();
        lBuscar6 = new JLabel();
        tfUltPreCom = new JTextField();
        tfPreComProm = new JTextField();
        jPanel9 = new JPanel();
        jLabel18 = new JLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        tfMar1 = new JTextField();
        tfMar2 = new JTextField();
        tfMar3 = new JTextField();
        tfMar4 = new JTextField();
        tfPre1 = new JTextField();
        tfPre2 = new JTextField();
        tfPre3 = new JTextField();
        tfPre4 = new JTextField();
        lCompra2 = new JLabel();
        jPanel3 = new JPanel();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        lBuscar7 = new JLabel();
        lCompra3 = new JLabel();
        lBuscar8 = new JLabel();
        jSeparator2 = new JSeparator();
        lBuscar9 = new JLabel();
        tfPrecioCom = new JTextField();
        chbComNeto = new JCheckBox();
        tfPrecioC = new JTextField();
        lUC = new JLabel();
        tfPrecioC2 = new JTextField();
        jLabel28 = new JLabel();
        lBuscar10 = new JLabel();
        jPanel4 = new JPanel();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        jLabel29 = new JLabel();
        lBuscar11 = new JLabel();
        tfCant4 = new JTextField();
        jPanel10 = new JPanel();
        jLabel19 = new JLabel();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        jLabel32 = new JLabel();
        tfMar1C = new JTextField();
        tfMar2C = new JTextField();
        tfMar3C = new JTextField();
        tfMar4C = new JTextField();
        tfPre1C = new JTextField();
        tfPre2C = new JTextField();
        tfPre3C = new JTextField();
        tfPre4C = new JTextField();
        lCompra4 = new JLabel();
        lUC1 = new JLabel();
        lBuscar12 = new JLabel();
        tfFac = new JTextField();
        tfLoc = new JTextField();
        lBuscar13 = new JLabel();
        lBuscar14 = new JLabel();
        tfFac1 = new JTextField();
        jScrollPane1 = new JScrollPane();
        chblImpuestos = new CheckBoxList();
        lBuscar15 = new JLabel();
        lBuscar16 = new JLabel();
        tfUltPreCom1 = new JTextField();
        tfPreComProm1 = new JTextField();
        jPanel1 = new JPanel();
        bMar = new JButton();
        bPre = new JButton();
        bAce = new JButton();

        // Closing the window disposes it instead of only hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Compra");
        setResizable(false);

        pCont.setBackground(new Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        lBuscar2.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar2.setForeground(new Color(0, 0, 102));
        lBuscar2.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar2.setText("Clave:");
        lBuscar2.setName("lBuscar2"); // NOI18N

        tfClave.setEditable(false);
        tfClave.setBackground(new Color(235, 235, 235));
        tfClave.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfClave.setFocusable(false);
        tfClave.setName("tfClave"); // NOI18N

        // Shown read-only, but bound READ_WRITE like most fields. Since the field cannot be
        // edited, in practice the value only flows from the article to the screen.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.clave}"), tfClave, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfDesc.setEditable(false);
        tfDesc.setBackground(new Color(235, 235, 235));
        tfDesc.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfDesc.setFocusable(false);
        tfDesc.setName("tfDesc"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.descripcion}"), tfDesc, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        lBuscar3.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar3.setForeground(new Color(0, 0, 102));
        lBuscar3.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar3.setText("Descripción:");
        lBuscar3.setName("lBuscar3"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        lBuscar4.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar4.setForeground(new Color(0, 0, 102));
        lBuscar4.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar4.setText("Cantidad:");
        lBuscar4.setName("lBuscar4"); // NOI18N

        tfCant.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfCant.setHorizontalAlignment(JTextField.RIGHT);
        tfCant.setName("tfCant"); // NOI18N

        // The typed text is converted into the BigDecimal cantidad that aplicar validates.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.cantidad}"), tfCant, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        // Gaining and losing focus is delegated to the shared Focus helper, the same pair used by
        // every editable field.
        tfCant.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });

        lBuscar5.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar5.setForeground(new Color(0, 0, 102));
        lBuscar5.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar5.setText("Último Pre. de Compra:");
        lBuscar5.setName("lBuscar5"); // NOI18N

        lBuscar6.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar6.setForeground(new Color(0, 0, 102));
        lBuscar6.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar6.setText("Pre. Compra Prom:");
        lBuscar6.setName("lBuscar6"); // NOI18N

        tfUltPreCom.setEditable(false);
        tfUltPreCom.setBackground(new Color(235, 235, 235));
        tfUltPreCom.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfUltPreCom.setHorizontalAlignment(JTextField.RIGHT);
        tfUltPreCom.setFocusable(false);
        tfUltPreCom.setName("tfUltPreCom"); // NOI18N

        // Shows the catalog's last cost without taxes, next to the net figure in tfUltPreCom1.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.precioCompra}"), tfUltPreCom, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfPreComProm.setEditable(false);
        tfPreComProm.setBackground(new Color(235, 235, 235));
        tfPreComProm.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPreComProm.setHorizontalAlignment(JTextField.RIGHT);
        tfPreComProm.setFocusable(false);
        tfPreComProm.setName("tfPreComProm"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.preCompraProm}"), tfPreComProm, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel9.setName("jPanel9"); // NOI18N
        jPanel9.setOpaque(false);
        // With a non-zero row count, GridLayout ignores the column count and derives it from the
        // components added. The 12 added here fill 3 rows of 4: headers 1 to 4, margins, then
        // prices.
        jPanel9.setLayout(new GridLayout(3, 5));

        jLabel18.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel18.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel18.setText("1");
        jLabel18.setName("jLabel18"); // NOI18N
        jPanel9.add(jLabel18);

        jLabel20.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel20.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel20.setText("2");
        jLabel20.setName("jLabel20"); // NOI18N
        jPanel9.add(jLabel20);

        jLabel21.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel21.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel21.setText("3");
        jLabel21.setName("jLabel21"); // NOI18N
        jPanel9.add(jLabel21);

        jLabel22.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel22.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel22.setText("4");
        jLabel22.setName("jLabel22"); // NOI18N
        jPanel9.add(jLabel22);

        tfMar1.setEditable(false);
        tfMar1.setBackground(new Color(235, 235, 235));
        tfMar1.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfMar1.setHorizontalAlignment(JTextField.RIGHT);
        tfMar1.setFocusable(false);
        tfMar1.setName("tfMar1"); // NOI18N

        // Shows the catalog margin 1 for reference. This field never feeds any calculation.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.margen1}"), tfMar1, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel9.add(tfMar1);

        tfMar2.setEditable(false);
        tfMar2.setBackground(new Color(235, 235, 235));
        tfMar2.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfMar2.setHorizontalAlignment(JTextField.RIGHT);
        tfMar2.setFocusable(false);
        tfMar2.setName("tfMar2"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.margen2}"), tfMar2, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel9.add(tfMar2);

        tfMar3.setEditable(false);
        tfMar3.setBackground(new Color(235, 235, 235));
        tfMar3.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfMar3.setHorizontalAlignment(JTextField.RIGHT);
        tfMar3.setFocusable(false);
        tfMar3.setName("tfMar3"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.margen3}"), tfMar3, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel9.add(tfMar3);

        tfMar4.setEditable(false);
        tfMar4.setBackground(new Color(235, 235, 235));
        tfMar4.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfMar4.setHorizontalAlignment(JTextField.RIGHT);
        tfMar4.setFocusable(false);
        tfMar4.setName("tfMar4"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.margen4}"), tfMar4, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel9.add(tfMar4);

        tfPre1.setEditable(false);
        tfPre1.setBackground(new Color(235, 235, 235));
        tfPre1.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPre1.setHorizontalAlignment(JTextField.RIGHT);
        tfPre1.setFocusable(false);
        tfPre1.setName("tfPre1"); // NOI18N

        // Reads precio1 from the auxiliary article, not from the catalog article that
        // preciosAnteriores and margenesAnteriores use.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.precio1}"), tfPre1, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel9.add(tfPre1);

        tfPre2.setEditable(false);
        tfPre2.setBackground(new Color(235, 235, 235));
        tfPre2.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPre2.setHorizontalAlignment(JTextField.RIGHT);
        tfPre2.setFocusable(false);
        tfPre2.setName("tfPre2"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.precio2}"), tfPre2, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel9.add(tfPre2);

        tfPre3.setEditable(false);
        tfPre3.setBackground(new Color(235, 235, 235));
        tfPre3.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPre3.setHorizontalAlignment(JTextField.RIGHT);
        tfPre3.setFocusable(false);
        tfPre3.setName("tfPre3"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.precio3}"), tfPre3, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel9.add(tfPre3);

        tfPre4.setEditable(false);
        tfPre4.setBackground(new Color(235, 235, 235));
        tfPre4.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPre4.setHorizontalAlignment(JTextField.RIGHT);
        tfPre4.setFocusable(false);
        tfPre4.setName("tfPre4"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.precio4}"), tfPre4, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel9.add(tfPre4);

        lCompra2.setBackground(new Color(235, 235, 235));
        lCompra2.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lCompra2.setHorizontalAlignment(SwingConstants.CENTER);
        lCompra2.setText("Precios");
        lCompra2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        lCompra2.setName("lCompra2"); // NOI18N
        lCompra2.setOpaque(true);

        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setOpaque(false);
        // Three label rows line up with the three grid rows beside them. The first label is empty
        // so it sits opposite the 1 to 4 headers.
        jPanel3.setLayout(new GridLayout(3, 1));

        jLabel23.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel23.setName("jLabel23"); // NOI18N
        jPanel3.add(jLabel23);

        jLabel24.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel24.setText("Márgenes de Utilidad %:");
        jLabel24.setName("jLabel24"); // NOI18N
        jPanel3.add(jLabel24);

        jLabel25.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel25.setText("Precios de Venta:");
        jLabel25.setName("jLabel25"); // NOI18N
        jPanel3.add(jLabel25);

        lBuscar7.setBackground(new Color(235, 235, 235));
        lBuscar7.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar7.setHorizontalAlignment(SwingConstants.CENTER);
        lBuscar7.setText("Información del Artículo");
        lBuscar7.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        lBuscar7.setName("lBuscar7"); // NOI18N
        lBuscar7.setOpaque(true);

        lCompra3.setBackground(new Color(235, 235, 235));
        lCompra3.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lCompra3.setHorizontalAlignment(SwingConstants.CENTER);
        lCompra3.setText("Detalle de la Compra");
        lCompra3.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        lCompra3.setName("lCompra3"); // NOI18N
        lCompra3.setOpaque(true);

        lBuscar8.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar8.setForeground(new Color(0, 0, 102));
        lBuscar8.setHorizontalAlignment(SwingConstants.CENTER);
        lBuscar8.setText("Impuestos");
        lBuscar8.setName("lBuscar8"); // NOI18N

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setName("jSeparator2"); // NOI18N

        lBuscar9.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar9.setForeground(new Color(0, 0, 102));
        lBuscar9.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar9.setText("Costo:");
        lBuscar9.setName("lBuscar9"); // NOI18N

        tfPrecioCom.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPrecioCom.setHorizontalAlignment(JTextField.RIGHT);
        tfPrecioCom.setName("tfPrecioCom"); // NOI18N

        // The typed cost flows into precioComNot as it is typed, before the key handler
        // recalculates from it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.precioComNot}"), tfPrecioCom, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        // Pressing Enter in the cost field moves focus to Aceptar instead of accepting the line.
        tfPrecioCom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DDetArticulo.this.tfPrecioComActionPerformed(evt);
            }
        });
        tfPrecioCom.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        // The cost is recomputed on every key release, so intermediate text such as "1." is
        // evaluated too.
        tfPrecioCom.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfPrecioComKeyReleased(evt);
            }
        });

        chbComNeto.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        chbComNeto.setText("Neto");
        chbComNeto.setHorizontalTextPosition(SwingConstants.LEFT);
        chbComNeto.setName("chbComNeto"); // NOI18N

        // The Neto state is stored in the line's neto property, so abrir restores the checkbox
        // from the line being opened.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.neto}"), chbComNeto, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // Toggling Neto reinterprets the same typed cost, so the cost without taxes and every
        // derived price are recomputed.
        chbComNeto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DDetArticulo.this.chbComNetoActionPerformed(evt);
            }
        });

        tfPrecioC.setEditable(false);
        tfPrecioC.setBackground(new Color(235, 235, 235));
        tfPrecioC.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPrecioC.setHorizontalAlignment(JTextField.RIGHT);
        tfPrecioC.setFocusable(false);
        tfPrecioC.setName("tfPrecioC"); // NOI18N

        // calcularPrecioCompra sets this text, and this binding is what turns it into precioComSin
        // for all later calculations.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.precioComSin}"), tfPrecioC, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        lUC.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lUC.setName("lUC"); // NOI18N

        // The label reads "x " plus the unit name. A missing unit still shows "x " because of the
        // null and unreadable values.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("x ${articuloCompra.articuloAuxiliar.articulo.unidad.nombre}"), lUC, BeanProperty.create("text"));
        binding.setSourceNullValue("x ");
        binding.setSourceUnreadableValue("x ");
        bindingGroup.addBinding(binding);

        tfPrecioC2.setEditable(false);
        tfPrecioC2.setBackground(new Color(235, 235, 235));
        tfPrecioC2.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPrecioC2.setHorizontalAlignment(JTextField.RIGHT);
        tfPrecioC2.setFocusable(false);
        tfPrecioC2.setName("tfPrecioC2"); // NOI18N

        // Receives the per-unit cost written by calcularPrecioCompraIndividual.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.precioComSFac}"), tfPrecioC2, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel28.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel28.setName("jLabel28"); // NOI18N

        // Same pattern as lUC, but for the article's second unit, unidad1.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("x ${articuloCompra.articuloAuxiliar.articulo.unidad1.nombre}"), jLabel28, BeanProperty.create("text"));
        binding.setSourceNullValue("x ");
        binding.setSourceUnreadableValue("x ");
        bindingGroup.addBinding(binding);

        lBuscar10.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar10.setForeground(new Color(0, 0, 102));
        lBuscar10.setHorizontalAlignment(SwingConstants.CENTER);
        lBuscar10.setText("Precios de Compra Sin Impuestos");
        lBuscar10.setName("lBuscar10"); // NOI18N

        jPanel4.setName("jPanel4"); // NOI18N
        jPanel4.setOpaque(false);
        jPanel4.setLayout(new GridLayout(3, 1));

        jLabel26.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel26.setName("jLabel26"); // NOI18N
        jPanel4.add(jLabel26);

        jLabel27.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel27.setText("Márgenes de Utilidad %:");
        jLabel27.setName("jLabel27"); // NOI18N
        jPanel4.add(jLabel27);

        jLabel29.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel29.setText("Precios de Venta:");
        jLabel29.setName("jLabel29"); // NOI18N
        jPanel4.add(jLabel29);

        lBuscar11.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar11.setForeground(new Color(0, 0, 102));
        lBuscar11.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar11.setText("Existencia:");
        lBuscar11.setName("lBuscar11"); // NOI18N

        tfCant4.setEditable(false);
        tfCant4.setBackground(new Color(235, 235, 235));
        tfCant4.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfCant4.setHorizontalAlignment(JTextField.RIGHT);
        tfCant4.setFocusable(false);
        tfCant4.setName("tfCant4"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.existencia}"), tfCant4, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel10.setName("jPanel10"); // NOI18N
        jPanel10.setOpaque(false);
        // Same 3-by-4 arrangement as the reference grid, holding the editable margins and prices
        // for this purchase.
        jPanel10.setLayout(new GridLayout(3, 5));

        jLabel19.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel19.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel19.setText("1");
        jLabel19.setName("jLabel19"); // NOI18N
        jPanel10.add(jLabel19);

        jLabel30.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel30.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel30.setText("2");
        jLabel30.setName("jLabel30"); // NOI18N
        jPanel10.add(jLabel30);

        jLabel31.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel31.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel31.setText("3");
        jLabel31.setName("jLabel31"); // NOI18N
        jPanel10.add(jLabel31);

        jLabel32.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel32.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel32.setText("4");
        jLabel32.setName("jLabel32"); // NOI18N
        jPanel10.add(jLabel32);

        // Margin fields start locked. abrir and cambioPrecioCompra decide later whether they are
        // editable.
        tfMar1C.setEditable(false);
        tfMar1C.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfMar1C.setHorizontalAlignment(JTextField.RIGHT);
        tfMar1C.setFocusable(false);
        tfMar1C.setName("tfMar1C"); // NOI18N

        // Each typed margin reaches articuloCompra.mar1 through this binding before the key
        // handler reads it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.mar1}"), tfMar1C, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfMar1C.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        // A margin edit recomputes only its own price pair, leaving the other three untouched.
        tfMar1C.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfMar1CKeyReleased(evt);
            }
        });
        jPanel10.add(tfMar1C);

        tfMar2C.setEditable(false);
        tfMar2C.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfMar2C.setHorizontalAlignment(JTextField.RIGHT);
        tfMar2C.setFocusable(false);
        tfMar2C.setName("tfMar2C"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.mar2}"), tfMar2C, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfMar2C.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        tfMar2C.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfMar2CKeyReleased(evt);
            }
        });
        jPanel10.add(tfMar2C);

        tfMar3C.setEditable(false);
        tfMar3C.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfMar3C.setHorizontalAlignment(JTextField.RIGHT);
        tfMar3C.setFocusable(false);
        tfMar3C.setName("tfMar3C"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.mar3}"), tfMar3C, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfMar3C.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        tfMar3C.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfMar3CKeyReleased(evt);
            }
        });
        jPanel10.add(tfMar3C);

        tfMar4C.setEditable(false);
        tfMar4C.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfMar4C.setHorizontalAlignment(JTextField.RIGHT);
        tfMar4C.setFocusable(false);
        tfMar4C.setName("tfMar4C"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.mar4}"), tfMar4C, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfMar4C.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        tfMar4C.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfMar4CKeyReleased(evt);
            }
        });
        jPanel10.add(tfMar4C);

        // Price fields start editable, unlike the margin fields. abrir then locks them for
        // restricted articles.
        tfPre1C.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPre1C.setHorizontalAlignment(JTextField.RIGHT);
        tfPre1C.setName("tfPre1C"); // NOI18N

        // Bound to the net price, so typing here sets prePub1 and the key handler works backwards
        // from it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.prePub1}"), tfPre1C, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfPre1C.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        // A typed net price recalculates the matching price without taxes and margin.
        tfPre1C.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfPre1CKeyReleased(evt);
            }
        });
        jPanel10.add(tfPre1C);

        tfPre2C.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPre2C.setHorizontalAlignment(JTextField.RIGHT);
        tfPre2C.setName("tfPre2C"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.prePub2}"), tfPre2C, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfPre2C.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        tfPre2C.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfPre2CKeyReleased(evt);
            }
        });
        jPanel10.add(tfPre2C);

        tfPre3C.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPre3C.setHorizontalAlignment(JTextField.RIGHT);
        tfPre3C.setName("tfPre3C"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.prePub3}"), tfPre3C, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfPre3C.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        tfPre3C.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfPre3CKeyReleased(evt);
            }
        });
        jPanel10.add(tfPre3C);

        tfPre4C.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPre4C.setHorizontalAlignment(JTextField.RIGHT);
        tfPre4C.setName("tfPre4C"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.prePub4}"), tfPre4C, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfPre4C.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        tfPre4C.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfPre4CKeyReleased(evt);
            }
        });
        jPanel10.add(tfPre4C);

        lCompra4.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lCompra4.setForeground(new Color(0, 102, 0));
        lCompra4.setHorizontalAlignment(SwingConstants.CENTER);
        lCompra4.setText("Precios de Venta");
        lCompra4.setName("lCompra4"); // NOI18N

        lUC1.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lUC1.setName("lUC1"); // NOI18N

        // Copies lUC's text, so both cost rows show the same unit label.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, lUC, ELProperty.create("${text}"), lUC1, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        lBuscar12.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar12.setForeground(new Color(0, 0, 102));
        lBuscar12.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar12.setText("Factor:");
        lBuscar12.setName("lBuscar12"); // NOI18N

        tfFac.setEditable(false);
        tfFac.setBackground(new Color(235, 235, 235));
        tfFac.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfFac.setHorizontalAlignment(JTextField.RIGHT);
        tfFac.setFocusable(false);
        tfFac.setName("tfFac"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.factor}"), tfFac, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfLoc.setEditable(false);
        tfLoc.setBackground(new Color(235, 235, 235));
        tfLoc.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfLoc.setFocusable(false);
        tfLoc.setName("tfLoc"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.localizacion}"), tfLoc, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        lBuscar13.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar13.setForeground(new Color(0, 0, 102));
        lBuscar13.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar13.setText("Localización:");
        lBuscar13.setName("lBuscar13"); // NOI18N

        lBuscar14.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar14.setForeground(new Color(0, 0, 102));
        lBuscar14.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar14.setText("Factor:");
        lBuscar14.setName("lBuscar14"); // NOI18N

        tfFac1.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfFac1.setHorizontalAlignment(JTextField.RIGHT);
        tfFac1.setName("tfFac1"); // NOI18N

        // A null factor shows as an empty field instead of "null".
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${articuloCompra.factor}"), tfFac1, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // The factor is editable only when the article's two units differ. Equal uniId values lock
        // it, although abrir can override this afterwards.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.unidad.uniId != articuloCompra.articuloAuxiliar.articulo.unidad1.uniId}"), tfFac1, BeanProperty.create("editable"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.unidad.uniId != articuloCompra.articuloAuxiliar.articulo.unidad1.uniId}"), tfFac1, BeanProperty.create("focusable"));
        bindingGroup.addBinding(binding);

        tfFac1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.focusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.focusLost(evt);
            }
        });
        // Factor edits recompute the per-unit cost and the prices without going through
        // calcularPrecioCompra, so the margins currently shown are kept.
        tfFac1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                DDetArticulo.this.tfFac1KeyReleased(evt);
            }
        });

        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The JListBinding added below supplies the rows from the active tax list once the group
        // binds.
        chblImpuestos.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Single selection governs only the highlighted row. The checkboxes are tracked by the
        // separate checkbox selection model that the constructor listens to.
        chblImpuestos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        chblImpuestos.setCellRenderer(null);
        chblImpuestos.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        chblImpuestos.setName("chblImpuestos"); // NOI18N
        chblImpuestos.setOpaque(false);

        ELProperty eLProperty = ELProperty.create("${impuestoController.listaImpuestosActivos}");
        JListBinding jListBinding = SwingBindings.createJListBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, chblImpuestos);
        // Row text must stay identical to the labels abrir builds, because those labels are used
        // to check the article's taxes.
        jListBinding.setDetailBinding(ELProperty.create("[${impId}] ${tras?'':'RET. '}${nombre}"));
        bindingGroup.addBinding(jListBinding);

        // Focus highlights row 0 on entry and clears the highlight on exit. The checked taxes are
        // not affected.
        chblImpuestos.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DDetArticulo.this.chblImpuestosFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DDetArticulo.this.chblImpuestosFocusLost(evt);
            }
        });
        jScrollPane1.setViewportView(chblImpuestos);

        lBuscar15.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar15.setForeground(new Color(0, 0, 102));
        lBuscar15.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar15.setText("Sin Impuestos");
        lBuscar15.setName("lBuscar15"); // NOI18N

        lBuscar16.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar16.setForeground(new Color(0, 0, 102));
        lBuscar16.setHorizontalAlignment(SwingConstants.LEFT);
        lBuscar16.setText("Sin Impuestos");
        lBuscar16.setName("lBuscar16"); // NOI18N

        tfUltPreCom1.setEditable(false);
        tfUltPreCom1.setBackground(new Color(235, 235, 235));
        tfUltPreCom1.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfUltPreCom1.setHorizontalAlignment(JTextField.RIGHT);
        tfUltPreCom1.setFocusable(false);
        tfUltPreCom1.setName("tfUltPreCom1"); // NOI18N

        // A null preComNeto shows as an empty field.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${preComNeto}"), tfUltPreCom1, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfPreComProm1.setEditable(false);
        tfPreComProm1.setBackground(new Color(235, 235, 235));
        tfPreComProm1.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfPreComProm1.setHorizontalAlignment(JTextField.RIGHT);
        tfPreComProm1.setFocusable(false);
        tfPreComProm1.setName("tfPreComProm1"); // NOI18N

        // A null preComProNeto shows as an empty field, as for preComNeto.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${preComProNeto}"), tfPreComProm1, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jPanel1.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(153, 153, 153)));
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        bMar.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        // Icons load from the class path, from the resources folder of this package.
        bMar.setIcon(new ImageIcon(getClass().getResource("/jalralio/secompras/resources/percentg16.png"))); // NOI18N
        bMar.setMnemonic('M');
        bMar.setText("Márgenes Anteriores");
        bMar.setName("bMar"); // NOI18N
        bMar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DDetArticulo.this.bMarActionPerformed(evt);
            }
        });
        jPanel1.add(bMar);

        bPre.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        bPre.setIcon(new ImageIcon(getClass().getResource("/jalralio/secompras/resources/price16.png"))); // NOI18N
        bPre.setMnemonic('P');
        bPre.setText("Precios Anteriores");
        bPre.setName("bPre"); // NOI18N
        bPre.setPreferredSize(new Dimension(177, 28));
        bPre.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DDetArticulo.this.bPreActionPerformed(evt);
            }
        });
        jPanel1.add(bPre);

        bAce.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        bAce.setIcon(new ImageIcon(getClass().getResource("/jalralio/secompras/resources/select16.png"))); // NOI18N
        bAce.setMnemonic('A');
        bAce.setText("Aceptar");
        bAce.setName("bAce"); // NOI18N
        bAce.setPreferredSize(new Dimension(177, 28));
        bAce.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DDetArticulo.this.bAceActionPerformed(evt);
            }
        });
        jPanel1.add(bAce);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lCompra2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lBuscar11)
                            .addComponent(lBuscar3)
                            .addComponent(lBuscar2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(tfCant4, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lBuscar12)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tfFac)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lBuscar13)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tfLoc, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
                            .addComponent(tfClave)
                            .addComponent(tfDesc, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE))
                        .addGap(14, 14, 14))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lBuscar7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addComponent(lCompra4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lBuscar8, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(tfPrecioC, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lUC, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tfPrecioC2, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(lBuscar9)
                                    .addComponent(lBuscar4, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(tfPrecioCom, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lUC1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(chbComNeto))
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(tfCant, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lBuscar14)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(tfFac1, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))))
                            .addComponent(lBuscar10, GroupLayout.PREFERRED_SIZE, 407, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(lCompra3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jSeparator1, GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, 401, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(lBuscar6)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(tfPreComProm1, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(lBuscar5)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(tfUltPreCom1, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(lBuscar15)
                                    .addComponent(lBuscar16, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(tfPreComProm, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                                    .addComponent(tfUltPreCom)))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, 401, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGap(6, 6, 6)
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 580, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar7, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar2)
                    .addComponent(tfClave))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar3)
                    .addComponent(tfDesc))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tfCant4)
                    .addComponent(lBuscar11)
                    .addComponent(tfLoc)
                    .addComponent(lBuscar13)
                    .addComponent(tfFac)
                    .addComponent(lBuscar12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lCompra2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lBuscar5)
                            .addComponent(tfUltPreCom1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lBuscar6)
                            .addComponent(tfPreComProm1)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lBuscar15)
                            .addComponent(tfUltPreCom))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lBuscar16)
                            .addComponent(tfPreComProm))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lCompra3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lBuscar4)
                            .addComponent(tfCant)
                            .addComponent(tfFac1)
                            .addComponent(lBuscar14))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lBuscar9)
                            .addComponent(tfPrecioCom)
                            .addComponent(lUC1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chbComNeto))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lBuscar10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(tfPrecioC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lUC, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .addComponent(tfPrecioC2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jSeparator2, GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                .addComponent(lBuscar8)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addComponent(lCompra4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout pContLayout = new GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Activates all bindings at once. Until abrir sets articuloCompra, the expressions that go
        // through it have nothing to read.
        bindingGroup.bind();

        // Sizes the dialog to the layout, which cannot be changed later since the window is not
        // resizable.
        pack();
    }

    /**
     * Every editable field shares this handler, so focus styling is handled in one place, the
     * Focus helper.
     */
    private void focusGained(FocusEvent evt) {
        Focus.gainFocus(evt);
    }

    private void focusLost(FocusEvent evt) {
        Focus.looseFocus(evt);
    }

    /**
     * Neto changes the meaning of the typed cost, so the whole cost chain runs again.
     */
    private void chbComNetoActionPerformed(ActionEvent evt) {
        calcularPrecioCompra();
    }

    /**
     * Runs the full cost chain, including reloading the catalog margins while omitir is false.
     */
    private void tfPrecioComKeyReleased(KeyEvent evt) {
        calcularPrecioCompra();
    }

    /**
     * Computes price 1 from margin 1, which the binding has already stored. Text that does not
     * parse, such as "" or "-", forces the margin to zero first.
     */
    private void tfMar1CKeyReleased(KeyEvent evt) {
        try {
            Double.parseDouble(tfMar1C.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setMar1(BigDecimal.ZERO);
        }
        
        // A zero margin sets both prices to zero at dec places. setScale without rounding is
        // enough because zero has no digits to drop.
        if (articuloCompra.getMar1().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre1(BigDecimal.ZERO.setScale(dec));
            articuloCompra.setPrePub1(BigDecimal.ZERO.setScale(dec));
        } else {
            // The price without taxes is computed at dec+1 places, then the checked taxes are
            // added at dec places, as in margenesAnteriores.
            articuloCompra.setPre1(calc.calcularPrecio(articuloCompra.getPrecioComSin(),
                    articuloCompra.getFactor(), articuloCompra.getMar1(), emf, dec+1));

            // Precios incluyendo impuestos
            articuloCompra.setPrePub1(calc.calcularPrecioConImpuestos(articuloCompra.getPre1(), 
                impuestosSeleccionados, articuloCompra.getArticuloAuxiliar().getArticulo().
                    getIepsActivo(), articuloCompra.getArticuloAuxiliar().getArticulo().
                        getCuotaIeps(), dec));
        }
    }

    /**
     * Same as the margin 1 handler, for margin 2 and its price pair.
     */
    private void tfMar2CKeyReleased(KeyEvent evt) {
        try {
            Double.parseDouble(tfMar2C.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setMar2(BigDecimal.ZERO);
        }
        
        if (articuloCompra.getMar2().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre2(BigDecimal.ZERO.setScale(dec));
            articuloCompra.setPrePub2(BigDecimal.ZERO.setScale(dec));
        } else {
            articuloCompra.setPre2(calc.calcularPrecio(articuloCompra.getPrecioComSin(),
                    articuloCompra.getFactor(), articuloCompra.getMar2(), emf, dec+1));

            // Precios incluyendo impuestos
            articuloCompra.setPrePub2(calc.calcularPrecioConImpuestos(articuloCompra.getPre2(), 
                impuestosSeleccionados, articuloCompra.getArticuloAuxiliar().getArticulo().
                    getIepsActivo(), articuloCompra.getArticuloAuxiliar().getArticulo().
                        getCuotaIeps(), dec));
        }
    }

    /**
     * Same as the margin 1 handler, for margin 3.
     */
    private void tfMar3CKeyReleased(KeyEvent evt) {
        try {
            Double.parseDouble(tfMar3C.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setMar3(BigDecimal.ZERO);
        }
        
        if (articuloCompra.getMar3().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre3(BigDecimal.ZERO.setScale(dec));
            articuloCompra.setPrePub3(BigDecimal.ZERO.setScale(dec));
        } else {
            articuloCompra.setPre3(calc.calcularPrecio(articuloCompra.getPrecioComSin(),
                    articuloCompra.getFactor(), articuloCompra.getMar3(), emf, dec+1));

            // Precios incluyendo impuestos
            articuloCompra.setPrePub3(calc.calcularPrecioConImpuestos(articuloCompra.getPre3(), 
                impuestosSeleccionados, articuloCompra.getArticuloAuxiliar().getArticulo().
                    getIepsActivo(), articuloCompra.getArticuloAuxiliar().getArticulo().
                        getCuotaIeps(), dec));
        }
    }

    /**
     * Same as the margin 1 handler, for margin 4.
     */
    private void tfMar4CKeyReleased(KeyEvent evt) {
        try {
            Double.parseDouble(tfMar4C.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setMar4(BigDecimal.ZERO);
        }
        
        if (articuloCompra.getMar4().compareTo(BigDecimal.ZERO) == 0) {
            articuloCompra.setPre4(BigDecimal.ZERO.setScale(dec));
            articuloCompra.setPrePub4(BigDecimal.ZERO.setScale(dec));
        } else {
            articuloCompra.setPre4(calc.calcularPrecio(articuloCompra.getPrecioComSin(),
                    articuloCompra.getFactor(), articuloCompra.getMar4(), emf, dec+1));

            // Precios incluyendo impuestos
            articuloCompra.setPrePub4(calc.calcularPrecioConImpuestos(articuloCompra.getPre4(), 
                impuestosSeleccionados, articuloCompra.getArticuloAuxiliar().getArticulo().
                    getIepsActivo(), articuloCompra.getArticuloAuxiliar().getArticulo().
                        getCuotaIeps(), dec));
        }
    }

    /**
     * Works backwards from a typed net price. Text that does not parse sets the net price to zero,
     * and the price without taxes is then computed from it at dec+1 places.
     */
    private void tfPre1CKeyReleased(KeyEvent evt) {
        try {
            Double.parseDouble(tfPre1C.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setPrePub1(BigDecimal.ZERO);
        }
        // The checked taxes and the article's IEPS settings are removed, so the result is
        // consistent with how calcularPreciosNetos added them.
        articuloCompra.setPre1(calc.calcularPrecioSinImpuestos(articuloCompra.getPrePub1(), 
            impuestosSeleccionados, articuloCompra.getArticuloAuxiliar().getArticulo().
                getIepsActivo(), articuloCompra.getArticuloAuxiliar().getArticulo().
                    getCuotaIeps(), dec+1));

        // With a zero cost the margin is left as it is, since calcularMargen is only called
        // against a non-zero cost.
        if (articuloCompra.getPrecioComSin().compareTo(BigDecimal.ZERO) != 0) {
            // A zero net price gives a zero margin. Otherwise the margin is derived from the price
            // without taxes, the cost and the factor at 3 places.
            if (articuloCompra.getPrePub1().compareTo(BigDecimal.ZERO) == 0) {
                articuloCompra.setMar1(BigDecimal.ZERO);
            } else {
                articuloCompra.setMar1(calc.calcularMargen(
                    articuloCompra.getPre1(), articuloCompra.getPrecioComSin(),
                    articuloCompra.getFactor(), 3, emf));
            }
        }
    }

    /**
     * Same as the price 1 handler, for price pair 2.
     */
    private void tfPre2CKeyReleased(KeyEvent evt) {
        try {
            Double.parseDouble(tfPre2C.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setPrePub2(BigDecimal.ZERO);
        }
        articuloCompra.setPre2(calc.calcularPrecioSinImpuestos(articuloCompra.getPrePub2(), 
            impuestosSeleccionados, articuloCompra.getArticuloAuxiliar().getArticulo().
                getIepsActivo(), articuloCompra.getArticuloAuxiliar().getArticulo().
                    getCuotaIeps(), dec+1));

        if (articuloCompra.getPrecioComSin().compareTo(BigDecimal.ZERO) != 0) {
            if (articuloCompra.getPrePub2().compareTo(BigDecimal.ZERO) == 0) {
                articuloCompra.setMar2(BigDecimal.ZERO);
            } else {
                articuloCompra.setMar2(calc.calcularMargen(
                        articuloCompra.getPre2(), articuloCompra.getPrecioComSin(),
                        articuloCompra.getFactor(), 3, emf));
            }
        }
    }

    /**
     * Same as the price 1 handler, for price pair 3.
     */
    private void tfPre3CKeyReleased(KeyEvent evt) {
        try {
            Double.parseDouble(tfPre3C.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setPrePub3(BigDecimal.ZERO);
        }
        articuloCompra.setPre3(calc.calcularPrecioSinImpuestos(articuloCompra.getPrePub3(), 
            impuestosSeleccionados, articuloCompra.getArticuloAuxiliar().getArticulo().
                getIepsActivo(), articuloCompra.getArticuloAuxiliar().getArticulo().
                    getCuotaIeps(), dec+1));

        if (articuloCompra.getPrecioComSin().compareTo(BigDecimal.ZERO) != 0) {
            if (articuloCompra.getPrePub3().compareTo(BigDecimal.ZERO) == 0) {
                articuloCompra.setMar3(BigDecimal.ZERO);
            } else {
                articuloCompra.setMar3(calc.calcularMargen(articuloCompra.getPre3(), 
                    articuloCompra.getPrecioComSin(), articuloCompra.getFactor(), 3, emf));
            }
        }
    }

    /**
     * Same as the price 1 handler, for price pair 4.
     */
    private void tfPre4CKeyReleased(KeyEvent evt) {
        try {
            Double.parseDouble(tfPre4C.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setPrePub4(BigDecimal.ZERO);
        }
        articuloCompra.setPre4(calc.calcularPrecioSinImpuestos(articuloCompra.getPrePub4(), 
            impuestosSeleccionados, articuloCompra.getArticuloAuxiliar().getArticulo().
                getIepsActivo(), articuloCompra.getArticuloAuxiliar().getArticulo().
                    getCuotaIeps(), dec+1));

        if (articuloCompra.getPrecioComSin().compareTo(BigDecimal.ZERO) != 0) {
            if (articuloCompra.getPrePub4().compareTo(BigDecimal.ZERO) == 0) {
                articuloCompra.setMar4(BigDecimal.ZERO);
            } else {
                articuloCompra.setMar4(calc.calcularMargen(articuloCompra.getPre4(), 
                    articuloCompra.getPrecioComSin(), articuloCompra.getFactor(), 3, emf));
            }
        }
    }

    /**
     * Restores the catalog margins and recomputes the prices from them.
     */
    private void bMarActionPerformed(ActionEvent evt) {
        margenesAnteriores();
    }

    /**
     * Restores the catalog prices and derives the margins from them.
     */
    private void bPreActionPerformed(ActionEvent evt) {
        preciosAnteriores();
    }

    /**
     * Every check and the hand-off happen in aplicar. This handler only forwards the click.
     */
    private void bAceActionPerformed(ActionEvent evt) {
        aplicar();
    }

    /**
     * Runs on every key release in the factor field, so partially typed factors are evaluated as
     * well.
     */
    private void tfFac1KeyReleased(KeyEvent evt) {
        calcularPrecioCompraIndividual();
    }

    /**
     * Highlights the first row so the keyboard has a starting point in the list.
     */
    private void chblImpuestosFocusGained(FocusEvent evt) {
        chblImpuestos.setSelectedIndex(0);
    }

    /**
     * Clears only the highlight. The checked taxes stay as they are.
     */
    private void chblImpuestosFocusLost(FocusEvent evt) {
        chblImpuestos.clearSelection();
    }

    /**
     * Only moves focus to Aceptar. The line is added only when that button is pressed.
     */
    private void tfPrecioComActionPerformed(ActionEvent evt) {
        bAce.requestFocusInWindow();
    }
}
