/*
 * Checks the socket link between the app's SocketService and a store device, played here by a
 * local ServerSocket. launchForStore registers the device's address for store-1, logs in and turns
 * Wi-Fi on. connect_wifi then starts the service with that address, and deliverStart hands the
 * intent to the service as Android would. The test accepts the connection and exchanges raw bytes
 * over it. Each test gets a new listener on a free port, closed afterwards.
 */
package com.ym.ecpark.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;

import com.ym.ecpark.AppTest;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.gip.R;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SocketTest extends AppTest {

    private static final String CB = "\"callback\": \"cb(params)\"";
    private final ServerSocket device;
    /**
     * The device side of the accepted connection; it is set only by tests that accept one.
     */
    private Socket connection;

    public SocketTest() throws Exception {
        // Port 0 picks a free port, the backlog is 1 and the socket is bound to loopback. accept
        // gives up after 10 seconds.
        device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        device.setSoTimeout(10000);
    }

    @After
    public void closeDevice() throws Exception {
        device.close();
    }

    private void wifi(boolean on) {
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        idle();
    }

    /**
     * Logs in to a store whose IP list names the device, with Wi-Fi on.
     */
    private MainActivity launchForStore(String... ips) throws Exception {
        server.setIps("store-1", ips);
        MainActivity activity = launch();
        login(activity, "u1", "store-1");
        wifi(true);
        return activity;
    }

    /**
     * What Android does with MainActivity's startService: hands the intent to the service.
     */
    private Intent deliverStart() {
        Intent start = shadowOf(app).getNextStartedService();
        // The service is not started by the framework here, so the recorded intent is passed to
        // onStartCommand directly.
        socketService.onStartCommand(start, 0, 1);
        return start;
    }

    private void connect(MainActivity activity) throws Exception {
        waitFor(() -> {
            callNative(activity, "connect_wifi", "{" + CB + "}");
            return shadowOf(app).peekNextStartedService() != null;
        });
        deliverStart();
        connection = device.accept();
        waitFor(() -> answer(activity) != null);
    }

    private byte[] deviceReads(int count) throws Exception {
        byte[] bytes = new byte[count];
        InputStream in = connection.getInputStream();
        for (int n = 0; n < count; ) {
            // read may return fewer bytes than asked, so it loops until exactly count bytes have
            // arrived.
            n += in.read(bytes, n, count - n);
        }
        return bytes;
    }

    /**
     * Sends a hex order through the bridge and checks that the device got hex.length() / 2 bytes
     * ("0102" is 2). It then writes the reply bytes back and waits for the web view to load
     * something new, which is the answer to this order.
     */
    private JSONObject order(MainActivity activity, String path, String hex, int... reply) throws Exception {
        String before = shadowWeb(activity.getWebView()).getLastLoadedUrl();
        callNative(activity, path, "{\"order\": \"" + hex + "\", " + CB + "}");
        assertEquals(hex.length() / 2, deviceReads(hex.length() / 2).length);
        byte[] bytes = new byte[reply.length];
        for (int i = 0; i < reply.length; i++) {
            bytes[i] = (byte) reply[i];
        }
        connection.getOutputStream().write(bytes);
        waitFor(() -> !shadowWeb(activity.getWebView()).getLastLoadedUrl().equals(before));
        return answer(activity);
    }

    @Test
    public void connectWifiOpensTheWifiSettingsWhileWifiIsOff() throws Exception {
        MainActivity activity = launchForStore("127.0.0.1:" + device.getLocalPort());
        wifi(false);
        // With Wi-Fi off, connect_wifi opens the Wi-Fi settings and starts no service.
        callNative(activity, "connect_wifi", "{" + CB + "}");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void thePageConnectsSendsOrdersAndReadsTheDevicesReplies() throws Exception {
        // The device's address comes last, after an unused port 1, since the last address in the
        // store's list is the one used.
        MainActivity activity = launchForStore("127.0.0.1:1", "127.0.0.1:" + device.getLocalPort());
        connect(activity);
        assertEquals(200, answer(activity).getInt("code"));
        assertEquals("连接成功", answer(activity).getJSONObject("params").getString("wifi_code"));

        // send_order with hex 0A0BFF reaches the device as the three bytes 0x0A, 0x0B, 0xFF.
        callNative(activity, "send_order", "{\"order\": \"0A0BFF\", " + CB + "}");
        assertArrayEquals(new byte[]{0x0A, 0x0B, (byte) 0xFF}, deviceReads(3));

        // Replies starting 0x06 0x54 with data bytes, or 0x06 with data for send_order_do, both
        // give data [258]; 258 is 0x0102, the bytes 01 02 that each reply contains. A bare 0x06
        // 0x54 is answered with code 200.
        JSONObject status = order(activity, "send_order", "0102", 0x06, 0x54, 0x00, 0x01, 0x02, 0x03, 0x04);
        assertEquals("[258]", status.getJSONObject("params").getString("data"));
        JSONObject ack = order(activity, "send_order", "0102", 0x06, 0x54);
        assertEquals(200, ack.getInt("code"));
        JSONObject done = order(activity, "send_order_do", "0103", 0x06, 0x01, 0x02, 0x03, 0x04);
        assertEquals("[258]", done.getJSONObject("params").getString("data"));

        // connect_state closes the connection, so the device side reads end of stream (-1).
        callNative(activity, "connect_state", "{}");
        assertEquals(-1, connection.getInputStream().read());
    }

    @Test
    public void aFailedConnectionAnswersTheError() throws Exception {
        // Closing the listener first leaves a port that refuses connections, so the connect
        // attempt answers code 400.
        int closedPort = device.getLocalPort();
        device.close();
        MainActivity activity = launchForStore("127.0.0.1:" + closedPort);
        waitFor(() -> {
            callNative(activity, "connect_wifi", "{" + CB + "}");
            return shadowOf(app).peekNextStartedService() != null;
        });
        deliverStart();
        waitFor(() -> answer(activity) != null);
        assertEquals(400, answer(activity).getInt("code"));

        // The reader thread still flagged isRun is found among all live threads. connect_state
        // must shut down its executor and let the thread end within five seconds.
        SocketThread reader = (SocketThread) Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof SocketThread && ((SocketThread) t).isRun).findFirst().get();
        callNative(activity, "connect_state", "{}");
        assertTrue(reader.executor.isShutdown());
        reader.join(5000);
        assertFalse(reader.isAlive());
    }

    @Test
    public void aServerWithoutPortIsReachedOnPort80AndANetworkComingUpReconnects() throws Exception {
        MainActivity activity = launchForStore("127.0.0.1");
        waitFor(() -> {
            callNative(activity, "connect_wifi", "{" + CB + "}");
            return shadowOf(app).peekNextStartedService() != null;
        });
        // An address without a port is given port 80.
        assertEquals("80", shadowOf(app).getNextStartedService().getStringExtra("intentPort"));

        // A Wi-Fi CONNECTED network broadcast restarts the service with the same address, again on
        // port 80.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals("127.0.0.1", restart.getStringExtra("intentIp"));
        assertEquals("80", restart.getStringExtra("intentPort"));
    }

    @Test
    public void theDebugPanelConnectsToTheTypedAddressAndPostsTheTypedHex() throws Exception {
        MainActivity activity = launch();
        ((EditText) activity.findViewById(R.id.ipEdit)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.ipEditDort)).setText(String.valueOf(device.getLocalPort()));
        activity.findViewById(R.id.btnConnect).performClick();
        deliverStart();
        connection = device.accept();
        ((EditText) activity.findViewById(R.id.ipEditpost)).setText("55AA");
        activity.findViewById(R.id.btnPost).performClick();
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA}, deviceReads(2));
    }

    @Test
    public void sendingWithoutABoundServiceAnswersConnectionFailed() throws Exception {
        // With SocketService unbindable the bridge has no service to send through, so send_order
        // answers 400.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SocketService.class));
        MainActivity activity = launch();
        callNative(activity, "connect_wifi", "{" + CB + "}");
        callNative(activity, "send_order", "{\"order\": \"0A\", " + CB + "}");
        assertEquals(400, answer(activity).getInt("code"));
    }
}
