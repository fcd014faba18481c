/*
 * Formats a byte count by dividing it by 1024 until it drops below 1024 or the largest unit is
 * reached, then prints one decimal.
 */
package com.melvevex.util;

import java.util.Locale;

/**
 * Human-readable sizes, in steps of 1024: 512 gives "512 B", 1536 gives "1.5 KB".
 */
public final class StringUtils {

    private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

    private StringUtils() {
    }

    public static String formatFileSize(long bytes) {
        // Zero, negatives and values under 1024 are printed exactly, with no decimal: -5 gives "-5
        // B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes;
        int unit = 0;
        // The loop stops at TB, so 1024 to the fifth power gives "1024.0 TB" rather than a larger
        // unit.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }

    public static String formatSize(long bytes) {
        return formatFileSize(bytes);
    }
}
