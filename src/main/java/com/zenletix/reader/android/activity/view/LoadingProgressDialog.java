/*
 * Progress dialog with a spinning image and a line of text. showLoading creates, shows and fills
 * it and starts the spinner animation; dismiss stops it. The spinner sits in a static field, so it
 * refers to the one from the latest showLoading call.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletix.reader.android.R;

public class LoadingProgressDialog extends android.app.ProgressDialog {
    private static AnimationDrawable spinner;

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Call only after showLoading has set the content layout that holds the text view.
     */
    public void setLoadingText(String loadingText) {
        TextView textView = (TextView)findViewById(R.id.containerText);
        textView.setText(loadingText);
    }

    /**
     * Makes the dialog cancelable, undoing showLoading's setting, and finishes the activity on
     * cancel.
     */
    public void bindActivity(Activity activity) {
        setCancelable(true);
        setOnCancelListener(new ActivityFinishOnCancelListener(this, activity));
    }

    public static LoadingProgressDialog showLoading(Context context, String msg) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(context, R.style.ProgressDialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The content view is set after show(), and the text and spinner are looked up only after
        // that.
        dialog.show();
        dialog.setContentView(R.layout.loading_progress_dialog);
        ImageView spinnerImage = (ImageView)dialog.findViewById(R.id.spinnerImage);
        TextView textView = (TextView)dialog.findViewById(R.id.containerText);
        textView.setText(msg);
        spinner = (AnimationDrawable)spinnerImage.getDrawable();
        if(!spinner.isRunning()) {
            spinner.start();
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(spinner != null && spinner.isRunning()) {
            spinner.stop();
        }
    }
}
