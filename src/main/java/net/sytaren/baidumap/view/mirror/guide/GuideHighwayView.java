/*
 * Shows a highway panel made of a background, an optional mask, up to four icons, a name and a
 * remaining distance with its unit, all filled from a BMapBridge.HighwayPanelInfo. The constructor
 * inflates the layout and caches each child view. setHighwayPanelInfo then either hides the whole
 * panel or rewrites every cached child, skipping any child the layout lacks. The one-argument
 * overload always passes level 0, so the mask stays hidden on that path.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

/**
 * 高速面板显示控件
 */
public class GuideHighwayView extends FrameLayout{
    private static final String TAG = "GuideHighwayView";
    private View rvHighwayBg;
    private View vHighwayMask;
    private TextView tvHighwayLabel;
    private TextView tvHighwayNum;
    private TextView tvHighwayKm;
    /**
     * Four fixed slots, filled in order from the panel info's icon list.
     */
    private ImageView[] iconViews;

    public GuideHighwayView(@NonNull Context context) {
        this(context, null);
    }

    public GuideHighwayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHighwayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here. The layout is inflated before the lookups so that
     * findViewById can find the inflated children.
     */
    public GuideHighwayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        iconViews = new ImageView[4];
        View.inflate(getContext(), R.layout.navi_guide_highway, this);
        rvHighwayBg = findViewById(R.id.rv_highway_bg);
        vHighwayMask = findViewById(R.id.v_highway_mask);
        tvHighwayLabel = findViewById(R.id.tv_highway_label);
        tvHighwayNum = findViewById(R.id.tv_highway_num);
        tvHighwayKm = findViewById(R.id.tv_highway_km);
        iconViews[0] = findViewById(R.id.iv_highway_1);
        iconViews[1] = findViewById(R.id.iv_highway_2);
        iconViews[2] = findViewById(R.id.iv_highway_3);
        iconViews[3] = findViewById(R.id.iv_highway_4);
    }

    /**
     * 设置高速面板信息
     * @param highwayPanelInfo 高速面板信息，为 null 时隐藏面板
     */

    public void setHighwayPanelInfo(BMapBridge.HighwayPanelInfo highwayPanelInfo) {
        // Level 0 keeps the mask hidden.
        setHighwayPanelInfo(highwayPanelInfo, 0);
    }

    /**
     * 设置高速面板信息
     * @param highwayPanelInfo 高速面板信息，为 null 时隐藏面板
     * @param level 非 0 时显示遮罩
     */
    public void setHighwayPanelInfo(BMapBridge.HighwayPanelInfo highwayPanelInfo, int level) {
        L.d(TAG, "setHighwayPanelInfo: " + highwayPanelInfo + ", level: " + level);
        if (highwayPanelInfo == null) {
            // INVISIBLE rather than GONE keeps the panel's space in its parent, so the views
            // around it do not shift when it hides and shows again.
            setVisibility(FrameLayout.INVISIBLE);
            return;
        } else {
            setVisibility(FrameLayout.VISIBLE);
        }
        if (rvHighwayBg != null){
            // 类型 4 使用服务区背景
            if (highwayPanelInfo.getType() == 4) {
                rvHighwayBg.setBackgroundResource(R.drawable.bg_high_sa);
            } else {
                rvHighwayBg.setBackgroundResource(R.drawable.bg_high_ts);
            }
        }
        if(vHighwayMask != null){
            vHighwayMask.setVisibility(level != 0 ? VISIBLE : INVISIBLE);
        }
        // A null icon list skips the loop, so all four icons keep whatever images they showed
        // before.
        List<Integer> iconArray = highwayPanelInfo.getIconArray();
        if (iconViews != null && iconArray != null) {
            // The loop runs over the four slots, not over the list. With a list of size 2, slots 0
            // and 1 get those resource IDs and slots 2 and 3 get resource 0, which leaves them
            // empty. Entries after the fourth are ignored.
            for (int i=0; i<iconViews.length; i++) {
                if (iconViews[i] == null) {
                    continue;
                }
                if (i < iconArray.size()) {
                    iconViews[i].setImageResource(iconArray.get(i));
                } else {
                    iconViews[i].setImageResource(0);
                }
            }
        }
        if (tvHighwayLabel != null) {
            tvHighwayLabel.setText(highwayPanelInfo.getName());
        }
        if (tvHighwayNum != null) {
            // The distance number and its unit go into separate text views, so each can be styled
            // on its own.
            tvHighwayNum.setText(highwayPanelInfo.getRemainDistStr());
        }
        if (tvHighwayKm != null) {
            tvHighwayKm.setText(highwayPanelInfo.getRemainDistUnitKm());
        }
    }

}
