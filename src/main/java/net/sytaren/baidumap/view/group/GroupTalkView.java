/*
 * A floating map panel for a group talk session shows the member cards in a horizontal list and
 * exposes buttons to join or leave the voice room, toggle the microphone, frame all members on the
 * map, return to following the own position, and exit the group. State lives in the
 * GroupInfoManager singleton: the view registers as its TRTC callback in initView and as its
 * user-change listener in onResume, and unregisters both in onRemoved. Member changes, marker
 * updates and group-list loads all funnel into initList. initList refills the shared list on the
 * UI thread and asks BdSearchManager to redraw the group markers. lookAllClick and exitSeeAllClick
 * switch the map between the framed see-all view (NORMAL location mode) and FOLLOWING mode, and
 * start or stop the GroupInfoManager looper that goes with it.
 */
package net.sytaren.baidumap.view.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MyLocationConfiguration;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.GroupInfoUserChangeListener;
import net.sytaren.baidumap.inter.TrtcInfoCallback;
import net.sytaren.baidumap.model.GroupUserInfo;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.GroupAvatarUtil;
import net.sytaren.baidumap.utils.GroupInfoManager;
import net.sytaren.baidumap.utils.KeybordUtil;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.view.group.adapter.GroupCardAdapter;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class GroupTalkView extends BaseFloatChildView implements GroupInfoUserChangeListener, TrtcInfoCallback {
    private int index = 0;
    private static final String TAG = "GroupTalkView";
    @NonNull private static final float[] OFFLINE_VALUES = new float[]{
            0.213f, 0.715f, 0.072f, 0, 0,
            0.213f, 0.715f, 0.072f, 0, 0,
            0.213f, 0.715f, 0.072f, 0, 0,
            0, 0, 0, 1, 0};
    @NonNull private static final ColorMatrixColorFilter OFFLINE_FILTER = new ColorMatrixColorFilter(OFFLINE_VALUES);
    @NonNull private static final Paint CIRCLE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the member data that the card adapter reads directly. It is a copy-on-write list, so
     * its iteration in initList works on a snapshot even if it is changed meanwhile.
     */
    private CopyOnWriteArrayList<GroupUserInfo> list;
    private ImageView im_back;
    private ConstraintLayout ct_layout;
    private ViewGroup img_cr;
    private ImageView iv_add_trtc;
    private ImageView iv_mic_trtc;
    private ViewGroup img_cr_rtc,img_mic_rtc;
    private RecyclerView mRecyclerView;
    private GroupCardAdapter mGroupCardAdapter;
    private TextView tv_title;
    private ViewGroup img_look_all;
    private ImageView im_exit;
    private ConstraintLayout ct_title_lay;
    private ImageView ivSeeAll;
    private ImageView ivBackCar;

    public GroupTalkView(@NonNull Context context) {
        this(context,null);
    }

    public GroupTalkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupTalkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_group_talk;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initView(Context context) {
        // The list is created only once, so the adapter built below and later initList calls share
        // the same instance.
        if(list == null){
            list = new CopyOnWriteArrayList<>();
        }
        TranslucentStatusUtil.applyStatusBarPadding(findViewById(R.id.ct_title_lay));
        // Registered here for mic, volume and room callbacks, and removed in onRemoved.
        GroupInfoManager.get().addTrtcCallback(this);
        mRecyclerView = findViewById(R.id.rc_list);
        ct_layout = findViewById(R.id.ct_layout);
        im_back = findViewById(R.id.im_back);
        img_cr = findViewById(R.id.img_cr_layout);
        img_mic_rtc = findViewById(R.id.img_mic_rtc);
        iv_mic_trtc = findViewById(R.id.iv_mic_trtc);
        iv_add_trtc = findViewById(R.id.iv_add_trtc);
        ivSeeAll = findViewById(R.id.iv_see_all);
        img_cr_rtc = findViewById(R.id.img_cr_rtc);
        img_mic_rtc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each network action repeats this check: with no network it shows a toast and
                // does nothing else.
                if(!NetUtils.isOpenNetWork(getContext())) {
                    DialogUtils.INSTANCE.showToast(getContext(),getContext().getString(R.string.map_sdk_no_network));
                    return;
                }
                // A selected mic icon means the mic is closed (see isOpenMic), so a click on a
                // selected icon calls closeTRTCMac(false) and a click on an unselected one calls
                // closeTRTCMac(true).
                if (img_mic_rtc.isSelected()){
                    EngineBaiduBridge.getImpl().closeTRTCMac(false);
                }else {
                    EngineBaiduBridge.getImpl().closeTRTCMac(true);
                }
            }
        });
        ivBackCar = findViewById(R.id.iv_back_car);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The room id is copied only on ACTION_UP. Returning true for every action
                // consumes the whole gesture, so the title gets no other touch handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    GroupAvatarUtil.copyStr(""+GroupInfoManager.get().getRoomId());
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.copy_success));
                }
                return true;
            }
        });
        im_exit = findViewById(R.id.im_exit);
        img_look_all = findViewById(R.id.img_look_all_layout);
        img_look_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                lookAllClick(true);
            }
        });
        img_cr_rtc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetUtils.isOpenNetWork(getContext())) {
                    DialogUtils.INSTANCE.showToast(getContext(),getContext().getString(R.string.map_sdk_no_network));
                    return;
                }
                // The join icon is flipped before the bridge call, so it changes at once.
                // isEnterRoom later sets its final state from the room callback.
                if (iv_add_trtc.isSelected()) {
                    iv_add_trtc.setSelected(false);
                    EngineBaiduBridge.getImpl().exitTRTCRoom();
                } else {
                    iv_add_trtc.setSelected(true);
                    EngineBaiduBridge.getImpl().addTRTCRoom(context);
                }
            }
        });
        ct_title_lay = findViewById(R.id.ct_title_lay);
        ct_title_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //屏蔽点击事件
            }
        });
        im_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EngineBaiduBridge.getImpl().onBackBtnClick(true);
            }
        });
        im_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!NetUtils.isOpenNetWork(getContext())) {
                    DialogUtils.INSTANCE.showToast(getContext(),getContext().getString(R.string.map_sdk_no_network));
                    return;
                }

                // Only after the user confirms is the exit marked as self-initiated and persisted.
                // The member-left broadcast is then sent, the panel is closed, and see-all mode is
                // cleared. onResume resets the flag to false.
                DialogUtils.INSTANCE.showConfirmDialog(null, getContext().getString(R.string.exit_group), null,new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        GroupInfoManager.isExitBySelf = true;
                        SpUtil.put(getContext(), "IS_EXIT_BY_SHELF_GROUP",GroupInfoManager.isExitBySelf);
                        EngineBaiduBridge.getImpl().onMemberLeftBcst();
                        EngineBaiduBridge.getImpl().onBackBtnClick(false);
                        GroupInfoManager.get().setSeeAllOnPhone(false);
                        return null;
                    }
                });

            }
        });
        img_cr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSeeAllClick();
            }
        });
        //图标状态更新
        if(GroupInfoManager.get().isEnterRoom()){
            // The initial icons mirror the manager: when already in the room, the mic button is
            // shown and is selected only if the mic is closed.
            iv_add_trtc.setSelected(true);
            img_mic_rtc.setVisibility(View.VISIBLE);
            img_mic_rtc.setSelected(!GroupInfoManager.get().isOpenMic());
        }else {
            iv_add_trtc.setSelected(false);
            img_mic_rtc.setVisibility(View.GONE);
            img_mic_rtc.setSelected(false);
        }
        // This runs after the room-state block, so missing TRTC support or missing app id/key
        // hides both voice buttons whatever the room state is.
        if(!GroupInfoManager.get().isSupportTrtc() || !EngineBaiduBridge.getImpl().hasTencentTalkAppIdAndKey()) {
            img_mic_rtc.setVisibility(View.GONE);
            img_cr_rtc.setVisibility(View.GONE);
        }
        ConstraintLayout layout1 = findViewById(R.id.layout_root);
        ConstraintSet set = new ConstraintSet();
        set.clone(layout1);
        //设置百分数
        set.constrainPercentWidth(R.id.rc_list, 1f);
        set.applyTo(layout1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL, false));
        //添加分隔线
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        mGroupCardAdapter = new GroupCardAdapter(list);
        mRecyclerView.setAdapter(mGroupCardAdapter);
        // When the manager finishes loading the group list, the cards are refreshed with a
        // non-zero id, so the adapter is notified.
        GroupInfoManager.get().setOnGroupListCallback(() -> {
            //加载群聊数据
            L.d(TAG, "onGroupListLoaded size:"+GroupInfoManager.get().getGroupUserInfoList().size());
            initList(1);
        });
    }

    /**
     * The back-to-own-position button is shown only in NORMAL mode, which lookAllClick sets. In
     * FOLLOWING mode, which exitSeeAllClick sets, it is hidden.
     */
    @Override public void onLocationModeChanged(MyLocationConfiguration.LocationMode locationMode) {
        img_cr.setVisibility(locationMode == MyLocationConfiguration.LocationMode.NORMAL ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onRemoved() {
        super.onRemoved();
        // These mirror the registrations in onResume and initView, and clear the group markers
        // drawn by see-all.
        GroupInfoManager.get().removeListener(this);
        BdSearchManager.get().onClearGroupMarkers(8);
        GroupInfoManager.get().removeTrtcCallback(this);

    }

    @Override
    public boolean onBackPressed() {
        im_back.performClick();
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Any change in group membership rebuilds the cards with id 1, which forces an adapter
     * refresh.
     */
    @Override
    public void onGroupUserChange() {
        initList(1);
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
    }

    /**
     * The account id is passed through, so an id of 0 refills the list without notifying the
     * adapter.
     */
    @Override
    public void updateGroupMark(Location location, String avatar, long accountId, boolean isCameraExist) {
        initList(accountId);
    }

    @Override
    public void isEnterRoom(boolean isEntered) {
        // After entering the room the mic button appears unselected (open). On leaving it is
        // hidden and left selected.
        if(isEntered){
            iv_add_trtc.setSelected(true);
            img_mic_rtc.setVisibility(View.VISIBLE);

            img_mic_rtc.setSelected(false);
        }else{
            iv_add_trtc.setSelected(false);
            img_mic_rtc.setVisibility(View.GONE);
            img_mic_rtc.setSelected(true);
        }
    }

    /**
     * Outside a room the mic state is ignored, so the mic button stays hidden.
     */
    @Override
    public void isOpenMic(boolean isOpenMic) {
        //未进入房间时不更新麦克风图标
        if(!GroupInfoManager.get().isEnterRoom()){
            return;
        }
        img_mic_rtc.setVisibility(View.VISIBLE);
        if(isOpenMic){
            img_mic_rtc.setSelected(false);
        }else{
            img_mic_rtc.setSelected(true);
        }
    }

    @Override
    public void isMute(boolean isMute) {

    }

    @Override
    public void setVolume(int volume) {
        // Maps the volume onto the drawable level: volume 0 gives 3500, 50 gives 5500, and 100
        // gives 7500. The post runs the change on the UI thread.
        iv_mic_trtc.post(()-> iv_mic_trtc.getDrawable().setLevel(3500 + volume*40));
    }

    @Override
    public String selfTag() {
        return TAG;
    }



    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "onResume()");
        // Reaching resume clears the self-exit flag both in memory and in preferences, the reverse
        // of the exit confirmation.
        GroupInfoManager.isExitBySelf = false;
        SpUtil.put(MainApplication.getInstance(), "IS_EXIT_BY_SHELF_GROUP",false);
        boolean hasAdd = presenter.getTopView() instanceof GroupTalkView;
        // Becomes the manager's user-change listener each time it resumes. The title then shows
        // the current room id.
        GroupInfoManager.get().setListener(this);
        BdSearchManager.get().onUpDateGroup();
        tv_title.setText("群号："+GroupInfoManager.get().getRoomId());
    }

    public synchronized void onNotifyChange() {
        L.d(TAG, "onNotifyChange()");
        mRecyclerView.post(new Runnable() {
            @Override public void run() {
            }
        });
    }

    /**
     * Runs through two paths: the list refill, margin change and adapter notify are posted to
     * ct_layout and run later on the UI thread, while the marker update at the end runs right
     * away, before the posted refill.
     */
    private synchronized void initList(long accountId){
        L.d(TAG, "initList():" + accountId);
        KeybordUtil.closeKeybord(ct_layout);
        ct_layout.post(()->{
            list.clear();
            list.addAll(GroupInfoManager.get().getGroupUserInfoList());
            for (GroupUserInfo groupUserInfo : list) {
                L.d(TAG, "initList() groupUserInfo: "+groupUserInfo.toString());
            }
            L.d(TAG, "initList() size: "+list.size());
            if(mRecyclerView != null && list != null && list.size() > 0){
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ct_layout.getLayoutParams();
                // With more than 5 members the card strip gets a 16 dp left margin; with 1 to 5 it
                // has none. An empty list leaves the margin unchanged.
                if(list.size() > 5){
                    layoutParams.leftMargin = DimenUtil.dp2PixelSize(getContext(),16);
                    ct_layout.setLayoutParams(layoutParams);
                }else{
                    layoutParams.leftMargin = 0;
                    ct_layout.setLayoutParams(layoutParams);
                }
                L.d(TAG,"id："+accountId);
                // Only a non-zero id triggers notifyDataSetChanged. Callers here pass 1 or a
                // marker's account id.
                if(accountId != 0 ){
                    mGroupCardAdapter.notifyDataSetChanged();
                }
            }
        });
        BdSearchManager.get().onUpDateGroup();
    }


    /**
     * 视野优化处理
     */
    private void lookAllClick(boolean isCheck){
        // The no-network toast appears only for user clicks (isCheck true), and the framing still
        // goes ahead either way.
        if(!NetUtils.isOpenNetWork(getContext()) && isCheck){
            DialogUtils.INSTANCE.showToast(getContext(),getContext().getString(R.string.map_sdk_no_network));
        }
        // With only one member there is nothing to frame, so this falls back to the following
        // view.
        if(list != null && list.size() == 1){
            exitSeeAllClick();
            return;
        }

        // Markers are framed with 60 dp on each side, plus the title bar height on top. For
        // example, at 2 px per dp with a 100 px title, that gives 120 px sides and a 220 px top.
        int padding = DimenUtil.dp2PixelSize(getContext(), 60);
        int top = padding + ct_title_lay.getHeight();
        BdSearchManager.get().onSeeAllGroupMarkers(padding, top, padding, padding, 8);

        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);

        // The looper is started only on the change into see-all mode, so repeated clicks don't
        // start it again.
        if (!GroupInfoManager.get().isSeeAllOnPhone()) {
            GroupInfoManager.get().startOnphoneLooper();
        }
        GroupInfoManager.get().setSeeAllOnPhone(true);
    }

    /**
     * Calls from the phone (isFormPhone true) skip the network toast by passing false.
     */
    @Override
    public void seeAll(boolean isFormPhone) {
        if (isFormPhone){
            lookAllClick(false);
        }

    }

    @Override
    public void exitSeeAll(boolean isFormPhone) {
        if (isFormPhone){
            exitSeeAllClick();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);

        // The button backgrounds and icons always come from the light theme, whatever theme is
        // passed in.
        Theme lightTheme = ThemeManager.get().forceGetLightTheme();

        img_cr_rtc.setBackground(lightTheme.drawable(getContext(), R.drawable.selector_talk_button_bg));

        img_cr.setBackground(lightTheme.drawable(getContext(), R.drawable.selector_talk_button_bg));
        img_look_all.setBackground(lightTheme.drawable(getContext(), R.drawable.selector_talk_button_bg));

        ivSeeAll.setImageDrawable(lightTheme.drawable(getContext(), R.drawable.baidu_button_ic_all));

        ivBackCar.setImageDrawable(lightTheme.drawable(getContext(), R.drawable.baidu_button_ic_cr_poi));
    }


    private void exitSeeAllClick() {
        int widthPixels = getMeasuredWidth();
        int heightPixels = getMeasuredHeight();
        // The map bounds start 10 dp below the title bar and extend to the view's measured size,
        // so the followed position is not hidden under the title.
        int paddingTop =ct_title_lay.getBottom() + DisplayUtil.dp2Px(getContext(),10);
        if(presenter.mapUpdateListener!= null){
            presenter.mapUpdateListener.onSetMapBounds(0, paddingTop, widthPixels, heightPixels);

        }
        if (presenter.mapUpdateListener != null) {
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
        }

        // Clears see-all mode and stops the looper started in lookAllClick.
        GroupInfoManager.get().setSeeAllOnPhone(false);
        GroupInfoManager.get().stopOnPhoneLooper();
    }




    /*** RecyclerView 间隔线*/
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
        final int mSpace;
        public SpacesItemDecoration(int mSpace) {
            this.mSpace = mSpace;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            super.getItemOffsets(outRect, view,parent, state);
            // The first card gets no left offset and every other card gets mSpace dp. With 8 dp at
            // 2 px per dp, cards after the first start 16 px after the previous one.
            if (position == 0) {
                outRect.left = 0;
            }else{
                outRect.left = DimenUtil.dp2PixelSize(parent.getContext(), mSpace);
            }
            L.d("SpacesItemDecoration", "left: "+outRect.left+",right:"+outRect.right);
        }
    }

}
