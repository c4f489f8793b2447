/*
 * A deprecated expandable panel: a check box shows or hides a content area, and three item views
 * plus a see-all view report taps. Every event goes to the one ClickCallBack given to setCallBack.
 * With none set, taps only change the content's visibility.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.baidumap.R;

@Deprecated
public class ExpendTransView extends ConstraintLayout implements View.OnClickListener {

    private CheckBox cbExpend;
    private View vExpendContent;
    /**
     * Holds the single listener, which may be null; each dispatch checks for null before calling
     * it.
     */
    private ClickCallBack callBack;

    public ExpendTransView(@NonNull Context context) {
        this(context, null);
    }

    public ExpendTransView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpendTransView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.v_expend_trans, this);
        cbExpend = findViewById(R.id.cb_expend);
        vExpendContent = findViewById(R.id.v_expend_content);

        findViewById(R.id.v_1).setOnClickListener(this);
        findViewById(R.id.v_2).setOnClickListener(this);
        findViewById(R.id.v_3).setOnClickListener(this);
        findViewById(R.id.v_all_look).setOnClickListener(this);

        cbExpend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Visibility follows the check state directly, and the callback receives the new
                // state after the content has already changed.
                vExpendContent.setVisibility(isChecked ? VISIBLE : GONE);
                if (callBack != null) {
                    callBack.onExpendClick(isChecked);
                }
            }
        });
        // CompoundButton notifies only on a real change. If the layout already leaves the box
        // unchecked, the listener does not run here and the content keeps its layout visibility;
        // no callback is set yet in any case.
        cbExpend.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four bound views are ignored.
        int id = v.getId();
        if (id == R.id.v_1) {
            if (callBack != null) {
                callBack.onItem1Click();
            }
        } else if (id == R.id.v_2) {
            if (callBack != null) {
                callBack.onItem2Click();
            }
        } else if (id == R.id.v_3) {
            if (callBack != null) {
                callBack.onItem3Click();
            }
        } else if (id == R.id.v_all_look) {
            if (callBack != null) {
                callBack.onAllLockClick();
            }
        }
    }


    public void setCallBack(ClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ClickCallBack {
        void onExpendClick(boolean expend);

        void onItem1Click();

        void onItem2Click();

        void onItem3Click();

        void onAllLockClick();
    }


}
