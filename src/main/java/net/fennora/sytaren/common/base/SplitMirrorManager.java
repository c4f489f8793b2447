/*
 * Lazily created singleton that decides whether split mirroring is allowed and fronts the image
 * manager that performs it. supportSplitMirror combines a true-mirror check, a debug override, and
 * the client's overlay and aspect-ratio flags. initSplitDisplay must run first: it creates the
 * image manager and registers the rotation and screen-state listeners. Most later calls forward to
 * that manager only while it exists, and otherwise do nothing or return a fallback. Mirror events
 * coming back from the manager are reposted to the main thread for the registered listener, and
 * release tears everything down.
 */
package net.fennora.sytaren.common.base;

import static android.view.Surface.ROTATION_0;
import static android.view.Surface.ROTATION_180;
import static android.view.Surface.ROTATION_270;
import static android.view.Surface.ROTATION_90;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.projection.MediaProjection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.RotationBridge;
import net.fennora.sytaren.bridge.RotationBridgeInterface;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class SplitMirrorManager implements SplitMirrorManagerInterface, OnSplitMirrorListener {

    private static final String TAG = "SplitMirrorManager";
    public @Nullable SplitMirrorImageManager mManager;
    public @Nullable OnSplitMirrorListener mListener;

    public boolean clientSupportMirrorOverlay = false;
    public int displayOrientation = ROTATION_0;
    public int productType;
    public boolean isLand;
    public boolean screenSizeSupportSplitMirror = false;
    /**
     * Checks run in a fixed order. A true mirror on the car side returns false before anything
     * else. Otherwise the debug switch enables split mirroring for productType 0 in landscape,
     * whatever the client reports. Otherwise both the client overlay flag and the setRVSize aspect
     * result must be true.
     */
    @Override
    public boolean supportSplitMirror() {
        if(PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isEcTrueMirror()){
            return false;
        }
        if (DebugManager.get().isSplitMirrorEnabled() && productType == 0 && isLand) {
            return true;
        }
        if(clientSupportMirrorOverlay){
            return screenSizeSupportSplitMirror;
        }else{
            return false;
        }
    }

    /**
     * Only stores the values that supportSplitMirror reads later; the screen-size flag is set
     * separately by setRVSize.
     */
    public void setClientSupportOverlay(boolean supportOverlay, int productType, boolean isLand) {
        L.d(TAG, "setClientSupportOverlay() supportOverlay:" + supportOverlay
                + ", productType:" + productType + ", isLand:" + isLand);
        this.clientSupportMirrorOverlay = supportOverlay;
        this.productType = productType;
        this.isLand = isLand;
    }

    public void setRVSize(int width, int height) {
        // The threshold is about 5:3. For example, 1920x1080 gives 1.78 and passes, while 1280x800
        // gives 1.6 and fails. A zero height with a positive width divides to infinity and passes,
        // but 0x0 gives NaN and fails.
        screenSizeSupportSplitMirror = (float) width / (float) height >= 1.6666666F;
        L.d(TAG, "setRVSize() width:" + width + ", height:" + height + ", screenSizeSupportSplitMirror:" + screenSizeSupportSplitMirror);
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile SplitMirrorManager sInstance;
    public static @NonNull
    SplitMirrorManagerInterface getInstance() {
        if (sInstance == null) {
            synchronized (SplitMirrorManager.class) {
                if (sInstance == null) {
                    sInstance = new SplitMirrorManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initSplitDisplay(@NonNull SplitMirrorConfig config) {
        // A repeated init is ignored while a manager exists, so the listeners are never registered
        // twice. To change the config, use reInitSplitDisplayConfig, or call release before
        // initializing again.
        if (mManager != null) {
            L.e(TAG, "initSplitDisplay() return because mManager:" + mManager);
            return;
        }
        L.d(TAG, "initSplitDisplay() " + config);
        // Passing this as the callback target routes the image manager's mirror events through the
        // OnSplitMirrorListener methods below.
        mManager = new SplitMirrorImageManager(config, this);
        RotationBridge.getImpl().addPhoneRotationChangedCallback(MainApplication.getInstance(), mRotationWatcher);
        ScreenBrightnessUtils.addScreenListener(mScreenStateUpdateListener);
    }

    public void reInitSplitDisplayConfig(@NonNull SplitMirrorConfig config) {
        L.d(TAG, "reInitSplitDisplay() " + config + "mManager = " + mManager);
        if(mManager != null){
            mManager.reInitConfig(config);
        }
    }

    @Override
    public void setOnSplitMirrorListener(@Nullable OnSplitMirrorListener listener) {
        mListener = listener;
    }

    @Override
    public void setMediaProjection(@Nullable final MediaProjection mediaProjection) {
        L.d(TAG, "setMediaProjection() mediaProjection:" + mediaProjection);
        if (mManager != null) {
            mManager.setMediaProjection(mediaProjection);
        }
    }

    @Override
    public MediaProjection getMediaProjection() {
        if (mManager != null) {
            return mManager.getMediaProjection();
        }
        return null;
    }

    @Override
    public boolean canTrueMirror() {
        return mManager != null && mManager.canTrueMirror();
    }

    @Override
    public boolean onMirroring() {
        boolean onMirroring = false;
        if (mManager != null) {
            onMirroring = mManager.onMirroring();
        }
        L.d(TAG, "onMirroring: " + onMirroring);
        return onMirroring;
    }

    @Override
    public void restartMirror() {
        restartMirror(true);
    }

    @Override
    public void restartMirror(final boolean useAnim) {
        L.d(TAG, "restartMirror() useAnim:" + useAnim);
        // The null check runs when the main-thread task executes, so a release that happens before
        // then turns the restart into a no-op.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mManager != null) {
                mManager.restartMirror(useAnim);
            }
        });
    }

    @Override
    public void stopMirror() {
        stopMirror(true);
    }

    @Override
    public void stopMirror(final boolean useAnim) {
        L.d(TAG, "stopMirror() useAnim:" + useAnim);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mManager != null) {
                mManager.stopMirror(useAnim, false);
            }
        });
    }

    @Override
    public void setSplitMirrorPosition(@NonNull final SplitMirrorPosition position) {
        L.d(TAG, "setSplitMirrorPosition() position:" + position);
        if (mManager != null) {
            mManager.setSplitMirrorPosition(position);
        }
    }

    @Override
    public SplitMirrorPosition getSplitMirrorPosition() {
        if (mManager != null) {
            return mManager.getSplitMirrorPosition();
        }
        return null;
    }

    @Override
    public int getOrientation() {
        if (mManager != null) {
            return mManager.getOrientation();
        }
        // Portrait is the fallback reported when no manager exists.
        return Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public int getDisplayOrientation() {
        // Holds the last raw Surface rotation from the watcher. It stays ROTATION_0 until the
        // first callback and is not reset by release.
        return displayOrientation;
    }

    public void releaseMemory() {
        if (mManager != null) {
            mManager.releaseMemory();
        }
    }

    @Override
    public void release() {
        L.d(TAG, "release() mManager:" + mManager);
        if (mManager != null) {
            mManager.release();
            // Clearing the field is what allows initSplitDisplay to create a new manager later.
            mManager = null;
        }
        // Both listeners are unregistered even when no manager existed.
        RotationBridge.getImpl().removePhoneRotationChangedCallback(mRotationWatcher);
        ScreenBrightnessUtils.removeScreenListener(mScreenStateUpdateListener);
    }

    private void setOrientation(final int orientation) {
        L.d(TAG, "setOrientation() orientation:" + orientation);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mManager != null) {
                mManager.setOrientation(orientation);
            }
        });
    }

    @Override
    public void onStartMirror(@NonNull final Rect viewRect, @NonNull final boolean useAnim, @NonNull final SplitMirrorPosition position, final boolean veryFirstStartMirror) {
        // Each listener callback is reposted to the main thread, and mListener is read when the
        // task runs. A listener that is replaced or cleared in the meantime therefore does not get
        // the event.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mListener != null) {
                mListener.onStartMirror(viewRect, useAnim, position, veryFirstStartMirror);
            }
        });
    }

    @Override
    public void onMirror(@NonNull final Bitmap bitmap) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mListener != null) {
                mListener.onMirror(bitmap);
            }
        });
    }

    @Override
    public void onSplitMirrorPositionChanged(@NonNull final SplitMirrorPosition position) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mListener != null) {
                mListener.onSplitMirrorPositionChanged(position);
            }
        });
    }

    @Override
    public void onStopMirror(final boolean isVeryLastStopMirror, @NonNull final SplitMirrorPosition position, final boolean useAnim) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mListener != null) {
                mListener.onStopMirror(isVeryLastStopMirror, position, useAnim);
            }
        });
    }

    public final RotationBridgeInterface.OnPhoneRotationChangedCallback mRotationWatcher = new RotationBridgeInterface.OnPhoneRotationChangedCallback() {
        @Override
        public void onRotationChanged(int rotation) {
            L.d(TAG, "onRotationChanged() rotation:" + formatRotation(rotation)
                    + " displayOrientation:" + rotation);
            // The raw rotation is stored before it is mapped. 0 and 180 become portrait and 90 and
            // 270 become landscape; any other value updates displayOrientation but leaves the
            // manager's orientation unchanged.
            displayOrientation = rotation;
            switch (rotation) {
                case ROTATION_0:
                case ROTATION_180:
                    setOrientation(Configuration.ORIENTATION_PORTRAIT);
                    break;
                case ROTATION_90:
                case ROTATION_270:
                    setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                    break;
            }

        }
    };

    public static String formatRotation(int rotation) {
        switch (rotation) {
            case ROTATION_0:
                return "ROTATION_0";
            case ROTATION_90:
                return "ROTATION_90";
            case ROTATION_180:
                return "ROTATION_180";
            case ROTATION_270:
                return "ROTATION_270";
        }
        // Unrecognized values are also labelled ROTATION_0, so a log line cannot tell them apart
        // from a real rotation of 0.
        return "ROTATION_0";
    }


    public final ScreenBrightnessUtils.OnScreenStateUpdateListener mScreenStateUpdateListener = new ScreenBrightnessUtils.OnScreenStateUpdateListener() {
        @Override
        public void whenScreenOff() {
            // Screen events are forwarded on the listener's calling thread, unlike the mirror
            // commands, which are posted to the main thread.
            if (mManager != null) {
                mManager.whenScreenOff();
            }
        }

        @Override
        public void whenScreenUserPresent() {
            if (mManager != null) {
                mManager.whenScreenUserPresent();
            }
        }
    };
}
