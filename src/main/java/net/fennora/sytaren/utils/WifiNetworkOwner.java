/*
 * Joins a phone's Wi-Fi access point by SSID and passphrase and, once the app holds that network,
 * connects to a server at the saved IP on port 10930 through MDNSClient. On Q and later it files a
 * WifiNetworkSpecifier request with ConnectivityManager. Its callback records the Network, makes
 * one server attempt and then up to five retries via handler message 2, and reports to the UI
 * callback. Older releases hand the request to WifiNetworkOwnerBelowQ. SSID, passphrase and IP are
 * kept in SpUtil preferences so that onResume can open a five-minute window in which message 1
 * rescans every three seconds and the scan receiver calls reconnect once the SSID shows up.
 * mManualDisconnect, set by clearSavedApInfo, blocks that window until requestWifiConnection
 * clears it.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ConnectBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCService;

/**
 * 用于连接手机ap的wifi.
 */
public class WifiNetworkOwner {

  /**
   * AP 重连窗口的最大时长（5分钟）.
   */
  private static final long AP_RECONNECT_WINDOW_MS = 5 * 60 * 1000;

  /**
   * 重连失败后的重试间隔（5s 一次，不过分频繁）.
   */
  private static final long AP_RECONNECT_INTERVAL_MS = 5 * 1000;

  /**
   * SharedPreferences：保存上次 AP 信息的 key.
   */
  private static final String KEY_AP_SSID = "ap_reconnect_ssid";
  /**
   * Keys for the passphrase and the car-side IP; saveApInfo writes an empty string in place of
   * null for both.
   */
  private static final String KEY_AP_PWD = "ap_reconnect_pwd";
  private static final String KEY_AP_IP = "ap_reconnect_ip";

  /**
   * 重连窗口 deadline；0 表示窗口未激活.
   */
  public long mApReconnectDeadline = 0;
  /**
   * Set by reconnect just before a request is filed. It is cleared by the network callbacks, by a
   * failed requestNetwork, or, before Q, by a 10-second timer. While it is set, reconnect returns
   * early and message 1 skips startScan.
   */
  public volatile boolean mReconnecting = false;
  /**
   * 标记最近是否是用户主动断开（执行了 clearSavedApInfo），避免自动重连覆盖用户意图.
   */
  public volatile boolean mManualDisconnect = false;
  /**
   * Number of message-2 server retries so far; capped at 5 and reset to 0 by onAvailable and when
   * the retry chain stops.
   */
  public int mConnectRetryCount = 0;

  /**
   * WiFi 扫描结果广播接收器，在重连窗口激活期间检查 AP 是否可见.
   */
  @Nullable
  public BroadcastReceiver mScanResultsReceiver;

