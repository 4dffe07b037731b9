/*
 * Builds or edits a single purchase line (ArticuloCompra) in a dialog and hands the finished line
 * to a PCompras panel. agregar looks the article up by key and creates a new article in the
 * database when none is found, while abrir reloads a line that already exists. Both set the unit
 * and the line through property setters, restore the tax checkboxes and show the dialog. Beans
 * Binding ties the fields to the line, so typing a price, toggling Neto or changing a tax check
 * runs calcularPrecioCompra. That method derives the price without taxes and then the price per
 * factor. guardar, reached from the button or F3, validates the line, fixes its taxes, net price
 * and unit, passes it on and hides the dialog.
 */
package jalralio.secompras;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jalralio.seunidad.DSelUnidad;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.ArticuloCompra;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.controller.CategoriaController;
import jalralio.smodulos.controller.ImpuestoController;
import jalralio.smodulos.controller.UnidadController;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Categoria;
import jalralio.smodulos.jpa.Impuesto;
import jalralio.smodulos.jpa.Unidad;
import jalralio.smodulos.util.Calculador;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;
import jalralio.sutil.Limite;

/**
 * The class implements ActionListener only for the F3 key binding registered in
 * registrarShortcuts. Clicks on the Aplicar button reach guardar through their own anonymous
 * listener in initComponents.
 */
public class DCompraRap extends javax.swing.JDialog implements ActionListener {
    /**
     * The four controllers are created with the dialog. Each receives the EntityManagerFactory in
     * createControllers before agregar or abrir queries through it.
     */
    private ArticuloController articuloController = new ArticuloController();
    private ImpuestoController impuestoController = new ImpuestoController();
    private UnidadController unidadController = new UnidadController();
    private CategoriaController categoriaController = new CategoriaController();
    /**
     * Kept so seleccionarUnidadCompra can pass the same factory to the unit selection dialog.
     */
    private EntityManagerFactory emf;
    // <editor-fold desc=" Campo de Unidad de Compra "> 
    private Unidad unidadCompra;

    /**
     * Must equal the property name used in the ${unidadCompra.nombre} binding on tfUC. Otherwise
     * that field would not react to setUnidadCompra.
     */
    public static final String PROP_UNIDADCOMPRA = "unidadCompra";
    // </editor-fold>

    // <editor-fold desc=" Campo de Impuestos Seleccionados "> 
    private List<Impuesto> impuestosSeleccionados = new ArrayList<>();

    /**
     * Names the change event fired by setImpuestosSeleccionados. The selection listener in the
     * constructor edits the current list in place instead, and that fires no event.
     */
    public static final String PROP_IMPUESTOSSELECCIONADOS = "impuestosSeleccionados";
    // </editor-fold>
    private DSelUnidad dSUniC; // Dialogo de selección de Unidades
    /**
     * Does the tax arithmetic: removing taxes from a net price in calcularPrecioCompra and adding
     * them back in guardar. Both calls pass dec as the number of decimals.
     */
    private Calculador calc = new Calculador();
    /**
     * Receives the finished line through agregarArticulo, only when guardar passes both of its
     * checks.
     */
    private PCompras pCompras;
    /**
     * The line being built or edited. It is null until agregar or abrir sets it, which is why the
     * tax listener checks it before recalculating. Every ${articuloCompra...} binding reads and
     * writes through this object.
     */
    private ArticuloCompra articuloCompra;
    /**
     * Matches the root of every ${articuloCompra...} EL path. A change event under this name makes
     * all those bindings reread the new line.
     */
    public static final String PROP_ARTICULOCOMPRA = "articuloCompra";
    /**
     * Number of decimals passed to ArticuloAuxiliar, ArticuloCompra and Calculador. It stays 2
     * until agregar or abrir replaces it with their dec argument, and each later calculation uses
     * the latest value.
     */
    private int dec = 2;

