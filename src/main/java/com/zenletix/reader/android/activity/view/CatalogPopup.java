package com.zenletix.reader.android.activity.view;

import android.widget.PopupWindow;

/**
 * The catalog screen's pop-up menu; back closes it first when it shows.
 */
public class CatalogPopup extends PopupWindow {
}
