/*
 * Handles the download task's messages. Message 1 sets the bar maximum from the file size. Message
 * 2 updates the bar and percent text unless the task was cancelled. Message 3 dismisses the dialog
 * and opens the system installer on the saved APK. It uses the dialog's fields directly, so
 * message 1 must come before 2 or the percent has no divisor.
 */
package com.zenletix.reader.android.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zenletix.reader.android.common.download.DownloadUtil;

import java.io.File;

// 下载任务的消息通知
class DownloadHandler extends Handler{

    final ApkDownloadDialog dialog;
    final Context context;

    DownloadHandler(ApkDownloadDialog downloadDialog, Context ownerContext)
    { 
        dialog = downloadDialog;
        context = ownerContext;
    }

    public void handleMessage(Message message){

        switch (message.what){

            case 1: // 获取文件大小
                dialog.maxProgress = dialog.downloadTask.getFileSize();
                dialog.progressBar.setMax(dialog.maxProgress);

                break;
            case 2: // 下载进度

                if(!dialog.downloadTask.isCanceled()){
                    dialog.progressBar.setProgress(dialog.downloadTask.getDownloadedSize());

                    // Multiplying by 100L does the math in long so large sizes don't overflow int;
                    // e.g. 512000 of 2048000 bytes gives 51200000/2048000 = 25%.
                    dialog.percentText.setText((dialog.downloadTask.getDownloadedSize() * 100L)/dialog.maxProgress + "%");
                }
                break;

            case 3: // 下载完成

                // 取消对话框

                dialog.dismiss();

                String fileName = DownloadUtil.getFileName(dialog.url);

                // Path relative to the external storage root, used only when a card is present.
                String filePath = "/myfile" + "/" + fileName;

                // APK文件
                File apkFile = null;

                // SD卡存在时安装包在SD卡中，不存在时安装包保存在缓存目录
                if(DownloadUtil.hasSdCard()){
                    apkFile = new File(Environment.getExternalStorageDirectory() + filePath);
                }else{
                    // 缓存目录及其中的文件默认不能被其他应用读取，
                    // 修改目录和安装包的权限，使安装程序能够读取安装包

                    String cacheDirMode = "705"; // 缓存目录的权限

                    ApkDownloadDialog.runCommand(new String[]{"chmod", cacheDirMode ,context.getCacheDir().toString()});

                    // 604 lets the owner read and write the APK and everyone else read it; 705 on
                    // the directory lets others enter and list it.
                    ApkDownloadDialog.runCommand(new String[]{"chmod", "604", context.getCacheDir().toString()+ "/" +fileName});
                    apkFile = new File(context.getCacheDir(), fileName);

                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Needed because startActivity is called from a plain Context, which may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setDataAndType(
                        Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
                this.context.startActivity(intent);
                apkFile.deleteOnExit(); //在虚拟机终止时，请求删除此抽象路径名表示的文件。
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }

}
