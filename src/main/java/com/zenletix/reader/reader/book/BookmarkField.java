/*
 * Names which of a bookmark's dates getDate returns; Latest is the newest one.
 */
package com.zenletix.reader.reader.book;

public enum BookmarkField
{
    Creation,
    Modification,
    Access,
    Latest;
}
