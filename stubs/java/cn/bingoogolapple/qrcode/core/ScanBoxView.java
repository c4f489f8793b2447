// Stands in for BGAQRCode-Android's ScanBoxView (cn.bingoogolapple.qrcode.core): the scan box settings the app sets, kept as plain values.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ScanBoxView extends View {
    public int maskColor, rectWidth, rectHeight, topOffset, cornerColor, cornerLength, cornerSize, barcodeRectHeight,
            scanLineSize, scanLineColor, scanLineMargin, borderSize, borderColor, animTime, toolbarHeight;
    public boolean onlyDecodeScanBoxArea, showTipBackground = true, showDefaultScanLineDrawable,
            showDefaultGridScanLineDrawable, autoZoom, showLocationPoint;
    public float verticalBias;
    public Drawable customScanLineDrawable;

    public ScanBoxView(Context context) {
        super(context);
    }

    public void setMaskColor(int v) { maskColor = v; }
    public void setRectWidth(int v) { rectWidth = v; }
    public void setRectHeight(int v) { rectHeight = v; }
    public void setTopOffset(int v) { topOffset = v; }
    public void setCornerColor(int v) { cornerColor = v; }
    public void setCornerLength(int v) { cornerLength = v; }
    public void setCornerSize(int v) { cornerSize = v; }
    public void setBarcodeRectHeight(int v) { barcodeRectHeight = v; }
    public void setScanLineSize(int v) { scanLineSize = v; }
    public void setScanLineColor(int v) { scanLineColor = v; }
    public void setScanLineMargin(int v) { scanLineMargin = v; }
    public void setBorderSize(int v) { borderSize = v; }
    public void setBorderColor(int v) { borderColor = v; }
    public void setAnimTime(int v) { animTime = v; }
    public void setToolbarHeight(int v) { toolbarHeight = v; }
    public void setOnlyDecodeScanBoxArea(boolean v) { onlyDecodeScanBoxArea = v; }
    public void setShowTipBackground(boolean v) { showTipBackground = v; }
    public void setShowDefaultScanLineDrawable(boolean v) { showDefaultScanLineDrawable = v; }
    public void setShowDefaultGridScanLineDrawable(boolean v) { showDefaultGridScanLineDrawable = v; }
    public void setAutoZoom(boolean v) { autoZoom = v; }
    public void setShowLocationPoint(boolean v) { showLocationPoint = v; }
    public void setVerticalBias(float v) { verticalBias = v; }
    public void setCustomScanLineDrawable(Drawable v) { customScanLineDrawable = v; }
}