    /**
     * parent should be a Frame, because seleccionarUnidadCompra casts getParent() back to Frame
     * for the unit selector. initComponents runs before the tax listener is attached, so
     * chblImpuestos already exists and its binding to the active taxes is live by then.
     */
    public DCompraRap(Frame parent, boolean modal, EntityManagerFactory emf, PCompras pc) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        // pc and emf are stored only after initComponents. The bindings therefore bind while
        // articuloCompra and unidadCompra are still null, and the fields show their null or
        // unreadable text until agregar or abrir sets a line.
        pCompras = pc;
        this.emf = emf;
        createControllers(emf);
        // <editor-fold desc=" Listener de chk impuestos "> 
        chblImpuestos.
                getCheckBoxListSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        // The list is rebuilt from scratch on every change, so it always mirrors
                        // the checked rows. For example, with rows 0 and 2 checked it holds the
                        // first and third active taxes.
                        impuestosSeleccionados.clear();
                        int[] sel = chblImpuestos.getCheckBoxListSelectedIndices();
                        for (int index : sel) {
                            // Row indices map straight into getListaImpuestosActivos(). The rows
                            // are rendered from that same list by the JListBinding, so row i is
                            // the i-th active tax.
                            impuestosSeleccionados.add(impuestoController.getListaImpuestosActivos().get(index));
                        }
                        // The listener also fires from clearSelection and setSelectedObjects in
                        // agregar and abrir, after their purchase line is set. Prices are
                        // recalculated only when there is a line to work on.
                        if (articuloCompra != null) {
                            calcularPrecioCompra();
                        }
                    }
                });
        // </editor-fold>
        getContentPane().setBackground(Color.WHITE);
        createControllers(emf);
        // Called after initComponents, so the root pane and its components already exist when the
        // key is registered.
        registrarShortcuts();
    }

    private void registrarShortcuts() {
        JRootPane rootPane = this.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes F3 work whichever field holds the focus. The command string
        // "Aplicar" is the text actionPerformed compares against.
        rootPane.registerKeyboardAction(this,
                "Aplicar",
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Only the "Aplicar" command does anything. Any other command reaching this listener is
     * ignored.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("Aplicar")) {
            guardar();
        }
    }

    public ArticuloController getArticuloController() {
        return articuloController;
    }

    /**
     * The EL expression ${impuestoController.listaImpuestosActivos} on chblImpuestos reads the
     * controller through this getter. It must stay public and keep its name for the list to fill.
     */
    public ImpuestoController getImpuestoController() {
        return impuestoController;
    }

    public ArticuloCompra getArticuloCompra() {
        return articuloCompra;
    }

    /**
     * Fires under PROP_ARTICULOCOMPRA so that every ${articuloCompra.*} binding refreshes.
     * Component.firePropertyChange sends nothing when the old and new values are equal and
     * non-null, which is why callers set null first.
     */
    public void setArticuloCompra(ArticuloCompra articuloCompra) {
        ArticuloCompra oldArticuloCompra = this.articuloCompra;
        this.articuloCompra = articuloCompra;
        firePropertyChange(PROP_ARTICULOCOMPRA, oldArticuloCompra, articuloCompra);
    }

    public List<Impuesto> getImpuestosSeleccionados() {
        return impuestosSeleccionados;
    }

    /**
     * Replacing the list object fires a change event under PROP_IMPUESTOSSELECCIONADOS. The
     * selection listener never calls this setter; it clears and refills the list it already holds.
     */
    public void setImpuestosSeleccionados(List<Impuesto> impuestosSeleccionados) {
        List<Impuesto> oldImpuestosSeleccionados = this.impuestosSeleccionados;
        this.impuestosSeleccionados = impuestosSeleccionados;
        firePropertyChange(PROP_IMPUESTOSSELECCIONADOS, oldImpuestosSeleccionados, impuestosSeleccionados);
    }

    public Unidad getUnidadCompra() {
        return unidadCompra;
    }

    /**
     * Drives the ${unidadCompra.nombre} binding on tfUC. That field in turn feeds the "x " unit
     * labels lUC and jLabel1, so one call updates all three.
     */
    public void setUnidadCompra(Unidad unidadCompra) {
        Unidad oldUnidadCompra = this.unidadCompra;
        this.unidadCompra = unidadCompra;

        firePropertyChange(PROP_UNIDADCOMPRA, oldUnidadCompra, unidadCompra);
    }

    /**
     * Stops as soon as the price without taxes compares equal to zero, so both 0 and 0.00 skip the
     * next step. compareTo is used because BigDecimal.equals treats 0.00 and 0 as different
     * values.
     */
    public void calcularPreciosPorMargen() {
        BigDecimal preCom = articuloCompra.getPrecioComSin();
        if (preCom.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }
        calcularPreciosNetos();

    }

    public void calcularPreciosNetos() {
    }

    // <editor-fold defaultstate="collapsed" desc=" Acción para Seleccionar Unidad de Compra "> 
    public void seleccionarUnidadCompra() {
        // getParent() returns the Frame given to the constructor. A null result means no unit was
        // chosen, and the current unit is left unchanged.
        Unidad unidad = DSelUnidad.abrir((Frame) this.getParent(), true, emf, true);
        if (unidad != null) {
            // Setting null first guarantees a change event even when the chosen unit equals the
            // current one, so tfUC and the "x " labels always refresh.
            setUnidadCompra(null);
            setUnidadCompra(unidad);
        }
    }

    // </editor-fold>
    private void createControllers(EntityManagerFactory emf) {
        // Each controller needs the factory before its first query. agregar uses all four: the tax
        // list, the article lookup and creation, and unit and category 1.
        impuestoController.setEntityManagerFactory(emf);
        articuloController.setEntityManagerFactory(emf);
        unidadController.setEntityManagerFactory(emf);
        categoriaController.setEntityManagerFactory(emf);
    }

    /**
     * clave is the key the user typed. dec sets the decimals for this line. The only path that
     * returns without showing the dialog is a failed article creation.
     */
    public void agregar(String clave, int dec) {
        this.dec = dec;
        // Reloads the active taxes before the checkboxes are restored. The list rows and the
        // listener's index lookup then both read the freshly loaded list.
        impuestoController.updateListaImpuestosActivos();
        // Clearing the unit first makes the later setUnidadCompra with the article's unit always
        // fire a change, even if the unit is the same as before.
        setUnidadCompra(null);


        // Verificar si existe el articulo en la base de datos
        Articulo articulo = articuloController.buscarArticuloEliminado(clave, 3);
        if (articulo == null) {
            // Este artículo no existe en la BD
            articulo = new Articulo(null, clave, "", clave, true,
                    "", 0, 0,
                    BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                    BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                    BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                    BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                    "", false, BigDecimal.ZERO, "", false, false, true, 0, BigDecimal.ZERO, -1);
            // The records with id 1 become the unit, for both unit fields, and the category of the
            // new article.
            Unidad unidad = unidadController.find(1);
            Categoria categoria = categoriaController.find(1);

            articulo.setUnidad(unidad);
            articulo.setUnidad1(unidad);
            articulo.setCategoria(categoria);

            // A new article starts with the full tax list from getListaImpuestos, not only the
            // active taxes. The checkboxes can only show the active ones.
            articulo.setImpuestoList(impuestoController.getListaImpuestos());
            try {
                // If create throws, the error is logged and shown, and the dialog does not open.
                articuloController.create(articulo);
            } catch (Exception ex) {
                Logger.getLogger(DCompraRap.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this.getParent(), "No se pudo crear el artículo", "Mensaje", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The description is blanked for found and newly created articles alike. guardar therefore
        // refuses to apply until the user types a description into tfDesc, which is bound to this
        // property.
        articulo.setDescripcion("");
        // Read after any creation, so a new article contributes the unit assigned to it above.
        setUnidadCompra(articulo.getUnidad());
        // The 1 and dec are passed to ArticuloAuxiliar as given, and the line receives the same
        // dec.
        ArticuloCompra compra = new ArticuloCompra(new ArticuloAuxiliar(articulo,
                1, dec), dec);

        // The line takes the four margins from the article, margin 1 through margin 4 in order.
        compra.setMar1(articulo.getMargen1());
        compra.setMar2(articulo.getMargen2());
        compra.setMar3(articulo.getMargen3());
        compra.setMar4(articulo.getMargen4());


        // Set to null first so the change event fires even if this line were equal to the current
        // one. Keep this above the tax restoration so the selection listener has a line to
        // recalculate.
        setArticuloCompra(null);
        setArticuloCompra(compra);

        // Seleccionar impuestos 
        chblImpuestos.getCheckBoxListSelectionModel().clearSelection();
        List<Impuesto> lImp = articulo.getImpuestoList();
        List<String> lImpNom = new ArrayList<>();
        for (Impuesto i : lImp) {
            // Builds the same text as the list's detail binding, "[${impId}] ${tras?'':'RET.
            // '}${nombre}", because setSelectedObjects matches against the rendered entries. A tax
            // with id 4, tras false and name ISR gives "[4] RET. ISR". One with id 2, tras true
            // and name IVA gives "[2] IVA".
            lImpNom.add("[" + i.getImpId() + "] " + (i.getTras() ? "" : "RET. ") + i.getNombre());
        }

        // If the format above and the detail binding ever differ, none of the article's taxes will
        // be checked.
        chblImpuestos.setSelectedObjects(lImpNom.toArray());



        calcularPreciosNetos();

        // Focus goes to the quantity field, the first value guardar checks.
        tfCant.requestFocus();
        this.setLocationRelativeTo(this.getParent());
        // If the dialog was built modal, this call blocks until guardar hides it or the dialog is
        // closed.
        this.setVisible(true);
    }

    /**
     * Edits a line that already exists. compra must hold an article, because its unit and taxes
     * are read right away. No database lookup or creation happens on this path.
     */
    public void abrir(ArticuloCompra compra, int dec) {
        this.dec = dec;
        impuestoController.updateListaImpuestosActivos();
        setUnidadCompra(null);


        // The unit shown starts from the article's own unit, not from a unit chosen earlier in
        // this dialog.
        setUnidadCompra(compra.getArticuloAuxiliar().getArticulo().getUnidad());





        // compra may be the very object passed last time. Setting null first still forces every
        // binding to reread it, and it must stay before the tax restoration below.
        setArticuloCompra(null);
        setArticuloCompra(compra);

        // Seleccionar impuestos 
        chblImpuestos.getCheckBoxListSelectionModel().clearSelection();
        List<Impuesto> lImp = compra.getArticuloAuxiliar().getArticulo().getImpuestoList();
        List<String> lImpNom = new ArrayList<>();
        for (Impuesto i : lImp) {
            lImpNom.add("[" + i.getImpId() + "] " + (i.getTras() ? "" : "RET. ") + i.getNombre());
        }

        chblImpuestos.setSelectedObjects(lImpNom.toArray());



        calcularPreciosNetos();

        tfCant.requestFocus();
        this.setLocationRelativeTo(this.getParent());
        // Shown centred on the parent. As in agregar, this call blocks when the dialog is modal.
        this.setVisible(true);
    }

    // <editor-fold desc=" Acción para Aplicar cambios "> 
    public void guardar() {
        //Validar
        if (articuloCompra.getCantidad().compareTo(BigDecimal.ZERO) <= 0) {
            // The quantity is compared with compareTo, so 0, 0.00 and any negative value are all
            // rejected. Focus returns to tfCant and nothing is applied.
            JOptionPane.showMessageDialog(this, "La cantidad debe ser mayor a 0", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfCant.requestFocus();
            return;
        }
        // Only an exactly empty description is rejected; a description of spaces passes. Because
        // agregar always blanks it, a line cannot be applied without the user typing one.
        if (articuloCompra.getArticuloAuxiliar().getArticulo().getDescripcion().equals("")) {
            JOptionPane.showMessageDialog(this, "La descripción del artículo debe ser completada",
                    "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfDesc.requestFocus();
            return;
        }

        // Terminar de asignar datos
        List<Impuesto> lImp = new ArrayList<>();
        // The article gets a copy of the selected taxes. The selection listener clears and refills
        // impuestosSeleccionados in place, so a shared list would let later checkbox changes
        // rewrite this article's taxes.
        lImp.addAll(impuestosSeleccionados);
        articuloCompra.getArticuloAuxiliar().getArticulo().setImpuestoList(lImp);

        // With Neto checked, the typed price already includes taxes and becomes the net price as
        // it is. Otherwise the net price is the price without taxes plus the checked taxes and the
        // article's IEPS flag and quota, with dec decimals.
        if (chbComNeto.isSelected()) {
            articuloCompra.setPrecioNeto(articuloCompra.getPrecioComNot());
        } else {
            // The tax list passed here is the one assigned just above, so it equals the current
            // checks.
            articuloCompra.setPrecioNeto(calc.calcularPrecioConImpuestos(articuloCompra.getPrecioComSin(),
                    articuloCompra.getArticuloAuxiliar().getArticulo().getImpuestoList(),
                    articuloCompra.getArticuloAuxiliar().getArticulo().getIepsActivo(),
                    articuloCompra.getArticuloAuxiliar().getArticulo().getCuotaIeps(), dec));
        }
        // The unit chosen in the dialog goes into both unit fields, replacing whatever the article
        // had.
        articuloCompra.getArticuloAuxiliar().getArticulo().setUnidad(unidadCompra);
        articuloCompra.getArticuloAuxiliar().getArticulo().setUnidad1(unidadCompra);

        // The line object itself is handed to PCompras, not a copy.
        pCompras.agregarArticulo(articuloCompra);
        // The dialog is hidden rather than disposed. When it is modal, the setVisible(true) in
        // agregar or abrir returns at this point.
        this.setVisible(false);
    }

    // </editor-fold>
    public void calcularPrecioCompraIndividual() {
        // A zero factor would make divide throw ArithmeticException. The price without taxes is
        // shown undivided instead.
        if (articuloCompra.getFactor().compareTo(BigDecimal.ZERO) == 0) {
            tfPrecioC2.setText(articuloCompra.getPrecioComSin().toString());
        } else {
            // Divides to three decimals with HALF_UP: 100 over a factor of 12 gives 8.333, and 10
            // over 4 gives 2.500. The text then travels through tfPrecioC2's READ_WRITE binding to
            // precioComSFac.
            tfPrecioC2.setText(articuloCompra.getPrecioComSin().
                    divide(articuloCompra.getFactor(), 3, RoundingMode.HALF_UP).toString());
        }
        calcularPreciosPorMargen();
    }

    /**
     * Entry point for a change of the price without taxes. It only recomputes the price per
     * factor.
     */
    public void cambioPrecioCompra() {

        calcularPrecioCompraIndividual();
    }

    /**
     * Runs when the typed price, the Neto check or the tax checks change. It reads precioComNot,
     * writes tfPrecioC, and then the per-factor step reads precioComSin back through that field's
     * binding. The order of these steps matters.
     */
    public void calcularPrecioCompra() {
        try {
            // Only checks that the text parses; the parsed number is discarded and the bean keeps
            // what tfPrecioCom's binding gave it. Text such as "", "abc" or "12,5" fails the parse
            // and resets precioComNot to zero.
            Double.parseDouble(tfPrecioCom.getText());
        } catch (NumberFormatException e) {
            articuloCompra.setPrecioComNot(BigDecimal.ZERO);
        }
        if (chbComNeto.isSelected()) {

            // Neto means the typed price includes taxes. The checked taxes and the article's IEPS
            // settings are removed, with dec decimals, to get the price without taxes.
            tfPrecioC.setText(calc.calcularPrecioSinImpuestos(articuloCompra.getPrecioComNot(),
                    impuestosSeleccionados,
                    articuloCompra.getArticuloAuxiliar().getArticulo().getIepsActivo(),
                    articuloCompra.getArticuloAuxiliar().getArticulo().getCuotaIeps(), dec).toString());
        } else {
            // Without Neto, the typed price already is the price without taxes and is copied as it
            // is.
            tfPrecioC.setText(articuloCompra.getPrecioComNot().toString());
        }
        // Must come after tfPrecioC is written, because the next step reads precioComSin, the
        // property that field is bound to.
        cambioPrecioCompra();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every binding created below is added to this group and activated together by
        // bindingGroup.bind() near the end of the method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        jPanel5 = new javax.swing.JPanel();
        bGuardar = new javax.swing.JButton();
        pCont = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        tfPrecioC = new javax.swing.JTextField();
        lCompra1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // A JIDE CheckBoxList. Its checkbox selection model, watched by the constructor's
        // listener, is separate from the ordinary row highlight.
        chblImpuestos = new com.jidesoft.swing.CheckBoxList();
        jLabel19 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel27 = new javax.swing.JLabel();
        lUC = new javax.swing.JLabel();
        tfPrecioC2 = new javax.swing.JTextField();
        jLabel28 = new javax.swing.JLabel();
        chbComNeto = new javax.swing.JCheckBox();
        tfPrecioCom = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jSeparator2 = new javax.swing.JSeparator();
        jSeparator3 = new javax.swing.JSeparator();
        tfUC = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        tfDesc = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        tfCant = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Artículo Rápido");
        setResizable(false);

        jPanel5.setBackground(new java.awt.Color(235, 235, 235));
        jPanel5.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel5.setName("jPanel5"); // NOI18N
        jPanel5.setOpaque(false);

        bGuardar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        bGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secompras/resources/select16.png"))); // NOI18N
        bGuardar.setText("Aplicar (F3)");
        bGuardar.setName("bGuardar"); // NOI18N
        // The button and the F3 shortcut both end in guardar.
        bGuardar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bGuardarActionPerformed(evt);
            }
        });
        jPanel5.add(bGuardar);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        org.jdesktop.swingx.border.DropShadowBorder dropShadowBorder1 = new org.jdesktop.swingx.border.DropShadowBorder();
        dropShadowBorder1.setShowBottomShadow(false);
        dropShadowBorder1.setShowRightShadow(false);
        pCont.setBorder(dropShadowBorder1);
        pCont.setName("pCont"); // NOI18N

        jPanel3.setBackground(new java.awt.Color(235, 235, 235));
        jPanel3.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setOpaque(false);

        // Read-only and not focusable, because the price without taxes is only ever computed,
        // never typed.
        tfPrecioC.setEditable(false);
        tfPrecioC.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfPrecioC.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tfPrecioC.setFocusable(false);
        tfPrecioC.setName("tfPrecioC"); // NOI18N
        // Bound READ_WRITE to precioComSin. The text calcularPrecioCompra writes here is the value
        // calcularPrecioCompraIndividual reads back from the line.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${articuloCompra.precioComSin}"), tfPrecioC, org.jdesktop.beansbinding.BeanProperty.create("text"));
        // Shows an empty field while articuloCompra is null or the path cannot be read.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfPrecioC.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                DCompraRap.this.focusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                DCompraRap.this.focusLost(evt);
            }
        });
        tfPrecioC.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                tfPrecioCKeyReleased(evt);
            }
        });

        lCompra1.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lCompra1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lCompra1.setText("Precio de Compra");
        lCompra1.setName("lCompra1"); // NOI18N

        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // These placeholder items are replaced by the active taxes when the JListBinding added
        // below binds.
        chblImpuestos.setModel(new javax.swing.AbstractListModel() {

            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        chblImpuestos.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        chblImpuestos.setName("chblImpuestos"); // NOI18N
        chblImpuestos.setOpaque(false);

        // Reads the active taxes through getImpuestoController(), so the rows appear in that
        // list's order. The selection listener relies on that order.
        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${impuestoController.listaImpuestosActivos}");
        org.jdesktop.swingbinding.JListBinding jListBinding = org.jdesktop.swingbinding.SwingBindings.createJListBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, chblImpuestos);
        // Each row shows the tax id in brackets, then "RET. " when the tras flag is false, then
        // the name. agregar and abrir rebuild this same text to restore the checks.
        jListBinding.setDetailBinding(org.jdesktop.beansbinding.ELProperty.create("[${impId}] ${tras?'':'RET. '}${nombre}"));
        bindingGroup.addBinding(jListBinding);

        // Gaining focus highlights the first row and losing focus clears the highlight. Neither
        // touches the checkboxes.
        chblImpuestos.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                chblImpuestosFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                chblImpuestosFocusLost(evt);
            }
        });
        jScrollPane1.setViewportView(chblImpuestos);

        jLabel19.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel19.setText("Impuestos");
        jLabel19.setName("jLabel19"); // NOI18N

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel27.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jLabel27.setForeground(new java.awt.Color(0, 102, 0));
        jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel27.setText("Precios de Compra Sin Impuestos");
        jLabel27.setName("jLabel27"); // NOI18N

        lUC.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lUC.setName("lUC"); // NOI18N
        // lUC shows "x " followed by the unit name in tfUC, or just "x " when that text is null or
        // unreadable. jLabel1 copies lUC, so the unit appears beside both the typed price and the
        // derived price.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, tfUC, org.jdesktop.beansbinding.ELProperty.create("x ${text}"), lUC, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("x ");
        binding.setSourceUnreadableValue("x ");
        bindingGroup.addBinding(binding);

        tfPrecioC2.setEditable(false);
        tfPrecioC2.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfPrecioC2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tfPrecioC2.setFocusable(false);
        tfPrecioC2.setName("tfPrecioC2"); // NOI18N
        // Shows the price per factor written by calcularPrecioCompraIndividual. Unlike tfPrecioC,
        // this binding sets no null or unreadable text.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${articuloCompra.precioComSFac}"), tfPrecioC2, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel28.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jLabel28.setName("jLabel28"); // NOI18N

        chbComNeto.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        chbComNeto.setText("Neto");
        chbComNeto.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        chbComNeto.setName("chbComNeto"); // NOI18N
        // The Neto flag is stored on the line, so abrir shows the state saved with that line. The
        // action listener below recalculates when the user toggles it.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${articuloCompra.neto}"), chbComNeto, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        chbComNeto.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chbComNetoActionPerformed(evt);
            }
        });

        tfPrecioCom.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfPrecioCom.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tfPrecioCom.setName("tfPrecioCom"); // NOI18N
        // The only editable price field. Each key release runs calcularPrecioCompra, and focus
        // changes go through Focus.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${articuloCompra.precioComNot}"), tfPrecioCom, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        tfPrecioCom.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                DCompraRap.this.focusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                DCompraRap.this.focusLost(evt);
            }
        });
        tfPrecioCom.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                tfPrecioComKeyReleased(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jLabel1.setName("jLabel1"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, lUC, org.jdesktop.beansbinding.ELProperty.create("${text}"), jLabel1, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel7.setName("jPanel7"); // NOI18N
        jPanel7.setOpaque(false);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setName("jSeparator2"); // NOI18N

        jSeparator3.setName("jSeparator3"); // NOI18N

        // Not editable, so the unit changes only through the selection dialog, opened by Enter or
        // a double click. The binding shows an empty field while no unit is set.
        tfUC.setEditable(false);
        tfUC.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfUC.setName("tfUC"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${unidadCompra.nombre}"), tfUC, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfUC.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tfUCMouseClicked(evt);
            }
        });
        tfUC.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfUCActionPerformed(evt);
            }
        });

        jLabel15.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jLabel15.setForeground(new java.awt.Color(0, 102, 0));
        jLabel15.setText("Unidad de Compra (Enter):");
        jLabel15.setName("jLabel15"); // NOI18N

        // Places the tax list on the left, and the unit selector, typed price with Neto, and
        // derived prices on the right, with separators between them.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 872, Short.MAX_VALUE)
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jLabel19, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel3Layout.createSequentialGroup()
                                    .addComponent(jLabel15)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(tfUC, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lCompra1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                            .addComponent(tfPrecioCom, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(chbComNeto)))
                                    .addGap(21, 21, 21)
                                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                            .addComponent(tfPrecioC, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(lUC, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(tfPrecioC2, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE)))
                                .addComponent(jSeparator3, GroupLayout.Alignment.TRAILING))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap()));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGap(40, 40, 40)
                            .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(jLabel19)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel15)
                                .addComponent(tfUC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
                                    .addComponent(lCompra1)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(tfPrecioCom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1)
                                        .addComponent(chbComNeto)))
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
                                    .addComponent(jLabel27)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(tfPrecioC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lUC)
                                        .addComponent(tfPrecioC2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel28))))))
                    .addGap(138, 138, 138)
                    .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()));

        jPanel4.setBackground(new java.awt.Color(235, 235, 235));
        jPanel4.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel4.setName("jPanel4"); // NOI18N
        jPanel4.setOpaque(false);

        jLabel11.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jLabel11.setText("Descripción:");
        jLabel11.setName("jLabel11"); // NOI18N

        // Typed text goes straight into the article's description through this binding. Each typed
        // key is passed to Limite.limitar.
        tfDesc.setColumns(100);
        tfDesc.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfDesc.setName("tfDesc"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${articuloCompra.articuloAuxiliar.articulo.descripcion}"), tfDesc, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfDesc.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                DCompraRap.this.focusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                DCompraRap.this.focusLost(evt);
            }
        });
        tfDesc.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitar(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jLabel16.setText("Cantidad:");
        jLabel16.setName("jLabel16"); // NOI18N

        tfCant.setColumns(45);
        tfCant.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfCant.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tfCant.setName("tfCant"); // NOI18N
        // Bound to cantidad, which guardar requires to be above zero. Each typed key is passed to
        // Limite.limitar.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${articuloCompra.cantidad}"), tfCant, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfCant.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfCantActionPerformed(evt);
            }
        });
        tfCant.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                DCompraRap.this.focusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                DCompraRap.this.focusLost(evt);
            }
        });
        tfCant.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                tfCantKeyTyped(evt);
            }
        });

        // Places the quantity field first, then the description, which takes the remaining width.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel16)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(tfCant, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel11)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(tfDesc, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
                    .addContainerGap()));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel16)
                        .addComponent(tfCant, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11)
                        .addComponent(tfDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // pCont stacks the quantity row above the tax and price panel, which is held at 145 pixels
        // tall.
        GroupLayout pContLayout = new GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
                pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pContLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel4, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap()));
        pContLayout.setVerticalGroup(
                pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pContLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The content pane holds pCont on top and the button bar jPanel5 below it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, 884, Short.MAX_VALUE)
                    .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(pCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Activates all bindings at once. articuloCompra and unidadCompra are still null here, so
        // the fields start with their null or unreadable text.
        bindingGroup.bind();

        // Sizes the dialog to its layout; with setResizable(false) that size stays fixed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bGuardarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bGuardarActionPerformed
        guardar();
    }//GEN-LAST:event_bGuardarActionPerformed

    /**
     * Shared by the typed price, description and quantity fields, as well as the read-only
     * tfPrecioC. What happens on gain and loss is left to Focus.
     */
    private void focusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_focusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_focusGained

    private void focusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_focusLost
        Focus.looseFocus(evt);
    }//GEN-LAST:event_focusLost

    private void limitar(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_limitar
        Limite.limitar(evt);
    }//GEN-LAST:event_limitar

    /**
     * Enter in tfUC opens the unit selector, as the label beside the field says.
     */
    private void tfUCActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfUCActionPerformed
        seleccionarUnidadCompra();
    }//GEN-LAST:event_tfUCActionPerformed

    private void tfUCMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tfUCMouseClicked
        // Only a double click opens the selector; single clicks do nothing.
        if (evt.getClickCount() == 2) {
            seleccionarUnidadCompra();
        }
    }//GEN-LAST:event_tfUCMouseClicked

    /**
     * Recomputes only the price per factor from the current precioComSin.
     */
    private void tfPrecioCKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tfPrecioCKeyReleased
        cambioPrecioCompra();
    }//GEN-LAST:event_tfPrecioCKeyReleased

    private void chblImpuestosFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_chblImpuestosFocusGained
        // With an empty list JList ignores index 0, so nothing is highlighted.
        chblImpuestos.setSelectedIndex(0);
    }//GEN-LAST:event_chblImpuestosFocusGained

    private void chblImpuestosFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_chblImpuestosFocusLost
        chblImpuestos.clearSelection();
    }//GEN-LAST:event_chblImpuestosFocusLost

    private void tfCantActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfCantActionPerformed
    }//GEN-LAST:event_tfCantActionPerformed

    private void tfCantKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tfCantKeyTyped
        Limite.limitar(evt);
    }//GEN-LAST:event_tfCantKeyTyped

    /**
     * Runs on every key release, so the derived prices follow the typed price character by
     * character.
     */
    private void tfPrecioComKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tfPrecioComKeyReleased
        calcularPrecioCompra();
    }//GEN-LAST:event_tfPrecioComKeyReleased

    /**
     * Toggling Neto changes how the typed price is read, so the price without taxes is computed
     * again.
     */
    private void chbComNetoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chbComNetoActionPerformed
        calcularPrecioCompra();
    }//GEN-LAST:event_chbComNetoActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bGuardar;
    private javax.swing.JCheckBox chbComNeto;
    /**
     * Its rows are the active taxes in controller order. Its checks are kept in
     * impuestosSeleccionados by the constructor's listener.
     */
    private com.jidesoft.swing.CheckBoxList chblImpuestos;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lCompra1;
    private javax.swing.JLabel lUC;
    private javax.swing.JPanel pCont;
    private javax.swing.JTextField tfCant;
    private javax.swing.JTextField tfDesc;
    private javax.swing.JTextField tfPrecioC;
    private javax.swing.JTextField tfPrecioC2;
    private javax.swing.JTextField tfPrecioCom;
    private javax.swing.JTextField tfUC;
    /**
     * Holds every binding created in initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
