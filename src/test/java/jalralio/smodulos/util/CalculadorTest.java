/*
 * Checks that Calculador's price helpers invert each other: adding taxes and an optional IEPS
 * quota then removing them, deriving a price from a margin and back, and splitting one tax out of
 * a total. assertEquals uses BigDecimal.equals, so each expected value must also carry the exact
 * scale requested.
 */
package jalralio.smodulos.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalralio.smodulos.jpa.Impuesto;

/** Issue 3: the price arithmetic behind the detail dialog. */
class CalculadorTest
{
    final Calculador c = new Calculador();
    /**
     * The transferred tax (true) adds to the price and the retained one (false) subtracts, as the
     * expected totals below show.
     */
    final Impuesto iva = imp(1, "16", true);
    final Impuesto isr = imp(3, "10", false);

    static Impuesto imp(int id, String tasa, boolean tras)
    {
        Impuesto i = new Impuesto();
        i.setImpId(id);
        i.setImpuesto(new BigDecimal(tasa));
        i.setTras(tras);
        return i;
    }

    static BigDecimal bd(String s)
    {
        return new BigDecimal(s);
    }

    @Test
    void conYSinImpuestosSonInversos()
    {
        BigDecimal z = BigDecimal.ZERO;
        // 130 x 1.16 = 150.8, written at scale 2 as 150.80.
        assertEquals(bd("150.80"), c.calcularPrecioConImpuestos(bd("130"), List.of(iva), false, z, 2));
        assertEquals(bd("100.000"), c.calcularPrecioSinImpuestos(bd("116"), List.of(iva), false, z, 3));
        // A retained tax lowers the price: 100 x (1 + 0.16 - 0.10).
        assertEquals(bd("106.00"), c.calcularPrecioConImpuestos(bd("100"), List.of(iva, isr), false, z, 2));
        assertEquals(bd("100.00"), c.calcularPrecioSinImpuestos(bd("106"), List.of(iva, isr), false, z, 2));
        // The IEPS quota is added before the taxes only when active.
        assertEquals(bd("13.92"), c.calcularPrecioConImpuestos(bd("10"), List.of(iva), true, bd("2"), 2));
        assertEquals(bd("11.60"), c.calcularPrecioConImpuestos(bd("10"), List.of(iva), false, bd("2"), 2));
        assertEquals(bd("10.00"), c.calcularPrecioSinImpuestos(bd("13.92"), List.of(iva), true, bd("2"), 2));
        // A null tax list adds no tax, leaving only 10 + 2.
        assertEquals(bd("12.00"), c.calcularPrecioConImpuestos(bd("10"), null, true, bd("2"), 2));
    }

    @Test
    void precioYMargenSonInversos()
    {
        // 120 / 12 = 10, and a margin of 25 gives 12.500.
        assertEquals(bd("12.500"), c.calcularPrecio(bd("120"), bd("12"), bd("25"), null, 3));
        assertEquals(bd("25.000"), c.calcularMargen(bd("12.5"), bd("120"), bd("12"), 3, null));
        // With a zero margin the result is 10 / 3 rounded to scale 3.
        assertEquals(bd("3.333"), c.calcularPrecio(bd("10"), bd("3"), BigDecimal.ZERO, null, 3));
        // Selling at 80 against a 100 base gives a negative margin.
        assertEquals(bd("-20.000"), c.calcularMargen(bd("80"), bd("100"), BigDecimal.ONE, 3, null));
    }

    @Test
    void impuestoDeUnTotal()
    {
        // 116 includes a 16% tax of 16, returned at scale 4.
        assertEquals(bd("16.0000"), c.calcularImpuesto(bd("116"), iva));
        // 100 with the retained 10 gives a total of 90, of which -10 is that tax.
        assertEquals(bd("90.00"), c.calcularPrecioConImpuestos(bd("100"), List.of(isr), false, BigDecimal.ZERO, 2));
        assertEquals(bd("-10.0000"), c.calcularImpuesto(bd("90"), isr));
    }
}
