// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** A light or dark look: resources are read from the app's one res/ (the dark module's names included). */
public class Theme {
    private final Context context;
    private final ThemeType type;

    public Theme(Context context, ThemeType type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public ThemeType type() {
        return type;
    }

    public boolean isMapNight() {
        return type == ThemeType.DARK;
    }

    public int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public ColorStateList colorStateList(int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }

    public Drawable drawable(Context c, int drawableRes) {
        return ContextCompat.getDrawable(c == null ? context : c, drawableRes);
    }

    /** The IM request view's icon (im/view/CenterRequestingView). */
    public Bitmap bitmap(Context c, int drawableRes) {
        return BitmapFactory.decodeResource((c == null ? context : c).getResources(), drawableRes);
    }
}
