/*
 * Wraps a caller-supplied content view in an AlertDialog and, on every dismiss, hides the soft
 * keyboard for the given EditText before the dialog closes.
 */
package com.jalvivio.enjoywificompact.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;

/**
 * Description:弹出的Dialog 自动隐藏软键盘
 */
public class AutoHideSoftDialog extends AlertDialog {
    private View view;
    private EditText et;
    private Context context;

    public AutoHideSoftDialog(Context context, View view, EditText et) {
        super(context);
        this.view = view;
        this.et = et;
        this.context = context;
    }

    public AutoHideSoftDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }


    @Override
    public void dismiss() {
        Logger.i("", "调用了");
        // et is set only by the three-argument constructor, so dialogs built with the context-only
        // constructor skip keyboard hiding.
        if (et != null) {
            PhoneStateUtil.hideSoftKeyBroad(context, et);
        }
        super.dismiss();
    }
}
