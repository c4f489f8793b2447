// The example host of the Baidu map module (docs/baidumap-example.md): it does the missing host's
// part and no more. Its Application is the modules' MainApplication.
package net.sytaren.engine.map.baidu;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.MapViewController;
import net.sytaren.baidumap.utils.FloatRootManager;
import net.sytaren.baidumap.view.map.FloatRootView;
import net.sytaren.baidumap.bridge.BMapBridgeImpl;
import net.sytaren.baidumap.utils.BdMapManager;
import net.sytaren.baidumap.utils.BdNaviNoticeManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.view.SytarenMapView;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapEngineBridge;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BaiduMapHostExample {
    /** A confirm dialog the module asked for, waiting for the user. */
    public static final class Confirm {
        public final CharSequence title;
        public final CharSequence content;
        private final Function0<Unit> onConfirm;
        private final Function0<Unit> onCancel;

        Confirm(CharSequence title, CharSequence content, Function0<Unit> onConfirm, Function0<Unit> onCancel) {
            this.title = title;
            this.content = content;
            this.onConfirm = onConfirm;
            this.onCancel = onCancel;
        }

        public void confirm() {
            if (onConfirm != null) onConfirm.invoke();
        }

        public void cancel() {
            if (onCancel != null) onCancel.invoke();
        }
    }

    public final List<CharSequence> toasts = new ArrayList<>();
    public final List<Confirm> confirms = new ArrayList<>();
    public boolean loading;
    public final BMapBridgeImpl bridge = new BMapBridgeImpl();

    private BaiduMapHostExample() {
    }

    /**
     * Starts the module as its host would: installs BMapBridgeImpl behind BMapBridge, gives the
     * module its toast, loading and confirm dialogs, starts the SDKs (licence results go to the
     * listener) and reports the host's map view as shown (onMapResume(1)).
     */
    public static BaiduMapHostExample start(Application app, boolean agreePrivacy,
                                            BMapBridge.LicenseListener licenseListener) {
        BaiduMapHostExample host = new BaiduMapHostExample();
        BMapBridge.setBridge(host.bridge);
        SytarenBaiduMapSdk sdk = SytarenBaiduMapSdk.get();
        sdk.setToastCallBack((context, text) -> {
            host.toasts.add(text);
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        });
        sdk.setLoadingDialogCallBack((context, text, isLoading) -> {
            host.loading = isLoading;
            return Unit.INSTANCE;
        });
        sdk.setInterceptConfirmDialogCallBack((title, content, confirm, cancel, confirmText, scrollable) -> {
            host.confirms.add(new Confirm(title, content, confirm, cancel));
            return Unit.INSTANCE;
        });
        // the host's Baidu map view is always shown here, so a request to bring it up only reports it
        BMapEngineBridge.setImpl(() -> BdMapManager.get().onMapResume(1));
        host.bridge.initialize(app, agreePrivacy, false, licenseListener);
        // while navigating, the host keeps locating in the foreground under the module's notice
        com.baidu.location.LocationClient noticeClient;
        try {
            noticeClient = new com.baidu.location.LocationClient(app);
        } catch (Exception e) {
            noticeClient = null;
        }
        final com.baidu.location.LocationClient client = noticeClient;
        host.bridge.registerNaviStatusCallback(new BMapBridge.OnNaviStatusCallback() {
            @Override
            public void onNaviStart(BMapBridge.StartType type) {
                BdNaviNoticeManager.get().startNavigation(client);
            }

            @Override
            public void onNaviStop(BMapBridge.StopType type) {
                BdNaviNoticeManager.get().stopNavigation(client);
            }
        });
        BdMapManager.get().onMapResume(1);
        return host;
    }

    /**
     * Puts the module's phone views into the host's screen: the navigation map view (the SDK's)
     * and the float view stack over it, whose presenter goes to FloatRootManager for the phone
     * side, with the map controller as its map listener; the float flow view is the first page.
     */
    public FloatRootView showPhoneViews(Context context, FrameLayout container) {
        FrameLayout mapContainer = new FrameLayout(context);
        container.addView(mapContainer, new FrameLayout.LayoutParams(-1, -1));
        BaiduNaviManagerFactory.getMapManager().attach(mapContainer);
        FloatRootView root = new FloatRootView(context);
        container.addView(root, new FrameLayout.LayoutParams(-1, -1));
        FloatRootViewPresenter presenter = root.getFloatRootViewPresenter();
        FloatRootManager.get().setPhoneRootViewPresenter(presenter);
        MapViewController map = new MapViewController(context, presenter);
        map.attach(BaiduNaviManagerFactory.getMapManager().getMapView(), presenter);
        root.setOnMapUpdateListener(map);
        // the host's phone map view (SytarenMapView) shows the chosen map type and keeps the heading mode
        BaiduMap baiduMap = BaiduNaviManagerFactory.getMapManager().getMapView().getMap();
        baiduMap.setMapType(BdMapSettingManager.getInstance().getMapType());
        BdMapSettingManager.getInstance().addListener(new BdMapSettingManager.MapSettingChangeListener() {
            @Override
            public void onMapTypeChange(int mapType) {
                baiduMap.setMapType(mapType == 2 ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
            }

            @Override
            public void onMapDirectionModeChange(int mode) {
                SytarenMapView.mDirectionMode = mode;
            }
        });
        root.adDefaultFloatView(1);
        return root;
    }

    /** The last confirm dialog the module asked for, or null. */
    public Confirm lastConfirm() {
        return confirms.isEmpty() ? null : confirms.get(confirms.size() - 1);
    }
}
