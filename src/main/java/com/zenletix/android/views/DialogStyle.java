/*
 * Names the two dialog looks that a caller can choose between.
 */
package com.zenletix.android.views;

public enum DialogStyle {
	BookDialog, SmileDialog;
}
