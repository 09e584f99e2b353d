package com.zenletix.reader.library.core.display;

/**
 * A whole-number scale of the display (1 for a normal screen, 2 for a dense one ...).
 */
public final class DisplayScale {
    private final int factor;

    public DisplayScale(int factor) {
        this.factor = factor;
    }

    /**
     * MiscUtils.multiplyByFactor scales a pixel count by this, e.g. factor 2 times 12 gives 24.
     */
    public int getFactor() {
        return factor;
    }
}
