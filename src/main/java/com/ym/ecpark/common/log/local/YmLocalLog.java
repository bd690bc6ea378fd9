/*
 * Appends tagged, timestamped log lines to local text files and deletes old or all log folders,
 * doing all file work on one background HandlerThread. start() must run first: writeLog and both
 * clear methods return silently while the background Handler is null, and stop() quits the looper
 * and nulls it again. Each write reads the shared LogConfig from LogHelper, builds the folder root
 * + build type + yyyyMMdd + user id, and appends to the file name remembered per tag in
 * preferences, moving to the next numbered file near the size limit. Clear results are posted back
 * to the main thread.
 */
package com.ym.ecpark.common.log.local;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.common.log.manager.LogConfig;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.log.utils.LogDateUtil;
import com.ym.ecpark.common.log.utils.LogFileUtil;
import com.ym.ecpark.common.log.utils.LogPreferencesUtil;
import com.ym.ecpark.common.log.utils.LogSystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地日志记录处理类.
 */
public class YmLocalLog implements ILocalLog {

    /**
     * 默认的TAG
     */
    private static final String DEFAULT_TAG = "ym";
    /**
     * 判断文件是否超过大小限制时额外预留的大小.（超过限制，将生产新文件保存）
     */
    private static final long OFFSET_SIZE = 100 * 1024;
    private static final String FILE_FORMAT = ".txt";
    private static final String UNDER_LINE = "_";
    private static final String DOT = ".";
    private static final String COLON = ":";
    private static final String BREAK_LINE = "\n";
    private static final String DIVIDER_LINE = "---------------------------------";
    private Context mContext;
    /**
     * Built once in the constructor and written at the top of each newly created log file.
     */
    private String mHeaderString;

    /**
     * 日志文件操作线程.
     */
    private static final String LOG_THREAD_NAME = "logThread";
    /**
     * Created by start() and cleared by stop(); writes and clears are posted to mHandler, so they
     * run one after another on this single thread.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * UI канал.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 客户端实例化本地日志管理者的时候，需要传递一个{@link Context}
     *
     * @param context   将用于获取系统的一些基本信息
     */
    public YmLocalLog(Context context) {
        mContext = context;
        // The header is built here because it reads the app version name and code through
        // mContext.
        mHeaderString = createFileHeader();
    }

    private void checkClearLocalLog() {
    }

    @Override
    public void start() {
        // Double-checked under the class lock, so concurrent callers create only one thread;
        // calling start() again while it runs does nothing.
        if (mHandlerThread == null || mHandler == null) {
            synchronized (YmLocalLog.class) {
                if (mHandlerThread == null || mHandler == null) {
                    mHandlerThread = new HandlerThread(LOG_THREAD_NAME);
                    mHandlerThread.start();
                    mHandler = new Handler(mHandlerThread.getLooper());
                }
            }
        }
    }

    @Override
    public void stop() {
        synchronized (YmLocalLog.class) {
            // Quitting the looper drops messages still queued, so writes posted just before stop()
            // may never reach the file.
            if (mHandlerThread != null && mHandlerThread.getLooper() != null) {
                mHandlerThread.getLooper().quit();
            }
            mHandlerThread = null;
            // With both fields null, later writeLog and clear calls are no-ops until start() runs
            // again.
            mHandler = null;
        }
    }

    @Override
    public void writeLog(String log) {
        writeLog(DEFAULT_TAG, log);
    }

