/*
 * Writes log lines to per-tag text files on a background HandlerThread. append posts each line to
 * the worker, which builds a directory from the config's root path, build type, current date and
 * user id, takes the tag's current file name from SharedPreferences, and rolls to the next
 * numbered file when the size limit nears. A new file gets the device header first, and each chunk
 * is optionally encrypted before being appended as UTF-8. start must run before append, since
 * lines arriving without a worker handler are dropped.
 */
package com.ym.ecpark.common.log.appender;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.common.log.core.LogConfig;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.log.util.DeviceInfo;
import com.ym.ecpark.common.log.util.DateFormats;
import com.ym.ecpark.common.log.util.FileUtil;
import com.ym.ecpark.common.log.util.SpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class FileLogAppender implements LogAppender {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String header;
    private Handler workerHandler;

    private HandlerThread workerThread;

    public FileLogAppender(Context context) {
        this.context = context;
        // The header is built once here, so the version details are fixed for this appender's
        // lifetime.
        this.header = buildHeader();
    }

    @Override
    public void append(final String tag, final String logInfo) {
        if ((TextUtils.isEmpty(tag)) || (TextUtils.isEmpty(logInfo))) {
            return;
        }
        // Reading the field once keeps the reference stable if stop nulls it on another thread
        // meanwhile.
        Handler handler = this.workerHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileLogAppender.this.writeLog(tag, logInfo);
            }
        });
    }

    private String buildDirPath(LogConfig config, String rootPath) {
        if ((config == null) || (TextUtils.isEmpty(rootPath))) return null;
        StringBuffer buffer = new StringBuffer();
        // With root ".../log/", build type "release" and user "not_login" this gives
        // ".../log/release/yyyyMMdd/not_login/" with the date filled in.
        buffer.append(rootPath).append(config.getBuildType()).append(File.separator).append(currentDate()).append(File.separator).append(config.getUserId()).append(File.separator);

        return buffer.toString();
    }


    private void writeLog(String tag, String logInfo) {
        if ((TextUtils.isEmpty(tag)) || (TextUtils.isEmpty(logInfo))) {
            return;
        }
        LogConfig config = Logger.getInstance().getConfig();
        if (config == null) {
            return;
        }
        String rootPath = config.getRootPath();
        if (TextUtils.isEmpty(rootPath)) {
            return;
        }
        String dirPath = buildDirPath(config, rootPath);
        // The stored name is keyed only by tag, not by day or user, so after the date changes the
        // same name, say "net_3.txt", is created afresh in the new day's directory.
        String fileName = (String) SpUtil.get(config.getContext(), tag, "");
        boolean newFile = TextUtils.isEmpty(fileName);
        if (newFile) {
            fileName = tag + "_" + "0" + ".txt";
        }

        StringBuffer builder = new StringBuffer();
        File file = new File(dirPath, fileName);
        boolean exists = FileUtil.exists(file);
        boolean filePrepared = false;
        if (exists) {
            long fileLength = FileUtil.fileLength(file);
            if (fileLength == -1L) {
                return;
            }
            // The check counts characters of the plain line, not encoded or encrypted bytes, and
            // keeps a 102400 margin: with the default 2097152 limit, a 2000000-byte file and a
            // 200-char line give 2102600, so the next name is used.
            long logLength = logInfo.length();
            // Roll over to the next numbered file when the size limit would be reached
            if (fileLength + logLength + 102400L >= config.getMaxFileSize()) {
                // The index comes from the current name, so "net_0.txt" rolls to "net_1.txt"; an
                // unparsable name drops the line.
                int index = findFileIndex(fileName);
                if (index == -1) {
                    return;
                }
                index++;
                fileName = tag + "_" + index + ".txt";
            } else {
                filePrepared = true;
            }
        }
        // Reached for a missing file or a rollover: the file is created or reused if present, the
        // tag's name is saved, and the header leads the chunk.
        if (!filePrepared) {
            file = FileUtil.createFile(dirPath, fileName);
            if (file == null) {
                return;
            }
            SpUtil.put(config.getContext(), tag, fileName);
            builder.append(this.header);
        }
        builder.append(currentTime()).append(":").append(logInfo).append("\n");
        String info = builder.toString();
        // Encryption covers the whole chunk, header included, and each chunk is encrypted on its
        // own.
        if ((config.isEncryptEnabled()) && (config.getEncryptor() != null)) {
            info = config.getEncryptor().encrypt(info);
        }
        writeToFile(file, info);
    }

    /**
     * Parses N from "tag_N.txt", N being the last "_" segment, and returns -1 for any other shape.
     */
    private int findFileIndex(String fileName) {
        if (TextUtils.isEmpty(fileName)) return -1;
        int i = fileName.lastIndexOf(".");
        if ((i < 0) || (i >= fileName.length())) return -1;
        fileName = fileName.substring(0, i);
        if (TextUtils.isEmpty(fileName)) return -1;
        // "net_app_2" splits into three parts and yields 2; a name without an underscore has one
        // part and returns -1.
        String[] arr = fileName.split("_");
        if ((arr == null) || (arr.length < 2)) return -1;
        String indexStr = arr[arr.length - 1];

        if (TextUtils.isEmpty(indexStr)) return -1;
        try {
            // Non-numeric tails such as "net_x" throw and fall through to -1.
            return Integer.parseInt(indexStr);
        } catch (Exception e) {
        }
        return -1;
    }


    private void writeToFile(File logFile, String logInfo) {
        if ((logFile == null) || (TextUtils.isEmpty(logInfo))) return;
        // Only appends to a file writeLog already created; the stream opens in append mode and is
        // closed in finally even when the write fails.
        if (!logFile.exists()) return;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(logFile, true);
            outputStream.write(logInfo.getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String currentTime() {
        Date date = new Date(System.currentTimeMillis());
        String time = null;
        try {
            time = DateFormats.format(date, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
        }
        // A failed or empty format falls back to "no_time", so the line still gets a prefix.
        if (TextUtils.isEmpty(time)) time = "no_time";
        return time;
    }

    private String buildHeader() {
        return "model:" + DeviceInfo.getModel() + " ,systemVersion:" + DeviceInfo.getSystemVersion() + " ,versionName:" + DeviceInfo.getVersionName(this.context) + ", versionCode:" + DeviceInfo.getVersionCode(this.context) + "\n" + "---------------------------------" + "\n";
    }

    @Override
    public void start() {
        // Thread and handler are created together under the class lock; if either is null, both
        // are rebuilt.
        if ((this.workerThread == null) || (this.workerHandler == null)) {
            synchronized (FileLogAppender.class) {
                if ((this.workerThread == null) || (this.workerHandler == null)) {
                    this.workerThread = new HandlerThread("logThread");
                    this.workerThread.start();
                    this.workerHandler = new Handler(this.workerThread.getLooper());
                }
            }
        }
    }

    @Override
    public void stop() {
        synchronized (FileLogAppender.class) {
            if ((this.workerThread != null) && (this.workerThread.getLooper() != null)) {
                // Quitting the looper discards lines still queued, and nulling the handler makes
                // later append calls return without posting until start runs again.
                this.workerThread.getLooper().quit();
            }
            this.workerThread = null;
            this.workerHandler = null;
        }
    }

    private String currentDate() {
        String date = DateFormats.format(new Date(System.currentTimeMillis()), "yyyyMMdd");
        // A failed format uses a fixed directory name instead.
        if (TextUtils.isEmpty(date)) date = "20100101";
        return date;
    }
}
