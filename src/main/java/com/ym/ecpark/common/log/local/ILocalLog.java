package com.ym.ecpark.common.log.local;

/**
 * 本地日志记录管理.
 */
public interface ILocalLog {

    /**
     * 创建线程.
     * 调用start，本地日志记录才会正常工作.
     */
    void start();

    /**
     * 关闭线程 <br/>
     * <br> <br>
     * <strong>注意：</strong><br>
     * 线程关闭之后，本地日志记录将不正常工作。<br>
     * 请在应用关闭的地方调用stop()，在应用第一次启动的地方调用start()<br>
     */
    void stop();

    /**
     * 写入一行日志.
     *
     * @param log   String 需要写入的日志（将以默认TAG写入本地文件）
     */
    void writeLog(String log);

    /**
     * 写入一行日志.
     *
     * @param tag   String 输出日志的TAG
     * @param log   String 需要写入的日志
     */
    void writeLog(String tag, String log);

    /**
     * 清空不需要保存的日志.
     */
    void clearOverdueLog();

    /**
     * 清空过期日志.
     *
     * @param listener  {@link OnLogClearListener} 日志清理回调接口
     */
    void clearOverdueLog(OnLogClearListener listener);

    /**
     * 清空所有日志.
     */
    void clearAllLog();

    /**
     * 清空所有日志.
     *
     * @param listener  {@link OnLogClearListener} 日志清理回调接口
     */
    void clearAllLog(OnLogClearListener listener);

}
