/*
 * Hosts one editing panel, chosen by the "current_view" intent extra, and closes itself when a
 * matching result arrives. Only value 6 builds a panel, the language picker from
 * SelectLanguageView, which is added to the container. Results come back as HContext events on the
 * shared bus, tagged with this class's TAG, and are handled only while the activity is resumed.
 * Choosing a language saves it globally and in preferences, applies the locale, asks MainActivity
 * to refresh its texts, then finishes. The static mInstance and context are set in initView() and
 * keep the newest instance until another overwrites them.
 */
package com.jalvivio.enjoywificompact.function.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.view.widget.SelectLanguageView;
import com.facebook.appevents.AppEventsLogger;

import java.util.Locale;

public class UserInfoEidtActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Senders set this tag on their HContext so that onEventMainThread() here acts on the event.
     */
    public static String TAG = UserInfoEidtActivity.class.getSimpleName();
    private ImageView iv_back_view;
    private LinearLayout ll_eidt_container;
    private RelativeLayout rl_setting_title;
    private TextView tv_edit_user;
    int view_position;
    /**
     * Set in initView() for other code to reach; neither field is cleared when the activity is
     * destroyed.
     */
    public static Context context;
    private static UserInfoEidtActivity mInstance;

    public static UserInfoEidtActivity getmInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_info_eidt_container);
        initView();
    }

    private void initView() {
        mInstance = this;
        context = getApplicationContext();
        iv_back_view = (ImageView) findViewById(R.id.iv_back_view);
        tv_edit_user = (TextView) findViewById(R.id.tv_edit_user);
        ll_eidt_container = (LinearLayout) findViewById(R.id.ll_eidt_container);
        rl_setting_title = (RelativeLayout) findViewById(R.id.rl_setting_title);
        Util.setStatusBarColor(this, rl_setting_title, 1, (int) getApplicationContext().getResources().getDimension(R.dimen.edit_item_height));
        setListerer();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        if (!Controller.eventBus.isRegistered(this)) {
            Controller.eventBus.register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        if (Controller.eventBus.isRegistered(this)) {
            Controller.eventBus.unregister(this);
        }
    }

    public void onEventMainThread(HContext event) {
        if (event.tag.equals(TAG)) {
            // The transparent dialog is closed before the switch, so any event with this tag, even
            // an unhandled type, dismisses it.
            PromptManager.closeTransParentDialog();
            switch (event.rquest_tag) {
                case SELECT_COUNTRY:
                    finish();
                    break;

                case MODIFY_USER_INFO:
                    finish();
                    break;
                case MODIFY_USER_PASSWORD:
                    // Error 0 is success: only then is the new password taken from the request
                    // params into the stored user info. On failure the screen stays open so the
                    // user can try again.
                    if (event.error == 0) {
                        PromptManager.showMyToast(getResources().getString(R.string.edit_success_toast), this);
                        GloableParams.userInfo.setPassword(event.params.get("new_password"));
                        finish();
                    } else {
                        PromptManager.showMyToast(getResources().getString(R.string.edit_failed_toast), this);
                    }
                    break;
                case SELECT_LANGUAGE:
                    // If the "language" param is missing, null is saved globally and in
                    // preferences before equals() throws below.
                    String language = event.params.get("language");
                    GloableParams.language = language;
                    SpUtil.putString("language", language);
                    // The settings label is a static view that may not exist yet, so it is updated
                    // only when present.
                    if(SettingFragment.tv_check_language!=null) {
                        SettingFragment.tv_check_language.setText(language);
                    }
                    Locale locale;
                    // Only the exact string "Indonesia" selects the in_ID locale; any other value
                    // falls back to en_US.
                    if (language.equals("Indonesia")) {
                        locale = new Locale("in", "ID");
                    } else {
                        locale = new Locale("en", "US");
                    }
                    Util.initLanguage(this, locale);
                    // MainActivity must have a live instance here (the settings live in its
                    // drawer); a null throws after the language has already been saved.
                    MainActivity.getmInstance().changeLanguahe();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {
        // With no extra the position defaults to 1, which matches no case, so only the title bar
        // and back button are shown.
        view_position = getIntent().getIntExtra("current_view", 1);
        String values = getIntent().getStringExtra("value");
        switch (view_position) {
            case 6:
                tv_edit_user.setText(R.string.tv_select_language);
                // The "value" extra is passed as it stands to the language view along with the
                // application context.
                View languageView = new SelectLanguageView(context,values).getLanguageView(LayoutInflater.from(context));
                ll_eidt_container.addView(languageView);
                break;
            default:
                break;
        }
    }

    private void setListerer() {
        iv_back_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_view:
                finish();
                break;
            default:
                break;
        }
    }
}
