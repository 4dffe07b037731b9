/*
 * Recomputes a package article's cost from the costs of its components in the current purchase and
 * lets the user edit that cost and four margin/price pairs, writing them back to the PaqueteCompra
 * only when Aplicar is pressed. abrir loads the article, sums the component costs, copies the
 * catalog margins and derives each price. Key listeners keep the pairs in step: typing the cost or
 * a margin recomputes prices, and typing a price recomputes its margin. The arrays mar and pre and
 * the field costo hold the values aplicar copies; the text fields only display them.
 */
package jalralio.searticulo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jalralio.smodulos.ArticuloCompra;
import jalralio.smodulos.PaqueteCompra;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Paquete;
import jalralio.smodulos.util.Calculador;
import jalralio.sutil.Dialogo;

/**
 * Dialog for a package article whose components changed cost in a purchase: proposes its new cost
 * and takes its margins and prices (without taxes).
 */
public class DDetPaquete extends JDialog
{
    private final EntityManagerFactory emf;
    private final Calculador calc = new Calculador();
    private final JTextField tfClave = new JTextField(12);
    private final JTextField tfDesc = new JTextField(30);
    private final JTextField tfCostoAnt = new JTextField();
    private final JTextField tfCosto = new JTextField();
    private final JTextField[] tfMar = new JTextField[4];
    private final JTextField[] tfPre = new JTextField[4];
    /**
     * Index i holds level i + 1 (margen1 to margen4, pre1 to pre4); the listeners keep them in
     * step with tfMar and tfPre.
     */
    private final BigDecimal[] mar = new BigDecimal[4];
    private final BigDecimal[] pre = new BigDecimal[4];
    /**
     * Recalculated by abrir and on every key release in tfCosto.
     */
    private BigDecimal costo = BigDecimal.ZERO;
    /**
     * Set by abrir; precio and margen read its factor and costoComponentes reads its rows, so
     * abrir must run before any listener fires.
     */
    private PaqueteCompra pc;
    private int dec = 2;
    /**
     * Reset in abrir and set only by aplicar, so closing with Escape leaves it false.
     */
    private boolean aplicado;

