package com.core.util;

import android.util.Log;

/**
 * 把原有的{@link Log}封装 使提供能够在生产环境开关的log类，
 * 开关由{@link LogSwitch}控制。
 */

public class Logger {
    /**
     * 调试log
     *
     * @param tag log标签
     * @param msg 内容
     */
    public static void debug(String tag, String msg) {
        // Output happens if the level flag or the global switch is set. The level flags are fixed
        // once LogSwitch is initialised, while isEnabled() is read on every call.
        if (LogSwitch.logEnabled || LogSwitch.isEnabled()) Log.d(tag, msg);
    }

    /**
     * 错误log
     *
     * @param tag log标签
     * @param msg 内容
     */
    public static void error(String tag, String msg) {
        if (LogSwitch.errorEnabled || LogSwitch.isEnabled()) Log.e(tag, msg);
    }

    /**
     * 警告log
     *
     * @param tag log标签
     * @param msg 内容
     */
    public static void warn(String tag, String msg) {
        if (LogSwitch.warnEnabled || LogSwitch.isEnabled()) Log.w(tag, msg);
    }

    /**
     * 调试log
     *
     * @param tag       log标签
     * @param msg       内容
     * @param throwable 异常
     */
    public static void debug(String tag, String msg, Throwable throwable) {
        // Same gate as the two-argument form; Log appends the throwable's stack trace to the
        // message.
        if (LogSwitch.logEnabled || LogSwitch.isEnabled()) Log.d(tag, msg, throwable);
    }

    /**
     * 错误log
     *
     * @param tag       log标签
     * @param msg       内容
     * @param throwable 异常
     */
    public static void error(String tag, String msg, Throwable throwable) {
        if (LogSwitch.errorEnabled || LogSwitch.isEnabled()) Log.e(tag, msg, throwable);
    }

    /**
     * 警告log
     *
     * @param tag       log标签
     * @param msg       内容
     * @param throwable 异常
     */
    public static void warn(String tag, String msg, Throwable throwable) {
        if (LogSwitch.warnEnabled || LogSwitch.isEnabled()) Log.w(tag, msg, throwable);
    }
}
