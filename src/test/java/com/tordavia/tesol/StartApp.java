/*
 * Builds the splash from the launcher intent, advances the paused main looper three seconds so the
 * splash starts its next screen, and builds that screen. It then waits two seconds of real time
 * while idling the looper so the version reply can arrive, and prints every visible text or hint
 * found by walking the view tree.
 */
package com.tordavia.tesol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's launcher (README: start): with stubs/backend on 127.0.0.1, fires the manifest's launcher
 * intent, lets the splash finish, and prints the screen it reaches. Not a test: run it with -Dtest=StartApp.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The class comes from the manifest's launcher entry rather than being named here, so this
        // follows whatever activity the manifest launches.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Under Robolectric the main looper is paused, so the splash's delayed start fires only
        // when shadow time is advanced past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Pops the intent the splash started; if it started none within those three seconds this
        // is null and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A fixed window instead of a condition: waitUntil keeps idling the looper until the clock
        // passes it, so answers arriving meanwhile are delivered.
        long versionCheck = System.currentTimeMillis() + 2000;
        waitUntil("the version check", () -> System.currentTimeMillis() > versionCheck);
        StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    private static void texts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden branches
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint; a null hint becomes the text "null" through
            // the concatenation, which the next check drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
            if (!shown.isEmpty() && !shown.equals("null")) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
