/*
 * Builds map marker bitmaps from user avatar URLs, and also offers circular cropping and copying
 * text to the clipboard. getBitmap inflates a marker layout on the calling thread and downloads
 * the avatar with Glide on a background pool. Then, on the main thread, it places a rounded copy
 * into the layout, renders the layout and hands the result to the caller's Callback. If the
 * download fails or yields nothing, a default group icon is rendered into the marker instead.
 */
package net.sytaren.baidumap.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;

public class GroupAvatarUtil {
    /**
     * Five threads, used only as a plain Executor. Each task blocks on a download, so at most five
     * downloads run at once and further requests wait in the queue.
     */
    private static final Executor executor = Executors.newScheduledThreadPool(5);

    @NonNull
    private static final float[] OFFLINE_VALUES = {
            0.213F, 0.715F, 0.072F,
            0, 0,
            0.213F, 0.715F, 0.072F,
            0, 0,
            0.213F, 0.715F, 0.072F,
            0, 0,
            0, 0, 0, 1, 0
    };

    @NonNull
    private static final ColorMatrixColorFilter OFFLINE_FILTER = new ColorMatrixColorFilter(OFFLINE_VALUES);

    @NonNull
    private static final Paint CIRCLE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static void getBitmap(Context context, String url, final Callback callback) {
        // Inflated on the caller's thread against a throwaway FrameLayout parent, so layout params
        // resolve without attaching the view. Each call gets its own view, so concurrent requests
        // never share a marker.
        final  View view = LayoutInflater.from(context).inflate(R.layout.driver_group_back_user_marker_view, new FrameLayout(MainApplication.getInstance()), false);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // submit().get() blocks until Glide finishes, which is why this runs on the
                    // executor. The memory cache is skipped, while the disk cache keeps both the
                    // source and the transformed result.
                    bitmap = Glide.with(context).asBitmap().circleCrop().load(url).apply(new RequestOptions().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)).submit().get();
                    Bitmap finalBitmap = bitmap;
                    // The view is filled and drawn only on the main thread. The url is passed back
                    // so the caller can match results, which may arrive in any order.
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        if (finalBitmap != null) {
                            callback.invoke(url, getMarkerBitmap(view,  finalBitmap));
                        } else {
                            callback.invoke(url,  getMarkerBitmap(view, GroupInfoManager.drawableToBitmap(MainApplication.getInstance().getDrawable(R.drawable.general_icon_im_user_circle_group))));
                        }
                    });
                } catch (Exception e) {
                    // Any download failure, interruption included, falls back to the default group
                    // icon, so the caller still receives a marker for this url.
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                            callback.invoke(url, getMarkerBitmap(view, GroupInfoManager.drawableToBitmap(MainApplication.getInstance().getDrawable(R.drawable.general_icon_im_user_circle_group))));
                    });
                }
            }
        });
    }
    private static Bitmap getMarkerBitmap(View userMakerLayout, Bitmap userPhoto) {
        View viewGroup = userMakerLayout;
        // With a null layout the photo is returned as given, without rounding.
        if (viewGroup != null) {
            viewGroup.setDrawingCacheEnabled(true);
            userPhoto = GroupAvatarUtil.getRoundedBitmap(userPhoto);
            ImageView imageView = viewGroup.findViewById(R.id.iv_user_icon);
            imageView.setImageBitmap(userPhoto);
            // UNSPECIFIED lets the layout take its natural size, and laying it out at the origin
            // makes the drawing cache capture exactly that size.
            viewGroup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());
            // The cache is copied before destroyDrawingCache frees it, and the copy is immutable.
            userPhoto = viewGroup.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            viewGroup.destroyDrawingCache();
        }
        return userPhoto;
    }
    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // The corner radius is half the width, so a square input, say 100 by 100 with radius 50,
        // becomes a full circle.
        float roundPx = bitmap.getWidth() / 2f;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source pixels only where the rounded shape was drawn, leaving
        // everything outside it transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    public static void copyStr(String copyStr) {
        ClipboardManager clipboardManager = (ClipboardManager) MainApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text under a fixed label and replaces whatever was on the clipboard.
        ClipData clipData = ClipData.newPlainText("Label", copyStr);
        clipboardManager.setPrimaryClip(clipData);
    }
    /**
     * Called on the main thread with the requested url and the finished marker bitmap.
     */
    public interface Callback {
        void invoke(String url, Bitmap bitmap);
    }
}
