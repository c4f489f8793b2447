/*
 * Destination-search panel in a floating window. It inflates a landscape or portrait layout, binds
 * its widgets, and sends taps on the search bar, back button and home, company and nearby tiles to
 * one listener. That listener drives the presenter inherited from BaseFloatChildView. The search
 * bar pushes a SearchTipsView. The home and company tiles either plan a route to the stored point
 * or, when none is stored, push a SearchTipsView set up to store one. The nearby tile pushes a
 * SearchNearbyView. onThemeChanged dereferences the fields bound in initView, so it must not run
 * before initView.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 目的地
 *
 */

public class SearchDestinationView extends BaseFloatChildView {

    /**
     * Used as the log tag and also returned by selfTag as this view's identifier.
     */
    private static final String TAG = "SearchDestinationView";

    /**
     * Widget references that are null until initView binds them from the inflated layout; both
     * layout variants must contain every id looked up there.
     */
    private ConstraintLayout bg_input;
    private ImageView iv_search_back;
    private TextView tv_search;
    private ImageView iv_speech;
    private LinearLayout bg_home;
    private ImageView iv_home;
    private TextView tv_home;
    private LinearLayout bg_company;
    private ImageView iv_company;
    private TextView tv_company;
    private LinearLayout bg_nearby;
    private ImageView iv_nearby;
    private TextView tv_nearby;
    private ConstraintLayout layout_search_destination;

    public SearchDestinationView(@NonNull Context context) {
        this(context, null);
    }

