/*
 * Converts colors between packed ARGB ints, hex strings, and RGBA component arrays holding 0–255
 * ints or 0–1 floats.
 */
package ru.calnefen.floatingballs.util;

import androidx.annotation.ColorInt;

public final class ColorUtils {
    private ColorUtils() {
        // Utility class
    }

    public static int toInt(float r, float g, float b, float a) {
        // Components are scaled from 0–1 to 0–255 and truncated, for example 0.5 becomes 127.
        return toInt((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    @ColorInt
    public static int toInt(int r, int g, int b, int a) {
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }

    /**
     * A leading '#' is optional, so "80FF0000" and "#80FF0000" give the same color.
     */
    @ColorInt
    public static int toInt(String hex) {
        // Parsed as long so that colors with an alpha of 0x80 and above do not overflow
        return (int) Long.parseLong(hex.charAt(0) == '#'? hex.substring(1) : hex, 16);
    }

    public static int[] toIntArray(@ColorInt int color) {
        final int[] colorArray = new int[4];
        // Reorders the packed ARGB bits into RGBA, so 0x80FF0000 becomes [255, 0, 0, 128].
        colorArray[3] = color >> 24 & 0xFF;
        colorArray[0] = color >> 16 & 0xFF;
        colorArray[1] = color >> 8 & 0xFF;
        colorArray[2] = color & 0xFF;
        return colorArray;
    }

    public static float[] toFloatArray(@ColorInt int color) {
        final float[] floatArray = new float[4];
        final int[] intArray = toIntArray(color);
        for (int i = 0; i < floatArray.length; i++) {
            // The division gives 0–1 floats, so [255, 0, 0, 128] becomes about [1.0, 0, 0, 0.502].
            floatArray[i] = intArray[i] / 255.0F;
        }
        return floatArray;
    }
}
