/*
 * Shows a floating search panel: a text field drives a list of place suggestions, or the stored
 * search history when the field is blank, and tapping a row opens a place's details, starts a
 * keyword search or plans a route. Text edits call searchSuggestion, the search manager answers
 * through the OnSearchResultCallback methods, and both paths write into the presenter's
 * mSearchTipsResults list, which the inner adapter reads directly for its count and rows. onAdded
 * reads the search state, keyword and origin from the bundle and registers this view for results.
 * onRemoved unregisters it and resets the state to default. setKeyboard opens and closes the soft
 * keyboard, including the car-side keyboard when mirrored.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.communication.DataInputManager;
import net.sytaren.baidumap.inter.AppInfoCallback;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.SearchTipsViewPresenter;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.IRoutePlanManager;
import net.sytaren.baidumap.utils.BacKMirrorTools;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.FormatUtil;
import net.sytaren.baidumap.utils.KeybordUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Works with the inherited presenter field, whose mState chooses between plain search and the
 * route or way-point modes; most actions are skipped when that field is null.
 */
public class SearchTipsView extends BaseFloatChildView implements BMapBridge.OnSearchResultCallback {

    private static final String TAG = "SearchTipsView";

    private ImageView iv_search_tips_close;
    private EditText et_search_tips_text;
    private TextView tv_search_nothing;

    private TextView btn_search_tips;
    private RecyclerView mSearchTipsResultRecyclerView;
    private ImageView iv_search_nothing;
    private LinearLayout layoutNothing;
    private SearchTipsResultAdapter mSearchTipsResultAdapter;
    private LinearLayoutManager linearLayoutManager;
    private BdLocationManager mLocationManager;
    private TextView tv_search_tips_input_on_phone;
    private ConstraintLayout layout_search_tips;
    private String mSearchKeywords;
    private SearchTipsViewPresenter searchTipsViewPresenter;

    /**
     * Set from the bundle in onAdded. When true, rows hide distance and route icon, and a
     * left-area tap on a row that has coordinates opens its details instead of planning a route.
     */
    private boolean isFormSetting = false;
    /**
     * Read once in initView from the engine bridge. It decides whether the phone-input hint is
     * shown while mirrored, and whether closing the keyboard also closes the car keyboard.
     */
    private boolean supportCarInput;

    /**
     * Way-point count captured on entering way-point mode; onRemoved compares against it to tell
     * whether a way point was added.
     */
    private int mWayPointSizeOnEnter = 0;
    /**
     * Time of the last accepted tap on the text field, used for the 500 ms debounce.
     */
    private long clickTime = 0;

    public SearchTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchTipsView(@NonNull Context context) {
        this(context,null);
    }

    public SearchTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Origin tag taken from the bundle and returned by getFrom.
     */
    private String isFrom;
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow. A keyboard search key
     * reported through DataInputManager runs the same path as tapping the search button.
     */
    private final AppInfoCallback appInfoCallback = new AppInfoCallback() {
        @Override
        public void onKeyboardSearchClick() {
            L.d(TAG, "onKeyboardSearchClick:  ");
            btn_search_tips.performClick();
        }
    };

    @Override
    public void initPresenter() {
        searchTipsViewPresenter = new SearchTipsViewPresenter(this);
    }

    @Override
    public int getLayoutId() {
        // Chooses a landscape or portrait layout; the adapter makes the same choice for its row
        // layouts.
        return isLand() ? R.layout.view_search_tips : R.layout.view_search_tips_port;
    }