    public SearchDestinationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDestinationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Orientation picks the layout: when isLand() is true the view_search_destination layout
        // is used, otherwise view_search_destination_port.
        return isLand() ? R.layout.view_search_destination : R.layout.view_search_destination_port;
    }


    public int ii;
    @Override
    public void initView(Context context) {
        layout_search_destination = findViewById(R.id.layout_search_destination);
        bg_input = findViewById(R.id.bg_input);
        iv_search_back = findViewById(R.id.iv_search_back);
        tv_search = findViewById(R.id.tv_search);
        iv_speech = findViewById(R.id.iv_speech);
        bg_home = findViewById(R.id.bg_home);
        iv_home = findViewById(R.id.iv_home);
        bg_company = findViewById(R.id.bg_company);
        iv_company = findViewById(R.id.iv_company);
        bg_nearby = findViewById(R.id.bg_nearby);
        iv_nearby = findViewById(R.id.iv_nearby);

        tv_home = findViewById(R.id.tv_home);
        tv_company = findViewById(R.id.tv_company);
        tv_nearby = findViewById(R.id.tv_nearby);

        // One listener instance serves all six clickable views and tells them apart by view id, so
        // a new clickable needs both an id branch here and a setOnClickListener call below.
        OnSingleClickListener singleListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                L.d(TAG, "onClick() v" + v);
                int id = v.getId();
                if (id == R.id.iv_search_back) {
                    EngineBaiduBridge.getImpl().onHomeBtnClick(getContext());
                } else if (id == R.id.tv_search || id == R.id.bg_input) {
                    L.d(TAG, "onClick() tv_search");
                    // Opens the search tips view with no bundle, unlike the home and company
                    // branches, which pass a setting-mode bundle.
                    presenter.addView(new SearchTipsView(getContext()));
                } else if (id == R.id.bg_home) {
                    L.d(TAG, "onClick() STATE_SETTING_HOME");
                    // A null result means no home point is stored yet, which selects the setting
                    // branch below.
                    StoragePoiInfo home = StoragePoiManager.get().getHomePoi(getContext());
                    // Written before the branch, so the IS_FORM_CARD flag is false whether this
                    // tap goes on to set the home point or to plan a route.
                    SpUtil.put(getContext(), "IS_FORM_CARD",false);
                    if (home == null) {
                        // Tells SearchTipsView to run in home-setting mode (STATE_SETTING_HOME),
                        // marks the request as coming from a setting, and records this view's name
                        // as where it came from.
                        Bundle bundle = new Bundle();
                        bundle.putInt("bundle_key_search_type", FloatRootViewPresenter.STATE_SETTING_HOME);
                        bundle.putBoolean("bundle_from_setting", true);
                        bundle.putString("bundle_where_to_setting", "SearchDestinationView");
                        presenter.addView(new SearchTipsView(getContext()), bundle);
                    } else {
                        // Routing is only requested when the network is open; when offline, the
                        // user gets a toast and nothing is pushed or planned.
                        if (NetUtils.isOpenNetWork(getContext())) {
                            // Passes the stored point's latitude, longitude, name, address and uid
                            // to the presenter in that order.
                            presenter.planRoute(getContext(),
                                    home.getLatitude(),
                                    home.getLongitude(),
                                    home.getName(),
                                    home.getAddress(),
                                    home.getUid()
                            );
                        } else {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                        }
                    }
                } else if (id == R.id.bg_company) {
                    L.d(TAG, "onClick() STATE_SETTING_COMPANY");
                    // Mirrors the home branch: a null company point opens setting mode with
                    // STATE_SETTING_COMPANY, and a stored one plans a route when online.
                    StoragePoiInfo company = StoragePoiManager.get().getCompanyPoi(getContext());
                    SpUtil.put(getContext(), "IS_FORM_CARD",false);
                    if (company == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("bundle_key_search_type", FloatRootViewPresenter.STATE_SETTING_COMPANY);
                        bundle.putBoolean("bundle_from_setting", true);
                        bundle.putString("bundle_where_to_setting", "SearchDestinationView");
                        presenter.addView(new SearchTipsView(getContext()), bundle);
                    } else {
                        if (NetUtils.isOpenNetWork(getContext())) {
                            presenter.planRoute(getContext(),
                                    company.getLatitude(),
                                    company.getLongitude(),
                                    company.getName(),
                                    company.getAddress(),
                                    company.getUid()
                            );
                        } else {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                        }
                    }
                } else if (id == R.id.bg_nearby) {
                    // The nearby view is the only push that supplies explicit layout params,
                    // MATCH_PARENT in both directions, together with a null bundle.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    presenter.addView(new SearchNearbyView(getContext()), null, params);
                }
            }
        };

        // iv_speech is bound and themed but gets no listener here, so taps on it do nothing in
        // this view.
        iv_search_back.setOnClickListener(singleListener);
        tv_search.setOnClickListener(singleListener);
        bg_input.setOnClickListener(singleListener);
        bg_home.setOnClickListener(singleListener);
        bg_company.setOnClickListener(singleListener);
        bg_nearby.setOnClickListener(singleListener);

    }

    @Override
    public String selfTag() {
        // Returns the same constant used for logging, so renaming TAG also changes this view's
        // identifier.
        return TAG;
    }

    @Override
    public void onDetachedFromWindow() {
        // Only delegates to the superclass; no listeners or state are released here.
        super.onDetachedFromWindow();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The superclass runs first, and then every bound widget is repainted from the new theme,
        // so a widget added to initView also needs a line here.
        super.onThemeChanged(theme);

        bg_input.setBackground(theme.drawable(getContext(),R.drawable.theme_search_textview_bg));
        iv_search_back.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_title_ic_back));
        // The search hint uses color b_c_t2, while the three tile labels below use b_c_t1.
        tv_search.setTextColor((theme.color(R.color.b_c_t2)));

        layout_search_destination.setBackground(theme.drawable(getContext(),R.drawable.theme_search_card_bg));
        iv_speech.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_title_ic_voice));
        // All three tiles share the same background drawable, and only their icons differ.
        bg_home.setBackground(theme.drawable(getContext(),R.drawable.bd_bg_common_text_with_picture));
        iv_home.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_button_ic_home));
        tv_home.setTextColor(theme.color(R.color.b_c_t1));

        bg_company.setBackground(theme.drawable(getContext(),R.drawable.bd_bg_common_text_with_picture));
        iv_company.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_button_ic_company));
        tv_company.setTextColor(theme.color(R.color.b_c_t1));

        bg_nearby.setBackground(theme.drawable(getContext(),R.drawable.bd_bg_common_text_with_picture));
        iv_nearby.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_button_ic_nearby));
        tv_nearby.setTextColor(theme.color(R.color.b_c_t1));
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false and performs no navigation of its own.
        return false;
    }
}
