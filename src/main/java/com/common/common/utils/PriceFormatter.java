package com.common.common.utils;

import java.math.BigDecimal;

/**
 * Conversions of prices and numbers to and from text.
 */
public class PriceFormatter {
    /** A number as plain text without exponent or trailing zeros: 2500.0 gives "2500". */
    public static String format(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    /** A whole number of micros as text: 25000 gives "25000". */
    public static String formatMicros(long micros) {
        return String.valueOf(micros);
    }

    public static String toStringOrDefault(Object value, String defValue) {
        return value == null || String.valueOf(value).isEmpty() ? defValue : String.valueOf(value);
    }

    public static int toInt(Object value, int defValue) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
