/*
 * A settings screen built on a view that the caller supplies, not a fragment with its own
 * lifecycle. `setViewStat` binds the widgets, paints each switch from a boolean stored in
 * SharedPreferences through `SpUtil`, wires every clickable item to `onClick`, and starts a silent
 * version check. Clicks flip the stored flags, open other activities, or start a manual version
 * check. Version-check results and download progress come back on the event bus to
 * `onEventMainThread`, which is only reached between `onResume` and `onPause`. The static
 * `activity`, dialog and progress-bar fields are shared with the static `alterVersionDialog` and
 * `downLoadApk`, so `setViewStat` must run before either of them.
 */
package com.jalvivio.enjoywificompact.function.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvivio.enjoywificompact.EnjoyWifiService;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.link.LinkFragment;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.DownLoadNotify;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.VersonUtil;
import com.jalvivio.enjoywificompact.view.widget.DisclaimersActivity;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingFragment implements View.OnClickListener {

  /**
   * Sent as the tag of every request built here and compared against `event.tag` on return, so
   * this screen handles only the replies to its own requests.
   */
  public static String TAG = "SettingFragment";

  private LinearLayout ll_setting_frag;
  private View view;
  private ToggleButton iv_setting_togger;
  private RelativeLayout rl_commen_problem;
  private RelativeLayout rl_opinion_feedback;
  private RelativeLayout rl_check_version;
  private RelativeLayout rlAboutWifi;
  private TextView tv_version, tv_new_version;
  private RelativeLayout rl_rate_us;
  private RelativeLayout rl_check_language;
  private RelativeLayout rl_set_as_default_link_tool;
  private ToggleButton tb_set_as_default_link;
  private ToggleButton tb_link_notify;
  private ToggleButton tb_window_show;
  private static ToggleButton iv_show_status_bar;
  /**
   * Static and assigned only in `setViewStat`; the static dialog methods inflate views and start
   * activities with it, so calling them earlier would use a null context.
   */
  static Activity activity;
  /**
   * Download location taken from the last manual version-check result; it is also saved under the
   * "down_app" preference key.
   */
  public static String apk_url;
  /**
   * Replaced on every `downLoadApk` call; any key press or the dismiss button closes it.
   */
  public static Dialog down_load_dialog;

  public static TextView tv_check_language;
  private static RemoteViews contentView;
  /**
   * Stays null until `downLoadApk` inflates the download dialog, which is why progress events
   * check it before touching the bar or `tv_progress`.
   */
  private static ProgressBar down_progress;
  private static TextView tv_progress;
  private static ImageButton ib_dismiss_dialog;
  /**
   * Written from the check result just before `alterVersionDialog` reads it, and it decides
   * whether that dialog can be dismissed.
   */
  private static boolean is_force_update;
  private ImageView iv_language, iv_auto_connection, iv_rate_us, iv_new_version, iv_about;
  /**
   * NumberFormat to use for percents.
   */
  private NumberFormat mProgressPercentFormat;
  /**
   * Format string for percent completion.
   */
  private String mProgressNumberFormat;

  //////fragment 有自己的生命周期 ,切换到当前fragment
  public void setViewStat(View view) {
    // The static `activity` must be set before `initView`, because the version-name lookup there
    // already uses it.
    this.view = view;
    activity = LinkFragment.mActivity;
    initView();
    // The argument "true" makes the reply only reveal the new-version badge. Unlike a manual
    // check, it never opens a dialog or shows a toast.
    checkNewVersion("true");
  }

  // 注册eventBus
  public void onResume() {
    // The guard stops repeated resume calls from registering the same subscriber twice. Replies
    // that arrive while unregistered are never seen by this screen.
    if (!Controller.eventBus.isRegistered(this)) {
      Controller.eventBus.register(this);
    }
  }

  // 注销eventBus
  public void onPause() {
    if (Controller.eventBus.isRegistered(this)) {
      Controller.eventBus.unregister(this);
    }
  }

  private void initView() {
    // 获得自定义背景
    ll_setting_frag = (LinearLayout) view.findViewById(R.id.ll_setting_frag);

    // Forces the root layout to fill its parent in both directions, whatever the inflated XML
    // declared.
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    ll_setting_frag.setLayoutParams(params);

    // 上面一块
    iv_setting_togger = (ToggleButton) view.findViewById(R.id.iv_setting_togger);
    rl_opinion_feedback = (RelativeLayout) view.findViewById(R.id.rl_opinion_feedback);
    rl_commen_problem = (RelativeLayout) view.findViewById(R.id.rl_commen_problem);
    rlAboutWifi = (RelativeLayout) view.findViewById(R.id.rl_mine_about_wifi);
    rl_check_version = (RelativeLayout) view.findViewById(R.id.rl_check_version);
    // 显示通知栏
    iv_show_status_bar = (ToggleButton) view.findViewById(R.id.iv_show_status_bar);

    tv_version = (TextView) view.findViewById(R.id.tv_version);
    tv_new_version = (TextView) view.findViewById(R.id.tv_new_version);
    // 为你的友谊喝彩
    rl_check_language = (RelativeLayout) view.findViewById(R.id.rl_check_language);
    rl_rate_us = (RelativeLayout) view.findViewById(R.id.rl_rate_us);

    //版本号
    tv_version.setText(VersonUtil.getVersionName(activity));
    tv_check_language = (TextView) view.findViewById(R.id.tv_check_language);
    tv_check_language.setText(GloableParams.language);

    rl_set_as_default_link_tool = (RelativeLayout) view.findViewById(R.id.rl_set_as_default_link_tool);
    tb_set_as_default_link = (ToggleButton) view.findViewById(R.id.tb_set_as_default_link);
    tb_link_notify = (ToggleButton) view.findViewById(R.id.tb_link_notify);
    tb_window_show = (ToggleButton) view.findViewById(R.id.tb_window_show);

    //初始化图片背景
    iv_language = (ImageView) view.findViewById(R.id.iv_language);
    iv_auto_connection = (ImageView) view.findViewById(R.id.iv_auto_connection);
    iv_rate_us = (ImageView) view.findViewById(R.id.iv_rate_us);
    iv_new_version = (ImageView) view.findViewById(R.id.iv_new_version);
    iv_about = (ImageView) view.findViewById(R.id.iv_about);
    //设置图片背景透明度
    iv_language.getBackground().setAlpha(120);
    iv_auto_connection.getBackground().setAlpha(120);
    iv_rate_us.getBackground().setAlpha(120);
    iv_new_version.getBackground().setAlpha(120);
    iv_about.getBackground().setAlpha(120);

    initFormats();
    setListerer();

    // When the preferences object is null, every switch keeps the background from its layout
    // instead of reflecting a stored value.
    if (SpUtil.getSp() != null) {
      // This key defaults to on, while the other four stored switches default to off.
      boolean tooleState = SpUtil.getSp().getBoolean("toogle_state", true);
      if (tooleState) {
        iv_setting_togger.setBackgroundResource(R.drawable.wifi_setting_on);
      } else {
        iv_setting_togger.setBackgroundResource(R.drawable.wifi_setting_off);
      }

      boolean isShowNotificatin = SpUtil.getSp().getBoolean("status_bar", false);
      if (isShowNotificatin) {
        iv_show_status_bar.setBackgroundResource(R.drawable.wifi_setting_on);
      } else {
        iv_show_status_bar.setBackgroundResource(R.drawable.wifi_setting_off);
      }

      boolean isSetdefaultLink = SpUtil.getSp().getBoolean("default_link", false);
      if (isSetdefaultLink) {
        tb_set_as_default_link.setBackgroundResource(R.drawable.wifi_setting_on);
      } else {
        tb_set_as_default_link.setBackgroundResource(R.drawable.wifi_setting_off);
      }

      boolean isShowTopLink = SpUtil.getSp().getBoolean("top_link_view", false);
      if (isShowTopLink) {
        tb_link_notify.setBackgroundResource(R.drawable.wifi_setting_on);
      } else {
        tb_link_notify.setBackgroundResource(R.drawable.wifi_setting_off);
      }


      boolean isLinkWindowShow = SpUtil.getSp().getBoolean("link_always_show", false);
      if (isLinkWindowShow) {
        tb_window_show.setBackgroundResource(R.drawable.wifi_setting_on);
      } else {
        tb_window_show.setBackgroundResource(R.drawable.wifi_setting_off);
      }
    }
  }

  /**
   * Prepares the progress format and percentage format.
   */
  private void initFormats() {
    mProgressNumberFormat = "%1d/%2d";
    // Uses the default locale's percent style with no decimals, so 0.256 is shown as "26%".
    mProgressPercentFormat = NumberFormat.getPercentInstance();
    mProgressPercentFormat.setMaximumFractionDigits(0);
  }

  private void setListerer() {
    iv_setting_togger.setOnClickListener(this);
    rl_opinion_feedback.setOnClickListener(this);
    rl_check_version.setOnClickListener(this);
    iv_show_status_bar.setOnClickListener(this);
    rl_commen_problem.setOnClickListener(this);
    rlAboutWifi.setOnClickListener(this);
    rl_check_language.setOnClickListener(this);
    rl_rate_us.setOnClickListener(this);
    rl_set_as_default_link_tool.setOnClickListener(this);
    tb_set_as_default_link.setOnClickListener(this);
    tb_link_notify.setOnClickListener(this);
    tb_window_show.setOnClickListener(this);
  }

  public void switchLanguage(Locale locale) {
    Util.initLanguage(activity, locale);
  }

  /**
   * 响应eventBus反馈
   *
   * @param event
   */
  public void onEventMainThread(HContext event) {
    // Other screens share the same bus and event type, so events whose tag is not this screen's
    // `TAG` are ignored entirely.
    if (event.tag.equals(TAG)) {
      Map<String, String> map;
      switch (event.rquest_tag) {
        case CHECK_ENJOY_WIFI_VERSION:
          //关闭加载框
          PromptManager.closeTransParentDialog();

          // 参数解析
          map = (Map) event.result;
          // Branches on the flag echoed back from `checkNewVersion`. An auto check with a result
          // shows the badge; an auto check with a null result matches neither branch and stays
          // silent. A manual check shows the update dialog, or a "no new version" toast when the
          // map is null.
          if (map != null && event.params.get("isAutoCheck").equals("true")) {
            tv_new_version.setVisibility(View.VISIBLE);
          } else if (event.params.get("isAutoCheck").equals("false")) {
            if (map != null) {
              apk_url = map.get("url");
              SpUtil.putString("down_app", apk_url);
              GloableParams.TAG = TAG;

              // Only the exact string "true" makes the update mandatory; any other value gives a
              // dismissable dialog.
              is_force_update = map.get("force_update").equals("true");

              //版本更新dialog
              alterVersionDialog();
            } else {
              String toastContent = activity.getResources().getString(R.string.no_new_version_toast);
              PromptManager.showMyToast(toastContent, activity);
            }
          }
          break;
        case NOTIFY_DOWN_APK_PROGRESS:
          String total = event.params.get("total");
          if (down_progress != null) {
            // Both values arrive as decimal strings; a non-numeric one makes `Integer.valueOf`
            // throw a `NumberFormatException`.
            down_progress.setMax(Integer.valueOf(event.params.get("total_len")));
            down_progress.setProgress(Integer.valueOf(total));
            // A server that sends no length reports -1: no percentage then.
            down_progress.setIndeterminate(Integer.valueOf(event.params.get("total_len")) < 0);
            // A total of zero or below skips the text update to avoid dividing by zero. For
            // example, 512 of 2048 bytes gives 0.25 and shows a bold "25%".
            if (mProgressPercentFormat != null && Integer.valueOf(event.params.get("total_len")) > 0) {
              int progress = Integer.valueOf(total);
              int max = Integer.valueOf(event.params.get("total_len"));
              double percent = (double) progress / (double) max;
              SpannableString percentText =
                  new SpannableString(mProgressPercentFormat.format(percent));
              percentText.setSpan(new StyleSpan(Typeface.BOLD), 0, percentText.length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              tv_progress.setText(percentText);
            }
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * 版本更细提示框
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB) public static void alterVersionDialog() {
    // Static, so it depends on the static `activity` and `is_force_update` already being set by
    // the event handler.
    View check_view = View.inflate(activity, R.layout.check_version_dialog, null);
    final Dialog myDialog;
    myDialog = new Dialog(activity, R.style.MyDialogStyle);
    myDialog.setCanceledOnTouchOutside(false);
    // The dialog is shown before its content view is set on the window.
    myDialog.show();
    myDialog.getWindow().setContentView(check_view);
    // `FLAG_ALT_FOCUSABLE_IM` inverts how the window relates to the input method; clearing it
    // restores the default behaviour.
    myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    Button bt_sure = (Button) check_view.findViewById(R.id.bt_sure);
    // `bt_sure` carries the cancel text, while `bt_cancle` below carries the confirm text and
    // starts the download.
    bt_sure.setText(R.string.pop_del_config_cancel);
    LinearLayout ll_cancel = (LinearLayout) check_view.findViewById(R.id.ll_cancel);

    //升级版本，强制更新
    if (is_force_update) {
      ll_cancel.setVisibility(View.GONE);
      // Forced mode hides the cancel row and makes the dialog non-cancelable, so back and outside
      // touches cannot close it.
      myDialog.setCancelable(false);
      myDialog.setCanceledOnTouchOutside(false);

      TextView title = (TextView) check_view.findViewById(R.id.title_show_message);
      title.setText(R.string.to_update);

      // 拦截按键事件
      myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          // Returning true consumes only the search key; other keys pass on, and back still cannot
          // close the non-cancelable dialog.
          switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
              return true;
            default:
              return false;
          }
        }
      });
    } else {
      ll_cancel.setVisibility(View.VISIBLE);
      ll_cancel.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {
          myDialog.dismiss();
        }
      });
    }

    Button bt_cancle = (Button) check_view.findViewById(R.id.bt_cancle);
    bt_cancle.setText(R.string.pop_del_config_confirm);
    //确定下载新版本
    bt_cancle.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Opens the in-app progress dialog first, then starts the `DownLoadNotify` service, and
        // only then closes this prompt.
        downLoadApk();
        Intent intent = new Intent(activity, DownLoadNotify.class);
        activity.startService(intent);
        myDialog.dismiss();
      }
    });
  }

  /**
   * apk下载
   */
  public static void downLoadApk() {
    //android 4.0以上版本使用通知栏做进度条
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // Runs only when the API level is above `ICE_CREAM_SANDWICH`; on older devices only the
      // dialog below reports progress.
      DownLoadNotify.showStatusBar(GloableParams.context, 1, 0, 0);
    }

    View view = View.inflate(activity, R.layout.dialog_update, null);
    // Stores the new bar and label in static fields so that progress events handled in
    // `onEventMainThread` can update this dialog.
    down_progress = (ProgressBar) view.findViewById(R.id.pb_container_load);
    tv_progress = (TextView) view.findViewById(R.id.tv_progress);
    ib_dismiss_dialog = (ImageButton) view.findViewById(R.id.ib_dismiss_dialog);

    down_load_dialog = new Dialog(activity, R.style.MyDialogStyle);
    down_load_dialog.setCanceledOnTouchOutside(false);
    down_load_dialog.show();
    down_load_dialog.getWindow().setContentView(view);
    down_load_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    //拦截按键，关闭下载框
    down_load_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every key press closes the download dialog, but only the search key is reported as
        // consumed.
        switch (keyCode) {
          case KeyEvent.KEYCODE_SEARCH:
            down_load_dialog.dismiss();
            return true;
          default:
            down_load_dialog.dismiss();
            return false;
        }
      }
    });

    ib_dismiss_dialog.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        down_load_dialog.dismiss();
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // 翻墙
      case R.id.iv_setting_togger:
        // The background is first set from the button's checked state. It is then overwritten
        // below from the flipped preference, so the stored value decides what is finally shown.
        boolean isChecked = iv_setting_togger.isChecked();
        if (isChecked) {
          iv_setting_togger.setBackgroundResource(R.drawable.wifi_setting_on);
        } else {
          iv_setting_togger.setBackgroundResource(R.drawable.wifi_setting_off);
        }

        // Flips the stored "toogle_state" value, which defaults to true. If the preferences object
        // is null, the else branch stores false.
        if (SpUtil.getSp() != null && !SpUtil.getSp().getBoolean("toogle_state", true)) {
          SpUtil.putBoolean("toogle_state", true);
          iv_setting_togger.setBackgroundResource(R.drawable.wifi_setting_on);
        } else {
          SpUtil.putBoolean("toogle_state", false);
          iv_setting_togger.setBackgroundResource(R.drawable.wifi_setting_off);
        }
        break;

      // 修改语言
      case R.id.rl_check_language:
        Intent new_intent = new Intent(activity, UserInfoEidtActivity.class);
        // Opens the edit activity with view code 6 and passes the currently displayed language
        // text as the starting value.
        new_intent.putExtra("current_view", 6);
        new_intent.putExtra("value", tv_check_language.getText());
        activity.startActivity(new_intent);
        //统计
        StatiesUtil.settingLangrage(activity);
        break;

      case R.id.tb_link_notify:
        setLinkNotify();
        break;

      case R.id.tb_window_show:
        setWindowShowStat();
        break;

      // 为你的友谊喝彩
      case R.id.rl_rate_us:
        rateUs();
        //统计
        StatiesUtil.settingRateUs(activity);
        break;

      // 常见问题
      case R.id.rl_commen_problem:
        Intent intent_problem = new Intent();
        intent_problem.setClass(activity, DisclaimersActivity.class);
        intent_problem.putExtra("type", 1);
        activity.startActivity(intent_problem);
        //统计
        StatiesUtil.settingFAQ(activity);
        break;

      // 意见反馈
      case R.id.rl_opinion_feedback:
        Intent intent_feed = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent_feed);
        //统计
        StatiesUtil.settingfeedBack(activity);
        break;

      // 版本更新
      case R.id.rl_check_version:
        // While a download is already running, a toast is shown instead of starting another check.
        if (!GloableParams.isDownloadApk) {
          checkNewVersion("false");
        } else {
          PromptManager.showMyToast(R.string.down_load_progress_exit, activity);
        }
        //统计
        StatiesUtil.settingVersion(activity);
        break;

      // 关于翻墙Wifi
      case R.id.rl_mine_about_wifi:
        Intent mIntent = new Intent();
        mIntent.setClass(activity, AboutActivity.class);
        activity.startActivity(mIntent);
        //统计
        StatiesUtil.settingAbout(activity);
        break;
    }
  }

  private void setWindowShowStat() {
    // Turning the switch on stores true and then adds the floating widget for the SSID the service
    // reports as connected. A null preferences object falls to the else branch and is treated as
    // turning it off.
    if (SpUtil.getSp() != null && !SpUtil.getSp().getBoolean("link_always_show", false)) {
      SpUtil.putBoolean("link_always_show", true);
      if (tb_window_show != null) {
        tb_window_show.setBackgroundResource(R.drawable.wifi_setting_on);
        // Relies on the service singleton already existing; `getmInstance` is used without a null
        // check.
        EnjoyWifiService service = EnjoyWifiService.getmInstance();
        service.addWidgetView(service.getConnectSSID());
      }
    } else {
      SpUtil.putBoolean("link_always_show", false);
      if (tb_window_show != null) {
        tb_window_show.setBackgroundResource(R.drawable.wifi_setting_off);
      }

      // Removes the overlay only while it is attached to a window, then clears the static
      // reference either way, so a later enable builds a new one.
      WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
      if (EnjoyWifiService.window_widget != null) {
        if (EnjoyWifiService.window_widget.isAttachedToWindow()) {
          wm.removeView(EnjoyWifiService.window_widget);
        }
        EnjoyWifiService.window_widget = null;
      }
    }
  }

  //设置链接状态通知
  private void setLinkNotify() {

    // Only flips the stored "top_link_view" flag and repaints the switch; acting on the flag is
    // left to the code that reads it.
    if (SpUtil.getSp() != null && !SpUtil.getSp().getBoolean("top_link_view", false)) {
      SpUtil.putBoolean("top_link_view", true);
      if (tb_link_notify != null) {
        tb_link_notify.setBackgroundResource(R.drawable.wifi_setting_on);
      }
    } else {
      SpUtil.putBoolean("top_link_view", false);
      if (tb_link_notify != null) {
        tb_link_notify.setBackgroundResource(R.drawable.wifi_setting_off);
      }
    }
  }

  /**
   * 跳转到谷歌商店
   */
  private void rateUs() {
    //有google市场就跳转到google市场，没有就跳转到游览器
    boolean checkApkExist = PhoneStateUtil.checkApkExist(activity, "com.android.vending");
    // When the Play Store package is installed, the intent is aimed at its activity by explicit
    // class name, in a new task.
    if (checkApkExist) {
      Intent browserIntent;
      try {
        browserIntent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"));
        browserIntent.setClassName("com.android.vending",
            "com.android.vending.AssetBrowserActivity");
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(browserIntent);
      } catch (ActivityNotFoundException e) {
        // If that activity cannot be found, the click silently does nothing; there is no fallback
        // to the browser here.
        return;
      }
    } else {
      // Without the store, a plain VIEW intent lets any app that handles the web address open the
      // store page.
      Intent intent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"));
      activity.startActivity(intent);
    }
  }

  public void checkNewVersion(String isAuto) {
    // Builds a request tagged with this screen's `TAG` and carrying the installed version code and
    // the auto-check flag as strings. The flag is echoed back in `event.params` and steers how the
    // reply is shown.
    HContext hContext = new HContext(activity, ReqEnum.CHECK_ENJOY_WIFI_VERSION, TAG);
    int version = VersonUtil.getVersionCode(activity);
    hContext.params.put("version", version + "");
    hContext.params.put("isAutoCheck", isAuto);
    // The call returns before the result is known; the reply arrives later as an event handled in
    // `onEventMainThread`.
    UserInfoManager.checkVersion(hContext);
  }
}
