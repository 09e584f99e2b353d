/*
 * Two charge kinds as enum values: Free and Charge.
 */
package com.zenletix.reader.reader.book;

public enum ChargeType
{
	Free, Charge
}
