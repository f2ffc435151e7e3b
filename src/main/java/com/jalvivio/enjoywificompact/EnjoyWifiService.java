/*
 * Watches Wi-Fi and connectivity broadcasts and checks again whether the device has a working
 * connection each time Wi-Fi connects or drops. It reports the result through GloableParams flags,
 * a free Wi-Fi notification and a short-lived overlay. The receiver passes supplicant and
 * network-state changes to checkNetworkConnect. That method schedules CHECK_NETWORK on mHanlder,
 * which runs a background check whose result may post runnable. Runnable calls NetworkService with
 * mHanlder and SCAN_NET, and the handler's SCAN_NET branch settles the flags. Event-bus events
 * tagged with TAG lead to the notification. onCreate registers the receiver and the bus and
 * publishes the instance, and onDestroy undoes all three.
 */
package com.jalvivio.enjoywificompact;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;
import com.jalvivio.enjoywificompact.util.WiFiNotifyTask;

import java.util.Timer;
import java.util.TimerTask;

public class EnjoyWifiService extends Service {

    /**
     * Set in onCreate and read by the CHECK_NETWORK background task; the other helpers fetch their
     * own local WifiManager.
     */
    private WifiManager mWifiManager;

    /**
     * SSID of the connected network with its surrounding quotes stripped, written by
     * wifiIsConnected; a value equal to "0x" is reset to null by the handler paths.
     */
    String name;

    /**
     * Written on the background thread in doInbackgroud and read afterwards in onPostExecute, so
     * each CHECK_NETWORK run overwrites the previous result.
     */
    private boolean isConnecton = true;

    /**
     * Static application context set in onCreate; the static removeView depends on it, so onCreate
     * must have run first.
     */
    public static Context serviceContext;
    private static final int CHECK_NETWORK = 100;
    private static final int SCAN_NET = 110;
    /**
     * Context of the most recent broadcast; runnable passes it to NetworkService, so it is only
     * set once a broadcast has arrived.
     */
    private Context mConetxt;
    /**
     * Cached only when a CONNECTIVITY_ACTION broadcast arrives; until then getNetConnectedType
     * returns -2.
     */
    ConnectivityManager connectivityManager;
    NetworkInfo info;
    private String TAG = "EnjoyWifiService";
    /**
     * True from onCreate's receiver registration until stopService unregisters it, so stopService
     * unregisters at most once per registration.
     */
    private static boolean isRegister = false;
    /**
     * The Wi-Fi state and network-state actions are matched with endsWith and the supplicant
     * action with equals. The connectivity check is a separate if, so it is tested for every
     * intent, including those already handled above.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mConetxt = context;
            String action = intent.getAction();
            if (intent.getAction().endsWith(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);

                checkWifiState(wifiState);
            } else if (intent.getAction().equals(
                    WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {

                // The supplicant state is turned into a NetworkInfo.DetailedState, so both
                // supplicant and network-state broadcasts go through the same checkNetworkConnect
                // switch.
                SupplicantState supplicantState = (SupplicantState) intent
                        .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                NetworkInfo.DetailedState state = WifiInfo
                        .getDetailedStateOf(supplicantState);
                if (state != null) {
                    checkNetworkConnect(state);
                }

            } else if (intent.getAction().endsWith(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // This local NetworkInfo hides the field of the same name; only the connectivity
                // branch below writes the field.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.DetailedState state = info.getDetailedState();
                if (state != null) {
                    checkNetworkConnect(state);
                }
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //如果相等的话就说明网络状态发生了变化
                Logger.d("WIFI", "网络状态已经改变");
                // Besides logging, this branch caches connectivityManager for later use by
                // getNetConnectedType.
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Logger.d("WIFI", "当前网络名称：" + name);
                } else {
                    Logger.d("WIFI", "没有可用网络");
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        WiFiNotifyTask.shutdown();
        unRegisterEvent();
        enjoyWifiService = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
        // serviceContext must be assigned before the next line, because mWifiManager is fetched
        // through it.
        serviceContext = this.getApplicationContext();
        mWifiManager = (WifiManager) serviceContext.getSystemService(Context.WIFI_SERVICE);
        isRegister = true;
        registerEvent();
        // The task is given TAG, the same string that onEventMainThread uses to filter events.
        WiFiNotifyTask.getInstance(this, TAG).execute();
        enjoyWifiService = this;
    }

    /**
     * Non-null only between the end of onCreate and onDestroy.
     */
    private static EnjoyWifiService enjoyWifiService;

    public static EnjoyWifiService getmInstance() {
        return enjoyWifiService;
    }

