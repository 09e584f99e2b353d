/*
 * Presents the result of an update check and drives the APK download and install. onResult builds
 * a full-width dialog anchored at the bottom and wires listeners by update type; those listeners
 * call downloadApk, startDownload or openUrl. The DownloadManager route persists its job id and
 * reacts to the completion broadcast through queryDownloadStatus, while the cache route splits the
 * file across THREAD_COUNT range tasks. Both routes report through updateHandler, which calls
 * installApk, and a stored download id of -1 means no job is pending.
 */
package com.zenletix.reader.android.alarm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletix.reader.R;
import com.zenletix.reader.android.activity.view.UpdateDialog;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Advertise;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

@SuppressWarnings("unused")
public class UpdateManager implements UpdateResultListener {
	private DownloadManager downloadManager;
	/**
	 * Id of the pending DownloadManager job, loaded from settings in onResult. A value of -1 makes
	 * downloadApk enqueue a new job instead of querying the existing one.
	 */
	private long downloadId;
	private String appTitle = "示例阅读";
	String apkFileName = "sampleapp.apk";
	// Android 10 and later let the download manager write only into a standard public directory.
	private String downloadDirName = Environment.DIRECTORY_DOWNLOADS;
	private String publicDirPath = "/sampleapp";
	/**
	 * Absolute path where setDestinationInExternalPublicDir puts the file. installApk(1) opens
	 * this same path, so it must keep using downloadDirName and apkFileName.
	 */
	private String apkFilePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + downloadDirName + "/" + apkFileName;
	/**
	 * When true, a check that finds no usable new version shows an up-to-date toast.
	 */
	private boolean showToastOnFailure;
	public UpdateManager(Activity activity, boolean showToastOnFailure) {
		this.activity = activity;
		this.showToastOnFailure = showToastOnFailure;
	}

	/**
	 * Message codes handled by DownloadResultHandler. Codes 1 and 2 lead to installApk with the
	 * same number as the download type.
	 */
	static final int MSG_ALL_THREADS_DONE = 2;
	static final int MSG_DOWNLOAD_SUCCESS = 1;
	static final int MSG_NETWORK_ERROR = 3;
	static final int MSG_DOWNLOAD_FAILED = 5;
	static int THREAD_COUNT = 4;
	final Activity activity;
	/**
	 * Set by DownloadClickListener when a download starts, and cleared by the result handler on
	 * every outcome.
	 */
	boolean isDownloading = false;
	/**
	 * Value returned by registerReceiver. The result handler unregisters downloadReceiver only
	 * when this is non-null.
	 */
	Intent downloadRegistration;
	UpdateDialog updateDialog;
	String apkUrl;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates this object, and that thread must have a looper.
	 */
	Handler updateHandler = new DownloadResultHandler(this);
	/**
	 * Static, so these are shared across instances and with the download threads. runningThreads
	 * is decremented under a lock on the activity, and reaching 0 triggers the install message.
	 */
	static int chunkSize = 0;
	static int runningThreads = 0;
	BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

