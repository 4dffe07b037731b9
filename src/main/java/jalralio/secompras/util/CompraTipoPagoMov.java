/*
 * Holds one pair for each nonzero payment amount; DGuardar builds it and passes the list to
 * PCompras.guardarCompra. The reference is the untrimmed text of that payment's field.
 */
package jalralio.secompras.util;

import jalralio.smodulos.jpa.CompraTipoPago;

/**
 * One payment of a purchase: the payment line and the reference its caja movement carries.
 */
public class CompraTipoPagoMov
{
    private final CompraTipoPago compraTipoPago;
    private final String referencia;

    public CompraTipoPagoMov(CompraTipoPago compraTipoPago, String referencia)
    {
        this.compraTipoPago = compraTipoPago;
        this.referencia = referencia;
    }

    public CompraTipoPago getCompraTipoPago()
    {
        return compraTipoPago;
    }

    public String getReferencia()
    {
        return referencia;
    }
}
