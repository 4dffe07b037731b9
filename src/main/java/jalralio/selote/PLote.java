package jalralio.selote;

/**
 * Stand-in: empty marker class; only its name is used (as a logger name in PCompras).
 */
public class PLote
{
}
