package com.zenletix.reader.library.ui.android.intent;

import android.content.Intent;

import com.zenletix.reader.library.ui.android.db.ReaderIntents;

/**
 * Whether the recharge screen was opened from the reader; ReaderIntents' recharge flag.
 */
public abstract class RechargeExitFlag extends ReaderIntents {
	public static boolean read(Intent intent) {
		return isRechargeFlag(intent);
	}

	/**
	 * These are only new names for ReaderIntents' isRechargeFlag and putFlag; they add no checks
	 * of their own.
	 */
	public static void write(Intent intent, boolean flag) {
		putFlag(intent, flag);
	}
}