    public DDetPaquete(JFrame parent, boolean modal, boolean soloLectura, EntityManagerFactory emf)
    {
        super(parent, "Precio de paquete", modal);
        this.emf = emf;
        Dialogo.addEscapeListener(this);
        tfClave.setName("tfClave");
        tfClave.setEditable(false);
        tfDesc.setName("tfDesc");
        tfDesc.setEditable(false);
        tfCostoAnt.setName("tfCostoAnt");
        tfCostoAnt.setEditable(false);
        tfCosto.setName("tfCosto");
        // soloLectura makes the cost, margins and prices read-only, but Aplicar still copies the
        // values shown.
        tfCosto.setEditable(!soloLectura);
        tfCosto.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                // Text that does not parse becomes zero, so every price is then computed from a
                // zero cost.
                costo = numero(tfCosto);
                for (int i = 0; i < 4; i++) {
                    // Every level's price follows the new cost while the margins stay fixed.
                    precio(i);
                }
            }
        });
        JPanel pDatos = new JPanel(new GridLayout(0, 2, 5, 5));
        pDatos.add(new JLabel("Clave:"));
        pDatos.add(tfClave);
        pDatos.add(new JLabel("Descripción:"));
        pDatos.add(tfDesc);
        pDatos.add(new JLabel("Costo anterior:"));
        pDatos.add(tfCostoAnt);
        pDatos.add(new JLabel("Costo nuevo:"));
        pDatos.add(tfCosto);
        JPanel pPrecios = new JPanel(new GridLayout(0, 3, 5, 5));
        pPrecios.add(new JLabel(""));
        pPrecios.add(new JLabel("Margen %"));
        pPrecios.add(new JLabel("Precio sin impuestos"));
        for (int i = 0; i < 4; i++) {
            final int n = i;
            tfMar[i] = new JTextField(8);
            tfMar[i].setName("tfMar" + (i + 1));
            tfMar[i].setEditable(!soloLectura);
            tfMar[i].addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    // A margin change recomputes only its own price.
                    mar[n] = numero(tfMar[n]);
                    precio(n);
                }
            });
            tfPre[i] = new JTextField(8);
            tfPre[i].setName("tfPre" + (i + 1));
            tfPre[i].setEditable(!soloLectura);
            tfPre[i].addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    // A typed price recomputes its margin, the reverse of precio.
                    pre[n] = numero(tfPre[n]);
                    margen(n);
                }
            });
            pPrecios.add(new JLabel("Precio " + (i + 1) + ":"));
            pPrecios.add(tfMar[i]);
            pPrecios.add(tfPre[i]);
        }
        pDatos.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        pPrecios.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        getContentPane().add(pDatos, BorderLayout.NORTH);
        getContentPane().add(pPrecios, BorderLayout.CENTER);
        Dialogo.botones(this, Dialogo.boton("Aplicar", this::aplicar));
        pack();
    }

    /**
     * Shows the package with its proposed cost and its catalog margins; true when applied.
     */
    public boolean abrir(PaqueteCompra pc, int dec)
    {
        this.pc = pc;
        this.dec = dec;
        aplicado = false;
        Articulo a = pc.getArticuloAuxiliar().getArticulo();
        tfClave.setText(a.getClave());
        tfDesc.setText(a.getDescripcion());
        // The previous catalog cost is shown for comparison only and takes no part in the
        // calculation.
        tfCostoAnt.setText(a.getPrecioCompra().toPlainString());
        costo = costoComponentes(a);
        tfCosto.setText(costo.toPlainString());
        // Margins start from the catalog article, and prices are derived from them and the new
        // cost, so the stored catalog prices are not shown.
        BigDecimal[] margenes = {a.getMargen1(), a.getMargen2(), a.getMargen3(), a.getMargen4()};
        for (int i = 0; i < 4; i++) {
            mar[i] = margenes[i];
            tfMar[i].setText(mar[i].toPlainString());
            // precio needs pc and costo, which is why both are assigned before this loop.
            precio(i);
        }
        setLocationRelativeTo(getParent());
        tfCosto.requestFocusInWindow();
        setVisible(true);
        // setVisible(true) blocks while a modal dialog is shown, so aplicado reflects the user's
        // choice; a non-modal dialog returns before the user acts.
        return aplicado;
    }

    /**
     * Σ over the package's components of (cost of one component unit × units in the package).
     * A row's precioComSin is the cost of its purchase unit, which holds `factor` component units,
     * so one unit costs precioComSin ÷ row factor; components not in this purchase use the catalog
     * precioCompra ÷ article factor.
     */
    private BigDecimal costoComponentes(Articulo paquete)
    {
        List<Paquete> componentes;
        EntityManager em = emf.createEntityManager();
        try {
            // Components are the Paquete rows whose articulo2 is this package; each row's articulo
            // is the component and cantidad is its count in the package.
            componentes = em.createQuery("SELECT p FROM Paquete p WHERE p.articulo2.artId = :artId", Paquete.class)
                    .setParameter("artId", paquete.getArtId())
                    .getResultList();
        } finally {
            em.close();
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Paquete p : componentes) {
            Articulo comp = p.getArticulo();
            // The component is matched by equals against the purchase rows; if it appears twice,
            // the first row wins.
            ArticuloCompra ac = pc.listaArticulos.stream().filter(x -> x.getArticuloAuxiliar().getArticulo().equals(comp)).findFirst().orElse(null);
            // Example: a row costing 120 per purchase unit with factor 12 gives 10 per unit, and a
            // cantidad of 3 adds 30 to the total; each division keeps 6 decimals, rounding
            // HALF_UP.
            BigDecimal unitario = ac != null
                    ? ac.getPrecioComSin().divide(ac.getFactor(), 6, RoundingMode.HALF_UP)
                    : comp.getPrecioCompra().divide(comp.getFactor(), 6, RoundingMode.HALF_UP);
            total = total.add(unitario.multiply(p.getCantidad()));
        }
        // The sum is rounded to dec + 1 decimals, e.g. dec 2 gives 3 decimals.
        return total.setScale(dec + 1, RoundingMode.HALF_UP);
    }

    /**
     * Price of level i from the cost and its margin; a zero margin gives a zero price.
     */
    private void precio(int i)
    {
        // A zero margin gives a zero price; otherwise calcularPrecio gets the cost, the
        // PaqueteCompra factor, the margin and dec + 1 decimals.
        pre[i] = mar[i].signum() == 0 ? BigDecimal.ZERO : calc.calcularPrecio(costo, pc.getFactor(), mar[i], emf, dec + 1);
        tfPre[i].setText(pre[i].toPlainString());
    }

    /**
     * Margin of level i from its price; without a cost the margin stays as it was.
     */
    private void margen(int i)
    {
        if (costo.signum() != 0) {
            // With a zero cost no margin can be derived, so it is left unchanged; a zero price
            // gives a zero margin, and otherwise the margin is computed to 3 decimals.
            mar[i] = pre[i].signum() == 0 ? BigDecimal.ZERO : calc.calcularMargen(pre[i], costo, pc.getFactor(), 3, emf);
            tfMar[i].setText(mar[i].toPlainString());
        }
    }

    private void aplicar()
    {
        // Only the PaqueteCompra is changed here; the catalog article is not touched.
        pc.setPrecioComSin(costo);
        pc.setMar1(mar[0]);
        pc.setMar2(mar[1]);
        pc.setMar3(mar[2]);
        pc.setMar4(mar[3]);
        pc.setPre1(pre[0]);
        pc.setPre2(pre[1]);
        pc.setPre3(pre[2]);
        pc.setPre4(pre[3]);
        aplicado = true;
        setVisible(false);
    }

    /**
     * Text that is not a number counts as zero, as in the detail dialog.
     */
    private static BigDecimal numero(JTextField tf)
    {
        try {
            // Blank text also throws NumberFormatException, so an empty field counts as zero.
            return new BigDecimal(tf.getText().trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