    private void registerEvent() {
        // The isRegistered check prevents a second registration on the bus if this runs more than
        // once.
        if (!Controller.eventBus.isRegistered(this)) {
            Controller.eventBus.register(this);
        }
    }

    private void unRegisterEvent() {
        if (Controller.eventBus.isRegistered(this)) {
            Controller.eventBus.unregister(this);
        }
    }

    @Override
    public boolean stopService(Intent name) {
        if (isRegister) {
            isRegister = false;
            unregisterReceiver(mReceiver);
        }
        unRegisterEvent();
        return super.stopService(name);
    }


    /**
     * Only events whose tag equals "EnjoyWifiService" are handled. GET_WIFI_LIST expects
     * result.wifis in the JSON and notifies only when it has at least one entry. For
     * NO_NET_FREE_WIFI, event.result must be an Integer, because it is unboxed.
     */
    public void onEventMainThread(HContext event) {
        if (event.tag.equals(TAG)) {
            switch (event.rquest_tag) {
                case GET_WIFI_LIST:
                    JSONObject object = (JSONObject) event.result;
                    if (object != null) {
                        // The wifi list sits under a nested "result" object; the notification is
                        // posted with the size of the "wifis" array, for example 3 for three
                        // entries.
                        JSONObject temp = object.getJSONObject("result");
                        JSONArray tmp = temp.getJSONArray("wifis");
                        if (tmp != null && tmp.size() > 0) {
                            sendNotification(tmp.size());
                        }
                    }
                    break;
                case NO_NET_FREE_WIFI:
                    int count = (int) event.result;
                    sendNotification(count);
                    break;
            }
        }
    }

    /**
     * Kept so that the next sendNotification can cancel the previous notification with id 601
     * before posting a new one.
     */
    NotificationManager notificationManagerWifi;

