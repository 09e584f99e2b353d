package com.zenletix.android.views;

enum ReaderAction {
	DOFAV, BUYCHAPTER, RECHARGE;
}
