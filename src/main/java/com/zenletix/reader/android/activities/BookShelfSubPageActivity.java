package com.zenletix.reader.android.activities;

/**
 * A page opened from the bookshelf tab, shown in that tab of the main screen ("webType" 0); it
 * behaves as a bookstore sub page.
 */
public class BookShelfSubPageActivity extends BookStoreSubPageActivity {
}
