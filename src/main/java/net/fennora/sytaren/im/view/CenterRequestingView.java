/*
 * Centered "requesting" popup whose icon is a two-layer drawable: a plain loading bitmap
 * underneath and a themed bitmap on top that is clipped from the bottom. startRequestingAnimation
 * steps the drawable level every 60 ms on the main thread, so the top layer grows upward and then
 * restarts. stopRequestingAnimation disposes that timer, and both methods check
 * animationDisposable, so repeated calls never stack timers.
 */
package net.fennora.sytaren.im.view;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class CenterRequestingView extends RequestingView {

    public ImageView iconImage;
    public TextView requestingText;
    @Nullable
    public Disposable animationDisposable;
    /**
     * Level last pushed to the icon drawable, ranging from 0 to 10000.
     */
    public int animationLevel;

    public CenterRequestingView(@NonNull BaseActivity activity) {
        super(activity);
        View.inflate(activity, R.layout.im_popup_view_requesting, this);
        iconImage = findViewById(R.id.iv_requesting_icon);
        requestingText = findViewById(R.id.tv_requesting);

        Theme theme = ThemeManager.get().getTheme(activity);
        Resources res = getResources();
        Drawable progressIndeterminateDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.im_talking_request_loading_1));
        // The top layer comes from the active theme, while the bottom layer is decoded straight
        // from resources.
        Drawable progressDrawable = new BitmapDrawable(res, theme.bitmap(activity, R.drawable.im_talking_request_loading_7));
        // VERTICAL clipping with BOTTOM gravity reveals the top layer from its bottom edge upward
        // in proportion to the level, so 10000 shows it fully and 0 hides it.
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        Drawable loadDrawable =  new LayerDrawable(new Drawable[]{progressIndeterminateDrawable, clipDrawable});
        animationLevel = 0;
        iconImage.setImageDrawable(loadDrawable);

        requestingText.setTextColor(theme.color(R.color.c_navy));
    }

    @Override
    public void startRequestingAnimation() {
        if (animationDisposable == null) {
            animationDisposable = Observable
                    .interval(60, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Long>() {
                        @Override
                        public Long apply(@NonNull Throwable throwable) throws Throwable {
                            return null;
                        }
                    }).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (iconImage != null) {
                                // fill the clipped layer step by step, restarting after the full level
                                animationLevel += 2000;
                                // Levels cycle through 2000, 4000, 6000, 8000 and 10000, and the
                                // next step, 12000, resets to 0. One fill cycle therefore takes
                                // six ticks, about 360 ms.
                                if (animationLevel > 10000) {
                                    animationLevel = 0;
                                }
                                Drawable drawable = iconImage.getDrawable();
                                // Setting the level on the LayerDrawable passes it to both layers,
                                // but only the clipped layer visibly reacts.
                                drawable.setLevel(animationLevel);
                            }
                        }
                    });
        }
    }

    @Override
    public void stopRequestingAnimation() {
        if (animationDisposable != null) {
            if (!animationDisposable.isDisposed()) {
                animationDisposable.dispose();
            }
            animationDisposable = null;
        }
    }
}
