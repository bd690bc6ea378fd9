/*
 * Holds at most one SocketThread for the activity that binds it. Each start command closes the
 * current thread and opens a new connection using the intent's address and port extras. send and
 * disconnect act on whichever thread is current, and do nothing when there is none. The system
 * does not restart the service after killing it, and destroying it closes the connection.
 */
package com.ym.ecpark.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the TCP connection to the device: each start with "intentIp" and "intentPort" replaces it
 * with a new SocketThread; MainActivity binds it to send and to disconnect.
 */
public class SocketService extends Service {

    private final IBinder binder = new LocalBinder();
    private SocketThread socketThread;

    public class LocalBinder extends Binder {
        public SocketService getService() {
            return SocketService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            disconnect();
            // The port extra is parsed as a decimal string, so a missing or non-numeric value
            // makes parseInt throw after the old thread is already closed, leaving socketThread
            // null.
            socketThread = new SocketThread(this, intent.getStringExtra("intentIp"),
                    Integer.parseInt(intent.getStringExtra("intentPort")));
            socketThread.start();
        }
        return START_NOT_STICKY;
    }

    public void send(String message) {
        if (socketThread != null) {
            socketThread.send(message);
        }
    }

    public void disconnect() {
        if (socketThread != null) {
            socketThread.close();
            socketThread = null;
        }
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }
}
