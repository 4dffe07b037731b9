/*
 * Turns costs into prices and back. calcularPrecio applies a margin over the cost per unit and
 * calcularMargen recovers that margin, while calcularPrecioConImpuestos and
 * calcularPrecioSinImpuestos add and remove taxes, and calcularImpuesto isolates one tax inside a
 * taxed total. All tax paths share tasa, which folds the tax list into a single percent factor,
 * and each result is rounded once, HALF_UP, at the end. The class keeps no state, so one instance
 * serves any number of calls.
 */
package jalralio.smodulos.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Impuesto;

/**
 * Price arithmetic for purchases: taxes, prices from margins and margins from prices.
 */
public class Calculador
{
    private static final BigDecimal CIEN = BigDecimal.valueOf(100);

    public Calculador()
    {
    }

    /**
     * 100 plus the summed rates: transferred taxes add their rate, retained ones subtract it.
     * Example: IVA 16 gives 116.
     */
    private BigDecimal tasa(List<Impuesto> imps)
    {
        // A null or empty list leaves the factor at 100, so callers get the price back unchanged
        // apart from rounding.
        BigDecimal t = CIEN;
        if (imps != null) {
            for (Impuesto i : imps) {
                // Sums in any order: IVA 16 plus a retained 10 gives 116 - 10 = 106. A null rate
                // makes BigDecimal throw NullPointerException.
                t = i.getTras() ? t.add(i.getImpuesto()) : t.subtract(i.getImpuesto());
            }
        }
        return t;
    }

    /**
     * (precio + cuota IEPS when active) x (1 + rates/100), rounded HALF_UP to dec.
     * Example: 130 with IVA 16 at 2 gives 150.80.
     */
    public BigDecimal calcularPrecioConImpuestos(BigDecimal precio, List<Impuesto> imps, boolean iepsActivo, BigDecimal cuotaIeps, int dec)
    {
        // cuotaIeps is read only when iepsActivo is true, so it may be null otherwise. Example:
        // 100 with cuota 8 and IVA 16 at 2 gives 108 x 116 / 100 = 125.28.
        BigDecimal base = iepsActivo ? precio.add(cuotaIeps) : precio;
        return base.multiply(tasa(imps)).divide(CIEN, dec, RoundingMode.HALF_UP);
    }

    /**
     * Inverse of calcularPrecioConImpuestos: precio / (1 + rates/100) - cuota IEPS when active,
     * rounded once HALF_UP to dec. Example: 116 with IVA 16 gives 100.
     */
    public BigDecimal calcularPrecioSinImpuestos(BigDecimal precio, List<Impuesto> imps, boolean iepsActivo, BigDecimal cuotaIeps, int dec)
    {
        BigDecimal t = tasa(imps);
        BigDecimal num = precio.multiply(CIEN);
        if (iepsActivo) {
            // Removing cuota x factor before the single divide undoes the forward step exactly:
            // 125.28 x 100 = 12528, minus 8 x 116 = 928, gives 11600 / 116 = 100.00.
            num = num.subtract(cuotaIeps.multiply(t));
        }
        return num.divide(t, dec, RoundingMode.HALF_UP);
    }

    /**
     * costo / factor x (1 + margen/100), rounded HALF_UP to dec.
     * Example: cost 100, factor 1, margin 30 at 3 gives 130.000.
     */
    public BigDecimal calcularPrecio(BigDecimal costo, BigDecimal factor, BigDecimal margen, EntityManagerFactory emf, int dec)
    {
        // Factor divides the cost: cost 240, factor 12, margin 25 at 2 gives 240 x 125 / 1200 =
        // 25.00. A zero factor makes divide throw ArithmeticException.
        return costo.multiply(CIEN.add(margen)).divide(factor.multiply(CIEN), dec, RoundingMode.HALF_UP);
    }

    /**
     * Inverse of calcularPrecio: (precio / (costo / factor) - 1) x 100, rounded HALF_UP to dec.
     * Example: price 130, cost 100, factor 1 gives 30.000.
     */
    public BigDecimal calcularMargen(BigDecimal precio, BigDecimal costo, BigDecimal factor, int dec, EntityManagerFactory emf)
    {
        // Rounds before subtracting 100, and the result keeps scale dec: price 25, factor 12, cost
        // 240 gives 30000 / 240 = 125.00, then 25.00. A zero cost throws ArithmeticException.
        return precio.multiply(factor).multiply(CIEN).divide(costo, dec, RoundingMode.HALF_UP).subtract(CIEN);
    }

    /**
     * The part of a total with taxes that is this tax: total - total / (1 + rate/100), i.e.
     * total x rate / (100 + rate), at 4 decimals (the column's scale). A retained tax counts with
     * its rate negated, since it lowers the total. Examples: 116 with IVA 16 gives 16; 90 with a
     * retained 10 gives -10.
     */
    public BigDecimal calcularImpuesto(BigDecimal total, Impuesto imp)
    {
        BigDecimal tasa = imp.getTras() ? imp.getImpuesto() : imp.getImpuesto().negate();
        // A retained rate of 100 makes the divisor zero, so divide throws ArithmeticException.
        return total.multiply(tasa).divide(CIEN.add(tasa), 4, RoundingMode.HALF_UP);
    }
}
