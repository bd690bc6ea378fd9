/*
 * Calls MainActivity's WebView callbacks directly, the way the page and the system would: the scan
 * bridge path, file inputs, link overrides, SSL errors, load progress, geolocation prompts and
 * scrolling. Each test takes the WebChromeClient or WebViewClient the activity installed from the
 * WebView's shadow. It then plays the other side by answering startActivityForResult requests with
 * receiveResult, clicking dialog views or delivering permission results. The page's answer is
 * checked through the bridge callback or the file chooser's ValueCallback.
 */
package com.ym.ecpark.common.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.database.Cursor;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.easypermission.EasyPermission;
import com.google.zxing.activity.CaptureActivity;
import com.ym.ecpark.AppTest;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.gip.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class WebViewTest extends AppTest {

    /**
     * Every bridge call here asks to be answered as cb(params), which AppTest.answer parses from
     * the loaded URL.
     */
    private static final String CB = "\"callback\": \"cb(params)\"";
    /**
     * Holds each value handed to a file chooser callback, in order; null means the chooser was
     * answered with nothing.
     */
    private final List<Object> chosen = new ArrayList<>();

    private WebView inner(MainActivity activity) {
        return (WebView) activity.getWebView().getView();
    }

    private WebChromeClient chrome(MainActivity activity) {
        return shadowWeb(activity.getWebView()).getWebChromeClient();
    }

    private WebViewClient client(MainActivity activity) {
        return shadowWeb(activity.getWebView()).getWebViewClient();
    }

    /**
     * What the page's file input hands to Android: its accept type and capture flag.
     */
    private void chooseFile(MainActivity activity, final String type, final boolean capture) {
        // Only the accept type and capture flag vary; createIntent returns null, so any picker
        // intent the tests see is built by the app itself.
        chrome(activity).onShowFileChooser(inner(activity), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.add(value);
            }
        }, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            public boolean isCaptureEnabled() {
                return capture;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        });
        idle();
    }

    private ShadowActivity.IntentForResult started(MainActivity activity, int requestCode) {
        // Takes the oldest unconsumed started-for-result intent and checks its request code: 1001
        // for the scanner, 333 for the document picker, 334 for the camera.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private static void result(MainActivity activity, Intent request, int resultCode, Intent data) {
        // receiveResult delivers the result to onActivityResult as if the started activity had
        // finished; idle runs what the app posts in response.
        shadowOf(activity).receiveResult(request, resultCode, data);
        idle();
    }

    private void scan(MainActivity activity) {
        callNative(activity, "scan_function_native", "{\"business_code\": 1, " + CB + "}");
    }

    @Test
    public void scanningAnswersThePageWithTheCodeACancelOrADeniedCamera() throws Exception {
        // With the camera already granted, scanning goes straight to the scanner under request
        // 1001.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = launch();
        scan(activity);
        Intent capture = started(activity, 1001).intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // A result carrying qr_scan_result answers code 200 with that value as params.scan_code; a
        // cancel below answers 402.
        result(activity, capture, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "P-42"));
        assertEquals(200, answer(activity).getInt("code"));
        assertEquals("P-42", answer(activity).getJSONObject("params").getString("scan_code"));

        scan(activity);
        result(activity, started(activity, 1001).intent, Activity.RESULT_CANCELED, null);
        assertEquals(402, answer(activity).getInt("code"));

        // The screen's test button opens the same scanner under the same request code.
        activity.findViewById(R.id.btnTestScanCode).performClick();
        assertEquals(CaptureActivity.class.getName(), started(activity, 1001).intent.getComponent().getClassName());

        // Once the camera is denied, the request runs through EasyPermission's fragment, and
        // delivering PERMISSION_DENIED to it makes the app answer the page with code 999.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        scan(activity);
        ((EasyPermission.RequestFragment) activity.getFragmentManager().findFragmentByTag(EasyPermission.FRAGMENT_TAG))
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                        new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(999, answer(activity).getInt("code"));
    }

    @Test
    public void anImageInputOffersCameraOrAlbumAndCancelHandsBackNothing() {
        MainActivity activity = launch();
        // With capture set, the dialog hides the album choice and its divider.
        chooseFile(activity, "image/*", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvSelectFromAlbum).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.vLine).getVisibility());
        // Cancel answers the chooser exactly once, with null.
        dialog.findViewById(R.id.tvCancel).performClick();
        idle();
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));
    }

    @Test
    public void otherInputsOpenTheDocumentPickerAndGetItsChoice() {
        MainActivity activity = launch();
        // A non-image type skips the dialog and opens ACTION_OPEN_DOCUMENT under 333; the chosen
        // URI comes back as a one-element array.
        chooseFile(activity, "application/pdf", false);
        Intent picker = started(activity, 333).intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Uri doc = Uri.parse("content://docs/7");
        result(activity, picker, Activity.RESULT_OK, new Intent().setData(doc));
        assertArrayEquals(new Uri[]{doc}, (Uri[]) chosen.get(0));

        final List<Uri> old = new ArrayList<>();
        // The older single-URI openFileChooser uses the same request code, and a cancelled result
        // answers it with null.
        activity.getWebView().getWebChromeClient().openFileChooser(new com.tencent.smtt.sdk.ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                old.add(value);
            }
        }, "text/plain", "");
        result(activity, started(activity, 333).intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, old.size());
        assertNull(old.get(0));
    }

    /**
     * Android's media provider, which indexes the camera's output file when the camera starts.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance. It keeps the arg of the last
         * call, which the camera test reads as the path of the output file.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            // Every call answers with the same content URI, which the camera intent must carry as
            // EXTRA_OUTPUT.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theCameraHandsThePhotoToThePageWhenOneWasTaken() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registering under MediaStore.AUTHORITY routes the app's media provider calls to
        // MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        MainActivity activity = launch();
        // Without capture, the dialog also offers the album, and the camera choice starts
        // ACTION_IMAGE_CAPTURE under 334.
        chooseFile(activity, "image/*", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvSelectFromAlbum).getVisibility());
        dialog.findViewById(R.id.tvCamera).performClick();
        idle();
        Intent camera = started(activity, 334).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content://media/external/images/media/1",
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        File photo = new File(MediaProvider.scanned);
        // The file exists under images/browser before the camera writes into it.
        assertTrue(photo.getPath().contains("/images/browser/"));
        // Android created the file empty; the camera writes the photo into it.
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
        out.close();
        result(activity, camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, (Uri[]) chosen.get(0));

        // Second round: the camera reports OK but writes nothing, so the file stays empty and the
        // chooser gets null.
        chooseFile(activity, "image/*", false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        idle();
        result(activity, started(activity, 334).intent, Activity.RESULT_OK, null);
        assertNull(chosen.get(1));
    }

    @Test
    public void specialLinksOpenWeixinOrDialAndAFailedDialIsLeftToThePage() {
        MainActivity activity = launch();
        assertTrue(client(activity).shouldOverrideUrlLoading(inner(activity), "weixin://dl/business"));
        assertEquals("weixin://dl/business", shadowOf(app).getNextStartedActivity().getDataString());
        // The dial rule's prefix is hidden in this version ("") and so takes every other link.
        assertTrue(client(activity).shouldOverrideUrlLoading(inner(activity), "https://portal.example/next"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());

        // Where no app takes the link, weixin:// stays handled and a failed dial goes to the page.
        shadowOf(app).checkActivities(true);
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so neither link below starts anything.
        assertTrue(client(activity).shouldOverrideUrlLoading(inner(activity), "weixin://dl/business"));
        assertFalse(client(activity).shouldOverrideUrlLoading(inner(activity), "https://pay.example/order/1"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anSslErrorCancelsTheLoad() {
        MainActivity activity = launch();
        final boolean[] cancelled = {false};
        // Only cancel is overridden to record the call, so the flag shows the client cancelled the
        // load.
        client(activity).onReceivedSslError(inner(activity), new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://bad.example/"));
        assertTrue(cancelled[0]);
    }

    @Test
    public void progressShowsTheBarAndAPullReloadsUntilTheLoadEnds() {
        MainActivity activity = launch();
        View bar = activity.findViewById(R.id.pbBrowser);
        // Progress at 40 shows the bar and 100 hides it.
        chrome(activity).onProgressChanged(inner(activity), 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome(activity).onProgressChanged(inner(activity), 100);
        assertEquals(View.GONE, bar.getVisibility());

        SwipeWebView swipe = activity.getSwipeWebView();
        // A pull reloads once; the spinner stays on through progress 50 and turns off at 100.
        swipe.onRefresh();
        assertEquals(1, shadowWeb(activity.getWebView()).getReloadInvocations());
        chrome(activity).onProgressChanged(inner(activity), 50);
        assertTrue(swipe.isRefreshing());
        chrome(activity).onProgressChanged(inner(activity), 100);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void locationIsGrantedToThePagesOwnOriginOnly() {
        MainActivity activity = launch();
        List<String> granted = new ArrayList<>();
        // Origins differing only in scheme count as different, so of the three only the page's own
        // https origin is allowed.
        for (String origin : new String[]{"https://portal.example/", "https://ads.example/", "http://portal.example/"}) {
            // An origin is recorded only when allow is true, so denials leave no entry.
            chrome(activity).onGeolocationPermissionsShowPrompt(origin, (asker, allow, retain) -> {
                if (allow) {
                    granted.add(asker);
                }
            });
        }
        assertEquals(1, granted.size());
        assertEquals("https://portal.example/", granted.get(0));
    }

    @Test
    public void scrollingAwayFromTheTopTurnsThePullOffUnlessThePageTurnedItOff() {
        MainActivity activity = launch();
        SwipeWebView swipe = activity.getSwipeWebView();
        // Scrolling away from the top disables the pull, and returning to 0 enables it again.
        inner(activity).scrollTo(0, 300);
        assertFalse(swipe.isEnabled());
        inner(activity).scrollTo(0, 0);
        assertTrue(swipe.isEnabled());

        // Once the page sets swipe_refresh_enable to 0, returning to the top no longer re-enables
        // the pull.
        callNative(activity, "set_swipe_refresh_enable_native", "{\"swipe_refresh_enable\": 0}");
        inner(activity).scrollTo(0, 300);
        inner(activity).scrollTo(0, 0);
        assertFalse(swipe.isEnabled());
    }
}
