/*
 * Sends analytics events for user actions and keeps a local store of user-action records. Each
 * event method builds one parameter map for Umeng, with the device id, a formatted timestamp and
 * any value the caller passes. It sends that map with MobclickAgent.onEventValue under a fixed
 * numeric event id and a value of 1, then builds a second map with only a timestamp and logs it to
 * Flurry under a fixed uppercase event name. The event methods keep no state of their own, so they
 * can be called in any order from any screen that has an Activity. The three user-action methods
 * instead run UserActionDaoImpl calls on a WiFiAsyncTask, and getAllUserAction hands its result
 * back through the shared static userActions field.
 */
package com.jalvivio.enjoywificompact.util;

import android.app.Activity;

import com.jalvivio.enjoywificompact.db.base.user.UserActionDao;
import com.jalvivio.enjoywificompact.db.base.user.impl.UserActionDaoImpl;
import com.jalvivio.enjoywificompact.db.bean.UserAction;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members. Every event method takes the calling Activity, which serves as the
 * Umeng context and as the source of the device id. The user-action methods read the device id
 * through GloableParams.context instead, so they need no Activity.
 */
public class StatiesUtil {
    /**
     * Written by the background read in getAllUserAction and returned to its caller after the
     * join. It keeps the last list read between calls. deleteUserActionUpdateSuccess never touches
     * it, because its parameter has the same name and hides this field inside that method.
     */
    static List<UserAction> userActions;
    /**
     * Reports a tap under the Flurry name DISCOVER_CLICK. The no-argument event methods below
     * repeat this exact shape and differ only in the Umeng id and the Flurry name.
     */
    public static void disCoverClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        // The device id is looked up again on every call rather than cached, and it goes only to
        // Umeng; the Flurry map built below never carries it.
        map.put("device_id", Util.getDeviceId(mInstance));
        // TimeUtil.getTime formats the current clock reading. It is called separately for each
        // map, so the Umeng and Flurry timestamps come from two clock reads and can differ if the
        // formatted text changes between them.
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        // The final argument attaches the numeric value 1 to every call, so summing the values for
        // this id in Umeng gives the number of calls.
        MobclickAgent.onEventValue(mInstance, "1123581324", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        // Flurry keys events only by this exact string, so changing even one character starts a
        // separate event series there; the numeric Umeng id is not sent to Flurry.
        FlurryAgent.logEvent("DISCOVER_CLICK",articleParams);
    }