  /**
   * Runs on the main looper and serves two codes: 2 retries tryConnectToServer once a second, and
   * 1 rescans every three seconds while the reconnect window is open. Code 2 is handled before the
   * deadline check because onAvailable closes the window just before it starts that chain.
   */
  public final Handler mReconnectHandler = new Handler(
    Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      if (msg.what == 2) {
        // Retries go on only while a network is bound, PXC is not connected and fewer than five
        // retries have run. With the first attempt from onAvailable plus retries 1 to 5 at
        // one-second spacing, at most six attempts happen in about five seconds, and the sixth
        // message stops the chain.
        if (mNetwork != null && !PXCService
          .getInstance(MainApplication.getInstance()).getPXCForCar()
          .isC2PConnected() && mConnectRetryCount < 5) {
          mConnectRetryCount++;
          L.d(TAG, "connect retry: " + mConnectRetryCount + "/5");
          CBThreadPoolExecutor.getThreadPoolExecutor()
                              .execute(WifiNetworkOwner.this::tryConnectToServer);
          sendEmptyMessageDelayed(2, 1000);
        } else {
          L.d(TAG, "connect retry stop: network=" + (mNetwork != null)
                   + " count=" + mConnectRetryCount);
          // Reset so that the next onAvailable chain starts counting from zero.
          mConnectRetryCount = 0;
        }
        return;
      }
      // deadline 可能已因 cancelReconnectWindow() 而重置为 0，需要兜底检查
      if (mApReconnectDeadline == 0
          || System.currentTimeMillis() > mApReconnectDeadline) {
        L.d(TAG, "AP reconnect window expired, stop retry");
        return;
      }
      if (msg.what == 1) {
        // A scan is skipped while a connection attempt is running. Scan results arrive through the
        // scan receiver, which decides whether to reconnect. The tick reschedules itself until the
        // deadline check above ends it.
        if (!mReconnecting) {
          try {
            // 主动触发 WiFi 扫描
            mWifiManager.startScan();
          } catch (SecurityException e) {
            L.d(TAG, "startScan no permission: " + e.getMessage());
          }
        } else {
          L.d(TAG, "AP reconnect mReconnecting, stop startScan");
        }
        sendEmptyMessageDelayed(1, 3000);
      }
    }
  };

  public volatile static WifiNetworkOwner mInstance = null;

  /**
   * Double-checked locking on the volatile field creates a single shared instance on first use.
   */
  public static WifiNetworkOwner getInstance() {
    if (mInstance == null) {
      synchronized (WifiNetworkOwner.class) {
        if (mInstance == null) {
          mInstance = new WifiNetworkOwner();
        }
      }
    }
    return mInstance;
  }

  @Nullable
  public WifiNetworkOwnerCallback mWifiNetworkOwnerCallback;
  public final ConnectivityManager mConnectivityManager;
  public final WifiManager mWifiManager;

  @Nullable
  public volatile Network mNetwork;

  @Nullable
  public String mIpAddress;

  @Nullable
  public volatile NetworkCallback mNetworkCallback;

  private static final String TAG = "WifiNetworkOwner";

  /**
   * Mirroring 超时 Runnable，30s 后关闭 Mirroring 对话框并通知超时.
   */
  @NonNull
  public final Runnable mMirroringTimeoutRunnable = () -> dismissMirroringDialog(false);

  public WifiNetworkOwner() {
    final Context context = MainApplication.getInstance();
    mConnectivityManager = (ConnectivityManager) context.getSystemService(
      Context.CONNECTIVITY_SERVICE);
    mWifiManager = (WifiManager) context.getApplicationContext()
                                        .getSystemService(Context.WIFI_SERVICE);
  }

  // ---------------------------------------------------------------------------
  // AP / SSID 信息持久化
  // ---------------------------------------------------------------------------

  /**
   * 保存本次连接的 AP 信息（SSID / 密码 / 车机IP），APP 下次恢复时自动重连.
   */
  public final void saveApInfo(String ssid, String password, @Nullable String ip) {
    final Context context = MainApplication.getInstance();
    SpUtil.put(context, KEY_AP_SSID, ssid);
    SpUtil.put(context, KEY_AP_PWD, password == null ? "" : password);
    SpUtil.put(context, KEY_AP_IP, ip == null ? "" : ip);
    L.d(TAG, "saveApInfo ssid=" + ssid + " ip=" + ip);
  }

  /**
   * 是否已保存过 AP 信息.
   */
  public boolean hasSavedApInfo() {
    final Context context = MainApplication.getInstance();
    final String ssid = SpUtil.getString(context, KEY_AP_SSID, "");
    // Only the SSID decides; an empty stored SSID counts as nothing saved.
    return !TextUtils.isEmpty(ssid);
  }

  /**
   * Erases all three keys and closes any open window. The network callback and mNetwork are left
   * alone, so a live connection stays bound.
   */
  public void clearSavedApInfo() {
    final Context context = MainApplication.getInstance();
    SpUtil.remove(context, KEY_AP_SSID);
    SpUtil.remove(context, KEY_AP_PWD);
    SpUtil.remove(context, KEY_AP_IP);
    // 标记用户已主动断开，防止后续 onResume 时自动重连
    mManualDisconnect = true;
    cancelReconnectWindow();
    L.d(TAG, "clearSavedApInfo");
  }

  // ---------------------------------------------------------------------------
  // 直接重连
  // ---------------------------------------------------------------------------

  /**
   * 使用已保存的 AP 信息直接重连，不弹 Dialog.
   * <p>
   * 内部若已在连接中（mReconnecting=true）则忽略，防止重复提交.
   */
  public void reconnect() {
    // Guards run in this order: attempt already running, callback or network already present, no
    // saved SSID, PXC already connected. mReconnecting is set only when all of them pass.
    if (mReconnecting) {
      L.d(TAG, "reconnect: already trying, skip");
      return;
    }
    // 已有网络回调或已连接时不重复连接
    if (mNetworkCallback != null || mNetwork != null) {
      L.d(TAG, "reconnect: already connected or connecting, skip");
      return;
    }
    final Context context = MainApplication.getInstance();
    final String ssid = SpUtil.getString(context, KEY_AP_SSID, "");
    final String pwd = SpUtil.getString(context, KEY_AP_PWD, "");
    final String ip = SpUtil.getString(context, KEY_AP_IP, "");
    if (TextUtils.isEmpty(ssid)) {
      L.d(TAG, "reconnect: no saved ap info");
      return;
    }
    // 若 PXC 已连接，无需重连
    if (PXCService.getInstance(context)
                  .getPXCForCar().isC2PConnected()) {
      L.d(TAG, "reconnect: pxc already connected, skip");
      return;
    }
    mReconnecting = true;
    L.d(TAG, "reconnect: ssid=" + ssid + " ip=" + ip);
    // The saved IP becomes the target of tryConnectToServer after onAvailable; an empty saved IP
    // makes that method return early.
    setIpAddress(ip);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // 延迟访问WLAN
      CBThreadPoolExecutor.runOnMainThread(() -> {
        // Passing true makes a failure schedule another scan instead of reporting the failure to
        // the user.
        requestWifiConnectionInner(ssid, pwd, true);
      }, 500);
    } else {
      new WifiNetworkOwnerBelowQ().requestWifiConnection(ssid, pwd);
      // Before Q no network callback clears the flag, so this timer does it after 10 s; mNetwork
      // stays null on this path.
      mReconnectHandler.postDelayed(() -> {
        mReconnecting = false;
        L.d(TAG, "reconnect: pre-Q timeout, reset mReconnecting");
      }, 10_000);
    }
  }

  // ---------------------------------------------------------------------------
  // APP 生命周期触发 AP 重连
  // ---------------------------------------------------------------------------

  /**
   * 回到前台时调用，若 PXC 未连接且有已保存的 AP 信息，则启动 5 分钟 AP 重连窗口.
   */
  public void onResume() {
    // 用户主动断开后不自动重连
    if (mManualDisconnect) {
      L.d(TAG, "onResume: manual disconnect, skip reconnect");
      return;
    }
    final Context context = MainApplication.getInstance();
    if (PXCService.getInstance(context)
                  .getPXCForCar().isC2PConnected() || !hasSavedApInfo()) {
      L.d(TAG, "onResume: AP reconnect window not active");
      return;
    }
    // An open window keeps its original deadline rather than being extended.
    if (mApReconnectDeadline > System.currentTimeMillis()) {
      L.d(TAG, "onResume: AP reconnect window already active");
      // 重新注册接收器（可能已被注销）
      registerScanReceiver();
      return;
    }
    L.d(TAG, "onResume: start AP reconnect 5-min window");
    // Dropping any pending tick first keeps a single scan loop; otherwise sendEmptyMessage below
    // would start a second 3-second chain.
    mReconnectHandler.removeMessages(1);
    // Resuming at time t ms sets the deadline to t + 300000.
    mApReconnectDeadline = System.currentTimeMillis() + AP_RECONNECT_WINDOW_MS;
    // 注册 WiFi 扫描结果接收器，AP 可见时立即尝试重连
    registerScanReceiver();
    // 若 AP 在 onResume 时已在范围内，先 reconnect() 一次兜底
    if (isSsidInRange()) {
      L.d(TAG, "onResume: SSID already in range, try reconnect immediately");
      reconnect();
    }
    // The first tick runs at once and chains further ticks every 3 s.
    mReconnectHandler.sendEmptyMessage(1);
  }

  /**
   * 退到后台时调用，中止 AP 重连窗口.
   */
  public void onStop() {
    cancelReconnectWindow();
    L.d(TAG, "onStop: AP reconnect window cancelled");
  }

  /**
   * A zero deadline is the closed marker that both the handler and the scan receiver check.
   * Pending message-2 retries are not removed here.
   */
  public final void cancelReconnectWindow() {
    mReconnectHandler.removeMessages(1);
    mApReconnectDeadline = 0;
    // 移除 WiFi 扫描接收器（避免窗口关闭后继续持有引用）
    unregisterScanReceiver();
  }

  // ---------------------------------------------------------------------------
  // WiFi 扫描结果广播接收器：AP 可见时立即尝试重连
  // ---------------------------------------------------------------------------

  /**
   * 注册 {@link WifiManager#SCAN_RESULTS_AVAILABLE_ACTION} 广播接收器.
   */
  public final void registerScanReceiver() {
    // Prevents a second registration, since onResume may call this on each resume while the window
    // is open.
    if (mScanResultsReceiver != null) {
      return;
    }
    mScanResultsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Drops broadcasts that arrive after the window has closed but before the receiver is
        // unregistered.
        if (mApReconnectDeadline == 0
            || System.currentTimeMillis() > mApReconnectDeadline) {
          return;
        }
        if (isSsidInRange()) {
          L.d(TAG, "scan receiver: SSID found, try reconnect");
          reconnect();
        }
      }
    };
    MainApplication.getInstance().registerReceiver(mScanResultsReceiver,
                                                   new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
  }

  public final void unregisterScanReceiver() {
    if (mScanResultsReceiver != null) {
      try {
        // A receiver that is no longer registered makes unregisterReceiver throw
        // IllegalArgumentException, which is ignored. The field is cleared either way, so the next
        // register creates a fresh receiver.
        MainApplication.getInstance().unregisterReceiver(mScanResultsReceiver);
      } catch (IllegalArgumentException ignored) {
      }
      mScanResultsReceiver = null;
    }
  }

  /**
   * 判断当前 WiFi 扫描缓存结果中是否包含已保存的 SSID.
   * <p>
   * 无权限时返回 false.
   */
  @SuppressLint("MissingPermission")
  public final boolean isSsidInRange() {
    final String ssid = SpUtil.getString(MainApplication.getInstance(), KEY_AP_SSID, "");
    if (TextUtils.isEmpty(ssid)) {
      return false;
    }
    try {
      // Reads the cached scan results only; it starts no scan itself.
      final List<ScanResult> results = mWifiManager.getScanResults();
      if (results == null || results.isEmpty()) {
        L.d(TAG, "isSsidInRange: scan results empty, skip");
        return false;
      }
      for (ScanResult sr : results) {
        // Exact, case-sensitive comparison against the unquoted ScanResult.SSID.
        if (ssid.equals(sr.SSID)) {
          L.d(TAG, "isSsidInRange: found " + ssid);
          return true;
        }
      }
      L.d(TAG, "isSsidInRange: not found " + ssid);
      return false;
    } catch (SecurityException e) {
      L.d(TAG, "isSsidInRange: no permission, skip: " + e.getMessage());
      return false;
    }
  }

  /**
   * User-initiated path: it clears the manual-disconnect flag, closes any window and saves the
   * credentials with the current mIpAddress. setIpAddress must therefore run first for the IP to
   * be stored.
   */
  public void requestWifiConnection(String ssid, String password) {
    // 用户主动发起连接，清除手动断开标记，使后续自动重连恢复正常
    mManualDisconnect = false;
    cancelReconnectWindow();
    saveApInfo(ssid, password, mIpAddress);
    int osVersion = Build.VERSION.SDK_INT;
    L.d(TAG, "current os version is: " + osVersion);
    if (osVersion >= Build.VERSION_CODES.Q) {
      if (mWifiNetworkOwnerCallback != null) {
        mWifiNetworkOwnerCallback.showConnectingDialog();
      }
      // 延迟访问WLAN
      CBThreadPoolExecutor.runOnMainThread(() -> {
        requestWifiConnectionInner(ssid, password, false);
      }, 500);
    } else {
      // On this path no connecting dialog or result callback comes from this class.
      new WifiNetworkOwnerBelowQ().requestWifiConnection(ssid, password);
    }
  }

  public void setIpAddress(@Nullable String ipAddress) {
    mIpAddress = ipAddress;
  }

  @RequiresApi(api = Build.VERSION_CODES.Q)
  public final void requestWifiConnectionInner(
    String ssid,
    String password,
    boolean suppressFailureCallback
  ) {
    WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder()
                                                                      .setSsid(ssid);
    // An empty or null passphrase leaves the specifier open, with no WPA2 passphrase.
    if (!TextUtils.isEmpty(password)) {
      builder.setWpa2Passphrase(password);
    }
    WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

    // Requests a Wi-Fi network that matches the specifier. With the INTERNET capability removed,
    // an access point that has no upstream connection can still satisfy the request.
    NetworkRequest networkRequest = new NetworkRequest.Builder()
      .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
      .setNetworkSpecifier(wifiNetworkSpecifier)
      // 移除互联网连接能力
      .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
      // 添加不受限能力
      .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
      // 添加信任能力
      .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
      .build();
    // The earlier callback is unregistered before the field is replaced, so only one request stays
    // live. Each callback method below compares itself with mNetworkCallback to ignore events from
    // a callback that has been replaced.
    unregisterNetworkCallback(mNetworkCallback);
    mNetworkCallback = new NetworkCallback() {
      @Override
      public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        if (mNetworkCallback != this) {
          return;
        }
        L.d(TAG, "Wi-Fi connected! Bound to this app.");
        // Clears the attempt flag and closes the window, hands the network to MDNSClient, then
        // makes one server attempt at once and starts the message-2 chain one second later.
        mReconnecting = false;
        cancelReconnectWindow();
        MDNSClient.getInstance().setApNetwork(network);
        mNetwork = network;
        CBThreadPoolExecutor.getThreadPoolExecutor()
                            .execute(WifiNetworkOwner.this::tryConnectToServer);
        mConnectRetryCount = 0;
        mReconnectHandler.sendEmptyMessageDelayed(2, 1000);
        if (mWifiNetworkOwnerCallback != null) {
          mWifiNetworkOwnerCallback.dismissConnectingDialog();
          mWifiNetworkOwnerCallback.apConnectResult(true, ssid);
          mWifiNetworkOwnerCallback.showMirroringDialog();
          // Fires after 30 s unless dismissMirroringDialog cancels it first; it is scheduled only
          // when a UI callback is set.
          CBThreadPoolExecutor.getThreadPoolExecutor()
                              .executeDelay(mMirroringTimeoutRunnable, 30 * 1000);
        }

      }

      @Override
      public void onUnavailable() {
        super.onUnavailable();
        if (mNetworkCallback != this) {
          return;
        }
        mReconnecting = false;
        // Clearing both fields lets the next reconnect pass its "already connecting" guard.
        mNetworkCallback = null;
        mNetwork = null;
        // On the reconnect path, any pending tick is replaced so scanning resumes 5 s later; the
        // handler still stops if the window has closed by then.
        if (suppressFailureCallback) {
          L.d(TAG, "onUnavailable: reconnect retry in " + AP_RECONNECT_INTERVAL_MS + "ms, suppress failure callback");
          mReconnectHandler.removeMessages(1);
          mReconnectHandler.sendEmptyMessageDelayed(1, AP_RECONNECT_INTERVAL_MS);
        } else {
          L.w(TAG, "Wi-Fi connection failed!");
          ConnectBridge.getImpl().onApConnectFailed(ssid);
          if (mWifiNetworkOwnerCallback != null) {
            mWifiNetworkOwnerCallback.dismissConnectingDialog();
            mWifiNetworkOwnerCallback.apConnectResult(false, ssid);
          }
          // mNetworkCallback is already null here, so this call only unregisters the callback with
          // ConnectivityManager.
          unregisterNetworkCallback(this);
        }
      }

      @Override
      public void onLost(@NonNull Network network) {
        super.onLost(network);
        if (mNetworkCallback != this) {
          return;
        }
        // The window is not reopened here. Once the callback is unregistered, reconnect's guards
        // pass again and the next onResume can open a new window.
        mNetwork = null;
        L.d(TAG, "Wi-Fi connection lost!");
        mReconnecting = false;
        mNetwork = null;
        MDNSClient.getInstance().setApNetwork(null);
        unregisterNetworkCallback(this);
      }

    };
    L.d(TAG, "requestWifiConnectionInner: ssid=" + ssid +
             " suppress=" + suppressFailureCallback);
    try {
      // Any exception is caught. The user-initiated path reports failure the same way
      // onUnavailable does, while the reconnect path only clears its fields and schedules no scan.
      mConnectivityManager.requestNetwork(networkRequest, mNetworkCallback);
    } catch (Exception e) {
      L.e(TAG, "requestNetwork failed: " + e.getMessage());
      mReconnecting = false;
      mNetworkCallback = null;
      if (!suppressFailureCallback) {
        ConnectBridge.getImpl().onApConnectFailed(ssid);
        if (mWifiNetworkOwnerCallback != null) {
          mWifiNetworkOwnerCallback.dismissConnectingDialog();
          mWifiNetworkOwnerCallback.apConnectResult(false, ssid);
        }
      }
    }
  }

  public void unregisterNetworkCallback() {
    unregisterNetworkCallback(mNetworkCallback);
  }

  /**
   * A null argument is ignored. The field is cleared only when the argument is the current
   * callback, so unregistering an old callback does not drop the live one.
   */
  public final void unregisterNetworkCallback(@Nullable NetworkCallback networkCallback) {
    if (networkCallback != null) {
      L.d(TAG, "unregisterNetworkCallback");
      mConnectivityManager.unregisterNetworkCallback(networkCallback);
      if (mNetworkCallback == networkCallback) {
        mNetworkCallback = null;
      }
    }
  }

  /**
   * Cancels the pending timeout so it cannot fire after a dismissal. false, which the 30 s timeout
   * passes, also calls onMirroringTimeout; true only closes the dialog.
   */
  public void dismissMirroringDialog(boolean pxcConnected) {
    CBThreadPoolExecutor.getThreadPoolExecutor()
                        .removeExecuteDelay(mMirroringTimeoutRunnable);
    if (mWifiNetworkOwnerCallback != null) {
      mWifiNetworkOwnerCallback.dismissMirroringDialog();
      if (!pxcConnected) {
        mWifiNetworkOwnerCallback.onMirroringTimeout();
      }
    }
  }

  public void setWifiNetworkOwnerCallback(
    @Nullable WifiNetworkOwnerCallback wifiNetworkOwnerCallback
  ) {
    mWifiNetworkOwnerCallback = wifiNetworkOwnerCallback;
  }

  @Nullable
  public Network getNetwork() {
    return mNetwork;
  }

  @Nullable
  public String getSsId() {
    final Context context = MainApplication.getInstance();
    // Returns the stored SSID, with "" as the default when nothing is saved.
    return SpUtil.getString(context, KEY_AP_SSID, "");
  }

  /**
   * Runs on the thread pool. It needs a bound network, a non-empty IP and capabilities for that
   * network. The interface name from the link properties goes to connectByAp with the resolved
   * address and port 10930.
   */
  public void tryConnectToServer() {
    L.d(TAG, "tryConnectToServer(): " + mIpAddress);
    if (mConnectivityManager == null) {
      return;
    }
    if (mNetwork == null) {
      L.w(TAG, "network is null!");
      return;
    }
    if (TextUtils.isEmpty(mIpAddress)) {
      L.w(TAG, "ip is empty!");
      return;
    }
    NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(
      mNetwork);
    if (capabilities == null) {
      L.w(TAG, "NetworkCapabilities is null!");
      return;
    }
    LinkProperties linkProperties = mConnectivityManager.getLinkProperties(mNetwork);
    if (linkProperties != null) {
      // 使用 getInterfaceName 方法获取接口名
      String interfaceName = linkProperties.getInterfaceName();
      L.d(TAG, "Interface Name: " + interfaceName);
      try {
        // A literal IP address is parsed without a DNS lookup, while a host name would be
        // resolved.
        InetAddress inetAddress = InetAddress.getByName(mIpAddress);
        boolean result = MDNSClient
          .getInstance()
          .connectByAp(inetAddress, 10930, interfaceName);
        L.d(TAG, "connectByAp: " + result);
      } catch (UnknownHostException e) {
        L.e(TAG, e);
      }
    } else {
      L.w(TAG, "LinkProperties is null!");
    }
  }

}
