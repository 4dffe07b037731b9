/*
 * Converts between Date and dd/MM/yyyy text for a beans binding, building a new SimpleDateFormat
 * on every call.
 */
package jalralio.sutil.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdesktop.beansbinding.Converter;

/**
 * Date ↔ text converter for bindings; format 1 is dd/MM/yyyy (the only one the callers use).
 */
public class FechaConverter extends Converter<Date, String>
{
    private final String patron;

    public FechaConverter(int formato)
    {
        this.patron = "dd/MM/yyyy";
    }

    @Override
    public String convertForward(Date value)
    {
        // A new SimpleDateFormat per call, because an instance keeps mutable parsing state between
        // uses.
        return new SimpleDateFormat(patron).format(value);
    }

    @Override
    public Date convertReverse(String value)
    {
        try {
            return new SimpleDateFormat(patron).parse(value);
        } catch (ParseException ex) {
            // convertReverse can't declare the checked ParseException, so bad text comes out as an
            // unchecked IllegalArgumentException.
            throw new IllegalArgumentException(ex);
        }
    }
}
