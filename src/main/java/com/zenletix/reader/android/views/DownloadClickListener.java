/*
 * Handles the dialog's button: stops the download, passes the clicked view to the optional
 * callback, then dismisses the dialog.
 */
package com.zenletix.reader.android.views;

import android.view.View;

/**
 * Description: [取消下载] 取消下载任务并关闭对话框
 *
 */
class DownloadClickListener implements android.view.View.OnClickListener {

    final ApkDownloadDialog dialog;

    DownloadClickListener(ApkDownloadDialog downloadDialog)
    {
        dialog = downloadDialog;
    }

    public void onClick(View v) {
        dialog.cancelDownload();
        if(dialog.callback!=null){
            dialog.callback.onViewClick(v);
        }

        dialog.dismiss();
    }
}
