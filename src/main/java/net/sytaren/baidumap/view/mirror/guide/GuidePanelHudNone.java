/*
 * Shows turn-by-turn guidance, made of two text lines and a turn icon, for either car or bike
 * navigation. On attach, the vehicle type from BMapBridge selects one of two listeners:
 * callBackNaviInfo replays the current data through it, and it is then registered with
 * BdNaviDataManager. Both listeners ignore their arguments and read the latest info from
 * BdNaviDataManager. The first line goes through setGuideOneText, which either shows the whole
 * text or splits it into a distance part and a badge. TextViewUtils then enlarges and bolds the
 * first number in each line.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.TextViewUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

/**
 * 导航面板
 * 引导状态（9:16 | 16:9）
 */
public class GuidePanelHudNone extends FrameLayout {
    private final static String TAG = "GuidePanelHudNone";
    private TextView tvGuideOne;
    private TextView tvGuideOneBadge;
    private TextView tvGuideTwo;
    /**
     * Hidden as soon as any guide text arrives.
     */
    private View tvShowDefaultText;
    private ImageView ivNextCrossEnlarge;
    /**
     * Only setStateTimeVisibility changes this view's visibility.
     */
    private View rlTime;

    // "进入" / "驶出" 后缀
    private static final String[] SUFFIXES = {"进入", "驶出"};
    /**
     * Group 1 lazily takes everything up to and including the first distance unit, and group 2
     * takes the rest, which must be at least one character. "1公里人民北路" gives "1公里" and "人民北路", and
     * "500米中山路" gives "500米" and "中山路". "2公里" alone has nothing left for group 2, so it does not
     * match.
     */
    private static final Pattern BADGE_PATTERN =
            Pattern.compile("^(.*?(?:公里|千米|里|米))(.+)$");

    
    public GuidePanelHudNone(@NonNull Context context) {
        this(context, null);
    }

