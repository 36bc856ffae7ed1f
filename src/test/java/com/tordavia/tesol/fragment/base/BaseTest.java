/*
 * Robolectric tests for the Base dashboard activity and BaseVerifier: where each role lands after
 * login, the drawer highlight and logout flow, and back presses that need a second press to exit.
 * Each test builds the activity from the intent that logIn returns. Expected session values come
 * from TestBackend's seed data, and login state is read from the "default_settings" shared
 * preferences.
 */
package com.tordavia.tesol.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import backend.TestBackend;
import com.google.gson.JsonObject;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.activity.Login;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BaseTest extends AppTest {

    /**
     * These are the preferences whose "is_login" flag, and every other entry, the logout test
     * checks.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences("default_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void teacherAndTrainerLandOnHomeWithTheFirstSession() {
        // Reading the expected name and aim from the seed keeps the test in step with the backend
        // data.
        JsonObject first = TestBackend.data().getAsJsonArray("sessions").get(0).getAsJsonObject();
        // Each pair is an email and a password. Both roles run the same checks, and only the
        // teacher also checks the Aims tab.
        for (String[] user : new String[][] {{"teacher@example.com", "Teacher123"}, {"trainer@example.com", "Trainer123"}}) {
            Base base = Robolectric.buildActivity(Base.class, logIn(user[0], user[1])).setup().get();
            assertEquals(R.id.homeFragment, base.navController.getCurrentDestination().getId());
            TextView name = base.findViewById(R.id.tvSessionName);
            RecyclerView slides = base.findViewById(R.id.rvImageList);
            // The session loads asynchronously. The slide list getting an adapter marks the load
            // as done, so the name and aims are read only after that.
            waitUntil(user[0] + "'s first session", () -> slides.getAdapter() != null);
            assertEquals(first.get("name").getAsString(), name.getText().toString());
            WebView aims = base.findViewById(R.id.webAims);
            // The aims are loaded into the WebView as HTML data, so the test compares the data
            // from its last loadDataWithBaseURL call.
            assertEquals(first.get("aim").getAsString(), shadowOf(aims).getLastLoadDataWithBaseURL().data);
            assertEquals(2, slides.getAdapter().getItemCount());
            if (user[0].startsWith("teacher")) {
                // the Aims tab is opened on the session's load
                assertEquals(R.drawable.bg_white_top_right,
                        shadowOf(base.findViewById(R.id.linbtnTeacherAims).getBackground()).getCreatedFromResId());
            }
        }
    }

    /** A menu item is highlighted with a background and bold text. */
    private static boolean highlighted(TextView item) {
        // An item counts as highlighted only with all three: a background, a typeface, and bold
        // style. A null typeface counts as not highlighted.
        return item.getBackground() != null && item.getTypeface() != null && item.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void drawerHighlightsHomeAndLogoutAsksThenClearsTheLogin() {
        Base base = Robolectric.buildActivity(Base.class, logIn("trainer@example.com", "Trainer123")).setup().get();
        assertEquals(base.getString(R.string.british_tesol), ((TextView) base.findViewById(R.id.tvTitleHeader)).getText().toString());
        assertTrue(highlighted(base.findViewById(R.id.tvHome)));
        assertFalse(highlighted(base.findViewById(R.id.tvProfile)));
        DrawerLayout drawer = base.findViewById(R.id.drawer_layout);
        base.findViewById(R.id.imgMenu).performClick();
        // One second of main-looper time runs the drawer's posted slide animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that would end the slide-in; Robolectric draws none
        // A second idle runs whatever the computeScroll call posted, so the drawer settles open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        base.findViewById(R.id.tvLogout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(base.getString(R.string.logout_message), ((TextView) ask.findViewById(R.id.txtMessage)).getText().toString());
        // Cancelling the dialog keeps the user logged in.
        ask.findViewById(R.id.btnCancel).performClick();
        assertTrue(prefs().getBoolean("is_login", false));
        base.findViewById(R.id.tvLogout).performClick();
        // Confirming clears every preference, starts Login and finishes this activity, as the
        // three checks below show.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(Login.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
        assertTrue(base.isFinishing());
    }

    @Test
    public void backAtHomeAsksForASecondBackWithinTwoSeconds() {
        Base base = Robolectric.buildActivity(Base.class, logIn("teacher@example.com", "Teacher123")).setup().get();
        // The first back at Home only shows the toast and stays on homeFragment.
        base.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.homeFragment, base.navController.getCurrentDestination().getId());
        // After two seconds the window has run out, so the next back counts as a first press again
        // and does not finish. The press straight after it, inside the window, finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        base.onBackPressed();
        assertFalse(base.isFinishing());
        base.onBackPressed();
        assertTrue(base.isFinishing());
    }

    @Test
    public void verifierBackAtTheSearchScreenKeepsItAndAsksForASecondBack() {
        // The verifier lands on the work-record screen. Its first back press there shows the same
        // toast and neither navigates nor finishes.
        BaseVerifier verifier = Robolectric.buildActivity(BaseVerifier.class, logIn("verifier@example.com", "Verifier123")).setup().get();
        verifier.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.workrecordFragmentVerifier, verifier.navController.getCurrentDestination().getId());
        assertFalse(verifier.isFinishing());
    }
}
