/*
 * Modal unit picker. filtrar queries the units whose name contains the trimmed filter text and
 * refills both unidades and the list model in the same order, so the selected index maps straight
 * to a Unidad. aceptar is reached by the Aceptar button, by double-click or by Enter through the
 * default button. It stores that unit and hides the dialog, and abrir then returns it.
 */
package jalralio.seunidad;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import jalralio.smodulos.jpa.Unidad;
import jalralio.sutil.Dialogo;

/**
 * Unit selector with a name filter; abrir returns the chosen unit, or null on Cancelar.
 */
public class DSelUnidad extends JDialog
{
    private final EntityManagerFactory emf;
    private final JTextField tfFiltro = new JTextField(20);
    /**
     * Holds only the names; the entities stay in unidades at the same index.
     */
    private final DefaultListModel<String> modelo = new DefaultListModel<>();
    private final JList<String> lUnidades = new JList<>(modelo);
    /**
     * Starts empty rather than null, and every call to filtrar replaces it.
     */
    private List<Unidad> unidades = new ArrayList<>();
    private Unidad seleccion;

    private DSelUnidad(Frame parent, boolean modal, EntityManagerFactory emf)
    {
        super(parent, "Unidades", modal);
        this.emf = emf;
        Dialogo.addEscapeListener(this);
        tfFiltro.setName("tfFiltro");
        Dialogo.alCambiar(tfFiltro, this::filtrar);
        lUnidades.setName("lUnidades");
        lUnidades.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Dialogo.dobleClic(lUnidades, this::aceptar);
        JButton bAceptar = Dialogo.boton("Aceptar", this::aceptar);
        getContentPane().add(tfFiltro, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(lUnidades), BorderLayout.CENTER);
        Dialogo.botones(this, bAceptar);
        // Enter anywhere in the dialog, even while typing in the filter, presses Aceptar.
        getRootPane().setDefaultButton(bAceptar);
        // Runs before pack, so the first load, with an empty filter, lists every unit and sizes
        // the dialog to it.
        filtrar();
        pack();
    }

    /**
     * The last argument is not used by the purchases module.
     */
    public static Unidad abrir(Frame parent, boolean modal, EntityManagerFactory emf, boolean b)
    {
        DSelUnidad d = new DSelUnidad(parent, modal, emf);
        d.setLocationRelativeTo(parent);
        d.setVisible(true);
        d.dispose();
        return d.seleccion;
    }

    private void filtrar()
    {
        EntityManager em = emf.createEntityManager();
        try {
            unidades = em.createQuery("SELECT u FROM Unidad u WHERE u.nombre LIKE :texto ORDER BY u.nombre", Unidad.class)
                    .setParameter("texto", "%" + tfFiltro.getText().trim() + "%")
                    .getResultList();
        } finally {
            em.close();
        }
        modelo.clear();
        for (Unidad u : unidades) {
            modelo.addElement(u.getNombre());
        }
        if (!unidades.isEmpty()) {
            // Reselects the first match after each keystroke, so Enter always has a unit to take
            // when there is any.
            lUnidades.setSelectedIndex(0);
        }
    }

    private void aceptar()
    {
        int i = lUnidades.getSelectedIndex();
        if (i == -1) {
            return;
        }
        // Valid because unidades and the list model were filled together in filtrar.
        seleccion = unidades.get(i);
        setVisible(false);
    }
}
