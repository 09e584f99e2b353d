/*
 * Runs when the download dialog is cancelled: stops the download, tells the optional callback with
 * a null view because no view was clicked, and dismisses the dialog.
 */
package com.zenletix.reader.android.views;

import android.content.DialogInterface;

/**
 * Description: [关闭窗口，事件监听类] 关闭窗口，取消下载任务。
 *
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener{

    final ApkDownloadDialog dialog;

    // 关闭下载界面的对话框通知触发器
    DownloadCancelListener(ApkDownloadDialog downloadDialog)
    {
        dialog = downloadDialog;
    }

    // 通过对话框来取消下载文件
    public void onCancel(DialogInterface dialogInterface) {
        dialog.cancelDownload();
        if(dialog.callback!=null){
            dialog.callback.onViewClick(null);
        }

        dialog.dismiss();
    }

}
