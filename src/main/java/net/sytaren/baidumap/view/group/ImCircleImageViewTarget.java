/*
 * Works as a Glide target that turns a loaded bitmap into a round avatar in an ImageView and
 * applies OFFLINE_FILTER when the member is offline. onResourceReady waits for the view size,
 * scales the bitmap to a square of the smaller side, and draws it as a circle through a shared
 * static Paint. Failed loads and empty URLs show a default round icon chosen by the online flag.
 * Clearing or destroying the target releases it through the application-scoped Glide instance.
 */
package net.sytaren.baidumap.view.group;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import net.sytaren.baidumap.model.GroupUserInfo;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;

public class ImCircleImageViewTarget extends CustomViewTarget<ImageView, Bitmap> implements Transition.ViewAdapter {
    private static final String TAG = "ImCircleImageViewTarget";
    /**
     * Stored from the constructors; it is not read in this class.
     */
    private GroupUserInfo groupCard;
    //离线数据
    @NonNull private static final float[] OFFLINE_VALUES = new float[]{
            0.213f, 0.715f, 0.072f, 0, 0,
            0.213f, 0.715f, 0.072f, 0, 0,
            0.213f, 0.715f, 0.072f, 0, 0,
            0, 0, 0, 1, 0};
    @NonNull private static final ColorMatrixColorFilter OFFLINE_FILTER = new ColorMatrixColorFilter(OFFLINE_VALUES);
    @NonNull private static final Paint CIRCLE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Chooses both the default icon and whether the offline color filter is applied.
     */
    private boolean isOnline;
    private int mPreLoadDrawableId;
    public ImCircleImageViewTarget(@NonNull ImageView view,int preLoadDrawableId) {
        this(view,true,preLoadDrawableId,null);
    }

    public ImCircleImageViewTarget(@NonNull ImageView view, boolean isOnline, GroupUserInfo groupCard) {
        this(view, isOnline, 0,groupCard);
    }
    public ImCircleImageViewTarget(@NonNull ImageView view, boolean isOnline,int preLoadDrawableId,GroupUserInfo groupCard) {
        super(view);
        this.groupCard = groupCard;
        this.isOnline = isOnline;
        this.mPreLoadDrawableId = preLoadDrawableId;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        setDefault();
    }
    /**
     * Returns true only for a non-empty URL. For null or empty it also sets the default icon, so
     * callers can skip the load.
     */
    public boolean isUrlLegal(String url){
        boolean ret = TextUtils.isEmpty(url);
        if(ret){
            setDefault();
        }
        return !ret;
    }
    private void setDefault(){
        if(isOnline){
            view.setImageResource(R.drawable.general_icon_im_user_circle_group);
        }else{
            view.setImageResource(R.drawable.general_icon_im_user_circle_offline);
        }
    }
    @Override
    public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> glideAnimation) {
        getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {

                // For a 120 by 80 view, min is 80 and radius 40. The bitmap is scaled to 80 by 80
                // and drawn as a circle centred at (40, 40) in a 120 by 80 result.
                int min = Math.min(width, height);
                int radius = (min)/2;
                Bitmap temp = Bitmap.createScaledBitmap(resource, min, min, false);
                // CIRCLE_PAINT is static and shared by all targets, so its shader and filter are
                // set again before every draw.
                CIRCLE_PAINT.setShader(new BitmapShader(temp, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                CIRCLE_PAINT.setColorFilter(isOnline?null:OFFLINE_FILTER);
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawCircle(radius,radius, radius, CIRCLE_PAINT);
                // The scaled copy is recycled only when createScaledBitmap returned a new bitmap,
                // never the one Glide owns.
                if (temp != resource) {
                    temp.recycle();
                }
                setResource(result);
                if (glideAnimation != null) {
                    glideAnimation.transition(result, ImCircleImageViewTarget.this);
                }
            }
        });
    }

    public void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }

    @Override
    public void onResourceCleared(@Nullable Drawable placeholder) {
        // Both this and onDestroy clear through the application context, so the request is not
        // tied to an activity lifecycle.
        Glide.with(MainApplication.getInstance()).clear(this);
    }

    @Override
    public void onDestroy(){
        Glide.with(MainApplication.getInstance()).clear(this);
    }

}
