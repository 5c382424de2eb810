// Stand-in de Paper.
package org.bukkit;

public record Color(int asARGB) {
    public static Color fromRGB(int rgb) {
        if (rgb >> 24 != 0) throw new IllegalArgumentException("RGB: " + rgb);
        return new Color(0xFF000000 | rgb);
    }
    /**
     * No 0 to 255 range checks here, unlike Bukkit's fromARGB.
     */
    public static Color fromARGB(int alpha, int red, int green, int blue) {
        return new Color(alpha << 24 | red << 16 | green << 8 | blue);
    }
    public int getRed() { return asARGB >> 16 & 0xFF; }
    public int getGreen() { return asARGB >> 8 & 0xFF; }
    public int getBlue() { return asARGB & 0xFF; }
}
