/*
 * Response with only the base status and rid.
 */
package com.zenletix.reader.library.ui.android.parser;

public class BasicResponse extends  BaseResponse{
}
