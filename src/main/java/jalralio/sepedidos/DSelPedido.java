/*
 * Lists the orders with status 1 and lets the user pick one. Unlike the other selectors, one
 * instance is reused: each call to abrir reloads the table and shows the dialog. aceptar fetches
 * the chosen order and passes it to the IPedido callback instead of returning it. Each query uses
 * its own EntityManager, closed right away, so the Pedido that is handed over is detached.
 */
package jalralio.sepedidos;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import jalralio.smodulos.jpa.Pedido;
import jalralio.sutil.Dialogo;

/**
 * Selector of pending orders (status 1); the chosen order, with its lines, goes to the callback.
 */
public class DSelPedido extends JDialog
{
    private final EntityManagerFactory emf;
    private final IPedido callback;
    /**
     * Read-only cells let Enter and double-click choose an order instead of starting an edit.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Número", "Fecha", "Proveedor"}, 0)
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    private final JTable tPedidos = new JTable(modelo);

    public DSelPedido(JFrame parent, boolean modal, EntityManagerFactory emf, IPedido callback)
    {
        super(parent, "Pedidos pendientes", modal);
        this.emf = emf;
        this.callback = callback;
        Dialogo.addEscapeListener(this);
        tPedidos.setName("tPedidos");
        tPedidos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Enter takes the selected order instead of moving to the next row.
        Dialogo.enter(tPedidos, this::aceptar);
        Dialogo.dobleClic(tPedidos, this::aceptar);
        getContentPane().add(new JScrollPane(tPedidos), BorderLayout.CENTER);
        Dialogo.botones(this, Dialogo.boton("Aceptar", this::aceptar));
        pack();
    }

    /**
     * Reloads the pending orders and shows the dialog.
     */
    public void abrir()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        EntityManager em = emf.createEntityManager();
        try {
            List<Object[]> filas = em.createQuery("SELECT p.pedId, p.fecha, pr.nombre FROM Pedido p JOIN p.proveedor pr WHERE p.status = :status ORDER BY p.pedId", Object[].class)
                    .setParameter("status", 1)
                    .getResultList();
            // Removes the rows from the previous opening before the fresh ones are added.
            modelo.setRowCount(0);
            for (Object[] f : filas) {
                // Column 0 keeps the raw pedId, which aceptar later passes back as the query
                // parameter.
                modelo.addRow(new Object[]{f[0], sdf.format((Date) f[1]), f[2]});
            }
        } finally {
            em.close();
        }
        // Preselects the first order so that Enter or Aceptar works straight away.
        if (modelo.getRowCount() > 0) {
            tPedidos.setRowSelectionInterval(0, 0);
        }
        // Recentred on every opening, because the dialog is reused and its row count may have
        // changed.
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Hides the dialog first, then hands the order with its lines to the callback.
     */
    private void aceptar()
    {
        int fila = tPedidos.getSelectedRow();
        // With no row selected the dialog stays open and the callback is not called.
        if (fila == -1) {
            return;
        }
        Pedido p;
        EntityManager em = emf.createEntityManager();
        try {
            // The lines are fetched in the same query because the order is used after its
            // EntityManager closes. DISTINCT keeps the join from returning the order once per
            // line, which getSingleResult would refuse.
            p = em.createQuery("SELECT DISTINCT p FROM Pedido p LEFT JOIN FETCH p.detallePedList WHERE p.pedId = :pedId", Pedido.class)
                    .setParameter("pedId", modelo.getValueAt(fila, 0))
                    .getSingleResult();
        } finally {
            em.close();
        }
        // The dialog is already off screen when the callback runs, and abrir can show the same
        // instance again later.
        setVisible(false);
        callback.setPedido(p);
    }
}
