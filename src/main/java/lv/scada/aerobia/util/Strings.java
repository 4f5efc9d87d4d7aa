package lv.scada.aerobia.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Common string processing methods.
 */
public final class Strings {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public static final Character slash = '/';
    public static final Character dash = '-';

    /**
     * Checks whether a string is blank. Blank strings are empty, have only whitespace characters
     * or are {@code null}s.
     *
     * @param text the string to be tested, can be {@code null}
     * @return {@code true} is the string is blank, {@code false} otherwise
     */
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        int length = text.length();
        if (length == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Convert any newline characters to whitespace.
     *
     * @param compatText string to convert
     * @return string with newlines replaced with spaces
     */
    public static String replaceNewlines(String compatText) {
        // Only '\n' is replaced; '\r' characters stay.
        return compatText.replace('\n', ' ');
    }
    
    /**
     * Checks whether a string is not blank. Blank strings are empty, have only whitespace characters
     * or are {@code null}s.
     * <p>
     * <em>Shortcut for {@code !Strings.isBlank(String text)}</em>
     *
     * @param text the string to be tested, can be {@code null}
     * @return {@code true} is the string is not blank, {@code false} otherwise
     */
    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
    
    /**
     * Two nulls count as equal; null and a non-null string never do.
     */
    public static boolean equalsNullSafe(String left, String right) {
        if (left == null && right == null) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        return left.equals(right);
    }

    /**
     * Creates a DecimalFormat with dot as a decimal point separator.
     * 
     * @param pattern
     * 		the DecimalFormat pattern to be used
     * @return
     * 		DecimalFomat instance
     */
    @TargetApi(9)
    public static DecimalFormat createDecimalFormat(String pattern) {
        // Locale.US symbols keep output independent of the device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.'); // We force the dot separator
        DecimalFormat df = new DecimalFormat(pattern, symbols);
        // FLOOR rounds toward negative infinity: with "0.0", 2.39 gives "2.3" and -2.31 gives
        // "-2.4".
        if (Build.VERSION.SDK_INT >= 9) df.setRoundingMode(RoundingMode.FLOOR); // Gingerbread and above
        return df;
    }

    /**
     * Pads to three digits without truncating: 7 gives "007", 42 gives "042", 1234 stays "1234".
     */
    public static String threeDigits(int value) {
        final String base = String.valueOf(value);
        if (value < 10) {
            return "00" + base;
        } else if (value < 100) {
            return "0" + base;
        } else {
            return base;
        }
    }

    public static String twoDigits(int value) {
        final String base = String.valueOf(value);
        if (value < 10) {
            return "0" + base;
        } else {
            return base;
        }
    }
    public static String twoDigitsLong(long value) {
        final String base = String.valueOf(value);
        if (value < 10) {
            return "0" + base;
        } else {
            return base;
        }
    }

    public static String formatFloat(float value) {

        // Check if it can be cast to *int* without losing data
        final int intValue = (int) value;
        // Whole values drop the fraction: 3.0f gives "3", 3.5f gives "3.5".
        if ((float) intValue == value) {
            return String.valueOf(intValue);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Null and empty input come back unchanged. Otherwise the rest is lowercased, so "hELLO" gives
     * "Hello". Case mapping follows the device locale.
     */
    public static String capitalize(String value) {
        if (value == null || value.length() == 0) {
                return value;
        }
        final Locale locale = Locale.getDefault();
        return value.substring(0,1).toUpperCase(locale) + value.substring(1).toLowerCase(locale);
    }

    /**
     * Two uppercase hex digits per byte, high nibble first.
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps negative bytes to 0..255, so byte -1 gives "FF".
            int value = bytes[i] & 0xff;
            chars[2 * i] = hexDigits[value >>> 4];
            chars[2 * i + 1] = hexDigits[value & 0xf];
        }
        return new String(chars);
    }

    public static String toBase64(final byte[] bytes) {
        // URL-safe alphabet, single line, no padding
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
