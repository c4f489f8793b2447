/*
 * A QR and barcode scanning view built on the ZBar-based ZBarView that exposes the scan box's
 * appearance and decoding settings directly on the view. Each setter passes its argument unchanged
 * to the ScanBoxView returned by getScanBoxView(), so callers can configure corners, frame size,
 * scan line, border, mask and decode area without reaching into the child view. Construction hides
 * the tip background before any caller can reach a setter.
 */
package com.cmcc.iot.lvju.ui.scan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

public class AppScanView extends ZBarView {
    public AppScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs inside the constructor, so the tip background is already off when the view
        // is inflated from XML, and being final it cannot be overridden by a subclass.
        this.initView();
    }

    public final void initView() {
        getScanBoxView().setShowTipBackground(false);
    }

    /**
     * From here on every setter only forwards to the scan box, so units, ranges and the meaning of
     * each value are whatever ScanBoxView applies; nothing is checked or converted in this class.
     */
    public void setCornerColor(int colorId) {
        getScanBoxView().setCornerColor(colorId);
    }

    public void setCornerLength(int cornerLength) {
        getScanBoxView().setCornerLength(cornerLength);
    }

    public void setCornerSize(int rectWidth) {
        getScanBoxView().setCornerSize(rectWidth);
    }

    public void setRectWidth(int rectWidth) {
        getScanBoxView().setRectWidth(rectWidth);
    }

    public void setTopOffset(int topOffset)  {
        getScanBoxView().setTopOffset(topOffset);
    }

    public void setRectHeight(int rectHeight)  {
        getScanBoxView().setRectHeight(rectHeight);
    }

    public void setBarcodeRectHeight(int barcodeRectHeight) {
        getScanBoxView().setBarcodeRectHeight(barcodeRectHeight); }

    public void setScanLineSize(int scanLineSize)  {
        getScanBoxView().setScanLineSize(scanLineSize);
    }

    public void setScanLineColor(int scanLineColor)  {
        getScanBoxView().setScanLineColor(scanLineColor);
    }

    public void setScanLineMargin(int scanLineMargin)  {
        getScanBoxView().setScanLineMargin(scanLineMargin);
    }

    public void setShowDefaultScanLineDrawable(boolean showDefaultScanLineDrawable)  {
        getScanBoxView().setShowDefaultScanLineDrawable(showDefaultScanLineDrawable);
    }

    /**
     * The drawable is passed by reference, so the scan box draws whatever object the caller
     * supplied.
     */
    public void setCustomScanLineDrawable(Drawable customScanLineDrawable)  {
        getScanBoxView().setCustomScanLineDrawable(customScanLineDrawable);
    }

    public void setBorderSize(int borderSize) {
        getScanBoxView().setBorderSize(borderSize);
    }
    public void setBorderColor(int borderColor) {
        getScanBoxView().setBorderColor(borderColor);
    }

    public void setAnimTime(int animTime) {
        getScanBoxView().setAnimTime(animTime);
    }

    public void setVerticalBias(float verticalBias) {
        getScanBoxView().setVerticalBias(verticalBias);
    }

    public void setToolbarHeight(int toolbarHeight)  {
        getScanBoxView().setToolbarHeight(toolbarHeight);
    }

    public void setShowDefaultGridScanLineDrawable(boolean showDefaultGridScanLineDrawable)  {
        getScanBoxView().setShowDefaultGridScanLineDrawable(showDefaultGridScanLineDrawable);
    }

    /**
     * Forwarded like the styling setters, although it affects which area is decoded rather than
     * how the box is drawn.
     */
    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea)  {
        getScanBoxView().setOnlyDecodeScanBoxArea(onlyDecodeScanBoxArea);
    }

    public void setShowLocationPoint(boolean showLocationPoint) {
        getScanBoxView().setShowLocationPoint(showLocationPoint);
    }

    public void setMaskColor(int maskColor) {
        getScanBoxView().setMaskColor(maskColor);
    }

    public void setAutoZoom(boolean autoZoom) {
        getScanBoxView().setAutoZoom(autoZoom);
    }
}
