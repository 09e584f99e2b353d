/*
 * Immutable RGB color with 0–255 channels held in shorts, plus a mutable alpha that starts at 255.
 */
package com.zenletix.reader.library.core.util;

public final class RgbColor {
    public final short Red;
    public final short Green;
    public final short Blue;
    private short alpha;

    public RgbColor(int rgb) {
        alpha = 255;
        // Unpacks 0xRRGGBB. For example, 0x102030 gives 16, 32 and 48. Any bits above 24 are
        // ignored.
        this.Red = (short)((rgb >> 16) & 0xFF);
        this.Green = (short)((rgb >> 8) & 0xFF);
        this.Blue = (short)(rgb & 0xFF);
    }

    public RgbColor(int r, int g, int b) {
        alpha = 255;
        // Masking keeps only the low 8 bits. For example, 300 becomes 44.
        this.Red = (short)(r & 0xFF);
        this.Green = (short)(g & 0xFF);
        this.Blue = (short)(b & 0xFF);
    }

    public int toRgb() {
        // Packs back to 0xRRGGBB with no alpha byte.
        return (Red << 16) + (Green << 8) + Blue;
    }
		
    @Override
    public boolean equals(Object o) {
        if(o == this)return true;
        if(!(o instanceof RgbColor))return false;
        RgbColor color = (RgbColor)o;
        // Alpha is not compared, so colors that differ only in alpha are equal.
        if(color.Red != Red || color.Green != Green || color.Blue != Blue) return false;
        return true;
    }

    public short getAlpha() {
        return alpha;
    }

    public void setAlpha(short alpha) {
        this.alpha = alpha;
    }

    @Override
    public int hashCode() {
        // Uses the packed RGB, which is consistent with equals ignoring alpha.
        return this.toRgb();
    }

    @Override
    public String toString() {
        return "ZLColor(" + Red + ", " + Green + ", " + Blue + ")";
    }
}
