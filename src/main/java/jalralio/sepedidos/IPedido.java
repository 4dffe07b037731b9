/*
 * Receives the order chosen in DSelPedido through setPedido.
 */
package jalralio.sepedidos;

import jalralio.smodulos.jpa.Pedido;

/**
 * Callback of the order selector: the chosen order goes to setPedido.
 */
public interface IPedido
{
    void setPedido(Pedido p);

    Pedido getPedido();
}
