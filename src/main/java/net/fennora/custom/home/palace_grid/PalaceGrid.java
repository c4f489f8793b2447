/*
 * Data for one grid cell: an identifying key, a title, an icon resource id or drawable, an
 * optional payload, a shadow flag and the PalaceGridItem subclass that renders it. Equality and
 * hashing use only the key, so two instances with the same key count as the same cell; the holder
 * relies on this for de-duplication and view reuse. toJSONObject builds a JSON form that toString
 * returns as text.
 */
package net.fennora.custom.home.palace_grid;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 宫格类
 */

public class PalaceGrid {
    /**
     * 标识
     */
    @NonNull
    public final String key;
    /**
     * 标题
     */
    @NonNull
    public final String title;
    /**
     * 图标
     */
    public int iconResId;

    /**
     * Set directly by callers; it is part of neither equality nor the JSON form.
     */
    public Drawable mDrawable;
    /**
     * 携带的可对被点击后传递的数据
     */
    @Nullable
    public Object obj;
    /**
     * 是否显示阴影
     */
    public boolean isShowShadow = false;

    /**
     * 宫格条目的实现类
     */
    @NonNull
    public final Class<? extends PalaceGridItem> itemClass;

    public PalaceGrid(@NonNull String key, @NonNull String title,
                      @NonNull Class<? extends PalaceGridItem> grid) {
        // The icon resource id defaults to 0.
        this(key, title, 0, grid);
    }

    public PalaceGrid(@NonNull String key, @NonNull String title,
                      int iconResId, @NonNull Class<? extends PalaceGridItem> grid) {
        this.key = key;
        this.title = title;
        this.iconResId = iconResId;
        this.itemClass = grid;
    }

    public void setObject(@Nullable Object object) {
        obj = object;
    }

    @Nullable
    public Object getObject() {
        return obj;
    }

    public void setShowShadow(boolean showShadow){
        this.isShowShadow = showShadow;
    }

    public boolean isShowShadow(){
        return isShowShadow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain PalaceGrid,
        // even when the keys match.
        if (o == null || getClass() != o.getClass()) return false;
        PalaceGrid grid = (PalaceGrid) o;
        // 以唯一标识来判断是否是同一个宫格
        return Objects.equals(key, grid.key);
    }

    @Override
    public int hashCode() {
        // Hashes only the key, which keeps it consistent with equals.
        return Objects.hash(key);
    }

    @NonNull
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        // A JSONException from put is caught and printed, so the method returns whatever fields
        // were added before the failure.
        try {
            object.put("key", key);
            object.put("title", title);
            object.put("iconResId", iconResId);
            // Stores the fully qualified class name rather than the Class object; the shadow flag
            // and drawable are left out of the JSON.
            object.put("itemClass", itemClass.getName());
            if (obj != null) {
                object.put("obj", obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @NonNull
    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