    /**
     * Reported to Flurry as LINK_CLICK with its own Umeng id. The Activity is needed only as the
     * Umeng context and for the device id lookup.
     */
    public static void linkCoverClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581329", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("LINK_CLICK",articleParams);
    }

    /**
     * Reports MINE_CLICK. Like the other tab events, it carries no detail beyond the device id and
     * time for Umeng and the time alone for Flurry.
     */
    public static void mineClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581330", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MINE_CLICK",articleParams);
    }

    /**
     * Reports MAP_CLICK. The map actions below (mapListClick, mapLocationClick, mapRefreshClick)
     * each have their own id and name, so each one is counted separately from this tab tap.
     */
    public static void mapClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581331", map, 1);

        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MAP_CLICK",articleParams);
    }

    /**
     * Reports SHARE_WIFI_CLICK. The dialog taps that shareWifiDialogClick and
     * shareDialogShareButtonClick record are separate events, so each point in the share flow must
     * call its own method to be counted.
     */
    public static void shareWifiClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581332", map, 1);
        //Flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("SHARE_WIFI_CLICK",articleParams);
    }

    /**
     * The Flurry name here is SHARE_WIFI_BUTTON_CLICK, which does not mirror the method name.
     * Dashboards must look for that string, not for one derived from the method name.
     */
    public static void shareWifiDialogClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581333", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("SHARE_WIFI_BUTTON_CLICK",articleParams);
    }

    /**
     * Logged to Flurry as SHARE_DIALOG_CONNECT_BUTTON_CLICK, again a name that differs from the
     * method name. The Umeng side follows the same shape as every other method here.
     */
    public static void shareDialogShareButtonClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581334", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("SHARE_DIALOG_CONNECT_BUTTON_CLICK",articleParams);
    }

    /**
     * Reports HOW_TO_EARN_POINT_CLICK. This is separate from mineEarnPointClick, which uses its
     * own id and the name MINE_EARN_POINT_CLICK.
     */
    public static void howToEarnPointClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581335", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("HOW_TO_EARN_POINT_CLICK",articleParams);
    }

    /**
     * Paired with shareWifiIsNotSelectClick: the caller picks one of the two according to its own
     * selection state, because nothing here takes the choice as a parameter. The Flurry string
     * contains a double underscore, and Flurry matches it exactly as written.
     */
    public static void shareWifiIsSelectClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581336", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("SHARE_IS_SELECT__LINK_SUCCESS",articleParams);
    }

    /**
     * The counterpart of shareWifiIsSelectClick, with its own Umeng id and the Flurry name
     * SHARE_IS_NOT_SELECT_LINK_SUCCESS. The two counts together cover both branches.
     */
    public static void shareWifiIsNotSelectClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581337", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("SHARE_IS_NOT_SELECT_LINK_SUCCESS",articleParams);
    }

    /**
     * Reports ITEM_INPUT_PASS_LINK_CLICK. Nothing about the network or the password is attached;
     * only the device id and time reach Umeng.
     */
    public static void itemInputPassToLinkClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581338", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("ITEM_INPUT_PASS_LINK_CLICK",articleParams);
    }

    /**
     * Counts a banner tap as BANNER_CLICK_COUNT. No banner identifier is sent, so every banner is
     * counted under one event.
     */
    public static void bannerClickCount(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581339", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("BANNER_CLICK_COUNT",articleParams);
    }

    /**
     * Reports CURRENT_ACTIVITY_CLICK. The word activity here is only part of the event name and
     * refers to nothing in this class.
     */
    public static void currentActivityClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581340", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("CURRENT_ACTIVITY_CLICK",articleParams);
    }

    /**
     * Reports the entry tap SHARE_WITH_FRIENDS_CLICK. The channel the user then picks is recorded
     * separately by shareWithFriendsButtonClick with its type value.
     */
    public static void shareWithFriendsClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581341", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("SHARE_WITH_FRIENDS_CLICK",articleParams);
    }

    /**
     * One of the few methods that sends a caller value to both services. For example, a type of
     * "facebook" becomes the "type" entry in both the Umeng and Flurry maps, so both can split
     * counts by it.
     */
    public static void shareWithFriendsButtonClick(Activity mInstance, String type) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        // The type string is put into the map as given, so a null from the caller ends up in the
        // map as a null value. HashMap allows that.
        map.put("type",type);
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581342", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        // The same type value is repeated for Flurry. Most other methods send Flurry nothing but
        // the time.
        articleParams.put("type",type);
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("SHARE_WITH_FRIENDS_BUTTON_CLICK",articleParams);
    }

    /**
     * Reports LOGIN_REGISTER_BUTTON_CLICK. The actual register and login taps have their own
     * methods, registerClick and loginClick, with separate ids.
     */
    public static void registerLoginClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581343", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("LOGIN_REGISTER_BUTTON_CLICK",articleParams);
    }

    /**
     * Reports REGISTER_CLICK. There is no success or failure flag, so this counts attempts, not
     * completed registrations.
     */
    public static void registerClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581344", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("REGISTER_CLICK",articleParams);
    }

    /**
     * Reports LOGIN_CLICK. Like registerClick, it records the tap whatever the outcome of the
     * login.
     */
    public static void loginClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581345", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("LOGIN_CLICK",articleParams);
    }

    /**
     * Reports FIND_PWD_CLICK with the standard device id and time for Umeng and time for Flurry.
     */
    public static void findPwdClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581346", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("FIND_PWD_CLICK",articleParams);
    }

    /**
     * Reports MAP_LIST_CLICK. Its Umeng id is assigned separately from the ids of the neighbouring
     * map events, so ids here cannot be inferred from method order.
     */
    public static void mapListClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581371", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MAP_LIST_CLICK",articleParams);
    }

    /**
     * Reports MAP_LOCATION_CLICK with its own Umeng id.
     */
    public static void mapLocationClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581348", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MAP_LOCATION_CLICK",articleParams);
    }

    /**
     * Reports MAP_REFRESH_CLICK. No result of the refresh is attached, only the fact that it was
     * requested.
     */
    public static void mapRefreshClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581349", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MAP_REFRESH_CLICK",articleParams);
    }

    /**
     * Reports STATUBAR_CLICK_TO_HEAD. The status-bar target is encoded in the method choice, and
     * statuBarClickToDiscover covers the other target.
     */
    public static void statuBarClickToHead(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581350", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("STATUBAR_CLICK_TO_HEAD",articleParams);
    }
    /**
     * Reports STATUBAR_CLICK_TO_DISCOVER, the second status-bar target, with a distinct Umeng id
     * from statuBarClickToHead.
     */
    public static void statuBarClickToDiscover(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581351", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("STATUBAR_CLICK_TO_DISCOVER",articleParams);
    }

    /**
     * Reports TITLE_DETAIL_PAGE. It differs from listItemClickPageDetail only by id and name, so
     * each way of reaching a detail page is counted separately.
     */
    public static void titleDetailPage(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581352", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("TITLE_DETAIL_PAGE",articleParams);
    }

    /**
     * Reports LIST_ITEM_DETAIL_PAGE. No item identifier is sent, so every list item counts toward
     * the same event.
     */
    public static void listItemClickPageDetail(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581353", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("LIST_ITEM_DETAIL_PAGE",articleParams);
    }

    /**
     * Reports SPEED_TEST_LAYOUT_PAGE. The button inside that page is tracked separately by
     * speedTestLayoutPageButton.
     */
    public static void speedTestLayoutPage(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581354", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("SPEED_TEST_LAYOUT_PAGE",articleParams);
    }

    /**
     * Reports SPEED_TEST_LAYOUT_PAGE_BUTTON with its own Umeng id.
     */
    public static void speedTestLayoutPageButton(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581355", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("SPEED_TEST_LAYOUT_PAGE_BUTTON",articleParams);
    }

    /**
     * Logs HOME_WIFI_CLOSE to Flurry. It uses the same Umeng id as wifiToogleOpen, so Umeng counts
     * closing and opening under one id, and only Flurry tells them apart.
     */
    public static void wifiToogle(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581356", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("HOME_WIFI_CLOSE",articleParams);
    }
    /**
     * Logs HOME_WIFI_OPEN to Flurry under the Umeng id it shares with wifiToogle. The caller
     * chooses between the two methods according to the toggle's new state.
     */
    public static void wifiToogleOpen(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581356", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("HOME_WIFI_OPEN",articleParams);
    }

    /**
     * Reports HOME_FEEDBACK. The feedback entry in settings is a separate event, settingfeedBack,
     * so the two entry points are counted apart.
     */
    public static void headMallFeedBack(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581357", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("HOME_FEEDBACK",articleParams);
    }

    /**
     * Reports HOME_FAQ. The settings FAQ entry is counted separately by settingFAQ.
     */
    public static void headMallFeedFAQ(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581358", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("HOME_FAQ",articleParams);
    }

    /**
     * Logged to Flurry as HEAD_MALL_USRE_CENTER. That string is matched exactly as spelled, so it
     * must be kept as is for existing counts to continue.
     */
    public static void headMallUserCenter(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581359", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("HEAD_MALL_USRE_CENTER",articleParams);
    }

    /**
     * Reports HOME_SETTING. Tapping the settings entry on the mine page is mineSettingClick, a
     * separate event.
     */
    public static void headMallSettings(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581360", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("HOME_SETTING",articleParams);
    }

    /**
     * Reports HOME_RATE_US. settingRateUs records the same action from the settings screen under
     * another id.
     */
    public static void headMallRateUs(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581361", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("HOME_RATE_US",articleParams);
    }

    /**
     * Reports MINE_POINT_MALL_CLICK with the standard two maps.
     */
    public static void minePointMallClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581362", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MINE_POINT_MALL_CLICK",articleParams);
    }

    /**
     * Reports MINE_EARN_POINT_CLICK, separate from howToEarnPointClick.
     */
    public static void mineEarnPointClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581363", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MINE_EARN_POINT_CLICK",articleParams);
    }

    /**
     * Reports MINE_MESSAGE_CLICK. Taps on single messages and on the edit control are
     * messageItemClick and messageEditClick.
     */
    public static void mineMessageClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581364", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MINE_MESSAGE_CLICK",articleParams);
    }

    /**
     * The int type is sent only to Umeng. The Flurry event MESSAGE_ITEM_CLICK carries just the
     * time, so only Umeng can split this event by type.
     */
    public static void messageItemClick(Activity mInstance, int type) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        // Concatenating with an empty string turns the int into its decimal text, for example 3
        // into "3" and -1 into "-1", because the map holds only strings.
        map.put("type", "" + type);
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581365", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MESSAGE_ITEM_CLICK",articleParams);
    }

    /**
     * Reports MESSAGE_EDIT_CLICK with the standard parameters.
     */
    public static void messageEditClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581366", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MESSAGE_EDIT_CLICK",articleParams);
    }
    /**
     * Reports MINE_SETTING_CLICK, separate from headMallSettings.
     */
    public static void mineSettingClick(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581367", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("MINE_SETTING_CLICK",articleParams);
    }

    /**
     * Reports entry to the profile edit page as USER_INFO_EDIT_PAGE_IN. Individual fields are
     * recorded by userInfoEditPageItem.
     */
    public static void userInfoEditPage(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581369", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("USER_INFO_EDIT_PAGE_IN",articleParams);
    }

    /**
     * The item string goes only to Umeng under the key "item". The Flurry event
     * USRE_INFO_EDIT_ITEM gets no item, so only Umeng can split this event by field.
     */
    public static void userInfoEditPageItem(Activity mInstance, String item) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        // Put into the map before the standard keys. The keys are distinct, so the order does not
        // change the map's contents.
        map.put("item", item);
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581370", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("USRE_INFO_EDIT_ITEM",articleParams);
    }

    /**
     * The error id is sent only to Umeng under the key "errorid". Flurry records the failure as
     * LINK_SUCCESS_SHARE_FAILED without any error detail.
     */
    public static void linkSuccessShareFailed(Activity mInstance, String errorid) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        // Stored as the caller passes it. Any formatting of the error id has to happen before this
        // call.
        map.put("errorid", errorid);
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581372", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("LINK_SUCCESS_SHARE_FAILED",articleParams);
    }

    /**
     * Returns as soon as the task has been started. There is no callback, so the caller cannot
     * tell when or whether the insert finished.
     */
    public static void addUserAction(final UserAction action) {
        // The connect date is overwritten with TimeUtil.getZeroTime() whatever the caller set.
        // Each stored record therefore carries the value that helper returns at the time of the
        // call.
        action.setConnectDate(TimeUtil.getZeroTime());
        // The device id comes from GloableParams.context, not an Activity, so this can run from
        // non-UI code; it reads whatever context that field holds when the call is made.
        action.setConnectorImei(Util.doGetDeviceId(GloableParams.context));
        // Both fields are set on the calling thread before the task starts. The task holds the
        // same object and writes it later, so the caller should not change the action after this
        // call.
        new WiFiAsyncTask(){
            @Override
            protected void doInbackgroud() {
                // A new DAO is created inside the task on every call, so no DAO instance is shared
                // between calls or threads here.
                UserActionDao userActionDao = new UserActionDaoImpl();
                userActionDao.addItem(action);
            }
        }.execute();
    }

    /**
     * Reads all stored actions into userActions on a background thread and returns them once that
     * read has finished.
     */
    public static List<UserAction> getAllUserAction() {
        // executeThread returns a Thread, which is kept so the method can wait on it. The other
        // two DAO methods call execute and never wait.
        Thread read = new WiFiAsyncTask(){
            @Override
            protected void doInbackgroud() {
                UserActionDao userActionDao = new UserActionDaoImpl();
                // The result is stored in the static field because an anonymous class cannot
                // assign to a local variable of the enclosing method.
                userActions = userActionDao.getAllUserActions();
            }
        }.executeThread();
        try {
            // join blocks the caller until the read thread ends, which turns the background read
            // into a synchronous call. Calling this on the UI thread holds that thread for the
            // length of the query.
            read.join();
        } catch (InterruptedException e) {
            // On interruption the stack trace is printed and control falls through to the return.
            // The caller then gets whatever the field held: the list from an earlier call, or null
            // if no read has finished yet.
            e.printStackTrace();
        }
        // Returns the shared field itself. If two calls overlap, both can return the list from
        // whichever read finished last.
        return userActions;
    }

    /**
     * The parameter has the same name as the static field, so the task below captures the caller's
     * list, not the field. The list is read later on the task thread, so the caller should leave
     * it unchanged after this call.
     */
    public static void deleteUserActionUpdateSuccess(final List<UserAction> userActions) {
        new WiFiAsyncTask(){
            @Override
            protected void doInbackgroud() {
                UserActionDao userActionDao = new UserActionDaoImpl();
                // Which rows are removed is decided inside deleteUpdateSuccess. This method only
                // passes the list through and returns without waiting.
                userActionDao.deleteUpdateSuccess(userActions);
            }
        }.execute();
    }

    //首次打开应用
    public static void firstopenApp(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        // Nothing here checks or records whether the app was opened before. The caller alone
        // decides when this counts as a first open.
        MobclickAgent.onEventValue(mInstance, "1123581373", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        // Flurry logs this as NEWUSER_OPENAPPS with only the time entry from articleParams.
        FlurryAgent.logEvent("NEWUSER_OPENAPPS",articleParams);
    }
    //欢迎页一跳二
    public static void welcomePageOneToTwo(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        // The four welcome-page methods each have their own Umeng id, so every page transition is
        // counted separately.
        MobclickAgent.onEventValue(mInstance, "1123581374", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        // The Flurry names are numbered in method order (NEWUSER_WELLCOME1 to NEWUSER_WELLCOME4),
        // not by page, so this forward step is WELLCOME1.
        FlurryAgent.logEvent("NEWUSER_WELLCOME1",articleParams);
    }

    /**
     * Forward step from page two to page three, logged to Flurry as NEWUSER_WELLCOME2.
     */
    public static void welcomePageTwoToThree(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581375", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("NEWUSER_WELLCOME2",articleParams);
    }

    /**
     * Backward step from page three to two. Its Flurry name is NEWUSER_WELLCOME3, so the number in
     * the name does not give the page.
     */
    public static void welcomePageThreeToTwo(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581376", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("NEWUSER_WELLCOME3",articleParams);
    }
    /**
     * Backward step from page two to one, logged as NEWUSER_WELLCOME4 under its own Umeng id.
     */
    public static void welcomePageTwoToOne(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581377", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("NEWUSER_WELLCOME4",articleParams);
    }
    /**
     * Logged to Flurry as NEWUSER_TRYNOW1. The three inAppPage methods differ only in id and in
     * the trailing digit of the name.
     */
    public static void inAppPage1(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581378", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("NEWUSER_TRYNOW1",articleParams);
    }
    /**
     * Logged to Flurry as NEWUSER_TRYNOW2 with its own Umeng id.
     */
    public static void inAppPage2(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581379", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("NEWUSER_TRYNOW2",articleParams);
    }
    /**
     * Logged to Flurry as NEWUSER_TRYNOW3 with its own Umeng id.
     */
    public static void inAppPage3(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581380", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("NEWUSER_TRYNOW3",articleParams);
    }

    /**
     * Logged to Flurry as USERSHARE1_CLICKWIFI. All the USERSHARE1 events below share that prefix,
     * so they can be grouped by it in Flurry.
     */
    public static void showPassInputCount(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581381", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USERSHARE1_CLICKWIFI",articleParams);
    }

    /**
     * Logged as USERSHARE1_SHARE_CONNECT. noShareCount records the opposite choice, and the caller
     * picks one of the two.
     */
    public static void userShareCount(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581382", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USERSHARE1_SHARE_CONNECT",articleParams);
    }

    /**
     * Logged as USERSHARE1_NO_SHARE_CONNECT, the counterpart of userShareCount.
     */
    public static void noShareCount(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581383", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USERSHARE1_NO_SHARE_CONNECT",articleParams);
    }
    //密码连接成功，分享成功
    public static void passOkShareSucess(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581384", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        // Flurry name USERSHARE1_CONNECT_OK_SHARE_OK. It is one of several outcome events that the
        // caller picks between, since no outcome parameter is passed.
        FlurryAgent.logEvent("USERSHARE1_CONNECT_OK_SHARE_OK",articleParams);
    }
    //密码连接成功，分享失败
    public static void passOkShareFailed(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581385", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        // Flurry name USERSHARE1_CONNECT_OK_SHARE_FAILED, the failed-share counterpart of
        // passOkShareSucess.
        FlurryAgent.logEvent("USERSHARE1_CONNECT_OK_SHARE_FAILED",articleParams);
    }
    //密码连接成功，被他人分享
    public static void passOkShareFailedByOther(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581386", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        // Flurry name USERSHARE1_CONNECT_OK_SHARED_BY_OTHER. It has its own Umeng id, so this case
        // is counted apart from an ordinary share failure.
        FlurryAgent.logEvent("USERSHARE1_CONNECT_OK_SHARED_BY_OTHER",articleParams);
    }
    //连接Ok不分享
    public static void linkOkNoShare(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581387", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        // Flurry name USERSHARE1_CONNECT_OK_NOSHARE, recorded when the connection worked and the
        // user chose not to share.
        FlurryAgent.logEvent("USERSHARE1_CONNECT_OK_NOSHARE",articleParams);
    }
    //密码不ok 分享
    public static void inputConnectFailedShare(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581388", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        // Flurry name USERSHARE1_CONNECT_FAILURE. The Flurry string does not mention sharing, so
        // only the Umeng id separates this case from inputConnectFailedNoShare's share choice.
        FlurryAgent.logEvent("USERSHARE1_CONNECT_FAILURE",articleParams);
    }
    //密码不ok 不分享
    public static void inputConnectFailedNoShare(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581389", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        // Flurry name USERSHARE1_CONNECT_FAILURE_NO_SHARE, the no-share counterpart of
        // inputConnectFailedShare.
        FlurryAgent.logEvent("USERSHARE1_CONNECT_FAILURE_NO_SHARE",articleParams);
    }

    /**
     * Logged as USER_CLICK_FREE_WIFI. The click and its success are separate events, so the
     * success count comes from userConnectFreeWifiOk.
     */
    public static void userConnectFreeWifi(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581390", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CLICK_FREE_WIFI",articleParams);
    }
    /**
     * Logged as USER_CONNECT_FREE_WIFI_OK. It should be called only once the connection has
     * succeeded, because nothing here checks that.
     */
    public static void userConnectFreeWifiOk(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581391", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CONNECT_FREE_WIFI_OK",articleParams);
    }
    /**
     * Logged as USER_CLICK_SAVED_WIFI. The matching success event is userConnectSavedWifiSuccess.
     */
    public static void userConnectSavedWifi(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581392", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CLICK_SAVED_WIFI",articleParams);
    }
    /**
     * Logged as USER_CONNECT_SAVED_WIFI_OK with its own Umeng id.
     */
    public static void userConnectSavedWifiSuccess(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581393", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CONNECT_SAVED_WIFI_OK",articleParams);
    }
    /**
     * Logged as USER_CLICK_VERFICATION_WIFI. The spelling in the Flurry string must be kept as is,
     * because Flurry matches names exactly.
     */
    public static void userLinkVerficaWifi(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581394", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CLICK_VERFICATION_WIFI",articleParams);
    }
    /**
     * Logged as USER_CLICK_VERFICATION with its own Umeng id.
     */
    public static void userClickVerfication(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581395", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CLICK_VERFICATION",articleParams);
    }
    /**
     * Logged as USER_CLICK_VERFICATION_SUCCESS. The caller decides when verification has
     * succeeded.
     */
    public static void userLinkPublicWifiVerficationSuccess(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581396", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CLICK_VERFICATION_SUCCESS",articleParams);
    }
    /**
     * Logged as USER_AUTO_CONNECT.
     */
    public static void wifiAutoConnect(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581397", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_AUTO_CONNECT",articleParams);
    }
    /**
     * Sends the same Umeng id and the same Flurry name as wifiAutoConnect, so a call to either
     * method is recorded identically in both services.
     */
    public static void wifiClickAutoConnect(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581397", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_AUTO_CONNECT",articleParams);
    }
    /**
     * Logged as USER_CLICK_AUTO_CONNECT_HAS, and switWifiAuthConnectNoConn covers the other case.
     * Which one applies is decided by the caller.
     */
    public static void switWifiAuthConnectCanConn(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581398", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CLICK_AUTO_CONNECT_HAS",articleParams);
    }
    /**
     * Logged as USER_CLICK_AUTO_CONNECT_NONE with its own Umeng id.
     */
    public static void switWifiAuthConnectNoConn(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581399", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CLICK_AUTO_CONNECT_NONE",articleParams);
    }
    /**
     * Logged as USER_CLICK_AUTO_CONNECT_SUCCESS with its own Umeng id.
     */
    public static void autoSuccess(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581400", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("USER_CLICK_AUTO_CONNECT_SUCCESS",articleParams);
    }
    /**
     * Logged as HOME_REFRESH_WIFI. It shares its Umeng id with homeRefreshWifiHas, so Umeng counts
     * both together and only Flurry separates them.
     */
    public static void homeRefreshWifi(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581401", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("HOME_REFRESH_WIFI",articleParams);
    }
    /**
     * Logged as HOME_REFRESH_WIFI_HAS_DATAS under the Umeng id it shares with homeRefreshWifi.
     */
    public static void homeRefreshWifiHas(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581401", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("HOME_REFRESH_WIFI_HAS_DATAS",articleParams);
    }
    /**
     * Logged as SETTING_LANGUAGE. It shares its Umeng id with settingAutoConnect, so only Flurry
     * tells these two settings apart.
     */
    public static void settingLangrage(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581402", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("SETTING_LANGUAGE",articleParams);
    }
    /**
     * Logged as SETTING_AUTOCONNECT under the Umeng id it shares with settingLangrage.
     */
    public static void settingAutoConnect(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581402", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("SETTING_AUTOCONNECT",articleParams);
    }
    /**
     * Logged as SETTING_RATEUS, separate from headMallRateUs.
     */
    public static void settingRateUs(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581403", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("SETTING_RATEUS",articleParams);
    }
    /**
     * Logged as SETTING_FAQ, separate from headMallFeedFAQ.
     */
    public static void settingFAQ(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581404", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("SETTING_FAQ",articleParams);
    }
    /**
     * Logged as SETTING_FEEDBACK, separate from headMallFeedBack.
     */
    public static void settingfeedBack(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581405", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("SETTING_FEEDBACK",articleParams);
    }

    /**
     * Logged as SETTING_LASTVERSION. The app version itself is not attached to the event.
     */
    public static void settingVersion(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581406", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("SETTING_LASTVERSION",articleParams);
    }
    /**
     * Logged as SETTING_ABOUT with its own Umeng id.
     */
    public static void settingAbout(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581407", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("SETTING_ABOUT",articleParams);
    }
    /**
     * Logged as FEED_BACK_COUNT. It counts submit attempts, and submitSuccessCount counts the ones
     * that succeeded.
     */
    public static void submitCount(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581408", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("FEED_BACK_COUNT",articleParams);
    }
    /**
     * Logged as FEED_BACK_SUCCESS_COUNT. The caller should call it only after a successful submit,
     * because nothing here checks the result.
     */
    public static void submitSuccessCount(Activity mInstance) {
        //友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", Util.getDeviceId(mInstance));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mInstance, "1123581409", map, 1);
        //flurry
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        map.put("device_id", Util.getDeviceId(mInstance));
        FlurryAgent.logEvent("FEED_BACK_SUCCESS_COUNT",articleParams);
    }
}
