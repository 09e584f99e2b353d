/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenletix.reader.android.activities;

class UnusedSplashStub {
}
