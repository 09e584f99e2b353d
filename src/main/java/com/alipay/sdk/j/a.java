package com.alipay.sdk.j;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 进度弹窗。
 * 
 */
public class a {

	Activity a;
	ProgressDialog b;

	public a(Activity ctx) {
		a = ctx;
	}

	/**
	 * 判断是否正在显示
	 */
	public final boolean a() {
		// Before any dialog exists, b is null and this reports false instead of throwing.
		return b == null ? false : b.isShowing();
	}

	/**
	 * 展示对话框
	 */
	public final void b() {
		// An empty message, not cancellable, and no cancel listener.
		a("", false , null);
	}

	/**
	 * 展示对话框
	 * @param msg 显示的消息
	 * @param can 是否可以取消
	 * @param listener 取消事件监听
	 */
	public final void a(CharSequence msg, boolean can, DialogInterface.OnCancelListener listener) {
		// The work is posted to the activity's UI thread, so callers may be on any thread.
		a.runOnUiThread(new b(this, can, listener, msg));
	}

	/**
	 * 关闭对话框
	 */
	public final void c() {
		a.runOnUiThread(new c(this));
	}
}
