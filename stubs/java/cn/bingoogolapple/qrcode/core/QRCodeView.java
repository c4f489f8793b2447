// Stands in for BGAQRCode-Android's QRCodeView (cn.bingoogolapple.qrcode.core), which no registry serves: the scan box view and the calls the app makes; there is no camera here, so starting it reports the camera error to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected final ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    protected boolean mSpotAble;
    private boolean flashlight;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** No camera is available: the delegate hears the camera error. */
    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        mSpotAble = false;
    }

    public void startSpot() {
        mSpotAble = true;
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    public boolean isSpotting() {
        return mSpotAble;
    }

    public void openFlashlight() {
        flashlight = true;
    }

    public void closeFlashlight() {
        flashlight = false;
    }

    public boolean isFlashlightOn() {
        return flashlight;
    }

    public void setMaskColor(int color) {
        mScanBoxView.setMaskColor(color);
    }

    public void setRectWidth(int width) {
        mScanBoxView.setRectWidth(width);
    }

    public void setTopOffset(int offset) {
        mScanBoxView.setTopOffset(offset);
    }

    public void setOnlyDecodeScanBoxArea(boolean only) {
        mScanBoxView.setOnlyDecodeScanBoxArea(only);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