    public GuidePanelHudNone(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePanelHudNone(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuidePanelHudNone(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(getContext(),
                EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.navi_guide_hud_none_land :
                        R.layout.navi_guide_hud_none_port, this);
        tvGuideOne = findViewById(R.id.tv_guide_one);
        tvGuideOneBadge = findViewById(R.id.tv_guide_one_badge);
        tvGuideTwo = findViewById(R.id.tv_guide_two);
        tvShowDefaultText = findViewById(R.id.tv_show_default_text);
        ivNextCrossEnlarge = findViewById(R.id.iv_next_cross_enlarge);
        rlTime = findViewById(R.id.rl_time);
    }

    private final BMapBridge.NaviDataInterface naviDataInterface = new BMapBridge.NaviDataInterface() {

        @Override
        public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo) {
            // The argument is ignored and the stored guide info is read instead. When that info is
            // null, the update is logged and the panel keeps its previous content.
            BMapBridge.BNaviGuideInfo naviGuideInfo = BdNaviDataManager.get().getNavigationInfo().getNaviGuideInfo();
            if (naviGuideInfo == null) {
                L.e(TAG, "onGuideInfoUpdate bNaviInfo is null");
                return;
            }
            CharSequence firstLineText = naviGuideInfo.getFirstLineText();
            CharSequence secondLineText = naviGuideInfo.getSecondLineText();
            Bitmap bitmap = naviGuideInfo.getTurnIcon();
            L.d(TAG, "onGuideInfoUpdate firstLine=" + firstLineText + " , secondLine=" + secondLineText + " ,turnIcon=" + bitmap);
            // The text is set before the styling calls at the end of this method, so the styling
            // is applied to the new text.
            setGuideOneText((firstLineText != null && firstLineText.length() > 0) ? firstLineText : "");

            // A missing bitmap clears the icon, so a stale turn arrow is not left on screen.
            if (bitmap != null && ivNextCrossEnlarge != null) {
                ivNextCrossEnlarge.setImageBitmap(bitmap);
            } else if (ivNextCrossEnlarge != null) {
                ivNextCrossEnlarge.setImageBitmap(null);
            }

            if (tvGuideTwo != null) {
                if (secondLineText != null && secondLineText.length() > 0) {
                    tvGuideTwo.setText(secondLineText);
                } else {
                    // An empty second line falls back to a fixed placeholder road label.
                    tvGuideTwo.setText("当前道路");
                }
            }
            if (tvShowDefaultText != null) {
                tvShowDefaultText.setVisibility(View.GONE);
            }
            if (tvGuideOne != null) {
                TextViewUtils.enlargeAndBoldFirstNumberInTextView(
                        tvGuideOne, 32,
                        GuidePanelHudNone.SUFFIXES, R.color.c_t16);
            }
            if (tvGuideTwo != null) {
                TextViewUtils.enlargeAndBoldFirstNumberInTextView(
                        tvGuideTwo, 32,
                        GuidePanelHudNone.SUFFIXES, R.color.c_t16);
            }
        }
    };


    // 骑行导航
    private final BMapBridge.BikeDataInterface bikeDataInterface = new BMapBridge.BikeDataInterface() {
        @Override
        public void onRoadGuideTextUpdate(CharSequence guideOne, CharSequence guideTwo) {
            BMapBridge.BikeNaviInfo bikeNaviInfo = BdNaviDataManager.get().getBikeNaviInfo();
            String one = bikeNaviInfo.getGuideOne();
            String two = bikeNaviInfo.getGuideTwo();
            boolean oneEmpty = TextUtils.isEmpty(one);
            boolean twoEmpty = TextUtils.isEmpty(two);

            // An empty first line hides both the text and its badge, so no leftover badge shows
            // alone.
            if (oneEmpty) {
                if (tvGuideOne != null) {
                    tvGuideOne.setVisibility(View.GONE);
                }
                if (tvGuideOneBadge != null) {
                    tvGuideOneBadge.setVisibility(View.GONE);
                }
            } else {
                if (tvShowDefaultText != null) {
                    tvShowDefaultText.setVisibility(View.GONE);
                }
                if (tvGuideOne != null) {
                    // The line is made visible again because an earlier empty update may have
                    // hidden it.
                    tvGuideOne.setVisibility(View.VISIBLE);
                    setGuideOneText(one);
                    TextViewUtils.enlargeAndBoldFirstNumberInTextView(
                            tvGuideOne, 32,
                            GuidePanelHudNone.SUFFIXES, R.color.c_t16);
                }
            }
            if (twoEmpty) {
                if (tvGuideTwo != null) {
                    tvGuideTwo.setVisibility(View.GONE);
                }
            } else {
                if (tvShowDefaultText != null) {
                    tvShowDefaultText.setVisibility(View.GONE);
                }
                if (tvGuideTwo != null) {
                    tvGuideTwo.setVisibility(View.VISIBLE);
                    // The second line is set directly without splitting. Only the first line gets
                    // a badge.
                    tvGuideTwo.setText(two);
                    TextViewUtils.enlargeAndBoldFirstNumberInTextView(
                            tvGuideTwo, 32,
                            GuidePanelHudNone.SUFFIXES, R.color.c_t16);
                }
            }

        }

        @Override
        public void onRouteGuideIconInfoUpdate(BMapBridge.IBikeRouteIconInfo ibRouteIconInfo) {
            BMapBridge.BikeNaviInfo bikeNaviInfo = BdNaviDataManager.get().getBikeNaviInfo();
            BMapBridge.IBikeRouteIconInfo bikeRouteIconInfo = bikeNaviInfo.getRouteIconInfo();
            // The icon changes only when a drawable is present. Otherwise the previous icon stays.
            if (bikeRouteIconInfo != null && bikeRouteIconInfo.getIconDrawable() != null) {
                ivNextCrossEnlarge.setImageDrawable(bikeRouteIconInfo.getIconDrawable());
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The current data is replayed before registering, so the panel is filled immediately on
        // attach.
        callBackNaviInfo();
        if (isVehicleBike()) {
            BdNaviDataManager.get().registerBikeDataCallBack(bikeDataInterface);
        } else {
            BdNaviDataManager.get().registerNaviDataCallBack(naviDataInterface);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both listeners are unregistered because the vehicle type is read again each time rather
        // than stored, so this covers whichever one onAttachedToWindow registered.
        BdNaviDataManager.get().unregisterNaviDataCallBack(naviDataInterface);
        BdNaviDataManager.get().unregisterBikeDataCallBack(bikeDataInterface);
    }

    /**
     * 回调当前导航信息至面板
     */
    private void callBackNaviInfo() {
        if (isVehicleBike()) {
            bikeDataInterface.onRoadGuideTextUpdate(null, null);
            bikeDataInterface.onRouteGuideIconInfoUpdate(null);
        } else {
            BMapBridge.NavigationInfo navigationInfo = BdNaviDataManager.get().getNavigationInfo();
            // In car mode nothing is replayed until guide info exists.
            if (navigationInfo.getNaviGuideInfo() != null) {
                naviDataInterface.onGuideInfoUpdate(navigationInfo.getNaviGuideInfo());
            }
        }
    }

    /**
     * Takes a View visibility constant and does nothing if the layout has no time view.
     */
    public void setStateTimeVisibility(int visibility) {
        if (rlTime != null) {
            rlTime.setVisibility(visibility);
        }
    }

    /**
     * 是否是骑行
     */
    private boolean isVehicleBike() {
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
    }

    /**
     * 自适应设置 tvGuideOne 文本
     * 以 "进入" / "驶出" 结尾的文本整段显示
     * 其余文本如 "1公里人民北路" 拆分为距离部分和后置标签
     * @param fullText 完整文本，如 "1公里人民北路" 或 "进入天安门广场"
     */
    private void setGuideOneText(CharSequence fullText) {
        // Texts ending with a suffix are never split. For example, "前方500米进入" is shown whole on up
        // to two lines, whereas the pattern alone would have split it into "前方500米" and the badge
        // "进入".
        if (tvGuideOne == null) return;

        // Null becomes the empty string, which has no suffix and does not match the pattern, so
        // the line is cleared and the badge hidden.
        String text = fullText != null ? fullText.toString() : "";

        // 检查是否以 "进入" / "驶出" 结尾
        boolean hasLabel = false;
        for (String suffix : SUFFIXES) {
            if (text.endsWith(suffix)) {
                hasLabel = true;
                break;
            }
        }

        if (hasLabel) {
            // 以 "进入"/"驶出" 结尾 → 整段显示，最多 2 行
            tvGuideOne.setText(text);
            tvGuideOne.setMaxLines(2);
            if (tvGuideOneBadge != null) {
                tvGuideOneBadge.setVisibility(View.GONE);
            }
            return;
        }

        // 动态匹配：尝试将路口文本拆分为 主文本 + 后置标签
        Matcher matcher = BADGE_PATTERN.matcher(text);
        if (matcher.find()) {
            // 有后置标签 → 拆分行
            tvGuideOne.setText(matcher.group(1));
            // After a split the distance takes one line and the remainder goes to the badge view.
            tvGuideOne.setMaxLines(1);
            if (tvGuideOneBadge != null) {
                tvGuideOneBadge.setText(matcher.group(2));
                tvGuideOneBadge.setVisibility(View.VISIBLE);
            }
        } else {
            // 无法拆分 → 整段显示
            tvGuideOne.setText(text);
            tvGuideOne.setMaxLines(2);
            if (tvGuideOneBadge != null) {
                tvGuideOneBadge.setVisibility(View.GONE);
            }
        }
    }
}
