/*
 * Checked exception for a busy server, whose static map ties the error code SERVER_BUSY to the
 * R.string.error message resource for display.
 */
package com.jalvivio.enjoywificompact.exception;

import android.util.SparseIntArray;

import com.jalvivio.enjoywificompact.R;

/**
 * 服务器忙自定义异常
 */
public class BusierrorException extends Exception {
    /**
     * 服务器忙
     */
    public static final int SERVER_BUSY = 0;
    /**
     * 错误码与错误提示信息
     */
    public static SparseIntArray map = new SparseIntArray();
    static {
        map.put(SERVER_BUSY, R.string.error);
    }
}
