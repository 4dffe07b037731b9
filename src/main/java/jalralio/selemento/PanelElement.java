/*
 * Base panel that receives its EntityManagerFactory from outside through setEntityManagerFactory,
 * which stores it and then calls the subclass hook initEntityManagerFactory. getMainFrame finds
 * the enclosing frame so that dialogs can be placed over it.
 */
package jalralio.selemento;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the program's panels: keeps the EntityManagerFactory the host gives it and knows the
 * frame it is shown in.
 */
public abstract class PanelElement extends JPanel
{
    private EntityManagerFactory entityManagerFactory;

    /**
     * Stores the factory first, so getEntityManagerFactory() already answers inside the hook.
     */
    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.entityManagerFactory = emf;
        initEntityManagerFactory(emf);
    }

    public EntityManagerFactory getEntityManagerFactory()
    {
        return entityManagerFactory;
    }

    public JFrame getMainFrame()
    {
        // Gives null while the panel is not inside any window; the cast throws ClassCastException
        // when the enclosing window is not a JFrame.
        return (JFrame) SwingUtilities.getWindowAncestor(this);
    }

    /**
     * Runs on every call to setEntityManagerFactory, so a subclass can reload its data whenever a
     * new factory is given.
     */
    public abstract void initEntityManagerFactory(EntityManagerFactory emf);
}
