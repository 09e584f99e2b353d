package com.zenletix.reader.android;

/**
 * Menu resource IDs use type byte 0x0c, and this file holds the only entry, index 0.
 */
public final class R$menu {
    /**
     * A menu inflater takes this ID. It is not interchangeable with R$id.action_settings, which
     * identifies an item within the menu.
     */
    public static final int duo_qu = 0x7f0c0000;
}
