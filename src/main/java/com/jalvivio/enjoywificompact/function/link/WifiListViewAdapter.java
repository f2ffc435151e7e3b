/*
 * Binds a sectioned list of nearby Wi-Fi networks. Row 0 is the free-network divider, rows 1 to
 * numFreeWifi are the free networks, row numFreeWifi + 1 is the password-network divider, and the
 * remaining rows are the password networks, so datas must hold the free entries first and
 * setNumFreeWifi must match it before the list is refreshed. getItemViewType, getItem and getView
 * each map a list position to a datas index using that layout, and item rows choose a signal icon
 * from the network's type and from a percentage that getPecent derives from its level. onScroll
 * passes the first visible row to a PinnedHeaderListView, and the pinned-header methods use the
 * same counts. showShareWifiInputDialg opens a password dialog whose connect actions write into
 * WifiInfoMgr.connectWifi and LinkFragment's static state before starting the connection through
 * WifiAdmin.
 */
package com.jalvivio.enjoywificompact.function.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.link.WifiInfoMgr.EnjoyWifiInfo;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.listfilter.IPinnedHeader;
import com.jalvivio.enjoywificompact.listfilter.PinnedHeaderListView;
import com.jalvivio.enjoywificompact.util.CheckRegister;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;
import com.jalvivio.enjoywificompact.view.widget.CustomEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

public class WifiListViewAdapter extends BaseAdapter implements OnScrollListener,IPinnedHeader{

    public static final int TYPE_DIVID_FREE = 1;

    private static int     PASS_NO_KEY         = 1;
    public static final int TYPE_DIVID_NOFREE = 2;
    public static final int TYPE_ITEM = 3;
    private static final int TYPE_COUNT = 4;//View types run from 1 to 3: free divide, password divide, wifi item

    public int numFreeWifi = 0;//Gets the number of free wifis
    private int passwordWifi =0;//Gets the number of passwordWifi
    private int freeNotEss = 0;//When 0, mobile data gets opened
    private boolean isFreeTest = false;
    private boolean isBackState = false;
    public boolean is_show_share_drawer = false;
    /**
     * When set to 0 through setConnectState, later setNetType calls store 1 whatever they are
     * passed.
     */
    private int isDoConnect = 1;
    private boolean isDrawreClose = false;
    private String wifiName = null;
    private int level = 0;

    private String wifiState = "Current WiFi";
    /**
     * Icon categories for wifiItemLevelType, alongside PASS_NO_KEY = 1. setWifiLevelImage maps
     * PASS_NO_KEY to the no-key icon set, LOCAL_SAVE and FREE_ESS to the local set, and any other
     * value to the has-key set.
     */
    private int LOCAL_SAVE = 2 ;
    private int FREE_ESS = 3;
    private int PASS_HAS_KEY = 4;


    private int isAutoConnect;
    /**
     * Static, so every adapter instance uses the context of the most recently constructed one.
     */
    private static Context context;
    private Holder_Head_Con headCon = null;
    private Activity mActivity;
    private WifiAdmin mWifiAdmin;
    private  boolean isSeePw;
    /**
     * Static and shared by all instances: getView sets it for a row just before setWifiLevelImage
     * reads it for that same row.
     */
    private static int wifiItemLevelType;
    private int netType;
    private boolean isNetWorkOn;
    private List<EnjoyWifiInfo> datas;

    private Animation operatingAnim;
    private FinalBitmap bitmap;

    public static AnimationDrawable mAnimationFreeHelper;
    public static AnimationDrawable mAnimationPassHelper;
    protected static WiFiAsyncTask uploadSpeed;

    /**
     * The context is cast to Activity, so it must be one. The rotate animation gets a linear
     * interpolator so it turns at an even speed.
     */
    public WifiListViewAdapter(Context context, List<EnjoyWifiInfo> datas) {
       mActivity = (Activity) context;
       this.datas = datas;
       this.context = context;
       this.mWifiAdmin= new WifiAdmin(context);
       this.numFreeWifi = 0;
       this.netType = -2;
       this.isNetWorkOn = true;
       operatingAnim = AnimationUtils.loadAnimation(mActivity,R.anim.wifi_rotate);   //Instantiation animation resource file
       LinearInterpolator lin = new LinearInterpolator();   //Set the rotation mode
       operatingAnim.setInterpolator(lin);
       bitmap=FinalBitmap.create(context,"data/data/com.jalvivio.enjoywifi/operation");
    }