    @Override
    public void writeLog(final String tag, final String log) {
        // Empty tags or lines are dropped before anything is posted.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(log)) {
            return;
        }
        // Read once into a local so a concurrent stop() nulling mHandler between the check and
        // post() cannot cause a NullPointerException.
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                writeLocalLog(tag, log);
            }
        });
    }

    /**
     * Root is concatenated as is, so it must end with a separator; with build type "debug" and
     * user id "42" the result is root + "debug/<yyyyMMdd>/42/".
     */
    private String getLogPath(LogConfig config, String root) {
        if (config == null || TextUtils.isEmpty(root)) {
            return null;
        }
        StringBuffer filePathBuffer = new StringBuffer();
        {
            filePathBuffer.append(root);
            filePathBuffer.append(config.getBuildType());
            filePathBuffer.append(File.separator);
            filePathBuffer.append(getDateString());
            filePathBuffer.append(File.separator);
            filePathBuffer.append(config.getUserId());
            filePathBuffer.append(File.separator);
        }
        return filePathBuffer.toString();
    }

    /**
     * Parent of the per-day folders (root + build type + separator), which clearOverdueLog scans.
     */
    private String getLogDatePath(LogConfig config, String root) {
        if (config == null || TextUtils.isEmpty(root)) {
            return null;
        }
        StringBuffer filePathBuffer = new StringBuffer();
        {
            filePathBuffer.append(root);
            filePathBuffer.append(config.getBuildType());
            filePathBuffer.append(File.separator);
        }
        return filePathBuffer.toString();
    }

    /**
     * Runs on the log thread; the config is read on every call, so changes to it apply to the next
     * line written.
     */
    private void writeLocalLog(final String tag, final String log) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(log)) {
            return;
        }
        final LogConfig config = LogHelper.getInstance().getConfig();
        if (config == null) {
            return;
        }
        String rootPath = config.getRootPath();
        if (TextUtils.isEmpty(rootPath)) {
            return;
        }
        String logPath = getLogPath(config, rootPath);

        // 如果记录下来的文件名可用，直接用该文件保存日志.
        String fileName = (String) LogPreferencesUtil.get(config.getContext(), tag, "");
        if (TextUtils.isEmpty(fileName)) {
            // First use of a tag gives the name tag_0.txt, e.g. "ym_0.txt" for the default tag.
            int index = 0;
            fileName = tag + UNDER_LINE + index + FILE_FORMAT;
        }
        // 如果文件不存在或者文件已超过大小，需要重新处理.
        StringBuffer contentBuffer = new StringBuffer();
        File file = new File(logPath, fileName);
        boolean isExist = LogFileUtil.isExist(file);
        if (isExist) {
            long fileLength = LogFileUtil.getFileLength(file);
            // A length of -1 means the size could not be read, and the line is dropped.
            if (fileLength == -1) {
                // 文件异常
                return;
            }
            // Rolls over early by OFFSET_SIZE: with a limit of 1048576, a 946000-byte file and a
            // 200-character line, 946000 + 200 + 102400 = 1048600 reaches the limit, so a new file
            // is used. The line counts characters, not encoded bytes.
            if (fileLength + log.length() + OFFSET_SIZE >= config.getFileLengthLimit()) {
                // 文件大小溢出
                int tempIndex = getFileIndex(fileName);
                if (tempIndex == -1) {
                    return;
                }
                tempIndex++;
                fileName = tag + UNDER_LINE + tempIndex + FILE_FORMAT;
                // 以新文件名称保存数据.
                isExist = false;
            }
        }
        if (!isExist) {
            // 文件大小溢出或文件不存在.
            file = LogFileUtil.createFile(logPath, fileName);
            if (file == null) {
                return;
            }
            LogPreferencesUtil.put(config.getContext(), tag, fileName);
            // 添加文件头信息.
            contentBuffer.append(mHeaderString);
        }
        {
            // 时间为必出参数.
            contentBuffer.append(getTimeString());
            contentBuffer.append(COLON);
            contentBuffer.append(log);
            contentBuffer.append(BREAK_LINE);
        }
        String contentNeedToWrite = contentBuffer.toString();
        // Encryption is applied to each chunk separately, so an encrypted file is a series of
        // encrypted chunks, the first one including the header.
        if (config.isNeedEncrypt() && config.getEncryption() != null) {
            // 加密数据.
            contentNeedToWrite = config.getEncryption().encrypt(contentNeedToWrite);
        }
        writeFile(file, contentNeedToWrite);
    }

    /**
     * Returns the last "_"-separated part of the name before the last dot, e.g. "ym_2.txt" gives
     * 2, and "net_io_0.txt" gives 0.
     */
    private int getFileIndex(String fileNameFull) {
        if (TextUtils.isEmpty(fileNameFull)) {
            return -1;
        }
        int lastIndex = fileNameFull.lastIndexOf(DOT);
        if (lastIndex < 0 || lastIndex >= fileNameFull.length()) {
            return -1;
        }
        String fileNameFirst = fileNameFull.substring(0, lastIndex);
        if (TextUtils.isEmpty(fileNameFirst)) {
            return -1;
        }
        String[] subFileNameList = fileNameFirst.split(UNDER_LINE);
        // A name with no underscore, such as "ym.txt", gives -1.
        if (subFileNameList == null || subFileNameList.length < 2) {
            return -1;
        }
        String indexString = subFileNameList[subFileNameList.length - 1];
        if (TextUtils.isEmpty(indexString)) {
            return -1;
        }
        // A last part that is not a number, such as "ym_a.txt", stays -1.
        int index = -1;
        try {
            index = Integer.parseInt(indexString);
        } catch (Exception ignore) {

        }
        return index;
    }

    private void writeFile(File file, String content) {
        if (file == null || TextUtils.isEmpty(content)) {
            return;
        }
        // Never creates the file; FileOutputStream would, so this check keeps writes to files that
        // writeLocalLog already created or found.
        if (!file.exists()) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // Opened in append mode so earlier lines are kept.
            fos = new FileOutputStream(file, true);
            byte[] bytes = content.getBytes("UTF-8");
            fos.write(bytes);
        } catch (FileNotFoundException e) {
            // I/O errors are printed and swallowed, and the line is lost.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released even when the write fails.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getTimeString() {
        Date date = new Date(System.currentTimeMillis());
        String timeString = null;
        try {
            timeString = LogDateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception ignore) {

        }
        if (TextUtils.isEmpty(timeString)) {
            // A formatting error or empty result still gives a readable prefix instead of an empty
            // time.
            timeString = "no_time";
        }
        return timeString;
    }

    private String getDateString() {
        // 防空处理.
        Date date = new Date(System.currentTimeMillis());
        String timeString = LogDateUtil.formatDate(date, "yyyyMMdd");
        // An empty result falls back to a fixed folder name, so the path never contains an empty
        // segment.
        if (TextUtils.isEmpty(timeString)) {
            timeString = "20100101";
        }
        return timeString;
    }

    private String createFileHeader() {
        // One line of device model, system version and app version name and code, then a divider
        // line.
        StringBuffer headBuffer = new StringBuffer();
        {
            headBuffer.append("model:");
            headBuffer.append(LogSystemUtil.geMobileVersion());
            headBuffer.append(" ,systemVersion:");
            headBuffer.append(LogSystemUtil.getSystemVersion());
            headBuffer.append(" ,versionName:");
            headBuffer.append(LogSystemUtil.getVersionName(mContext));
            headBuffer.append(", versionCode:");
            headBuffer.append(LogSystemUtil.getVersionCode(mContext));
            headBuffer.append(BREAK_LINE);

            headBuffer.append(DIVIDER_LINE);
            headBuffer.append(BREAK_LINE);
        }
        return headBuffer.toString();
    }

    @Override
    public void clearOverdueLog() {
        clearOverdueLog(null);
    }

    @Override
    public void clearOverdueLog(final OnLogClearListener listener) {
        // When not started, this returns without calling the listener at all.
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogConfig config = LogHelper.getInstance().getConfig();
                if (config == null) {
                    notifyClearFailed(listener);
                    return;
                }
                String rootPath = config.getRootPath();
                if (TextUtils.isEmpty(rootPath)) {
                    notifyClearFailed(listener);
                    return;
                }
                String datePath = getLogDatePath(config, rootPath);
                File parentFile = new File(datePath);
                // A missing or non-directory parent, or one with no entries, is reported to the
                // listener as a failure.
                if (!parentFile.exists()) {
                    notifyClearFailed(listener);
                    return;
                }
                if (!parentFile.isDirectory()) {
                    notifyClearFailed(listener);
                    return;
                }
                File[] subFolderList = parentFile.listFiles();
                if (subFolderList == null || subFolderList.length < 1) {
                    notifyClearFailed(listener);
                    return;
                }
                // 当前时间
                long currentTime = System.currentTimeMillis();
                // The 24L keeps the product in long so large day counts do not overflow int; 7
                // days gives 7 × 24 × 60 × 60 × 1000 = 604800000 ms.
                long saveDayTime = config.getLogSaveDay() * 24L * 60 * 60 * 1000;
                List<File> deleteFolderList = new ArrayList<>();
                for (File subFolder : subFolderList) {
                    // Only folders are considered; each folder name is parsed as yyyyMMdd and
                    // compared with the current time.
                    if (!subFolder.isDirectory()) {
                        continue;
                    }
                    String subName = subFolder.getName();
                    if (TextUtils.isEmpty(subName)) {
                        continue;
                    }
                    long dateTime = LogDateUtil.parseDateLong(subName, "yyyyMMdd");
                    if (currentTime - dateTime > saveDayTime) {
                        deleteFolderList.add(subFolder);
                    }
                }
                // Finding nothing old enough to delete still counts as success.
                if (deleteFolderList.isEmpty()) {
                    notifyClearSuccess(listener);
                    return;
                }
                for (File deleteFolder : deleteFolderList) {
                    LogFileUtil.deleteDir(deleteFolder);
                }
                notifyClearSuccess(listener);
            }
        });
    }

    private void notifyClearSuccess(final OnLogClearListener listener) {
        // Posted to the main thread so listeners can touch the UI; a null listener is skipped
        // there.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogClearSuccess();
                }
            }
        });
    }

    private void notifyClearFailed(final OnLogClearListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Every failure reports the same code 500 and fixed message, whichever check
                    // failed.
                    listener.onLogClearFailed(500, "内部错误");
                }
            }
        });
    }

    @Override
    public void clearAllLog() {
        clearAllLog(null);
    }

    @Override
    public void clearAllLog(final OnLogClearListener listener) {
        // As with clearOverdueLog, nothing is reported when not started.
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogConfig config = LogHelper.getInstance().getConfig();
                if (config == null) {
                    notifyClearFailed(listener);
                    return;
                }
                String rootPath = config.getRootPath();
                if (TextUtils.isEmpty(rootPath)) {
                    notifyClearFailed(listener);
                    return;
                }
                File file = new File(rootPath);
                if (!file.exists()) {
                    notifyClearFailed(listener);
                    return;
                }
                // 需要删除的是某个文件夹下面的所有内容
                if (!file.isDirectory()) {
                    notifyClearFailed(listener);
                    return;
                }
                // Handing the root to deleteDir covers every build type, day and user folder at
                // once.
                LogFileUtil.deleteDir(file);
                notifyClearSuccess(listener);
            }
        });
    }

}
