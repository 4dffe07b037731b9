/*
 * Modal supplier picker built and shown by abrir. The constructor runs a first search with an
 * empty filter, and every change to the filter text runs the query again. aceptar records the
 * selected row's supplier and hides the dialog. lista holds the last query result in table order,
 * which is what lets a row index map back to a Proveedor.
 */
package jalralio.seproveedor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import jalralio.smodulos.jpa.Proveedor;
import jalralio.sutil.Dialogo;

/**
 * Supplier selector: the table lists the suppliers whose name contains the filter text.
 */
public class DSelProveedor extends JDialog
{
    private final EntityManagerFactory emf;
    private final JTextField tfFiltro = new JTextField(25);
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Número", "Nombre", "RFC"}, 0)
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    private final JTable tProveedores = new JTable(modelo);
    /**
     * Replaced on every search; the table has no sorter, so view row i is always lista.get(i).
     */
    private List<Proveedor> lista;
    /**
     * Stays null unless aceptar runs with a row selected, so closing the dialog any other way
     * makes abrir return null.
     */
    private Proveedor proveedor;

    private DSelProveedor(Frame parent, boolean modal, EntityManagerFactory emf)
    {
        super(parent, "Proveedores", modal);
        this.emf = emf;
        Dialogo.addEscapeListener(this);
        tfFiltro.setName("tfFiltro");
        Dialogo.alCambiar(tfFiltro, this::buscar);
        // Enter in the filter takes the selected supplier.
        tfFiltro.addActionListener(e -> aceptar());
        tProveedores.setName("tProveedores");
        tProveedores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Dialogo.dobleClic(tProveedores, this::aceptar);
        getContentPane().add(tfFiltro, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tProveedores), BorderLayout.CENTER);
        Dialogo.botones(this, Dialogo.boton("Aceptar", this::aceptar));
        // The empty filter becomes the pattern %%, so the first load lists every supplier whose
        // name is not null.
        buscar();
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Reloads the table with the suppliers whose name contains the filter text and selects the
     * first one.
     */
    private void buscar()
    {
        EntityManager em = emf.createEntityManager();
        try {
            lista = em.createQuery("SELECT p FROM Proveedor p WHERE p.nombre LIKE :nombre ORDER BY p.nombre", Proveedor.class)
                    .setParameter("nombre", "%" + tfFiltro.getText() + "%")
                    .getResultList();
        } finally {
            em.close();
        }
        modelo.setRowCount(0);
        for (Proveedor p : lista) {
            modelo.addRow(new Object[]{p.getProId(), p.getNombre(), p.getRfc()});
        }
        if (!lista.isEmpty()) {
            tProveedores.setRowSelectionInterval(0, 0);
        }
    }

    private void aceptar()
    {
        int fila = tProveedores.getSelectedRow();
        if (fila != -1) {
            // Enter in the filter and double-click both end here; with nothing selected, the
            // dialog stays open.
            proveedor = lista.get(fila);
            setVisible(false);
        }
    }

    /**
     * Returns the chosen supplier, or null when cancelled.
     */
    public static Proveedor abrir(Frame parent, boolean modal, EntityManagerFactory emf, boolean b)
    {
        DSelProveedor d = new DSelProveedor(parent, modal, emf);
        // Blocks here while the dialog is modal, until aceptar hides it or it is closed.
        d.setVisible(true);
        d.dispose();
        return d.proveedor;
    }
}
