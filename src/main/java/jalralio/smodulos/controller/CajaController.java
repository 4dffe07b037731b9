/*
 * Changes a caja's balance for a money movement directly in the database, inside a transaction the
 * caller owns.
 */
package jalralio.smodulos.controller;

import java.math.BigDecimal;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Caja;
import jalralio.smodulos.jpa.Movimiento;

/**
 * Applies money movements to a caja's balance inside the caller's transaction.
 */
public class CajaController
{
    private EntityManagerFactory emf;

    public CajaController()
    {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf)
    {
        this.emf = emf;
    }

    /**
     * Type 2 (money out) subtracts the amount from the caja's balance; other types add it.
     */
    public void movimientoCaja(Caja caja, Movimiento m, EntityManager em)
    {
        // For example, a type 2 movement of 50 becomes -50, so a balance of 200 drops to 150; any
        // other type adds the 50.
        BigDecimal monto = m.getTipo() == 2 ? m.getMonto().negate() : m.getMonto();
        // Done as an SQL increment rather than through setSaldo, so the Caja object passed in
        // keeps the balance it had when it was loaded.
        em.createQuery("UPDATE Caja c SET c.saldo = c.saldo + :monto WHERE c.cajId = :cajId")
                .setParameter("monto", monto)
                .setParameter("cajId", caja.getCajId())
                .executeUpdate();
    }
}