    public void setIsNetWorkOn(boolean isOn){
        this.isNetWorkOn = isOn;
    }

    public boolean getIsNetWorkOn(){
        return isNetWorkOn;
    }

    public void setMainDrawerClose(boolean isOn){
        this.isDrawreClose = isOn;
    }

    public boolean getMainDrawerClose(){
        return isDrawreClose;
    }


    public void isBackState(boolean is_back_state){
        this.isBackState = is_back_state;
    }

    public boolean    getIsBackState(){
        return isBackState;
    }

    public void setIsNeedTest(boolean istest){
        this.isFreeTest = istest;
    }

    public boolean getIsNeedTest(){
        return isFreeTest;
    }

    public void setDatas(List<EnjoyWifiInfo> datas){
        this.datas=datas;
    }

    public void setNumFreeWifi(int num,int num_pass,int freeNotEss){
        this.numFreeWifi = num;
        this.passwordWifi = num_pass;
        this.freeNotEss = freeNotEss;
    }

    /**
     * The order of calls matters: once setConnectState has stored 0 in isDoConnect, the passed
     * type is replaced by 1.
     */
    public void setNetType(int stype){
        netType = stype;
        if(isDoConnect == 0){
            netType = 1;
        }
    }
    public int getNetType(){
        return netType;
    }

    public void setConnectState(int is_Do,int is_Connect){
        isDoConnect   = is_Do;
        isAutoConnect = is_Connect;
    }

    public void setNoConnection(String name,int level){
        wifiName = name;
        this.level = level;
    }

    public String getConnWifiName(){
        return wifiName;
    }

    public int getNumFreeWifi(){
        return numFreeWifi;
    }

    public void setWifiState(String state){
        wifiState  = state;
    }
    public String getWifiState(){
        return wifiState;
    }

    @Override

    public int getCount() {
        // Two extra rows hold the dividers, so 5 networks give 7 rows. A null list gives no rows
        // at all, not even the dividers.
        return (datas == null ? 0 : datas.size()+2);
    }

    /**
     * ListView requires every value from getItemViewType to lie between 0 and getViewTypeCount() -
     * 1, so returning 4 covers the values 1 to 3.
     */
    @Override
    public int getViewTypeCount(){
        return TYPE_COUNT ;
    }

    @Override
    public int getItemViewType(int position){
        // With numFreeWifi = 0 the password divider falls at row 1, directly below the free
        // divider.
        if(position==0){
            return TYPE_DIVID_FREE;
        }
        if(position==numFreeWifi+1){
            return TYPE_DIVID_NOFREE;
        }
        return TYPE_ITEM;
    }

