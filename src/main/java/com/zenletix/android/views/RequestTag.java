/*
 * Three constants that distinguish kinds of request by tag.
 */
package com.zenletix.android.views;

enum RequestTag {
	DOFAV, BUYCHAPTER, RECHARGE;
}
