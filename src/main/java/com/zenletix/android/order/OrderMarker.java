/*
 * Declares a package-private class with no fields or methods.
 */
package com.zenletix.android.order;

class OrderMarker {

}
