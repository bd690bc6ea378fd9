/*
 * Owns one TCP client connection and reports everything on the default EventBus as PageInfo events
 * whose path is "connectSucccess", "connectFail" or "receiveOrder". run connects once, then polls
 * the input stream and posts each batch of received bytes as spaced hex. Sends are queued on a
 * four-thread pool, which converts the hex string to bytes and writes them. When there is no
 * socket or a write fails, the pool thread posts a failure and connects again. close stops the
 * loop and the pool, then closes the streams and socket.
 */
package com.ym.ecpark.service;

import android.content.Context;
import android.util.Log;

import com.ym.ecpark.common.utils.StringUtils;
import com.ym.ecpark.gip.activity.base.PageInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;

public class SocketThread extends Thread {
    /**
     * 请根据自己的实际情况修改
     */
    private String ip = "10.0.0.113";// 服务器IP地址
    private int port = 13000;// 服务器端口号
    private String TAG = "socket thread";
    InputStream in;
    OutputStream out;
    Context ctx;
    ThreadPoolExecutor executor;
    /**
     * 超时时间
     */
    private int timeout = 1000 * 8;
    /**
     * client is null before conn, after a failed connect and after a read error; send treats null
     * as not connected and reconnects.
     */
    public Socket client = null;
    /**
     * This is volatile so that close, called from another thread, ends the read loop on its next
     * pass.
     */
    public volatile boolean isRun = true;
    private String TAG_SEND="===Send===";

    public SocketThread(Context ctx, String ip, int port) {
        this.ctx = ctx;
        this.ip = ip;
        this.port = port;
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
    }

    public Socket getClient() {
        return client;
    }

    public void conn() {
        try {
            Log.i(TAG,"连接中……");
            client = new Socket();
            client.connect(new InetSocketAddress(ip, port), timeout);
            in = client.getInputStream();
            out = client.getOutputStream();
            if (client != null) {
                PageInfo msg=new PageInfo();
                msg.setPath("connectSucccess");
                EventBus.getDefault().post(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            client = null;
            PageInfo msg=new PageInfo();
            msg.setPath("connectFail");
            EventBus.getDefault().post(msg);
        }
    }
    @Override
    public void run() {
        conn();
        // Reads only what available() reports, so read never waits. While client is null the loop
        // keeps cycling until a send connects again.
        while (isRun) {
            try {
                if (client != null) {
                    if (in.available() > 0) {
                        // The buffer is sized by what has arrived at this moment. For example, 5
                        // pending bytes give one 5-byte event, so event boundaries follow arrival
                        // and not messages.
                        byte[] strRxBuf = new byte[in
                                .available()];
                        in.read(strRxBuf);
                        PageInfo msgResult=new PageInfo();
                        msgResult.setPath("receiveOrder");
                        msgResult.setName(StringUtils.bytesToSpacedHex(strRxBuf));
                        EventBus.getDefault().post(msgResult);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The stream is dead: report it once, and let send() connect again.
                if (isRun) {
                    client = null;
                    PageInfo msg = new PageInfo();
                    msg.setPath("connectFail");
                    EventBus.getDefault().post(msg);
                }
            }
        }
    }
    public void send(final String mess) {
        // Each call returns at once, and up to four writes or reconnects can run concurrently.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        if (out != null) {
                            out.write(StringUtils.hexStringToBytes(mess));
                            out.flush();
                        }
                        Log.i(TAG_SEND,"发送"+mess+"至"+
                                client.getInetAddress().getHostAddress() + ":"
                                        + String.valueOf(client.getPort()));
                    } else {
                        // The message itself is dropped: only a later send goes out over the
                        // connection that conn opens here, on this pool thread.
                        PageInfo msg=new PageInfo();
                        msg.setPath("connectFail");
                        EventBus.getDefault().post(msg);
                        conn();
                    }
                } catch (Exception e) {
                    Log.i(TAG_SEND, "send error");
                    e.printStackTrace();
                    PageInfo msg=new PageInfo();
                    msg.setPath("connectFail");
                    EventBus.getDefault().post(msg);
                    conn();
                }finally {
                    Log.i(TAG_SEND, "发送完毕");
                }
            }
        });
    }
    /**
     * isRun is cleared first so that a read error caused by closing the streams below is not
     * posted as a connection failure.
     */
    public void close() {
        isRun = false;
        // shutdown lets queued sends finish but rejects new ones, so execute throws
        // RejectedExecutionException for a send after close.
        executor.shutdown();
        try {
            if (client != null) {
                Log.i(TAG, "close in");
                if (in != null) in.close();
                Log.i(TAG, "close out");
                if (out != null) out.close();
                Log.i(TAG, "close client");
                client.close();
            }
        } catch (Exception e) {
            Log.i(TAG, "close err");
            e.printStackTrace();
        }

    }
}
