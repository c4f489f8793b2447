/*
 * Shows the saved home and company places on a floating settings page and lets the user set or
 * delete them. On construction it registers a StoragePoiManager callback and fills both rows from
 * the stored POIs. setData shows each name and shows the delete icon only when that POI exists.
 * Tapping an empty row pushes a SearchTipsView through the presenter to pick the place. A delete
 * icon asks for confirmation and then deletes through StoragePoiManager, whose success callback
 * reruns setData; the callback is unregistered in onRemoved.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.inter.OnMapSettingViewStatusListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class CommonSettingView extends BaseFloatChildView {

    /**
     * TAG is returned by selfTag and is also sent as the bundle_where_to_setting value when a row
     * opens the search page.
     */
    private static final String TAG = "CommonSettingView";
    private OnMapSettingViewStatusListener mapSettingViewStatusListener;

    private View vRoot, vHomeItem, vCompanyItem;
    private ImageView ivBack, ivHome, ivCompany, vHomeDelete, vCompanyDelete;
    private TextView tvTitle, tvHomeTitle, tvCompanyTitle;
    private TextView vHomeName, vCompanyName;

    public CommonSettingView(@NonNull Context context) {
        this(context, null);
    }

    public CommonSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registration happens before setData and lasts until onRemoved. setData dereferences
     * vHomeName and the other row views, so they must already be assigned by initView here, or it
     * throws NullPointerException.
     */
    public CommonSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StoragePoiManager.get().registerCallBack(disposeCallBack);
        setData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_setting;
    }

    @Override
    public void initView(Context context) {
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_root), 0);

        vRoot = findViewById(R.id.v_root);
        vHomeItem = findViewById(R.id.v_home_setting);
        vCompanyItem = findViewById(R.id.v_company_setting);
        vHomeName = findViewById(R.id.tv_home);
        vCompanyName = findViewById(R.id.tv_company);
        vHomeDelete = findViewById(R.id.iv_home_delete);
        vCompanyDelete = findViewById(R.id.iv_company_delete);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvHomeTitle = findViewById(R.id.tv_home_title);
        ivHome = findViewById(R.id.iv_home);
        ivCompany = findViewById(R.id.iv_company);
        tvCompanyTitle = findViewById(R.id.tv_company_title);

        // Back removes this page through the presenter.
        ivBack.setOnClickListener(v -> {
            presenter.removeView(this);
        });
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Every themed view is restyled here. A view added to the layout later needs its own line,
        // or it keeps the look it had before the theme change.
        vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        ivBack.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        tvTitle.setTextColor(theme.color(R.color.b_c_t1));
        vHomeName.setTextColor(theme.color(R.color.b_c_t1));
        vHomeName.setHintTextColor(theme.color(R.color.b_c_t2));
        tvHomeTitle.setTextColor(theme.color(R.color.b_c_t1));
        ivHome.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_home));
        vHomeDelete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
        vCompanyName.setTextColor(theme.color(R.color.b_c_t1));
        vCompanyName.setHintTextColor(theme.color(R.color.b_c_t2));
        tvCompanyTitle.setTextColor(theme.color(R.color.b_c_t1));
        ivCompany.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_company));
        vCompanyDelete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    /**
     * Both POIs are read fresh on each call. A missing POI sets an empty name, so the TextView
     * shows its hint instead, and hides the delete icon so an empty row offers nothing to delete.
     */
    private void setData() {
        StoragePoiInfo homePoiInfo = StoragePoiManager.get().getHomePoi(getContext());
        StoragePoiInfo companyPoiInfo = StoragePoiManager.get().getCompanyPoi(getContext());
        vHomeName.setText(homePoiInfo == null ? "" : homePoiInfo.getName());
        vCompanyName.setText(companyPoiInfo == null ? "" : companyPoiInfo.getName());
        vHomeDelete.setVisibility(homePoiInfo == null ? View.GONE : View.VISIBLE);
        vCompanyDelete.setVisibility(companyPoiInfo == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        // Row and delete listeners are attached only once the view is added, so taps before
        // onAdded do nothing.
        vHomeItem.setOnClickListener(mItemClickListener);
        vCompanyItem.setOnClickListener(mItemClickListener);
        vHomeDelete.setOnClickListener(mDeleteClickListener);
        vCompanyDelete.setOnClickListener(mDeleteClickListener);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // Pairs with the registration in the constructor. Without it, the manager would keep
        // calling setData on a removed view.
        StoragePoiManager.get().unregisterCallBack(disposeCallBack);
    }

    //item 事件
    private final View.OnClickListener mItemClickListener = v -> {
        // A row tap acts only when nothing is saved for that slot. It opens SearchTipsView with
        // that slot's search type, a from-settings flag and this view's TAG. When a place is
        // already set, the tap is ignored, and the user has to delete it first.
        L.d(TAG, "v = " + v);
        if (v.getId() == R.id.v_home_setting) {
            StoragePoiInfo homePoiInfo = StoragePoiManager.get().getHomePoi(getContext());
            if (homePoiInfo == null) {
                Bundle bundle1 = new Bundle();
                bundle1.putInt("bundle_key_search_type", FloatRootViewPresenter.STATE_SETTING_HOME);
                bundle1.putBoolean("bundle_from_setting", true);
                bundle1.putString("bundle_where_to_setting", TAG);
                presenter.addView(new SearchTipsView(getContext()), bundle1);
            }
        } else if (v.getId() == R.id.v_company_setting) {
            StoragePoiInfo companyPoiInfo = StoragePoiManager.get().getCompanyPoi(getContext());
            if (companyPoiInfo == null) {
                Bundle bundle1 = new Bundle();
                bundle1.putInt("bundle_key_search_type", FloatRootViewPresenter.STATE_SETTING_COMPANY);
                bundle1.putBoolean("bundle_from_setting", true);
                bundle1.putString("bundle_where_to_setting", TAG);
                presenter.addView(new SearchTipsView(getContext()), bundle1);
            }
        }
    };

    //按键点击
    private final View.OnClickListener mDeleteClickListener = v -> {
        if (v.getId() == R.id.iv_home_delete) {
            // Deletion runs only after the user confirms. The rows are not refreshed here but by
            // disposeCallBack once the manager reports success.
            DialogUtils.INSTANCE.showConfirmDialog(null, getContext().getString(R.string.comfirm_delete), null, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    StoragePoiManager.get().deleteHomePoi(getContext());
                    return null;
                }
            });
        } else if (v.getId() == R.id.iv_company_delete) {
            DialogUtils.INSTANCE.showConfirmDialog(null, getContext().getString(R.string.comfirm_delete), null, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    StoragePoiManager.get().deleteCompanyPoi(getContext());
                    return null;
                }
            });
        }
    };

    /**
     * Both rows are refreshed after a successful home or company delete. A failed delete leaves
     * the display unchanged, and history-list changes are ignored because this page shows no
     * history.
     */
    private final StoragePoiManager.DisposeCallBack disposeCallBack = new StoragePoiManager.DisposeCallBack() {
        @Override
        public void deleteHomeResult(boolean isSuccess) {
            if (isSuccess) {
                setData();
            }
        }

        @Override
        public void deleteCompanyResult(boolean isSuccess) {
            if (isSuccess) {
                setData();
            }
        }

        @Override
        public void onHistoryListChange() {

        }
    };

    public void setMapSettingViewStatusListener(OnMapSettingViewStatusListener mapSettingViewStatusListener) {
        this.mapSettingViewStatusListener = mapSettingViewStatusListener;
    }
}
