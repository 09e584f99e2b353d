package com.zenletix.reader.library.ui.android.parser;

/**
 * The part of the config document being read, for tags whose meaning depends on their parent.
 */
enum ParseSection{
    	READ_NOTHING,
        READ_ADVERTISE,
        READ_TABINFO,
        READ_SPLASH,
        READ_USER,
        READ_BOOK,
        READ_DEFALT_GOTO,
        READ_SHELF_GOTO,
        READ_MESSAGE
}
