/*
 * Builds a beans-binding converter between BigDecimal amounts and US-style grouped text. Each
 * conversion gets a fresh DecimalFormat from formato, so the fraction-digit settings made for one
 * value never carry over to the next.
 */
package jalralio.system;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import org.jdesktop.beansbinding.Converter;

/**
 * Money formatting for bindings.
 */
public class CurrencySystem
{
    /**
     * BigDecimal ↔ "#,##0.00" text, with as many decimals as the value's scale (at least two),
     * e.g. 348.00 or 1,250.5000.
     */
    public static Converter<BigDecimal, String> getSimpleConverter()
    {
        return new Converter<BigDecimal, String>()
        {
            @Override
            public String convertForward(BigDecimal value)
            {
                DecimalFormat df = formato();
                // Minimum and maximum are both max(2, scale): 348 with scale 0 prints 348.00, and
                // 1250.5000 with scale 4 prints 1,250.5000.
                df.setMinimumFractionDigits(Math.max(2, value.scale()));
                df.setMaximumFractionDigits(Math.max(2, value.scale()));
                return df.format(value);
            }

            @Override
            public BigDecimal convertReverse(String value)
            {
                try {
                    // The cast holds because formato enables BigDecimal parsing; unreadable text
                    // comes out as IllegalArgumentException.
                    return (BigDecimal) formato().parse(value);
                } catch (ParseException ex) {
                    throw new IllegalArgumentException(ex);
                }
            }
        };
    }

    private static DecimalFormat formato()
    {
        // Fixed US symbols give a comma for grouping and a dot for decimals whatever the machine's
        // locale is.
        DecimalFormat df = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        df.setParseBigDecimal(true);
        return df;
    }
}
