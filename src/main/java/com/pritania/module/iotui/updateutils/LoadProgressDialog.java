/*
 * Shows a dialog that cannot be cancelled by the back key or an outside tap, with a progress bar,
 * a "current/max" count, a bold percentage and a cancel button that forwards to a CallBack. The
 * constructor inflates the layout and wires every view, and onCreate then installs that inflated
 * view. setProgress moves the bar and posts message 0 to a Handler, which later reads progress and
 * max back from the bar and rebuilds both texts. Because the texts are built from the bar's own
 * values when the message runs, a setMax made right after setProgress on the same thread is
 * already reflected.
 */
package com.pritania.module.iotui.updateutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritania.module.iotui.R;

import java.lang.ref.WeakReference;

/**
 * 将progressBar显示所要进度的也写在dialog中
 */
public class LoadProgressDialog extends Dialog {

    public ProgressBar mProgressBar;
    public TextView tv_title;
    public RelativeLayout progress_rl;
    public TextView progress_number;//进度提示文本
    public TextView progress_percent;//进度百分比文本
    public TextView downloadCancel;
    public LayoutInflater layoutInflater;
    public View view;

    public String mProgressNumberFormat;
    public java.text.NumberFormat mProgressPercentFormat;
    /**
     * The Handler binds to the looper of the thread that builds the dialog. It holds the dialog
     * only weakly, so a pending message does not keep the dialog alive.
     */
    public final MyHandle animationHandler = new MyHandle(this);
    public CallBack mCallBack;

    public LoadProgressDialog(Context context, CallBack callBack) {
        super(context, R.style.dialog);
        layoutInflater = LayoutInflater.from(context);
        mCallBack = callBack;
        initView();
    }

    public final void initView() {
        view = layoutInflater.inflate(R.layout.load_dialog, null, false);
        mProgressBar = view.findViewById(R.id.progress);
        progress_number = view.findViewById(R.id.progress_number);
        progress_percent = view.findViewById(R.id.progress_percent);
        tv_title = view.findViewById(R.id.tv_title);
        progress_rl = view.findViewById(R.id.progress_rl);
        downloadCancel = view.findViewById(R.id.download_cancel);

        downloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling goes only through the callback. The dialog does not dismiss itself
                // here.
                mCallBack.downloadCancel();
            }
        });
        // The widths are minimums, so nothing is truncated: progress 5 of max 100 gives "5/100".
        mProgressNumberFormat = "%1d/%2d";
        mProgressPercentFormat = java.text.NumberFormat.getPercentInstance();
        // With no fraction digits a fraction of 0.456 is rounded and shown as about "46%".
        mProgressPercentFormat.setMaximumFractionDigits(0);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }

    public void setProgress(int value) {
        mProgressBar.setProgress(value);
        // The text update runs on the handler's looper, not inside this call.
        animationHandler.sendEmptyMessage(0);
    }

    public void setMax(int value) {
        mProgressBar.setMax(value);
    }

    public static class MyHandle extends Handler {
        public final WeakReference<LoadProgressDialog> weakLoadProgressDialog;

        public MyHandle(LoadProgressDialog loadProgressDialog) {
            weakLoadProgressDialog = new WeakReference<>(loadProgressDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadProgressDialog loadProgressDialog = weakLoadProgressDialog.get();
            super.handleMessage(msg);
            if (msg.what == 0) {
                int progress = loadProgressDialog.mProgressBar.getProgress();
                int max = loadProgressDialog.mProgressBar.getMax();
                // For example, progress 30 with max 120 gives 0.25, so the texts read "30/120" and
                // "25%".
                double dProgress = progress / (double) max;
                Object[] objects = new Object[2];
                objects[0] = progress;
                objects[1] = max;
                String format = String.format(loadProgressDialog.mProgressNumberFormat, objects);
                loadProgressDialog.progress_number.setText(format);
                SpannableString spannableString = new SpannableString(loadProgressDialog.mProgressPercentFormat.format(dProgress));
                // The span covers the whole percentage string, so all of it is drawn in bold.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                        0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                loadProgressDialog.progress_percent.setText(spannableString);
            }
        }
    }

    public interface CallBack {
        void downloadCancel();
    }
}