    @Override
    public Object getItem(int position) {
        // Divider rows return null. With numFreeWifi = 3, rows 1 to 3 map to indexes 0 to 2, row 4
        // returns null, and row 5 maps to index 3. With no free networks, row 2 maps to index 0.
        if (position != 0) {
            int dataindex;
            if (numFreeWifi == 0) {
                dataindex = position - 2;
                if(position == 1){
                    return null;
                }
            } else {
                if (position < (numFreeWifi + 1)) {
                    dataindex = position - 1;
                } else {
                    if (position != (numFreeWifi+1))
                        dataindex = position - 2;
                    else
                        return null;
                }
            }
            return datas.get(dataindex);
        }
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reset the link state
     */
    public void DISCONNECTEDEliminate() {
        // Only clears the texts when a head holder is held; otherwise the call has no effect.
        if (headCon!=null) {
            headCon.txtWifiName.setText("");
            headCon.txtWifiDec.setText("");
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        int type = getItemViewType(position);
        String str;
        String strFree;
        String strPassword;

        switch (type) {
            case TYPE_DIVID_FREE:
                Holder_Divide holdeDivide = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.enjoy_wifi_list_divide, null);
                    holdeDivide           = new Holder_Divide();
                    holdeDivide.txtDivide = (TextView) convertView.findViewById(R.id.list_item_divide_text);
                    holdeDivide.rlDivideItem = (RelativeLayout) convertView.findViewById(R.id.no_free_item);
                    holdeDivide.tvDivideText = (TextView) convertView.findViewById(R.id.list_divide_item_text);
                    holdeDivide.ivLine = convertView.findViewById(R.id.divider_line);
                    holdeDivide.iv_link_helper = (ImageView) convertView.findViewById(R.id.iv_link_helper);
                    holdeDivide.iv_helper_static = (ImageView) convertView.findViewById(R.id.iv_helper_static);
                    holdeDivide.ll_devide_bg = (LinearLayout) convertView.findViewById(R.id.ll_devide_bg);

                    convertView.setTag(holdeDivide);
                } else {
                    holdeDivide = (Holder_Divide) convertView.getTag();
                }
                // Both divider types inflate the same layout, so the background set here is what
                // tells them apart.
                holdeDivide.ll_devide_bg.setBackgroundResource(R.drawable.bg_devide_head_item);
                str = String.format(convertView.getResources().getString(R.string.list_item_divide_str), numFreeWifi);
                holdeDivide.txtDivide.setText(str);

                // The flag is set before opening mobile data, so this happens at most once while
                // GloableParams.hasOpened stays true, however often the divider is rebound.
                if(freeNotEss == 0 && !GloableParams.hasOpened){
                    GloableParams.hasOpened=true;
                    PhoneStateUtil.openGPRS(mActivity);
                }
                // With no free networks, the divider shows its inner no-free message block instead
                // of hiding it.
                if(numFreeWifi==0){
                        strFree = convertView.getResources().getString(R.string.no_free_wifi);
                        holdeDivide.rlDivideItem.setVisibility(View.VISIBLE);
                        holdeDivide.ivLine.setVisibility(View.GONE);
                        holdeDivide.tvDivideText.setText(strFree);
                }else {
                        holdeDivide.rlDivideItem.setVisibility(View.GONE);
                        holdeDivide.ivLine.setVisibility(View.GONE);

                }
                // Listeners are replaced on every bind, so a recycled divider never keeps an
                // earlier row's handler.
                holdeDivide.iv_link_helper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records in SpUtil that the helper was tapped and stops the running
                        // free-helper animation. notifyDataSetChanged then rebinds the rows so
                        // they redraw in that state.
                        SpUtil.putBoolean("free_helper_click",true);
                        if(mAnimationFreeHelper!=null&&mAnimationFreeHelper.isRunning()){
                            mAnimationFreeHelper.stop();
                        }
                        notifyDataSetChanged();
                        Intent mIntent = new Intent(context,LinkHelperWeb.class);
                        // Indonesian uses the Indonesian page and every other language the English
                        // one. Type 1 marks the free-network helper.
                        if(GloableParams.language!=null&&GloableParams.language.equals("Indonesia")){
                            mIntent.putExtra("helper_url",Config.FIND_WIFI_URL_ID);
                        }else{
                            mIntent.putExtra("helper_url",Config.FIND_WIFI_URL_EN);
                        }

                        mIntent.putExtra("type",1);
                        context.startActivity(mIntent);
                    }
                });
                // Opens the same page as the animated helper, but without storing the click flag
                // or stopping the animation.
                holdeDivide.iv_helper_static.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(context,LinkHelperWeb.class);
                        if(GloableParams.language!=null&&GloableParams.language.equals("Indonesia")){
                            mIntent.putExtra("helper_url",Config.FIND_WIFI_URL_ID);
                        }else{
                            mIntent.putExtra("helper_url",Config.FIND_WIFI_URL_EN);
                        }
                        mIntent.putExtra("type",1);
                        context.startActivity(mIntent);
                    }
                });
                break;
            case TYPE_DIVID_NOFREE:
                Holder_Divide holdeDivide1 = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.enjoy_wifi_list_divide, null);
                    holdeDivide1           = new Holder_Divide();
                    holdeDivide1.txtDivide = (TextView) convertView.findViewById(R.id.list_item_divide_text);
                    holdeDivide1.no_free_item = (RelativeLayout) convertView.findViewById(R.id.no_free_item);
                    holdeDivide1.tvDivideText = (TextView) convertView.findViewById(R.id.list_divide_item_text);
                    holdeDivide1.divider_line = convertView.findViewById(R.id.divider_line);
                    holdeDivide1.no_free = (LinearLayout)convertView.findViewById(R.id.no_free);
                    holdeDivide1.iv_link_helper = (ImageView) convertView.findViewById(R.id.iv_link_helper);
                    holdeDivide1.iv_helper_static = (ImageView) convertView.findViewById(R.id.iv_helper_static);
                    holdeDivide1.ll_devide_bg = (LinearLayout) convertView.findViewById(R.id.ll_devide_bg);

                    convertView.setTag(holdeDivide1);
                } else {
                    holdeDivide1 = (Holder_Divide) convertView.getTag();
                }
                holdeDivide1.ll_devide_bg.setBackgroundResource(R.drawable.title_limit_24);
                str = convertView.getResources().getString(R.string.list_item_divide_str_2);
                holdeDivide1.txtDivide.setText(str);
                // no_free_item and divider_line are only filled in by holders inflated in this
                // branch, which is why they are checked for null.
                if(null != holdeDivide1.divider_line && null != holdeDivide1.no_free_item) {
                    // Any password network hides the empty-section message. With none, the message
                    // and its divider line are shown.
                    if (passwordWifi > 0) {
                        holdeDivide1.no_free_item.setVisibility(View.GONE);
                        holdeDivide1.divider_line.setVisibility(View.GONE);
                    }else{
                        holdeDivide1.no_free_item.setVisibility(View.VISIBLE);
                        holdeDivide1.divider_line.setVisibility(View.VISIBLE);
                        strPassword = convertView.getResources().getString(R.string.no_password_wifi);
                        holdeDivide1.tvDivideText.setText(strPassword);
                    }
                }
                holdeDivide1.iv_link_helper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtil.putBoolean("pass_helper_click",true);
                        if(mAnimationPassHelper!=null&&mAnimationPassHelper.isRunning()){
                            mAnimationPassHelper.stop();
                        }
                        notifyDataSetChanged();
                        Intent mIntent = new Intent(context,LinkHelperWeb.class);
                        if(GloableParams.language!=null&&GloableParams.language.equals("Indonesia")){

                            mIntent.putExtra("helper_url",Config.SHARE_WIFI_ID);
                        }else{
                            mIntent.putExtra("helper_url",Config.SHARE_WIFI_EN);
                        }
                        // Type 2 marks the password-network helper, which opens the share pages
                        // rather than the find pages.
                        mIntent.putExtra("type",2);
                        context.startActivity(mIntent);
                    }
                });
                holdeDivide1.iv_helper_static.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(context,LinkHelperWeb.class);
                        if(GloableParams.language!=null&&GloableParams.language.equals("Indonesia")){
                            mIntent.putExtra("helper_url",Config.SHARE_WIFI_ID);
                        }else{
                            mIntent.putExtra("helper_url",Config.SHARE_WIFI_EN);
                        }
                        mIntent.putExtra("type",2);
                        context.startActivity(mIntent);
                    }
                });
                break;

            case TYPE_ITEM:
                int dataIndex ;//index into datas for this list position
                // Row numFreeWifi + 1 is a divider and never reaches this branch, so rows below
                // numFreeWifi + 2 are free networks offset by the first divider, and later rows
                // are offset by both. With numFreeWifi = 3, row 3 maps to index 2 and row 5 to
                // index 3.
                if (numFreeWifi == 0) {
                    dataIndex =position-2;
                } else {
                    if (position < (numFreeWifi + 2)) {
                        dataIndex = position - 1;
                    } else {
                        dataIndex = position-2;
                    }
                }
             // When the index is past the end of datas, convertView is returned as passed in,
             // without binding.
             if(dataIndex < datas.size()){

                Holder_Item item = null;

                // A recycled row is reused only when it is a RelativeLayout; anything else is
                // replaced by a freshly inflated item row.
                if (convertView != null && convertView instanceof  RelativeLayout) {
                    item = (Holder_Item) convertView.getTag();
                } else {
                    convertView             = LayoutInflater.from(context).inflate(R.layout.enjoy_wifi_list_item, null);
                    item                    = new Holder_Item();
                    item.imgWifiType        = (ImageView) convertView.findViewById(R.id.list_item_img_wifitype);
                    item.txtWifiName        = (TextView)  convertView.findViewById(R.id.list_item_wifi_name);
                    item.txtOpSubText       = (Button)  convertView.findViewById(R.id.list_item_subTitle_text);
                    item.iv_line = convertView.findViewById(R.id.iv_line);
                    item.iv_long_line = convertView.findViewById(R.id.iv_long_line);

                    convertView.setTag(item);
                }
                // A recycled row starts from the layout's separators: short line shown, long one gone.
                item.iv_line.setVisibility(View.VISIBLE);
                item.iv_long_line.setVisibility(View.GONE);
                // With numFreeWifi = 3 and passwordWifi = 2, index 2 (the last free network) loses
                // its short line, and index 4 (the last password network) shows the long line
                // instead.
                if(dataIndex==(numFreeWifi-1)){
                    item.iv_line.setVisibility(View.GONE);
                }
                if(dataIndex==(numFreeWifi-1+passwordWifi)){
                    item.iv_line.setVisibility(View.GONE);
                    item.iv_long_line.setVisibility(View.VISIBLE);
                }

                EnjoyWifiInfo info = datas.get(dataIndex);
                item.txtWifiName.setText(info.ssid);
                item.txtWifiName.setEllipsize(TextUtils.TruncateAt.END);
                // Later checks override earlier ones: a saved network (localsaved >= 0) overrides
                // the free or password category, and the verification and ENJOYFREE types override
                // that again. Only the ENJOYFREE types show the sub-text button.
                if(info.type == Config.ENJOY_WIFI_TYPE_FREEWIFF){
                    wifiItemLevelType = FREE_ESS;
                    item.txtOpSubText.setVisibility(View.GONE);
                }
                if(info.type==Config.ENJOY_WIFI_TYPE_PASSWORD_WEP
                        || info.type==Config.ENJOY_WIFI_TYPE_PASSWORD_WPA
                        || info.type==Config.ENJOY_WIFI_TYPE_PASSWORD_OTHER
                        || info.type==Config.ENJOY_WIFI_TYPE_PASSWORD_COMPANY){
                    wifiItemLevelType = PASS_NO_KEY;
                    item.txtOpSubText.setVisibility(View.GONE);
                }
                if(info.localsaved>=0){
                    wifiItemLevelType=LOCAL_SAVE;
                    item.txtOpSubText.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                    item.txtOpSubText.setVisibility(View.GONE);
                }
                if(info.type==Config.ENJOY_WIFI_TYPE_VERIFICATION_WIFI){
                    wifiItemLevelType = FREE_ESS;
                    item.txtOpSubText.setVisibility(View.GONE);
                }
                if(info.type==Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP || info.type==Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA){
                    wifiItemLevelType = PASS_HAS_KEY;
                    item.txtOpSubText.setVisibility(View.VISIBLE);
                }

                //Set the signal level
                 setWifiLevelImage(item,dataIndex);
                  }
                break;
            default:
                break;
        }
        // Blocking descendant focus keeps child widgets such as the button from taking focus and
        // clicks away from the row itself.
        if (convertView != null){
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        return convertView;
    }

    /**
     * position here is a datas index, not a list row. The icon set is chosen from
     * wifiItemLevelType, and its level from thresholds on the percentage: above 80 gives 4, above
     * 50 gives 3, above 20 gives 2, and anything lower gives 1.
     */
    private void setWifiLevelImage(Holder_Item item,int position){
        int  pecent = getPecent(datas.get(position).level);
        if (pecent > 80) {
            if(wifiItemLevelType ==PASS_NO_KEY){
                item.imgWifiType.setImageResource(R.drawable.wifi_pass_no_key_level_4);
            }else if(wifiItemLevelType==LOCAL_SAVE||wifiItemLevelType==FREE_ESS){
                item.imgWifiType.setImageResource(R.drawable.wifi_local_level_4);
            }else{
                item.imgWifiType.setImageResource(R.drawable.wifi_pass_has_key_level_4);
            }
        } else if (pecent > 50) {
            if(wifiItemLevelType ==PASS_NO_KEY){
                item.imgWifiType.setImageResource(R.drawable.wifi_pass_no_key_level_3);
            }else if(wifiItemLevelType==LOCAL_SAVE||wifiItemLevelType==FREE_ESS){
                item.imgWifiType.setImageResource(R.drawable.wifi_local_level_3);
            }else{
                item.imgWifiType.setImageResource(R.drawable.wifi_pass_has_key_level_3);
            }
        } else if (pecent > 20) {
            if(wifiItemLevelType ==PASS_NO_KEY){
                item.imgWifiType.setImageResource(R.drawable.wifi_pass_no_key_level_2);
            }else if(wifiItemLevelType==LOCAL_SAVE||wifiItemLevelType==FREE_ESS){
                item.imgWifiType.setImageResource(R.drawable.wifi_local_level_2);
            }else{
                item.imgWifiType.setImageResource(R.drawable.wifi_pass_has_key_level_2);
            }
        } else {
            if(wifiItemLevelType ==PASS_NO_KEY){
                item.imgWifiType.setImageResource(R.drawable.wifi_pass_no_key_level_1);
            }else if(wifiItemLevelType==LOCAL_SAVE||wifiItemLevelType==FREE_ESS){
                item.imgWifiType.setImageResource(R.drawable.wifi_local_level_1);
            }else{
                item.imgWifiType.setImageResource(R.drawable.wifi_pass_has_key_level_1);
            }
        }
    }

    /**
     * Uses the same thresholds as setWifiLevelImage but always the local icon set. A level of -60
     * gives 54 percent and therefore wifi_local_level_3.
     */
    public int getHeadWifiLevel(int level) {
        int imglevelid = 0;
        int pecent = getPecent(level);
        if (pecent > 80) {
            imglevelid = R.drawable.wifi_local_level_4;
        } else if (pecent > 50) {
            imglevelid = R.drawable.wifi_local_level_3;
        } else if (pecent > 20) {
            imglevelid =  R.drawable.wifi_local_level_2;
        } else {
            imglevelid = R.drawable.wifi_local_level_1;
        }
        return  imglevelid;
    }

    /**
     * The sign of the level is ignored. Magnitudes up to 35 map to 100 and those of 90 or more map
     * to 0; in between the value scales linearly with integer division. For example, -60 gives 30
     * * 100 / 55 = 54, -40 gives 90, and -75 gives 27.
     */
    public int getPecent(int level) {
        int pecent = 0 ;
        int abs = Math.abs(level);

        if (abs > 35 && abs < 90) {
            pecent = ((90 - abs) * 100 / 55);
        } else if (abs >= 90) {
            pecent = 0;
        }else{
            pecent =100;
        }
        return  pecent;
    }

    public List<EnjoyWifiInfo> getDatas(){
        return datas;
    }

    /**
     * Views of one network row, kept in the row's tag so a recycled row skips the findViewById
     * calls.
     */
    public static class Holder_Item {
        public ImageView imgWifiType;
        public TextView txtWifiName;
        public Button txtOpSubText;
        public View iv_line,iv_long_line;
    }

    /**
     * The free divider fills rlDivideItem and ivLine, while the password divider fills
     * no_free_item and divider_line, each pair coming from the same layout ids.
     */
    public static class Holder_Divide {
        public TextView txtDivide;
        public RelativeLayout rlDivideItem,no_free_item;
        public TextView tvDivideText;
        public View ivLine,divider_line;
        public ImageView iv_link_helper,iv_helper_static;
        public LinearLayout ll_devide_bg;
        public LinearLayout no_free;

    }

    /**
     * Only DISCONNECTEDEliminate reads this holder, through headCon.
     */
    public static class  Holder_Head_Con{
        public ImageView imgWifiLevel;
        public TextView txtWifiName;
        public TextView txtWifiDec;
        public LinearLayout btnTestSpeed;
        public LinearLayout btnShareWifi;
        public TextView txtWifiLevel;
        public ImageView imgHeadLevel;
    }
     /**
      * Written by the pinned-header methods. mListSectionPos gains a 0 on each
      * getNextSectionPosition call.
      */
     int mCurrentSectionPosition = 0;
     int mNextSectionPostion = 0;
     ArrayList<Integer> mListSectionPos = new ArrayList<Integer>();

    @Override
    public int getPinnedHeaderState(int position) {

        // Rows listed in mListSectionPos hide the header, so row 0 hides it once
        // getNextSectionPosition has added 0 to the list.
        if(getCount() == 0 || position<0 || mListSectionPos.indexOf(position) != -1){
            return 0; //header gone
        }

        // getCurrentSectionPosition receives the list row here and uses it directly as an index
        // into datas. The stored results do not affect the returned state, which depends only on
        // position.
        this.mCurrentSectionPosition = getCurrentSectionPosition(position);

        this.mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);

        // position is a list position (row 0 is the pull-to-refresh header). 2 is returned when
        // the last free network is the first row, so the password divider below pushes the pinned
        // header up. Every other row returns 1.
        if(position == numFreeWifi + 1){
            return 2; //header pushed up
        }else{
             return 1; //header visible
        }
    }


    @Override
       public void configurePinnedHeader(View header, int position) {
           // Set the list divide item name
            TextView list_item_divide_text = (TextView) header.findViewById(R.id.list_item_divide_text);
            mCurrentSectionPosition = getCurrentSectionPosition(position);

            // List rows up to the last free network show the free title with its count. The
            // password divider and the rows after it show the password title.
            if(position==0||position<=(numFreeWifi+1)) {
                String str = String.format(mActivity.getResources().getString(R.string.list_item_divide_str), numFreeWifi);
                list_item_divide_text.setText(str);
            } else {
                if (position > numFreeWifi) {
                    String str2 = mActivity.getResources().getString(R.string.list_item_divide_str_2);
                    list_item_divide_text.setText(str2);
                }
            }
       }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    /**
     * Appends 0 before the lookup, so 0 is always present. The result is the entry after the first
     * match, or the match itself when it is the last entry.
     */
    public int getNextSectionPosition(int currentSectionPosition) {

        int nextSectionPosition = 0;
        mListSectionPos.add(0);
        int index = mListSectionPos.indexOf(currentSectionPosition);

        if(index + 1 < mListSectionPos.size()){
            nextSectionPosition = mListSectionPos.get(index+1);
        }else{
            nextSectionPosition = mListSectionPos.get(index);
        }

        return nextSectionPosition;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Only a PinnedHeaderListView receives the first visible row; other list types are
        // ignored.
        if(view instanceof PinnedHeaderListView){
             ((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Requires position to be a valid index into datas. It looks up the uppercased first character
     * of that entry's toString in datas, and the result is 0 when datas is null or empty.
     */
    public int getCurrentSectionPosition(int position) {

        int sectionPosition = 0;
        if(datas!=null&&datas.size()>0) {
            String listChar = datas.get(position).toString().substring(0, 1).toUpperCase(Locale.getDefault());
            sectionPosition = datas.indexOf(listChar);
        }
        return sectionPosition;
    }

    /**
      * Tap on "Share" to bring up the password input dialog
      *
      */
         public void showShareWifiInputDialg() {

            // The field opens with hidden text, so the visibility toggle starts from the hidden
            // state.
            isSeePw = false;
            View viewDia   = LayoutInflater.from(context).inflate(R.layout.enjoy_wifi_share_dialog_input, null);
            TextView txtWifiName=(TextView)viewDia.findViewById(R.id.share_dialog_input_wifiname);
            RelativeLayout exitDialog= (RelativeLayout)viewDia.findViewById(R.id.ib_share_dialog_dismiss);
            // The dialog shows the network name only when a network is selected; otherwise the
            // layout's own text stays.
            if (WifiInfoMgr.connectWifi != null) {
                txtWifiName.setText(WifiInfoMgr.connectWifi.ssid);
            }
        final CustomEditText editWifiPassword=(CustomEditText)viewDia.findViewById(R.id.password_input_password);
            editWifiPassword.setFocusable(true);
            PromptManager.showDisMissDialog(context,viewDia,editWifiPassword);
            editWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editWifiPassword.setTypeface(Typeface.SANS_SERIF);
            PhoneStateUtil.showSoftKeyBoardDelay(context, editWifiPassword);
            // The keyboard action runs the same password check and connect steps as the button,
            // but without resetting the counter or recording the share flag on the network.
            editWifiPassword.setOnEditorActionListener(new OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    String password=editWifiPassword.getText().toString();
                    // Besides passing CheckRegister.checkPassWifi, the password needs a selected
                    // network; if either check fails, only a toast is shown and the dialog stays
                    // open.
                    if(password != null && CheckRegister.checkPassWifi(password) && null != WifiInfoMgr.connectWifi){
                        PhoneStateUtil.hideSoftKeyBroad(context, editWifiPassword);
                        // The network's password, connection flags and connect way are set before
                        // mWifiAdmin.connect receives it, and doStartAdapterCheckWifi is given
                        // that same network's bssid.
                        WifiInfoMgr.connectWifi.password = password;
                        LinkFragment.isShare = true;
                        WifiInfoMgr.connectWifi.isConnecting = true;
                        WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_INPUT_PASS;
                        LinkFragment.mAdapter.setIsNeedTest(false);
                        LinkFragment.isConnecting = true;
                        mWifiAdmin.connect(WifiInfoMgr.connectWifi);
                        LinkFragment.doStartAdapterCheckWifi(WifiInfoMgr.connectWifi.bssid);
                        PromptManager.closeAutoHideDialog();
                    }else{
                        Toast.makeText(context, R.string.password_empty_toast, Toast.LENGTH_SHORT).show();
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
            });

            Button btnConnect=(Button)viewDia.findViewById(R.id.share_password_input_connect);
            // The button starts gray; how it changes afterwards is left to
            // PhoneStateUtil.checkInputLength, which receives the field, the button and the length
            // 8.
            btnConnect.setTextColor(mActivity.getResources().getColor(R.color.enjoy_color_gray));
            PhoneStateUtil.checkInputLength(mActivity,editWifiPassword,btnConnect,8);
            btnConnect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tap through StatiesUtil before validating, so rejected passwords
                    // are counted as well.
                    StatiesUtil.shareDialogShareButtonClick(mActivity);
                    String password=editWifiPassword.getText().toString();
                    if(password != null && CheckRegister.checkPassWifi(password) && null != WifiInfoMgr.connectWifi){
                        PhoneStateUtil.hideSoftKeyBroad(context, editWifiPassword);
                        // Unlike the keyboard path, this resets LinkFragment.connect_num and marks
                        // the network as connected through sharing.
                        LinkFragment.connect_num = 0;
                        WifiInfoMgr.connectWifi.password = password;
                        WifiInfoMgr.connectWifi.isConnecting     = true;
                        WifiInfoMgr.connectWifi.connect_way      = Config.USER_CONNECTION_WAY_INPUT_PASS;
                        WifiInfoMgr.connectWifi.isConnectShare = true;
                        LinkFragment.mAdapter.setIsNeedTest(false);
                        LinkFragment.isShare = true;
                        LinkFragment.isConnecting = true;
                        mWifiAdmin.connect(WifiInfoMgr.connectWifi);
                        LinkFragment.doStartAdapterCheckWifi(WifiInfoMgr.connectWifi.bssid);
                        LinkFragment.isConnecting = true;
                        PromptManager.closeAutoHideDialog();
                    }else{
                        Toast.makeText(context, R.string.password_empty_toast, Toast.LENGTH_SHORT).show();
                    }
                }
            });

             editWifiPassword.setDrawableRightListener(new CustomEditText.DrawableRightListener() {

                    @Override
                    public void onDrawableRightClick(View view) {
                        // Each tap flips between visible and hidden text and swaps the eye icon to
                        // match. setInputType can change the typeface, so SANS_SERIF is applied
                        // again, and the cursor is moved to the end of the text.
                        if (!isSeePw) {
                            setDrawableRight(editWifiPassword, R.drawable.see_pw_yes);
                            editWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            Editable etable = editWifiPassword.getText();
                            editWifiPassword.setTypeface(Typeface.SANS_SERIF);
                            Selection.setSelection(etable, etable.length());
                            isSeePw = true;
                        } else {
                            setDrawableRight(editWifiPassword, R.drawable.see_pw);
                            editWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            Editable etable = editWifiPassword.getText();
                            editWifiPassword.setTypeface(Typeface.SANS_SERIF);
                            Selection.setSelection(etable, etable.length());
                            isSeePw = false;
                        }

                    }
            });
            exitDialog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                       // The keyboard is hidden before the dialog closes.
                       PhoneStateUtil.hideSoftKeyBroad(context,editWifiPassword);
                       PromptManager.closeAutoHideDialog();
                }
            });
        }
    /**
     * setCompoundDrawables draws using the drawable's own bounds, so they are set to its minimum
     * size first.
     */
    private void setDrawableRight(CustomEditText editWifiPassword,int image_drawable) {
        Drawable drawable = context.getResources().getDrawable(image_drawable);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editWifiPassword.setCompoundDrawables(null, null, drawable, null);
    }
}
