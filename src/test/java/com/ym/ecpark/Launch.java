/*
 * Runs the app twice from the package's launcher intent and prints what appears, asserting
 * nothing. The first run records the toast and whatever activity gets started within one second.
 * Application onCreate then runs again, and the second run prints the title, the visible view
 * tree, the loaded URL and the user agent.
 */
package com.ym.ecpark;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ym.ecpark.gip.AppContext;
import com.ym.ecpark.gip.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric as Android does (README: "Run the app"): the application from the
 * manifest, then the launcher activity from the launcher intent, twice: the first start of a
 * version restarts, the next shows the main screen. Prints what each screen shows.
 */
public class Launch extends AppTest {

    @Test
    public void startTheApp() throws Exception {
        grantStartPermissions();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // getTextOfLatestToast gives null when no toast was shown, so the line then prints null.
        System.out.println("== first start of version 1.7.0: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        // Advancing the main looper clock by one second runs the messages delayed up to then,
        // which is what starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("   then started: " + shadowOf(app).getNextStartedActivity());
        controller.destroy();

        ((AppContext) app).onCreate();
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        MainActivity activity = controller.get();
        System.out.println("== next start: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "   ");
        System.out.println("   web view loaded " + shadowWeb(activity.getWebView()).getLastLoadedUrl());
        System.out.println("   user agent " + activity.getWebView().getSettings().getUserAgentString());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views without an id (View.NO_ID is -1) skip the lookup, which would otherwise throw
        // Resources.NotFoundException.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Each level of nesting indents by two more spaces.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
