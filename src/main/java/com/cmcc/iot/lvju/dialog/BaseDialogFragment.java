/*
 * A DialogFragment base that hands theme, window styling, layout, view setup and sizing to the
 * JMDialogLayoutCallback methods its subclasses implement. The lifecycle drives them in order:
 * getTheme asks bindTheme, onCreateDialog passes the window to setWindowStyle, onCreateView
 * inflates bindLayout, onViewCreated calls initView, and onStart calls setLayout. show and dismiss
 * post tasks to the activity's UI thread, and each task does nothing once that activity is
 * finishing or destroyed.
 */
package com.cmcc.iot.lvju.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment implements com.cmcc.iot.lvju.dialog.JMDialogLayoutCallback {

    public boolean isShow = false;
    public FragmentActivity mActivity;

    public BaseDialogFragment() {

    }
    public BaseDialogFragment(FragmentActivity activity){
        mActivity = activity;
    }

    /**
     * bindTheme returning -1 keeps DialogFragment's own theme; any other value is used as the
     * style resource.
     */
    @Override
    public int getTheme() {
        int theme = bindTheme();
        return theme == -1 ? super.getTheme() : theme;
    }


    /**
     * Window sizing runs here, after the dialog exists, through setLayout, which does nothing
     * unless a subclass overrides it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                setLayout(dialog.getWindow());
            }
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setWindowStyle(dialog.getWindow());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(bindLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(this, view);
    }

    /**
     * Calls through to DialogFragment first, then forwards to the callback overload with this
     * fragment; onDismiss below follows the same order.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onCancel(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismiss(this);
    }

    public void setLayout(Window window){

    }

    /**
     * Tags by simple class name, so a GeneralDialog shows under "GeneralDialog" and replaces
     * another fragment already under that tag.
     */
    public void show() {
        String tag = this.getClass().getSimpleName();
        show(tag);
    }

    public void show(String tag) {
        Runnable runnable = new ShowDialogTask(tag);
        mActivity.runOnUiThread(runnable);
    }

    /**
     * Falls back to getActivity when built with the no-argument constructor, and quietly returns
     * if there is still no activity.
     */
    @Override
    public void dismiss() {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        if (mActivity == null) {
            return;
        }
        Runnable runnable = new DismissDialogTask();
        mActivity.runOnUiThread(runnable);
    }

    public boolean isActivityAlive(){
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }


    public class ShowDialogTask implements Runnable {
        public String tag;

        public ShowDialogTask(String tag) {
            this.tag = tag;
        }


        @Override
        public void run() {
            if (isActivityAlive()) {
                FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
                Fragment dialogFragment = fragmentManager.findFragmentByTag(tag);
                // Only a different instance is removed, using commitAllowingStateLoss so it does
                // not throw after the activity has saved its state.
                if (dialogFragment != null && dialogFragment != BaseDialogFragment.this) {
                    fragmentManager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
                }
                // Skips an instance that is already added, since adding it a second time would
                // throw.
                if (isAdded()) {
                    return;
                }
                isShow = true;
                show(fragmentManager, tag);

            }
        }


    }

    public class DismissDialogTask implements Runnable {

        @Override
        public void run() {
            if (isActivityAlive() && isAdded()) {
                BaseDialogFragment.super.dismissAllowingStateLoss();
            }
        }
    }

}
