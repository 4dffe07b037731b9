/*
 * Lists up to 200 articles with a given status whose key or description contains the typed text,
 * refreshing on every change of the search field, and passes the chosen one to the callback
 * wrapped in an ArticuloAuxiliar. abrir sets the status and decimals, runs the first search and
 * shows the dialog. buscar replaces both the articulos list and the table rows together, so table
 * row i always stands for articulos.get(i), and aceptar relies on that.
 */
package jalralio.searticulo;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.jpa.Articulo;
import jalralio.sutil.Dialogo;

/**
 * Article selector: searches by key or description as the user types; the chosen article goes to
 * the callback.
 */
public class DSelArticulo extends JDialog
{
    private final EntityManagerFactory emf;
    private final IArticuloAuxiliar callback;
    private final JTextField tfBuscar = new JTextField(30);
    /**
     * The cells are read-only so a double click or Enter selects the row instead of starting an
     * edit.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Clave", "Descripción", "Existencia", "Precio compra"}, 0)
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    private final JTable tArticulos = new JTable(modelo);
    /**
     * Replaced by each buscar; element i is the article shown in row i.
     */
    private List<Articulo> articulos = new ArrayList<>();
    private int status = 1;
    private int dec = 2;

    /**
     * The last argument is not used by the purchases module.
     */
    public DSelArticulo(JFrame parent, boolean modal, EntityManagerFactory emf, IArticuloAuxiliar callback, boolean b)
    {
        super(parent, "Buscar artículo", modal);
        this.emf = emf;
        this.callback = callback;
        Dialogo.addEscapeListener(this);
        tfBuscar.setName("tfBuscar");
        // Enter in the search field accepts the current selection, which is the first row after
        // each search.
        tfBuscar.addActionListener(e -> aceptar());
        // Every change to the text runs a new database query.
        Dialogo.alCambiar(tfBuscar, this::buscar);
        tArticulos.setName("tArticulos");
        tArticulos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Enter takes the selected article instead of moving to the next row.
        Dialogo.enter(tArticulos, this::aceptar);
        Dialogo.dobleClic(tArticulos, this::aceptar);
        getContentPane().add(tfBuscar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tArticulos), BorderLayout.CENTER);
        Dialogo.botones(this, Dialogo.boton("Aceptar", this::aceptar));
        pack();
    }

    /**
     * Shows the articles with the given status that match the text; tipo is not used by the
     * purchases module.
     */
    public void abrir(int tipo, int status, int dec, String texto)
    {
        this.status = status;
        this.dec = dec;
        tfBuscar.setText(texto);
        // The search runs before the dialog is shown so the table already matches texto.
        buscar();
        setLocationRelativeTo(getParent());
        tfBuscar.requestFocusInWindow();
        setVisible(true);
    }

    private void buscar()
    {
        EntityManager em = emf.createEntityManager();
        try {
            articulos = em.createQuery("SELECT a FROM Articulo a WHERE a.status = :status AND (a.clave LIKE :texto OR a.descripcion LIKE :texto) ORDER BY a.descripcion", Articulo.class)
                    .setParameter("status", status)
                    .setParameter("texto", "%" + tfBuscar.getText().trim() + "%")
                    .setMaxResults(200)
                    .getResultList();
        } finally {
            em.close();
        }
        modelo.setRowCount(0);
        for (Articulo a : articulos) {
            modelo.addRow(new Object[]{a.getClave(), a.getDescripcion(), a.getExistencia(), a.getPrecioCompra()});
        }
        if (!articulos.isEmpty()) {
            // The first row is preselected so that Enter accepts it at once.
            tArticulos.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Hides the dialog first, then hands the selected article to the callback.
     */
    private void aceptar()
    {
        int fila = tArticulos.getSelectedRow();
        // With nothing selected, for example after an empty result, the action does nothing.
        if (fila == -1) {
            return;
        }
        setVisible(false);
        // The ArticuloAuxiliar is built from the article, 1 and the decimals given to abrir.
        callback.setArticuloAuxiliar(new ArticuloAuxiliar(articulos.get(fila), 1, dec));
    }
}
