/*
 * A callback that takes one of the integer codes 0 to 9 declared here, which name login, register
 * and password-recovery states.
 */
package com.jalvivio.enjoywificompact.view.widget.listener;

/**
 * Description:登录界面与注册界面切换的接口类
 */
public interface OnSwitchListener {
    int CLOSE = 0;

    int REGIESTER = 1;

    int FINDPWD = 2;

    int LOGIN = 3;

    int LOGINSUCCES = 4;

    int REGISTERSUCCES = 5;

    int FINDPWDSUCCES = 6;

    int GET_REGISTER_CODE =7;

    int FIND_PWD_CODE =8;

    int RESET_PWD = 9;

    void onSwitch(int state);
}
