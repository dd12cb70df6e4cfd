/*
 * Formats a double to a given count of significant digits: plain decimals for magnitudes from
 * 0.001 up to 10^digits, otherwise mantissa and exponent with trailing zeros dropped.
 */
package flgl.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

/** Formats numbers with a given count of significant digits, in exponent form when very large or small. */
public class ExpFmt {
    public static String format(double value, int digits) {
        if(value==0.0d || Double.isNaN(value) || Double.isInfinite(value))
            return Double.toString(value);
        double abs=Math.abs(value);
        if(abs>=1.0e-3d && abs<Math.pow(10.0d, digits))
            return new BigDecimal(value).round(new MathContext(digits)).stripTrailingZeros().toPlainString();
        // For example, 1234.5 with 3 digits is formatted as 1.23E+03 here, then returned as
        // 1.23E3.
        String text=String.format(Locale.ROOT, "%." + (digits-1) + "E", value);
        int e=text.indexOf('E');
        String mantissa=text.substring(0, e);
        if(mantissa.indexOf('.')>=0)
            mantissa=mantissa.replaceAll("0+$", "").replaceAll("\\.$", "");
        return mantissa+"E"+Integer.parseInt(text.substring(e+1));
    }
}
