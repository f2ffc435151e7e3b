package com.jalvivio.enjoywificompact.exception;

/**
 * 网络不可用异常
 */
public class NetWorkException extends Exception {
}
