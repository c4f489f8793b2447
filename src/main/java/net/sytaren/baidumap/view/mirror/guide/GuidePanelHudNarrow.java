/*
 * Shows the enlarged-map guidance panel: the distance to the next turn, its unit, a turn icon and
 * the road name. The layout is chosen once, at construction, from the mirror orientation that
 * EngineBaiduBridge reports. While the view is attached, naviDataInterface receives enlarge-map
 * updates from BdNaviDataManager. On attach, the listener is first fed the info already stored
 * there so the panel is not blank until the next update, and is then registered. On detach it is
 * unregistered.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;

/**
 * 导航面板
 * 放大图（9:16 | 16:9）
 */
public class GuidePanelHudNarrow extends FrameLayout {

    private final static String TAG = "GuidePanelHudNarrow";
    private TextView tvNextCrossDistanceEnlargeN;
    private TextView tvNextCrossSpanN;
    private TextView tvNextRoadNameEnlargeN;
    private ImageView ivNextCrossEnlargeN;

    public GuidePanelHudNarrow(@NonNull Context context) {
        this(context, null);
    }

    public GuidePanelHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePanelHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuidePanelHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The orientation is read only here, so a later orientation change needs a newly
        // constructed view.
        View.inflate(getContext(),
                EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.navi_guide_hud_narrow_land :
                        R.layout.navi_guide_hud_narrow_port, this);
        tvNextCrossDistanceEnlargeN = findViewById(R.id.tv_next_cross_distance_enlarge_n);
        tvNextCrossSpanN = findViewById(R.id.tv_next_cross_span_n);
        tvNextRoadNameEnlargeN = findViewById(R.id.tv_next_road_name_enlarge_n);
        ivNextCrossEnlargeN = findViewById(R.id.iv_next_cross_enlarge_n);
    }

    /**
     * The listener is kept in a final field so that the same instance is registered on attach and
     * unregistered on detach.
     */
    private final BMapBridge.NaviDataInterface naviDataInterface = new BMapBridge.NaviDataInterface() {

        @Override
        public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
            // A null update changes nothing, and the previous values stay on screen.
            if (enlargeMapInfo == null) {
                return;
            }
            // 剩余距离
            String string = enlargeMapInfo.getRemainDistance();
            if (tvNextCrossDistanceEnlargeN != null) {
                if (!TextUtils.isEmpty(string)) {
                    tvNextCrossDistanceEnlargeN.setText(string);
                } else {
                    // An empty distance shows this fixed word instead, and an empty unit below
                    // clears the unit view, so the two never show a stale pair.
                    tvNextCrossDistanceEnlargeN.setText("现在");
                }
            }
            // 距离单位
            String string2 = enlargeMapInfo.getRemainUnit();
            if (tvNextCrossSpanN != null) {
                if (!TextUtils.isEmpty(string2)) {
                    tvNextCrossSpanN.setText(string2);
                } else {
                    tvNextCrossSpanN.setText("");
                }
            }
            if (ivNextCrossEnlargeN != null) {
                // This is set without a null check, so a null icon clears the image.
                ivNextCrossEnlargeN.setImageDrawable(enlargeMapInfo.getTurnIcon());
            }
            String string3 = enlargeMapInfo.getRoadName();
            if (tvNextRoadNameEnlargeN != null) {
                if (!TextUtils.isEmpty(string3)) {
                    tvNextRoadNameEnlargeN.setText(string3);
                } else {
                    tvNextRoadNameEnlargeN.setText("当前道路");
                }
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BMapBridge.NavigationInfo navigationInfo = BdNaviDataManager.get().getNavigationInfo();
        // The current info is replayed before registering, so the panel is filled as soon as it
        // appears.
        naviDataInterface.onEnlargeMapUpdate(navigationInfo.getEnlargeMapInfo());
        BdNaviDataManager.get().registerNaviDataCallBack(naviDataInterface);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BdNaviDataManager.get().unregisterNaviDataCallBack(naviDataInterface);
    }
}