	@Override
	public void onResult(boolean hasNewVersion, Advertise updateMessage) {
		// A null message means the check produced nothing, so nothing is shown.
		if (updateMessage != null) {

			downloadManager = (DownloadManager) activity
					.getSystemService(Context.DOWNLOAD_SERVICE);
			downloadId = ReaderApplication.getAppLibrary().getUpdateDownloadId();

			// A newer version and a non-empty URL are both required; otherwise the optional toast
			// is the only feedback.
			if (hasNewVersion && !TextUtils.isEmpty(updateMessage.getDownloadUrl())) {

				View updateView = View.inflate(activity, R.layout.dialog_update,
						null);
				Button updateBtn = (Button) updateView
						.findViewById(R.id.dialog_system_btn_ok);
				Button updateCancel = (Button) updateView
						.findViewById(R.id.dialog_system_btn_cancel);
				TextView titleView = (TextView) updateView
						.findViewById(R.id.dialog_system_title);
				final TextView contentView = (TextView) updateView
						.findViewById(R.id.dialog_system_msg);
				titleView.setText(updateMessage.getTitle());
				contentView.setText(updateMessage.getDescription());
				contentView
						.setMovementMethod(ScrollingMovementMethod.getInstance());
				updateDialog = new UpdateDialog(activity, R.style.MyDialog);
				updateDialog.setContentView(updateView);
				updateDialog.getWindow().setGravity(Gravity.BOTTOM);

				Display display = activity.getWindowManager().getDefaultDisplay();
				LayoutParams params = updateDialog.getWindow().getAttributes();
				params.width = display.getWidth();
				updateDialog.getWindow().setAttributes(params);
				updateDialog.setCanceledOnTouchOutside(false);
				// The prompt time is saved before the type switch, so it is recorded for every
				// dialog built here.
				ReaderApplication.getAppLibrary().setLastUpdatePromptTime(System.currentTimeMillis());
				// Type 0 allows skipping. Type 1 sets the persistent force flag and makes both
				// cancelling and the cancel button exit the process. Any other value leaves both
				// buttons without listeners.
				switch (updateMessage.getUpdateType()) {

				case 0: // 非强制更新
					updateCancel.setOnClickListener(new DismissClickListener(this));
					updateBtn.setOnClickListener(new InstallClickListener(this, updateMessage));

					break;
				case 1: // 强制更新
					updateDialog.setOnCancelListener(new CancelExitListener(this));
					ReaderApplication.getAppLibrary().setForceUpdate(1);
					updateCancel.setText("退出");
					updateCancel.setOnClickListener(new ExitClickListener(this));
					updateBtn.setOnClickListener(new DownloadClickListener(this, contentView, updateBtn, updateMessage));
					break;
				}

				// Showing is skipped when the activity is finishing or the dialog is already up,
				// and an exception from show is only printed.
				if (activity != null && !activity.isFinishing()
						&& !updateDialog.isShowing()) {
					try {
						updateDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				if (this.showToastOnFailure) {
					Toast.makeText(activity, activity.getString(R.string.toast_is_newest), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	protected void startDownload(String downUrl) {
		// apkUrl must be set before the thread starts, because both the starter thread and the
		// range tasks read it.
		this.apkUrl = downUrl;
		File cacheDir = activity.getCacheDir();
		if (cacheDir.exists() && cacheDir.isDirectory()) {
		    cacheDir.delete();
		}
		DebugLog.info("开始下载 ,downIntoROM");
		new DownloadStarterThread(this).start();
	}

	/**
	 * Hands the URL to whatever activity handles ACTION_VIEW for it. If none can be started, the
	 * error is only logged.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void openUrl(Uri uri) {

		try {
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.activity.startActivity(intent);
		} catch (Exception e) {
			DebugLog.error("OnUpdateDialog", "is update url correct?" + e);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void downloadApk(Uri uri) {
		// With no pending job, a leftover file at the target path is deleted before a new job is
		// enqueued under the same name.
		File apkFile = new File(this.apkFilePath);
		if(downloadId == -1 && apkFile.exists()){
			apkFile.delete();
		}
		// Removes a plain file that occupies the app's public directory path.
		File publicDirFilePath =  Environment.getExternalStoragePublicDirectory(this.publicDirPath);
		if(publicDirFilePath.isFile() && publicDirFilePath.exists()){
			publicDirFilePath.delete();
		}
		if (downloadId == -1) {
			Request request = new Request(uri);
			// If the Download directory cannot be made, the in-app cache download is used instead.
			if (ensurePublicDir(this.downloadDirName)) {
				request.setDestinationInExternalPublicDir(this.downloadDirName, apkFileName);
				request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
				request.setShowRunningNotification(true);// 下载时显示通知
				request.setVisibleInDownloadsUi(true);
				request.setTitle(this.appTitle);// 设置通知提示的标题
				this.downloadId = downloadManager.enqueue(request);
				ReaderApplication.getAppLibrary().setUpdateDownloadId(downloadId);
				// The receiver is registered only after enqueueing, and the result handler
				// unregisters it once an install starts.
				downloadRegistration = activity.registerReceiver(downloadReceiver,
					new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			} else {
				startDownload(uri.toString());
			}
		} else {
			// A job is already pending, so its status is checked instead of starting another
			// download.
			queryDownloadStatus();
		}
	}

	/**
	 * Looks up the stored job and acts only on its final states. Success sends the success
	 * message, while failure sends the failure message and removes the job; both reset the stored
	 * id to -1 so the next attempt enqueues afresh. A pending, running or paused job, or an id
	 * with no row, changes nothing.
	 */
	@SuppressLint("NewApi")
	final void queryDownloadStatus() {   
		Query query = new Query();
		query.setFilterById(ReaderApplication.getAppLibrary().getUpdateDownloadId());// 通过id查询
		if (query != null) {
			Cursor cursor = downloadManager.query(query);
			if (cursor.moveToFirst()) {
				int columnIndex = cursor
						.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = cursor.getInt(columnIndex);
				switch (status) {
				case DownloadManager.STATUS_SUCCESSFUL:
					Message message = Message.obtain();
					message.what = MSG_DOWNLOAD_SUCCESS;
					updateHandler.sendMessage(message);
					ReaderApplication.getAppLibrary().setUpdateDownloadId(-1L);
					break;
				case DownloadManager.STATUS_FAILED :
					message = Message.obtain();
					message.what = MSG_DOWNLOAD_FAILED;
					updateHandler.sendMessage(message);
					DebugLog.error("down","STATUS_FAILED"); 
					downloadManager.remove(ReaderApplication.getAppLibrary().getUpdateDownloadId());
					ReaderApplication.getAppLibrary().setUpdateDownloadId(-1L);
					break;
				}
			}
		}
	}

	/**
	 * Type 1 opens the DownloadManager file at apkFilePath. Any other value opens the
	 * cache-directory file after chmod sets the directory to 705 and the file to 604, which gives
	 * other users read access to both.
	 */
	final void installApk(final int downloadType) {

		File targetFile = null;
		if(downloadType == 1){
			targetFile = new File(this.apkFilePath);
		}else{
			runCommand(new String[]{"chmod", "705", activity.getCacheDir().toString()});
			runCommand(new String[]{"chmod", "604", activity.getCacheDir().toString() + "/" +apkFileName});
			targetFile = new File(activity.getCacheDir(), apkFileName);
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setDataAndType(Uri.fromFile(targetFile),"application/vnd.android.package-archive");
		activity.startActivity(intent);

		// deleteOnExit removes the file only when the VM terminates, so the file remains while the
		// app process runs.
		targetFile.deleteOnExit();
	}

	/**
	 * Runs a command and returns its error output followed by its standard output as one string in
	 * the platform charset. On any exception the result stays empty. The streams are closed and
	 * the process destroyed in every case.
	 */
	public static String runCommand(String[] command) {
		ProcessBuilder cmd;
		String result = "";
		InputStream errIn = null;
		InputStream in = null;
		Process process = null;
		cmd = new ProcessBuilder(command);
		try {

			// 从进程构造器里启动进程
			process = cmd.start();
			// 获取错误流
			errIn = process.getErrorStream();
			int read = -1;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((read = errIn.read()) != -1) {
				out.write(read);
			}
			out.write(0x2f);
			out.write(0x6e);
			in = process.getInputStream();
			// 读取流里的内容
			read = -1;
			while ((read = in.read()) != -1) {
				out.write(read);
			}
			// 转换成字节数组
			byte[] temp = out.toByteArray();
			// 转换成字符串
			result = new String(temp);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIn != null)
					errIn.close();
				if (in != null)
					in.close();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			if (process != null)
				process.destroy(); // 释放掉启动进程所占用的系统资源
		}
		return result;
	}



	/**
	 * Returns true when the public directory already exists as a directory, and otherwise the
	 * result of mkdirs, which is false if creation fails or a file of that name is in the way.
	 */
	private boolean ensurePublicDir(String relativePath) {
		File directory = Environment.getExternalStoragePublicDirectory(relativePath);
		if (directory.exists() && directory.isDirectory()) {
			return true;
		} else {
			return directory.mkdirs();
		}
	}
}
