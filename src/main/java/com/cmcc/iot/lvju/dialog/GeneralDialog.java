/*
 * Shows a confirm dialog with a title, content, a cancel action and a confirm action, built on
 * BaseDialogFragment's lifecycle hooks. initView fills the texts, colours the confirm label, lets
 * cancel dismiss and routes confirm to the optional listener. Confirm never dismisses by itself,
 * so the listener has to. onStart sizes the window through setLayout.
 */
package com.cmcc.iot.lvju.dialog;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.util.JMSizeUtils;

public class GeneralDialog extends BaseDialogFragment {

    public final String title;
    public final String content;
    public int confirmColor;

    public OnGeneralDialogClickListener listener = null;

    public GeneralDialog(FragmentActivity activity,
                         String title,
                         String content) {
        // Resolves the default confirm colour against the activity's resources.
        this(activity, title, content, ContextCompat.getColor(activity, R.color.color_3F425A));
    }

    public GeneralDialog(FragmentActivity activity, String title, String content, int confirmColor) {
        super(activity);
        this.title = title;
        this.content = content;
        this.confirmColor = confirmColor;
    }

    public void setListener(OnGeneralDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_general_confirm;
    }

    @Override
    public int bindTheme() {
        return R.style.ScreenDialogStyle;
    }

    @Override
    public void setWindowStyle(Window window) {

    }

    @Override
    public void initView(BaseDialogFragment dialog, View view) {
        AppCompatTextView tvTitle = view.findViewById(R.id.tvDialogTitle);
        AppCompatTextView tvContent = view.findViewById(R.id.tvDialogContent);
        AppCompatTextView tvCancel = view.findViewById(R.id.tvDialogCancel);
        AppCompatTextView tvConfirm = view.findViewById(R.id.tvDialogConfirm);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvConfirm.setTextColor(confirmColor);

        tvCancel.setOnClickListener(v -> dismiss());
        // Does nothing when no listener has been set.
        tvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(this);
            }
        });
    }

    @Override
    public void setLayout(Window window) {
        // Width is the full screen width less dp2px(80f), and height follows the content; for a
        // 1080px screen and 240px from dp2px, the window is 840px wide.
        window.setLayout(getScreenWidth() - JMSizeUtils.dp2px(80f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * getRealSize measures the whole display including system bars; -1 is returned when no
     * WindowManager is available.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.x;

    }

    @Override
    public void onCancel(BaseDialogFragment dialog) {

    }

    @Override
    public void onDismiss(BaseDialogFragment dialog) {

    }

    /**
     * Receives the dialog itself, so the handler can dismiss it after acting.
     */
    public interface OnGeneralDialogClickListener {
        void onConfirm(GeneralDialog dialog);
    }
}
