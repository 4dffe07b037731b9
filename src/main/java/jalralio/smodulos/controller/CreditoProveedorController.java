/*
 * Only stores the EntityManagerFactory it is given and defines no queries or writes of its own.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManagerFactory;

/**
 * Supplier credits; the purchases module only gives it the factory (credits are persisted by
 * guardarCompra).
 */
public class CreditoProveedorController
{
    private EntityManagerFactory emf;

    public CreditoProveedorController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }
}
