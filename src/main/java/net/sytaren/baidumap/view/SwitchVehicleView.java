/*
 * Shows a horizontal row of up to three selectable vehicle slots, each an icon plus a label, and
 * reports taps to an OnSwitchVehicleListener. The constructor inflates the layout and caches the
 * three slot views by position. setVehicleList copies the entries into mVehicleList, fills slot i
 * from entry i, and selects the entry whose vehicle matches BMapBridge's current vehicle type. A
 * tap, or callOnClick, asks the listener to switch and moves the selection only when the listener
 * returns true. onThemeChanged re-runs the slot fill so icons and text colors come from the new
 * theme.
 */
package net.sytaren.baidumap.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class SwitchVehicleView extends LinearLayout implements OnThemeChangedListener {

    private static final String TAG = "SwitchVehicleView";

    /**
     * 切换交通工具的监听
     */
    public interface OnSwitchVehicleListener {
        /**
         * 切换交通工具
         *
         * @param vehicle
         * @return true 切换成功, false 切换失败
         */
        boolean onSwitchVehicle(BMapBridge.Vehicle vehicle);
    }

    /**
     * One slot's content: icon is a drawable resource id resolved through the current Theme, and
     * name is a string resource id passed to setText(int).
     */
    public static class VehicleData {
        public BMapBridge.Vehicle vehicle;
        public int icon;
        public int name;

        public VehicleData(BMapBridge.Vehicle vehicle, int icon, int name) {
            this.vehicle = vehicle;
            this.icon = icon;
            this.name = name;
        }
    }

    /**
     * The three slot views are held in parallel arrays, so index i in each array, and entry i of
     * mVehicleList, all describe the same slot.
     */
    private View[] vClick = new View[3];
    private ImageView[] iVehicle = new ImageView[3];
    private TextView[] tVehicle = new TextView[3];

    /**
     * These id tables are in slot order, and the constructor pairs them by index, so reordering
     * one table alone would mix views from different slots.
     */
    private int[] clickID = new int[]{R.id.v_click_1, R.id.v_click_2, R.id.v_click_3};
    private int[] imageID = new int[]{R.id.iv_vehicle_1, R.id.iv_vehicle_2, R.id.iv_vehicle_3};
    private int[] textID = new int[]{R.id.tv_vehicle_1, R.id.tv_vehicle_2, R.id.tv_vehicle_3};

    /**
     * The view owns this list and refills it on every setVehicleList; the click lambdas read from
     * it when the click happens.
     */
    private List<VehicleData> mVehicleList = new ArrayList<>();

    private OnSwitchVehicleListener onSwitchVehicleListener;

    /**
     * Nothing in the shown code sets this to false, so the landscape layout and padding are used,
     * and the slot container is also marked selected.
     */
    private boolean isLandscapeStyle = true;

    public SwitchVehicleView(@NonNull Context context) {
        this(context, null);
    }

    public SwitchVehicleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SwitchVehicleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public SwitchVehicleView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        // The styled attributes are obtained and recycled without any value being read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchVehicleView);
        a.recycle();
        if (isLandscapeStyle) {
            int padding = DisplayUtil.dp2Px(context, 4.0F);
            setPadding(padding, padding, padding, padding);
            inflate(getContext(), R.layout.view_item_switch_vehicle_land, this);
        } else {
            inflate(getContext(), R.layout.view_item_switch_vehicle, this);
        }
        // This lookup runs after inflate so the slot views exist under this view.
        for (int i = 0; i < vClick.length; i++) {
            iVehicle[i] = findViewById(imageID[i]);
            tVehicle[i] = findViewById(textID[i]);
            vClick[i] = findViewById(clickID[i]);
        }
    }

    /**
     * The list is copied rather than kept, so later changes to the caller's list have no effect.
     * Selection is applied after the refresh so it works on the new entries.
     */
    public void setVehicleList(List<VehicleData> vehicleList) {
        mVehicleList.clear();
        mVehicleList.addAll(vehicleList);

        onRefreshVehicle();

        setSelectMoto(BMapBridge.get().getVehicleType());
    }

    /**
     * All slots are hidden first, so slots past the list's end stay GONE; a two-entry list leaves
     * slot 3 hidden.
     */
    private void onRefreshVehicle() {
        for (int i = 0; i < vClick.length; i++) {
            vClick[i].setVisibility(View.GONE);
        }
        Theme theme = ThemeManager.get().getMapTheme();
        for (int i = 0; i < mVehicleList.size(); i++) {
            vClick[i].setVisibility(View.VISIBLE);
            // The index is captured for the lambda, which looks the entry up when clicked, so a
            // later setVehicleList changes what an existing listener switches to.
            final int index = i;
            vClick[i].setOnClickListener(view -> {
                try {
                    VehicleData vehicleData = mVehicleList.get(index);
                    // With no listener, or a false return, the click leaves the current selection
                    // unchanged.
                    if (null != onSwitchVehicleListener && onSwitchVehicleListener.onSwitchVehicle(vehicleData.vehicle)) {
                        setSelectMoto(vehicleData.vehicle);
                    }
                } catch (Exception e) {
                    // Exceptions thrown from the listener are logged here and go no further.
                    L.e(TAG, e, "onSwitchVehicle error");
                }
            });
            VehicleData vehicleData = mVehicleList.get(index);
            iVehicle[index].setImageDrawable(theme.drawable(getContext(), vehicleData.icon));
            tVehicle[index].setText(vehicleData.name);
            tVehicle[i].setTextColor(theme.colorStateList(R.color.route_plan_item_color));
        }
    }

    /**
     * Vehicles are compared with ==, and every slot is set to either true or false. A vehicle that
     * matches no entry therefore clears the selection in all shown slots.
     */
    private void setSelectMoto(BMapBridge.Vehicle vehicle) {
        for (int i = 0; i < mVehicleList.size(); i++) {
            boolean isSelect = vehicle == mVehicleList.get(i).vehicle;
            iVehicle[i].setSelected(isSelect);
            tVehicle[i].setSelected(isSelect);
            if (isLandscapeStyle) {
                vClick[i].setSelected(isSelect);
            }
        }
    }

    /**
     * Runs the same click path as a tap on the matching slot, including the listener veto. A
     * vehicle not in the list does nothing.
     */
    public void callOnClick(BMapBridge.Vehicle vehicle) {
        for (int i = 0; i < mVehicleList.size(); i++) {
            if (vehicle == mVehicleList.get(i).vehicle) {
                vClick[i].callOnClick();
            }
        }
    }

    /**
     * Returns true when the view was created with any context that is not an Activity.
     */
    public boolean isMirrorView() {
        Context context = getContext();
        return !(context instanceof Activity);
    }

    public void setOnSwitchVehicleListener(OnSwitchVehicleListener onSwitchVehicleListener) {
        this.onSwitchVehicleListener = onSwitchVehicleListener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Only the icons, labels and colors are refilled here; the selected flags already set on
        // the slot views stay as they were.
        onRefreshVehicle();
    }

}
