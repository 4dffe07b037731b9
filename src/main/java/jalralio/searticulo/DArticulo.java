/*
 * Collects a description, cost, first margin, unit, lot flag and taxes for a key the caller
 * supplies, builds an active Articulo from them and persists it through the ArticuloController the
 * caller passes in. agregar must run first: it resets the fields, reloads the units and active
 * taxes, and shows the dialog, so that cbUnidad matches unidades and chbImpuestos matches the
 * controller's active tax list position by position. guardar validates the input, computes price
 * 1, creates the article and then hands it to the callback. It hides the dialog and calls the
 * callback only after the create succeeds.
 */
package jalralio.searticulo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.controller.CategoriaController;
import jalralio.smodulos.controller.ImpuestoController;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Impuesto;
import jalralio.smodulos.jpa.Unidad;
import jalralio.smodulos.util.Calculador;
import jalralio.sutil.Dialogo;

/**
 * Small form that creates an active article from a typed key and hands it to the callback.
 */
public class DArticulo extends JDialog
{
    private final EntityManagerFactory emf;
    private final ArticuloController articuloController;
    private final IArticuloAuxiliarRP callback;
    /**
     * Both controllers are owned here and get the caller's factory in the constructor, so tax and
     * category lookups use the same persistence unit as the article.
     */
    private final ImpuestoController impuestoController = new ImpuestoController();
    private final CategoriaController categoriaController = new CategoriaController();
    private final Calculador calc = new Calculador();
    private final JTextField tfClave = new JTextField(15);
    private final JTextField tfDesc = new JTextField(30);
    private final JTextField tfCosto = new JTextField();
    private final JTextField tfMargen = new JTextField();
    private final JComboBox<String> cbUnidad = new JComboBox<>();
    private final JCheckBox chbLote = new JCheckBox("Maneja lotes");
    private final JPanel pImpuestos = new JPanel(new GridLayout(0, 1));
    /**
     * Replaced on every agregar; element i is the unit behind combo item i, which guardar relies
     * on to turn the selected index back into a Unidad.
     */
    private List<Unidad> unidades = new ArrayList<>();
    /**
     * Built in the order of the controller's active tax list, so checkbox i stands for tax i of
     * that list.
     */
    private final List<JCheckBox> chbImpuestos = new ArrayList<>();
    /**
     * Set by agregar; price 1 is computed with one extra decimal (dec + 1), and the value is
     * passed on to the ArticuloAuxiliar given to the callback.
     */
    private int dec = 2;

    public DArticulo(JFrame parent, boolean modal, EntityManagerFactory emf, ArticuloController articuloController, IArticuloAuxiliarRP callback)
    {
        super(parent, "Nuevo artículo", modal);
        this.emf = emf;
        this.articuloController = articuloController;
        this.callback = callback;
        impuestoController.setEntityManagerFactory(emf);
        categoriaController.setEntityManagerFactory(emf);
        Dialogo.addEscapeListener(this);
        tfClave.setName("tfClave");
        // The key comes from the caller and cannot be edited; guardar saves exactly the text
        // agregar put here.
        tfClave.setEditable(false);
        tfDesc.setName("tfDesc");
        tfCosto.setName("tfCosto");
        tfMargen.setName("tfMargen");
        cbUnidad.setName("cbUnidad");
        chbLote.setName("chbLote");
        JPanel pForm = new JPanel(new GridLayout(0, 2, 5, 5));
        pForm.add(new JLabel("Clave:"));
        pForm.add(tfClave);
        pForm.add(new JLabel("Descripción:"));
        pForm.add(tfDesc);
        pForm.add(new JLabel("Costo de compra:"));
        pForm.add(tfCosto);
        pForm.add(new JLabel("Margen 1 (%):"));
        pForm.add(tfMargen);
        pForm.add(new JLabel("Unidad:"));
        pForm.add(cbUnidad);
        pForm.add(new JLabel(""));
        pForm.add(chbLote);
        pImpuestos.setBorder(BorderFactory.createTitledBorder("Impuestos"));
        JButton bGuardar = Dialogo.boton("Guardar", this::guardar);
        pForm.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        getContentPane().add(pForm, BorderLayout.NORTH);
        getContentPane().add(pImpuestos, BorderLayout.CENTER);
        Dialogo.botones(this, bGuardar);
        // Enter anywhere in the form triggers guardar.
        getRootPane().setDefaultButton(bGuardar);
    }