    private void sendNotification(int size) {
        // Nothing is posted while GloableParams.isConnection is true, so a working connection
        // suppresses the free Wi-Fi notice.
        if (!GloableParams.isConnection) {
            if (notificationManagerWifi != null) {
                notificationManagerWifi.cancel(601);
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("code", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 2 with FLAG_ONE_SHOT makes the pending intent usable only once.
            // CLEAR_TOP brings an existing MainActivity to the front, which receives code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_ONE_SHOT);
            String title = "Find  Free WiFi nearby";
            // The title switches to Indonesian only when GloableParams.language is exactly
            // "Indonesia"; the null check comes first so a missing language keeps the English
            // title.
            if (GloableParams.language != null && GloableParams.language.equals("Indonesia")) {
                title = "Ditemukan  Free WiFi di lokasi terdekat ";
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.iv_setting_logo)
                    .setContentTitle(title)
                    .setContentText(getResources().getString(R.string.notify_click_to_link_wifi))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            notificationManagerWifi = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManagerWifi.notify(601, notificationBuilder.build());
        }
    }


    private void checkWifiState(int wifiState) {

        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLED:
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                break;
            default:
                break;
        }

    }

    /**
     * Turns Wi-Fi on if it is off, records the SSID and schedules CHECK_NETWORK 200 ms later. If
     * the SSID contains a quote anywhere, its first and last characters are removed, so "\"Cafe\""
     * becomes Cafe.
     */
    private void wifiIsConnected() {
        WifiManager mWifiManager = (WifiManager) getSystemService(
                Context.WIFI_SERVICE);
        if (!mWifiManager.isWifiEnabled())
            mWifiManager.setWifiEnabled(true);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

        if (mWifiInfo != null && mWifiInfo.getSSID() != null) {

            name = mWifiInfo.getSSID();

            if (name.contains("\"")) {
                name = name.substring(1, name.length() - 1);
            }

            mHanlder.sendEmptyMessageDelayed(CHECK_NETWORK, 200);
        }
    }

    /**
     * DISCONNECTED rechecks after 3000 ms, CONNECTED goes through wifiIsConnected and rechecks
     * after 200 ms, FAILED only logs, and every other state is ignored.
     */
    private void checkNetworkConnect(NetworkInfo.DetailedState state) {
        switch (state) {
            case DISCONNECTED:
                mHanlder.sendEmptyMessageDelayed(CHECK_NETWORK, 3000);
                break;
            case CONNECTED:
                wifiIsConnected();
                break;
            case FAILED:
                Logger.i("----->", "Connect failed");
                break;
            default:
                break;
        }

    }

    /**
     * The handler is created with the service, so its messages and the posted runnable run on the
     * thread that created the service.
     */
    public Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCAN_NET:
                    // msg.obj must be a Boolean; NetworkService supplies it through the SCAN_NET
                    // message.
                    boolean results = (Boolean) msg.obj;

                    if (results) {
                        // A positive result counts only if PhoneStateUtil.isWifiConnect also
                        // confirms it.
                        results = PhoneStateUtil.isWifiConnect(
                                getApplicationContext(), results);
                    }
                    // On success, verification is cleared, isConnection is set and pending
                    // runnable retries are dropped.
                    if (results) {
                        GloableParams.isNetVerification = false;
                        GloableParams.isConnection = true;
                        if (name != null && name.equals("0x")) {
                            name = null;
                        }
                        mHanlder.removeCallbacks(runnable);
                    } else {
                        // On failure, the check is retried in 10 s only when isGprsWork is false;
                        // otherwise retries stop.
                        boolean netWork = PhoneStateUtil.isGprsWork(getApplicationContext());
                        if (!netWork) {
                            mHanlder.postDelayed(runnable, 1000 * 10);
                        } else {
                            mHanlder.removeCallbacks(runnable);
                        }
                    }
                    break;
                case CHECK_NETWORK:

                    // The connectivity checks run in doInbackgroud, and the GloableParams flags
                    // are updated afterwards in onPostExecute.
                    new WiFiAsyncTask() {

                        @Override
                        protected void doInbackgroud() {
                            WifiInfo mWifiInfo = null;

                            if (mWifiManager != null && mWifiManager.getConnectionInfo() != null) {
                                mWifiInfo = mWifiManager.getConnectionInfo();
                            }
                            isConnecton = PhoneStateUtil
                                    .isConnect(getApplicationContext());

                            // With no connection info the IP address counts as 0, so the "0x" name
                            // reset below is skipped.
                            int ipAdress = mWifiInfo == null ? 0 : mWifiInfo
                                    .getIpAddress();

                            if (mWifiManager.isWifiEnabled()) {
                                if (ipAdress != 0 && name != null && name.equals("0x")) {
                                    name = null;
                                }
                            }
                        }

                        @Override
                        protected void onPostExecute() {

                            // HAS_NET_WORK reflects the raw isConnect result, before it is
                            // narrowed to Wi-Fi on the next step.
                            if (isConnecton) {
                                GloableParams.HAS_NET_WORK = true;
                            } else {
                                GloableParams.HAS_NET_WORK = false;
                            }

                            if (isConnecton) {
                                isConnecton = PhoneStateUtil.isWifiConnect(
                                        getApplicationContext(), isConnecton);
                            }


                            // When Wi-Fi is connected but isNetVerification is still set,
                            // isConnection stays false and runnable checks again after 10 s. When
                            // Wi-Fi is not connected, it checks again after 3 s.
                            if (isConnecton) {
                                showConnectedView();
                                if (GloableParams.isNetVerification) {
                                    GloableParams.isConnection = false;
                                    mHanlder.postDelayed(runnable, 1000 * 10);
                                } else {
                                    GloableParams.isConnection = true;
                                }
                                if (name != null && name.equals("0x")) {
                                    name = null;
                                }
                            } else {
                                GloableParams.isConnection = false;
                                mHanlder.postDelayed(runnable, 1000 * 3);
                                if (name != null && name.equals("0x")) {
                                    name = null;
                                }
                            }
                        }

                    }.execute();

                    break;
            }

        }
    };

    /**
     * Asks NetworkService for a reachability result, which comes back to mHanlder as a SCAN_NET
     * message.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            NetworkService.getNetworkService(mConetxt).getNetwor(mHanlder,
                    SCAN_NET);
        }
    };

    /**
     * The overlay appears only when the "top_link_view" preference is true, the app is not in the
     * foreground, and the SSID is non-null. An SSID containing "unknown" in any letter case, such
     * as "<unknown ssid>", is skipped.
     */
    private void showConnectedView() {
        boolean isRunning = Util.isForeground(getApplicationContext());

        String ssid = getConnectSSID();
        if (SpUtil.getSp() != null && SpUtil.getSp().getBoolean("top_link_view", false)) {
            if (!isRunning && ssid != null && !ssid.toLowerCase().contains("unknown")) {

                final WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // A TYPE_PHONE window is drawn over other apps. NOT_TOUCH_MODAL lets touches
                // outside it pass through, and NOT_FOCUSABLE keeps key input away from it. The
                // window is full width and sits at the top.
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.TOP;
                params.format = PixelFormat.RGBA_8888;
                final View view = android.view.View.inflate(this,
                        R.layout.link_success_view, null);
                TextView tv_wifi_name = (TextView) view
                        .findViewById(R.id.tv_wifi_name);
                Button bt_open_app = (Button) view.findViewById(R.id.bt_open_app);
                if (ssid != null) {
                    String text = getResources().getString(R.string.has_linkd_wifi);
                    tv_wifi_name.setText(text + ssid);
                }
                // Tapping the overlay or its button opens MainActivity with code 0.
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-activity
                // context.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent dialogIntent = new Intent(getBaseContext(), MainActivity.class);
                        dialogIntent.putExtra("code", 0);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(dialogIntent);
                    }
                });
                bt_open_app.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent dialogIntent = new Intent(getBaseContext(), MainActivity.class);
                        dialogIntent.putExtra("code", 0);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(dialogIntent);
                    }
                });

                wm.addView(view, params);
                // Remove the overlay again after five seconds
                new WiFiAsyncTask() {

                    @Override
                    protected void doInbackgroud() {
                        try {
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onPostExecute() {
                        // The view may already have been detached, so it is removed only if it is
                        // still attached.
                        if (view.isAttachedToWindow()) {
                            wm.removeView(view);
                        }

                    }
                }.execute();
            }
        }
        addWidgetView(ssid);
    }

    /**
     * Static so that the static removeView can detach it; removeView sets it back to null
     * afterwards.
     */
    public static View window_widget;

    public void addWidgetView(String ssid) {
    }


    /**
     * Detaches window_widget if it is still attached and clears the field; when the field is
     * already null, nothing happens.
     */
    public static void removeView() {
        WindowManager wm = (WindowManager) serviceContext.getSystemService(Context.WINDOW_SERVICE);
        if (window_widget != null && wm != null) {
            if (window_widget.isAttachedToWindow()) {
                wm.removeView(window_widget);
            }
            window_widget = null;
        }
    }


    /**
     * Returns null when Wi-Fi is off or the connection info has no BSSID.
     */
    private String getConnectBSSID() {
        String bssid = null;
        WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            if (mWifiInfo != null && mWifiInfo.getBSSID() != null) {
                bssid = mWifiInfo.getBSSID();
            }
        }
        return bssid;
    }

    /**
     * Removes every quote character, not just the outer pair, so "\"Cafe\"" becomes Cafe. Returns
     * null when Wi-Fi is off.
     */
    public String getConnectSSID() {
        String ssid = null;
        WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            if (mWifiInfo != null && mWifiInfo.getSSID() != null) {
                ssid = mWifiInfo.getSSID().replace("\"", "");
            }
        }
        return ssid;
    }

    private boolean isWifiEnabled() {
        WifiManager mWifiManager = (WifiManager) getSystemService(
                Context.WIFI_SERVICE);
        return mWifiManager.isWifiEnabled();
    }

    /**
     * Strips the SSID the same way wifiIsConnected does, by dropping the first and last character
     * when a quote is present. It neither writes the field nor schedules anything.
     */
    private String getConnectName() {
        String name = null;
        WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            if (mWifiInfo != null && mWifiInfo.getSSID() != null) {
                name = mWifiInfo.getSSID();
                if (name.contains("\"")) {
                    name = name.substring(1, name.length() - 1);
                }
            }
        }
        return name;
    }

    /**
     * Polls every second for up to 15 seconds until the wifi with the given BSSID is connected.
     */
    public void doStartCheckWifi(final String BSSID, final String name) {
        final long startTime = System.currentTimeMillis();
        // The Timer runs the task on its own background thread, not on the main thread.
        final Timer timer = new Timer("check wifi connect state");
        // The first run starts immediately and the rest follow every 1000 ms. The timer stops on a
        // match or on the first run after more than 15000 ms, which is about 16 runs at most.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                boolean result = false;

                // The BSSID is compared only while the active network is Wi-Fi.
                if (ConnectivityManager.TYPE_WIFI == getNetConnectedType()) {
                    result = isWifiConnected(BSSID);
                }

                if (result) {
                    Logger.i("------>", "连上Wifi啦啦啦");
                    timer.cancel();
                } else if (System.currentTimeMillis() - startTime > 15 * 1000) {
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }


    /**
     * A null BSSID always gives false; otherwise the connected BSSID must equal it exactly, letter
     * case included.
     */
    private boolean isWifiConnected(String BSSID) {
        boolean result = false;

        if (BSSID != null) {
            WifiManager mWifiManager = (WifiManager) getSystemService(
                    Context.WIFI_SERVICE);

            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            if (mWifiInfo != null && mWifiInfo.getBSSID() != null
                    && mWifiInfo.getBSSID().equals(BSSID)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Get current connected network type.
     */
    private int getNetConnectedType() {
        // Returns -2 while connectivityManager has not been cached and -1 when no active network
        // is connected. Otherwise it returns the network's type, for example
        // ConnectivityManager.TYPE_WIFI.
        int type = -2;

        if (connectivityManager != null) {
            type = -1;
            NetworkInfo activeNetwork = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                type = activeNetwork.getType();
            }
        }

        return type;
    }

}
