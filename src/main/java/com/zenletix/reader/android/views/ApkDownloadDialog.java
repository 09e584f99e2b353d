/*
 * Downloads a file from a URL in a dialog that shows progress and then installs it. The
 * constructor starts a DownloadTask at once. The task posts messages to a DownloadHandler, which
 * updates the bar and percent text and opens the installer when the download ends. The button and
 * the dialog's cancel event both stop the task, notify the optional callback and dismiss the
 * dialog. These helpers read and write the package-private fields directly. A static helper runs
 * an external command and returns its output.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.common.download.DownloadTask;
import com.zenletix.reader.android.common.download.DownloadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description: [APK下载] APK下载对话框，显示下载进度，下载完成后安装
 *
 */
public class ApkDownloadDialog extends BaseDialog
{
    //用于下载apk的相关参数
    ViewClickCallback callback;

    /**
     * Set when the constructor starts the download; cancelDownload and DownloadHandler use it with
     * no null check.
     */
    DownloadTask downloadTask = null; //下载文件的任务
    String url;
    private Handler downloadHandler; //用于任务发送消息

    //界面控件
    public Button confirmButton;
    public ProgressBar progressBar;
    public TextView percentText;

    /**
     * File size the task reports on message 1. DownloadHandler uses it as the bar maximum and as
     * the divisor for the percent text.
     */
    int maxProgress;

    public ApkDownloadDialog(Context context, String url)
    {
        super(context, R.style.xpopup);

        this.url = url;
        // The task gets the current downloadHandler value, so its messages reach the dialog only
        // if initContent has already created the handler.
        startDownload(url, getContext());
    }

    public void setCallback(ViewClickCallback callback){ this.callback = callback; }

    @Override
    public void initContent(Context context)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_upgrade, null);
        setContentView(contentView);

        confirmButton = (Button)contentView.findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar)contentView.findViewById(R.id.pb_download);
        percentText = (TextView)contentView.findViewById(R.id.tv_percent);

        // 按钮事件：取消下载
        confirmButton.setOnClickListener(new DownloadClickListener(this));

        // 关闭窗口时，取消下载
        setOnCancelListener(new DownloadCancelListener(this));

        downloadHandler = new DownloadHandler(this, context);
    }

    /**
     * Called by both listeners: logs the bar position, then asks the task to stop.
     */
    final void cancelDownload() {
        DebugLog.info("数值:" + progressBar.getProgress());
        downloadTask.cancel();
    }

    /**
     * 开始下载任务，DownloadTask 负责下载内容，
     * DownloadHandler 负责界面显示和安装
     */
    private void startDownload(String url, Context context) {
        // Saves under the name DownloadUtil derives from the URL; DownloadHandler rebuilds the
        // same name from url to find the file.
        downloadTask = new DownloadTask(downloadHandler, url, DownloadUtil.getDownloadDir(context) + File.separator, DownloadUtil.getFileName(url));//下载
        downloadTask.start();
    }

    /**
     * [运行Shell命令] 运行shell命令,并返回运行后的结果提示信息
     */
    public static String runCommand(String[] command)
    {
        // Keeps this initial value if starting the process or reading fails, since both catch
        // blocks only print the trace.
        String ret = "";
        InputStream errorIn = null;
        InputStream in = null;
        Process process = null;
        ProcessBuilder builder = new ProcessBuilder(command);

        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            //开Shell
            process = builder.start();

            //从错误流读取提示信息
            errorIn = process.getErrorStream();
            int c;

            //写提示信息到本地输出流
            while ((c = errorIn.read()) != -1)
            {
                baos.write(c);
            }

            //输出一个分隔符号
            int end = '/';
            baos.write(end);

            //写命令执行的结果信息到本地输出流
            int nEnd = 'n';
            baos.write(nEnd);
            in = process.getInputStream();
            while ((c = in.read()) != -1)
            {
                baos.write(c);
            }
            byte[] response = baos.toByteArray();

            //把所有信息格式化成字符串
            ret = new String(response);
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (errorIn != null)
                {
                    errorIn.close();
                }
                if (in != null)
                {
                    in.close();
                }
            } catch (IOException e1)
            {
                e1.printStackTrace();
            }
            if (process != null)
            {
                process.destroy();
            }
        }
        return ret;
    }
}