    /**
     * Opens the empty form for the key; pagina is not used by the purchases module.
     */
    public void agregar(String clave, int dec, int pagina)
    {
        this.dec = dec;
        tfClave.setText(clave);
        tfDesc.setText("");
        tfCosto.setText("");
        tfMargen.setText("");
        chbLote.setSelected(false);
        // A short-lived EntityManager, closed in finally even when the query throws, so each
        // opening sees the current units.
        EntityManager em = emf.createEntityManager();
        try {
            unidades = em.createQuery("SELECT u FROM Unidad u ORDER BY u.uniId", Unidad.class).getResultList();
        } finally {
            em.close();
        }
        // Combo items are rebuilt from scratch so they stay in step with the freshly loaded
        // unidades.
        cbUnidad.removeAllItems();
        for (Unidad u : unidades) {
            cbUnidad.addItem(u.getNombre());
        }
        // Refreshing before the checkboxes are built makes the boxes and the list guardar indexes
        // come from the same snapshot.
        impuestoController.updateListaImpuestosActivos();
        pImpuestos.removeAll();
        chbImpuestos.clear();
        for (Impuesto imp : impuestoController.getListaImpuestosActivos()) {
            // The label shows the tax id and prefixes non-transferred (retained) taxes with "RET.
            // ", e.g. "[2] RET. " followed by the name.
            JCheckBox chb = new JCheckBox("[" + imp.getImpId() + "] " + (imp.getTras() ? "" : "RET. ") + imp.getNombre());
            chb.setName("chbImp" + imp.getImpId());
            chbImpuestos.add(chb);
            pImpuestos.add(chb);
        }
        // pack runs after the tax rows are added because the panel's height depends on how many
        // taxes are active.
        pack();
        setLocationRelativeTo(getParent());
        tfDesc.requestFocusInWindow();
        setVisible(true);
    }

    private void guardar()
    {
        // A description of only spaces counts as empty; the trimmed text is what gets saved.
        if (tfDesc.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "La descripción del artículo debe ser completada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfDesc.requestFocusInWindow();
            return;
        }
        // numero gives zero for a blank field, so leaving cost and margin empty saves an article
        // with zero cost and zero price 1.
        BigDecimal costo = numero(tfCosto);
        BigDecimal margen = numero(tfMargen);
        if (costo == null || margen == null) {
            JOptionPane.showMessageDialog(this, "El costo y el margen deben ser números", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Price 1 without taxes follows cost and margin, as in the detail dialog.
        BigDecimal precio1 = margen.signum() == 0 ? BigDecimal.ZERO : calc.calcularPrecio(costo, BigDecimal.ONE, margen, emf, dec + 1);
        // Same defaults as DCompraRap.agregar, but active (status 1) and with the typed data.
        Articulo a = new Articulo(null, tfClave.getText(), "", tfDesc.getText().trim(), true,
                "", 0, 0,
                BigDecimal.ONE, costo, BigDecimal.ZERO, margen, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, precio1, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                "", false, BigDecimal.ZERO, "", chbLote.isSelected(), false, true, 0, BigDecimal.ZERO, 1);
        // With no units loaded the article gets a null unit; with no selection (index -1) Math.max
        // falls back to the first unit.
        Unidad unidad = unidades.isEmpty() ? null : unidades.get(Math.max(cbUnidad.getSelectedIndex(), 0));
        a.setUnidad(unidad);
        // The same unit is set in both unidad and unidad1.
        a.setUnidad1(unidad);
        a.setCategoria(categoriaController.find(1));
        List<Impuesto> lImp = new ArrayList<>();
        for (int i = 0; i < chbImpuestos.size(); i++) {
            if (chbImpuestos.get(i).isSelected()) {
                // Relies on the index match set up in agregar between chbImpuestos and the active
                // tax list.
                lImp.add(impuestoController.getListaImpuestosActivos().get(i));
            }
        }
        a.setImpuestoList(lImp);
        try {
            // On failure the error is logged, the dialog stays open with its data so the user can
            // retry, and the callback is not called.
            articuloController.create(a);
        } catch (Exception ex) {
            Logger.getLogger(DArticulo.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "No se pudo guardar el artículo", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        setVisible(false);
        // The callback receives an ArticuloAuxiliar built from the new article, 1 and dec, with
        // movHis 0.
        callback.setArticuloAuxiliarRP(new ArticuloAuxiliar(a, 1, dec), 0);
    }

    /**
     * The field as a number (empty is zero), or null when it is not one.
     */
    private static BigDecimal numero(JTextField tf)
    {
        String t = tf.getText().trim();
        try {
            // Example: "" gives 0, "12.50" gives 12.50, and "12,5" throws and gives null, which
            // guardar reports as a non-number.
            return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
