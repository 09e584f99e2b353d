/*
 * Declares a package-private class with no members and no behavior.
 */
package com.zenletix.reader.android.activities;

class EmptyPlaceholder {
}
