/*
 * Compound button that inflates an image above a text label into itself and fills both from the
 * custom button_src and button_text XML attributes. Theme colours and background are applied only
 * when the owner calls onThemeChange; nothing in the constructor applies a theme.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;

public class NearbyButton extends FrameLayout {

    private ImageView imageView;
    private TextView textView;
    private LinearLayout linearLayout;

    public NearbyButton(@NonNull Context context) {
        this(context, null);
    }

    public NearbyButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbyButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NearbyButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls that follow can find them.
        View.inflate(context, R.layout.custom_nearby_button, this);
        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        linearLayout = findViewById(R.id.linearLayout);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearbyButton);
        // -1 marks a missing button_src attribute; the image then keeps whatever the layout gives
        // it, and a missing text keeps the layout's label.
        int resId = typedArray.getResourceId(R.styleable.NearbyButton_button_src, -1);
        String text = typedArray.getString(R.styleable.NearbyButton_button_text);
        if (resId != -1) {
            imageView.setImageResource(resId);
        }
        if (text != null) {
            textView.setText(text);
        }
        // The TypedArray must be recycled once both values have been read.
        typedArray.recycle();
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Recolours only the label and the row background; the image is left as it is.
     */
    public void onThemeChange(Theme theme) {
        textView.setTextColor(theme.color(R.color.b_c_t1));
        linearLayout.setBackground(theme.drawable(getContext(), R.drawable.selector_btn_bg));
    }
}