    @Override
    public void initView(Context context) {
        L.d(TAG,"isMirror()  001"+isMirror());
        supportCarInput = EngineBaiduBridge.getImpl().supportCarInput();
        layout_search_tips = findViewById(R.id.layout_search_tips);
        TranslucentStatusUtil.applyStatusBarMargin(layout_search_tips, 12);
        et_search_tips_text = findViewById(R.id.et_search_tips_text);
        btn_search_tips = findViewById(R.id.btn_search_tips);
        tv_search_nothing = findViewById(R.id.tv_search_nothing);
        layoutNothing = findViewById(R.id.layout_nothing);
        tv_search_tips_input_on_phone = findViewById(R.id.tv_search_tips_input_on_phone);
        // The hint to type on the phone shows only when mirrored and the car cannot take input
        // itself.
        tv_search_tips_input_on_phone.setVisibility(isMirror() && !supportCarInput ? View.VISIBLE : View.GONE);
        mSearchTipsResultRecyclerView = findViewById(R.id.rv_search_tips_result);
        iv_search_nothing = findViewById(R.id.iv_search_nothing);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mSearchTipsResultRecyclerView.setLayoutManager(linearLayoutManager);
        mSearchTipsResultAdapter = new SearchTipsResultAdapter();
        mSearchTipsResultRecyclerView.setAdapter(mSearchTipsResultAdapter);
        iv_search_tips_close = findViewById(R.id.iv_search_tips_close);
        mLocationManager = BdLocationManager.get();
        addListener();
        // Outside an Activity context, long-press on the field is turned off, and touch down also
        // hides the selection popup (see the touch listener below).
        if (!(getContext() instanceof Activity)) {
            et_search_tips_text.setLongClickable(false);
        }
        OutlineProvider.clipRoundRect(this.layout_search_tips, R.dimen.p_8dp);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addListener() {
        // Close does nothing if no presenter is attached.
        iv_search_tips_close.setOnClickListener(view -> {
            if (presenter != null) {
                presenter.removeView(SearchTipsView.this);
            }
        });

        et_search_tips_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void afterTextChanged(Editable s) {
                Theme theme = ThemeManager.get().getMapTheme();
                // The trimmed text picks the mode: a non-blank key enables the search button and
                // requests suggestions, while blank text disables it and swaps in the history
                // list.
                String key = s.toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    btn_search_tips.setEnabled(true);
                    btn_search_tips.setTextColor(theme.color(R.color.c_t3));
                    searchSuggestion(key);
                } else {
                    btn_search_tips.setEnabled(false);
                    btn_search_tips.setTextColor(theme.color(R.color.b_c_t2));
                    // The shared list is cleared first, so a blank field shows either history or
                    // the empty state, never the previous suggestions.
                    searchTipsViewPresenter.mSearchTipsResults.clear();
                    // History is loaded only while this view is visible; otherwise the list is
                    // left empty and the empty state is shown.
                    if (getVisibility() == View.VISIBLE) {
                        List<StoragePoiInfo> storagePoiInfos = StoragePoiManager.get().getHistoryPois(getContext());
                        if (storagePoiInfos != null) {
                            for (StoragePoiInfo storagePoiInfo : storagePoiInfos) {
                                BMapBridge.SuggestionInfo suggestionInfo = new BMapBridge.SuggestionInfo();
                                suggestionInfo.setKey(storagePoiInfo.getName());
                                // Address, coordinates and uid are copied only when the stored
                                // coordinates are valid; other history entries carry just the
                                // name.
                                if (storagePoiInfo.isLatLngValid()) {
                                    suggestionInfo.setAddress(storagePoiInfo.getAddress());
                                    suggestionInfo.setLongitude(storagePoiInfo.getLongitude());
                                    suggestionInfo.setLatitude(storagePoiInfo.getLatitude());
                                    suggestionInfo.setUid(storagePoiInfo.getUid());
                                }
                                searchTipsViewPresenter.mSearchTipsResults.add(suggestionInfo);
                            }
                        }
                    }
                    showListVisible(searchTipsViewPresenter.mSearchTipsResults.size() != 0);
                    L.d(TAG, "notifyDataSetChanged01");
                    mSearchTipsResultAdapter.notifyDataSetChanged();
                }
            }
        });
        et_search_tips_text.setOnTouchListener(new OnTouchClickListener() {
            @Override
            public void onSingleClick(View view, boolean fromCarEvent) {
                // Debounce: a tap within 500 ms of the last accepted one is only logged. For
                // example, taps at 1000 ms and 1300 ms open the keyboard once, through a task
                // posted 10 ms later.
                if (System.currentTimeMillis() - clickTime > 500) {
                    view.postDelayed(() -> setKeyboard(true), 10);
                    clickTime = System.currentTimeMillis();
                } else {
                    L.d(TAG, "fast click when show soft input");
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down outside an Activity, BacKMirrorTools hidePopSelect is called
                // before the base listener handles the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!(getContext() instanceof Activity)) {
                        BacKMirrorTools.Companion.hidePopSelect(et_search_tips_text);
                    }
                }
                return super.onTouch(v, event);
            }
        });
        et_search_tips_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                L.d(TAG, "onEditorAction actionId:" + actionId);
                // Both the search action and the literal 2, the value of IME_ACTION_GO, run the
                // search button's handler and consume the event; other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 2) {
                    btn_search_tips.performClick();
                    return true;
                }
                return false;
            }
        });
        btn_search_tips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before validation, so it is hidden even when the
                // empty-input or no-network toast is shown.
                setKeyboard(false);
                String text = et_search_tips_text.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.please_input_content));
                    return;
                }
                if (!NetUtils.isOpenNetWork(getContext())) {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                    return;
                }
                // The keyword is stored before searchPoi, so getSearchKeywords reports what was
                // last searched.
                mSearchKeywords = text;
                searchPoi(text);
            }
        });
        layoutNothing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state area only hides the keyboard.
                setKeyboard(false);
            }
        });

    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        if (presenter != null) {
            if (bundle != null) {
                // Bundle keys fill the presenter state, the from-setting flag, the origin tag and
                // an initial keyword; onVisibilityChanged(true) below puts that keyword into the
                // field.
                presenter.mState = bundle.getInt("bundle_key_search_type");
                isFormSetting = bundle.getBoolean("bundle_from_setting");
                isFrom = bundle.getString("bundle_where_to_setting");
                searchTipsViewPresenter.setSearchKey(bundle.getString("bundle_key_keywords"));
            } else {
                // With no bundle, only the state is reset; the flags and keyword keep whatever
                // values they already hold.
                presenter.mState = FloatRootViewPresenter.STATE_DEFAULT;
            }
            // In way-point mode, the current way-point count is saved and the route layer is
            // hidden while searching; onRemoved uses the count to decide whether to show the layer
            // again.
            if (presenter.mState == FloatRootViewPresenter.STATE_SETTING_WAY_POINT) {
                mWayPointSizeOnEnter = BdRoutePlanManager.get().getWayPoints().size();
                BdRoutePlanManager.get().setRouteLayerVisible(false);
            }

        }
        // Filling the field fires afterTextChanged, so entering with a keyword starts a suggestion
        // search, and entering without one shows history.
        onVisibilityChanged(true);
        // Results from BdSearchManager reach this view through the callback methods until
        // onRemoved unregisters it.
        BdSearchManager.get().registerSearchResultListener(this);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        resetLocation();
        BdSearchManager.get().unregisterSearchResultListener(this);
        if (presenter != null) {
            // The route layer is shown again only if the way-point count is unchanged. For
            // example, entering with 2 and leaving with 2 shows it; leaving with 3 leaves it
            // hidden here.
            if (presenter.mState == FloatRootViewPresenter.STATE_SETTING_WAY_POINT && BdRoutePlanManager.get().getWayPoints().size() == mWayPointSizeOnEnter) {
                BdRoutePlanManager.get().setRouteLayerVisible(true);
            }
            // The state is reset only after the way-point check, because that check reads it.
            presenter.mState = FloatRootViewPresenter.STATE_DEFAULT;
        }
        // Clears the field and closes the keyboard; clearing the text also runs afterTextChanged.
        onVisibilityChanged(false);
    }

    public void onVisibilityChanged(boolean isShow) {
        L.d(TAG, "onVisibilityChanged() isShow=" + isShow);
        if (isShow) {
            et_search_tips_text.setText(searchTipsViewPresenter.searchKey);
            et_search_tips_text.requestFocus();
        } else {
            et_search_tips_text.setText("");
            setKeyboard(false);
        }
        // In both cases the cursor moves to the end of whatever text is now in the field.
        et_search_tips_text.setSelection(et_search_tips_text.getText().length());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG,"onAttachedToWindow");
        DataInputManager.get().registerCallBack(appInfoCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG,"onDetachedFromWindow");
        DataInputManager.get().unRegisterCallBack(appInfoCallback);
    }

    public void onClickSearchItem(int position, boolean isLeft) {
        L.d(TAG, "onClickSearchItem:  " + position);
        // Route mode is chosen when isLeft is true, or when a presenter exists and its state is
        // not default, because && binds before ||.
        boolean isSearchForRoute = presenter != null && presenter.mState != FloatRootViewPresenter.STATE_DEFAULT || isLeft;
        // position must be within the size of the shared list.
        click(isSearchForRoute, searchTipsViewPresenter.mSearchTipsResults.get(position));
        setKeyboard(false);
    }


    private void searchSuggestion(@NonNull String key) {
        // Offline, a toast is shown and no request is made, so every text change while offline
        // shows the toast again.
        if (!NetUtils.isOpenNetWork(getContext())) {
            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
            return;
        }
        L.d(TAG, "searchSuggestion() key=" + key);
        // Suggestions are scoped to the current city; if the city is not yet known, the request is
        // skipped and only logged.
        String city = BdLocationManager.get().getCurrentCity();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(city)) {
            BdSearchManager.get().searchSuggestion(city, key);
        } else {
            L.e(TAG, "searchSuggestion: keyword or city can not be null !");
        }
    }

    /**
     * A failed suggestion request shows the empty state without changing the list contents.
     */
    @Override
    public void getSuggestionResultError() {
        showListVisible(false);
    }

    /**
     * Visibility follows the size of the shared list; the adapter is not notified here.
     */
    @Override
    public void getSuggestionResultSuccess() {
        showListVisible(searchTipsViewPresenter.mSearchTipsResults.size() != 0);
    }

    @Override
    public @Nullable
    String getFrom() {
        return isFrom;
    }

    @Override
    public @Nullable
    String getSearchKeywords() {
        return mSearchKeywords;
    }

    /**
     * The search runs whether or not a presenter exists, but the SearchResultView carrying the
     * keyword is added only when there is one.
     */
    private void searchNearby(String key) {
        L.d(TAG, "searchNearby() key = " + key);
        BdSearchManager.get().setSearchType(BdSearchManager.SEARCH_TYPE_NEARBY);
        BdSearchManager.get().searchPoi(key, true);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_keywords", key);
        if (presenter != null) {
            presenter.addView(new SearchResultView(getContext()),bundle);
        }
    }

    /**
     * Each row handles raw touch events itself, so taps are resolved in onTouch rather than
     * through a click listener.
     */
    public class SearchTipsResultHolder extends RecyclerView.ViewHolder {
        ImageView iv_type;
        TextView tv_name;
        TextView tv_address;
        ImageView iv_route;
        TextView tv_distance;

        public SearchTipsResultHolder(View itemView) {
            super(itemView);
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_route = itemView.findViewById(R.id.iv_route);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            itemView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    L.d(TAG, "onTouch: " + event.getAction());
                    // Touch down dims the row to 70% opacity; up and cancel restore full opacity.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(0.7F);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setAlpha(1.0F);

                        // Offline, the tap is consumed with a toast and no action.
                        if (!NetUtils.isOpenNetWork(getContext())) {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                            return true;
                        }

                        // The position may be NO_POSITION or past the end of the shared list, for
                        // example after the list was cleared; such taps are dropped.
                        int pos = getBindingAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION || pos >= searchTipsViewPresenter.mSearchTipsResults.size()) {
                            L.e(TAG, "getBindingAdapterPosition is NO_POSITION");
                            return true;
                        }
                        BMapBridge.SuggestionInfo selectedPoi = searchTipsViewPresenter.mSearchTipsResults.get(pos);
                        if (selectedPoi == null) {
                            L.e(TAG, "SearchResultHolder() onClick() selectedPoi == null");
                            return true;
                        }
                        // Compares the tap x with the name view's right edge: taps to its left
                        // pass true to click, taps to its right pass false. For example, with a
                        // right edge of 400 px, a tap at 120 px passes true.
                        int addressRight = tv_name.getRight();
                        float x = event.getX();
                        boolean isSearchForRoute = x < addressRight;
                        click(isSearchForRoute, selectedPoi);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(1.0F);
                    }
                    // Every event is consumed, so the row never receives a normal click.
                    return true;
                }
            });
        }

    }

    /**
     * Reads rows straight from the presenter's list, so every change to that list must be followed
     * by a notify call on this adapter.
     */
    public class SearchTipsResultAdapter extends RecyclerView.Adapter<SearchTipsResultHolder> {

        private SearchTipsResultAdapter() {
        }

        @NonNull
        @Override
        public SearchTipsResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Row layout follows the same orientation check as the panel layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(isLand() ? R.layout.item_float_search_tips_result : R.layout.item_float_search_tips_result_port, parent, false);
            return new SearchTipsResultHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchTipsResultHolder holder, int position) {
            BMapBridge.SuggestionInfo suggestionInfo = searchTipsViewPresenter.mSearchTipsResults.get(position);
            Theme theme = ThemeManager.get().getMapTheme();
            holder.itemView.setBackground(theme.drawable(getContext(), R.drawable.route_plan_item_bg));
            L.d(TAG, "onBindViewHolder: suggestionInfo=" + suggestionInfo);
            // Non-zero latitude and longitude mark a row with coordinates: it gets the address
            // icon and shows route icon and distance. Other rows get the search icon with both
            // hidden.
            if (suggestionInfo.latitude != 0 && suggestionInfo.longitude != 0) {
                holder.iv_type.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_address));
            } else {
                holder.iv_type.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_search));
            }

            holder.tv_name.setText(suggestionInfo.key);
            holder.tv_name.setTextColor(theme.color( R.color.b_c_t1));
            // The address line is hidden when the address is empty.
            holder.tv_address.setVisibility(TextUtils.isEmpty(suggestionInfo.address) ? View.GONE : View.VISIBLE);
            holder.tv_address.setText(suggestionInfo.address);
            holder.tv_address.setTextColor(theme.color( R.color.b_c_t2));

            holder.iv_route.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_qsn));

            holder.tv_distance.setTextColor(theme.color( R.color.b_c_t1));
            if (suggestionInfo.latitude != 0 && suggestionInfo.longitude != 0) {
                holder.iv_route.setVisibility(View.VISIBLE);
                holder.tv_distance.setVisibility(View.VISIBLE);
            } else {
                holder.iv_route.setVisibility(View.GONE);
                holder.tv_distance.setVisibility(View.GONE);
            }
            // Distance from the current location is computed and set on every bind, even when the
            // distance view ends up hidden.
            double distance = DistanceUtil.getDistance(new LatLng(suggestionInfo.latitude, suggestionInfo.longitude), new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));
            holder.tv_distance.setText(FormatUtil.formatDistance(getContext(), distance));

            // From settings, or while the field is blank (the history list), the route icon and
            // distance are hidden whatever the coordinates.
            if (isFormSetting || et_search_tips_text.getText().toString().trim().isEmpty()) {
                holder.iv_route.setVisibility(View.GONE);
                holder.tv_distance.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return searchTipsViewPresenter.mSearchTipsResults.size();
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataSetChanged(List<BMapBridge.SuggestionInfo> sugInfoList) {
        // Results are dropped while the field is blank, so a late result cannot replace the
        // history list shown for empty input.
        if (TextUtils.isEmpty(et_search_tips_text.getText().toString().trim())) {
            return;
        }
        // The list is replaced, not merged: three old tips followed by two results leave two rows.
        searchTipsViewPresenter.mSearchTipsResults.clear();
        for (BMapBridge.SuggestionInfo suggestionInfo : sugInfoList) {
            searchTipsViewPresenter.mSearchTipsResults.add(suggestionInfo);
        }
        showListVisible(searchTipsViewPresenter.mSearchTipsResults.size() != 0);
        L.d(TAG, "notifyDataSetChanged02");
        mSearchTipsResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSearchTipsResultAdapter != null && mSearchTipsResultRecyclerView != null) {
            L.d(TAG, "notifyDataSetChanged03");
            mSearchTipsResultAdapter.notifyDataSetChanged();
        }
        // In an Activity, resuming always asks for the keyboard. Elsewhere it asks only when the
        // engine bridge allows it, and otherwise returns after logging. setKeyboard itself can
        // still refuse while a route plan is in progress.
        if (getContext() instanceof Activity) {
            setKeyboard(true);
        } else {
            if (!EngineBaiduBridge.getImpl().shouldShowInputWhenBeginSearch(getContext())) {
                L.e(TAG, "setKeyboard  no ->  don't have permission");
                return;
            }
            setKeyboard(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always closes the keyboard.
        setKeyboard(false);
    }

    private void showListVisible(boolean isVisible) {
        if (isVisible) {
            mSearchTipsResultRecyclerView.setVisibility(View.VISIBLE);
            layoutNothing.setVisibility(View.GONE);
        } else {
            mSearchTipsResultRecyclerView.setVisibility(View.GONE);
            layoutNothing.setVisibility(View.VISIBLE);
            List<StoragePoiInfo> storagePoiInfos = StoragePoiManager.get().getHistoryPois(getContext());
            // The no-history message appears only when history was loaded, is empty and the field
            // is empty. Every other empty case, including a null history list, shows the
            // no-results message. This check uses the untrimmed text, so a field of only spaces
            // counts as non-empty here.
            if (storagePoiInfos != null && storagePoiInfos.size() == 0 && TextUtils.isEmpty(et_search_tips_text.getText().toString())) {
                tv_search_nothing.setText(R.string.ec_no_history_record);
            } else {
                tv_search_nothing.setText(R.string.ec_no_search_record);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(@NonNull String keyword, @NonNull List<BMapBridge.SuggestionInfo> list) {
        // POI search results for a keyword replace the list through the same path as suggestion
        // results, including the blank-field guard.
        notifyDataSetChanged(list);
    }

    /**
     * Runs the search button handler, then closes the keyboard again.
     */
    public void onClickSearchButton() {
        btn_search_tips.performClick();
        setKeyboard(false);
    }

    public ArrayList<BMapBridge.SuggestionInfo> getSearchResultList() {
        ArrayList<BMapBridge.SuggestionInfo> tips = searchTipsViewPresenter.mSearchTipsResults;
        if (tips == null) {
            return null;
        }
        // With a presenter, each row with coordinates and no distance yet gets its distance filled
        // in once, and every row is tagged with whether the panel is in a route mode. The rows are
        // changed in place, and the same list object is returned.
        if (presenter != null) {
            boolean isSearchForRoute = presenter.mState != FloatRootViewPresenter.STATE_DEFAULT;
            for (BMapBridge.SuggestionInfo suggestionInfo : tips) {
                if (suggestionInfo.latitude != 0 && suggestionInfo.longitude != 0 &&
                        TextUtils.isEmpty(suggestionInfo.distance)) {
                    double distance = DistanceUtil.getDistance(new LatLng(suggestionInfo.latitude, suggestionInfo.longitude), new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));
                    suggestionInfo.setDistance(FormatUtil.formatDistance(getContext(), distance));
                }
                suggestionInfo.setSearchForResult(isSearchForRoute);
            }
        }
        return searchTipsViewPresenter.mSearchTipsResults;
    }

    public void click(boolean isSearchForRoute, BMapBridge.SuggestionInfo selectedPoi) {
        // The search button is enabled exactly when the trimmed input is non-blank, as set in
        // afterTextChanged.
        boolean btn_search_tips_enabled = btn_search_tips.isEnabled();
        if (presenter != null) {
            if (isSearchForRoute) {
                L.d(TAG, "click left area");
                // 更新选择的本地缓存数据到地址列表首位
                searchTipsViewPresenter.mSearchTipsResults.remove(selectedPoi);
                searchTipsViewPresenter.mSearchTipsResults.add(0, selectedPoi);
                // In route mode, details or a keyword search apply when coming from settings, when
                // the field has text, or when the row lacks coordinates. Only a history row with
                // coordinates, picked from an empty field, plans a route directly.
                if (isFormSetting || btn_search_tips_enabled || selectedPoi.latitude == 0 || selectedPoi.longitude == 0) {
                    if (selectedPoi.latitude != 0 && selectedPoi.longitude != 0) {
                        // A row with coordinates becomes a PoiInfo handed to a SearchDetailView,
                        // together with an empty details list.
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.setName(selectedPoi.key);
                        poiInfo.setAddress(selectedPoi.address);
                        poiInfo.setLocation(new LatLng(selectedPoi.latitude, selectedPoi.longitude));
                        poiInfo.setUid(selectedPoi.getUid());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_key_poi_info", poiInfo);
                        bundle.putParcelableArrayList("bundle_key_poi_details", new ArrayList<>());
                        presenter.addView(new SearchDetailView(getContext()), bundle);
                    } else {
                        // A row without coordinates is searched using its name as the keyword.
                        mSearchKeywords = selectedPoi.key;
                        searchPoi(mSearchKeywords);
                    }
                } else {
                    presenter.planRoute(getContext(), selectedPoi.latitude, selectedPoi.longitude,
                            selectedPoi.getKey(),selectedPoi.getAddress(),selectedPoi.getUid());
                }
            } else {
                L.d(TAG, "click right area");
                // Outside route mode, a row without coordinates does nothing, and the method
                // returns before closing the keyboard.
                if (selectedPoi.latitude == 0 || selectedPoi.longitude == 0) {
                    return;
                }
                presenter.planRoute(getContext(), selectedPoi.latitude, selectedPoi.longitude,
                        selectedPoi.getKey(),selectedPoi.getAddress(),selectedPoi.getUid());
            }
        }
        setKeyboard(false);
    }

    public void setKeyboard(boolean openKeybord) {
        L.d(TAG, "setKeyboard() isShow=" + openKeybord+" supportCarInput:"+supportCarInput);
        // Opening is refused while the route plan state is not IDLE, except in way-point mode;
        // closing is never refused.
        if (openKeybord && presenter != null) {
            IRoutePlanManager iRoutePlanManager = SytarenBaiduMapSdk.get().getRoutePlanManager();
            L.d(TAG, "setKeyboard() iRoutePlanManager.getRoutePlanState()=" + iRoutePlanManager.getRoutePlanState());
            if (iRoutePlanManager.getRoutePlanState() != IRoutePlanManager.RoutePlanState.IDLE && presenter.mState != FloatRootViewPresenter.STATE_SETTING_WAY_POINT) {
                return;
            }
        }
        if (openKeybord){
            if (et_search_tips_text != null) {
                et_search_tips_text.requestFocus();
                et_search_tips_text.setActivated(true);
                Runnable runnable = () -> {
                    Editable text = et_search_tips_text.getText();
                    if (text != null) {
                        int textLength = text.length();
                        et_search_tips_text.setSelection(textLength, textLength);
                    }
                };
                // When the field is empty, moving the cursor to the end is scheduled on the main
                // thread 250 ms later.
                if (TextUtils.isEmpty(et_search_tips_text.getText().toString())) {
                    CBThreadPoolExecutor.runOnMainThread(runnable, 250L);
                }
            }
            // The phone keyboard is always requested; when mirrored, the car keyboard is opened
            // too.
            KeybordUtil.openKeybord(et_search_tips_text);
            if (isMirror()){
                EngineBaiduBridge.getImpl().openAppInputKeyboardInCar(et_search_tips_text);
            }
        } else {
            KeybordUtil.closeKeybord(et_search_tips_text);
            // When mirrored, closing also closes the app input keyboard, and closes the car
            // keyboard as well when car input is supported.
            if (isMirror()) {
                EngineBaiduBridge.getImpl().closeAppInputKeyboard();
                if (supportCarInput){
                    EngineBaiduBridge.getImpl().closeAppInputKeyboardInCar();
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);

        layout_search_tips.setBackground(theme.drawable(getContext(),R.drawable.theme_search_card_bg));
        iv_search_tips_close.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_title_ic_close));

        et_search_tips_text.setBackground(theme.drawable(getContext(),R.drawable.theme_search_textview_bg));
        et_search_tips_text.setTextColor(theme.color( R.color.b_c_t1));
        et_search_tips_text.setHintTextColor(theme.color(R.color.b_c_t2));
        // Cursor drawables can only be set from API 29 (Q) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            et_search_tips_text.setTextCursorDrawable(theme.drawable(getContext(),R.drawable.theme_edittext_cursor));
        }

        btn_search_tips.setTextColor(theme.color( R.color.b_c_t2));
        btn_search_tips.setBackground(theme.drawable(getContext(),R.drawable.theme_search_button_state_bg));

        iv_search_nothing.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_img_search));
        tv_search_nothing.setTextColor(theme.color( R.color.b_c_t2));

        tv_search_tips_input_on_phone.setTextColor(theme.color(R.color.b_c_t3));
        tv_search_tips_input_on_phone.setBackgroundColor(theme.color(R.color.b_c_card));

        if (mSearchTipsResultAdapter != null){
            mSearchTipsResultAdapter.notifyDataSetChanged();
        }
    }

}
