/*
 * Robolectric tests of the splash and Login screens against the stubs backend. They cover the
 * splash hand-off, resuming a stored session by user type, the update prompt, logging in as
 * teacher, trainer and verifier and what each login stores, refused and empty input, forgot
 * password, the slider's timer thread and the intro pager. The preferences file is shared state:
 * tests write it directly to set up a stored session, read it to check what a login kept, and
 * clear it between logins.
 */
package com.tordavia.tesol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager.widget.ViewPager;
import backend.TestBackend;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.fragment.base.Base;
import com.tordavia.tesol.fragment.base.BaseVerifier;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test relies on AppTest having reset the stubs backend first, and on the preferences file
 * being empty at the start.
 */
public class LoginTest extends AppTest {

    /**
     * The file the app's login writes, so writing here steers what Login does on creation and
     * reading checks what a login stored.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences("default_settings", Context.MODE_PRIVATE);
    }

    /**
     * Pops the next started intent off the shadow, so a second call on the same activity sees the
     * one after it; returns null when nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Builds a fresh Login each time and clicks sign in without waiting; each caller waits for the
     * result it expects.
     */
    private static Login loginWith(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPass)).setText(password);
        login.findViewById(R.id.crdSignIn).performClick();
        return login;
    }

    @Test
    public void splashFadesIntoLogin() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // The paused looper runs the splash's delayed hand-off only when idleFor advances three
        // seconds of shadow time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Login.class.getName(), started(splash.get()));
        // The splash has to finish itself as well as starting Login.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void newerServerVersionShowsUpdateDialogInsteadOfResuming() {
        // Sets the version the stub reports for "tesol" before Login is built, so the version
        // check sees it.
        TestBackend.data().getAsJsonObject("versions").addProperty("tesol", "1.10");
        // commit writes synchronously, so the stored teacher session is in place before Login is
        // created.
        prefs().edit().putBoolean("is_login", true).putString("USER_TYPE", "teacher").commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The dialog appears only once the version reply is delivered on the looper, so the test
        // polls for it.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No dashboard may start while the update prompt is showing.
        assertNull(started(login));
    }

    @Test
    public void storedSessionResumesIntoItsDashboard() {
        // Teacher and trainer both resume into Base; only verifier resumes into BaseVerifier.
        String[][] cases = {{"teacher", Base.class.getName()}, {"trainer", Base.class.getName()},
                {"verifier", BaseVerifier.class.getName()}};
        for (String[] c : cases) {
            // Each round overwrites USER_TYPE and builds a new Login, so rounds share no activity.
            prefs().edit().putBoolean("is_login", true).putString("USER_TYPE", c[0]).commit();
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            // Login finishing is the sign that it routed the stored session; the started intent is
            // read only after that.
            waitUntil(c[0] + "'s dashboard", login::isFinishing);
            // The user type is the failure message, so a mismatch names its case.
            assertEquals(c[0], c[1], started(login));
        }
    }

    @Test
    public void eachUserTypeLogsInAndIsStored() {
        // logIn fills the form, taps sign in and waits for a started activity; a teacher lands on
        // Base.
        assertEquals(Base.class.getName(), logIn("teacher@example.com", "Teacher123").getComponent().getClassName());
        assertEquals("teacher", prefs().getString("USER_TYPE", null));
        // For a teacher, user_id_key holds "teacher_id" and USER_ID holds "t1", the seeded
        // teacher's id.
        assertEquals("teacher_id", prefs().getString("user_id_key", null));
        assertEquals("t1", prefs().getString("USER_ID", null));
        // group is stored as JSON text, so the check is a substring match on the serialized group
        // name.
        assertTrue(prefs().getString("group", "").contains("\"group_name\":\"Group A\""));
        // The default passed here is true, so the check fails unless the login actually wrote
        // false.
        assertFalse(prefs().getBoolean("popup_status", true));
        assertTrue(prefs().getBoolean("is_login", false));
        // Kept for comparison below: the trainer's login must receive a different token.
        String teacherToken = prefs().getString("token_tesol", "");
        // Clearing the preferences makes the next login start with no stored session.
        prefs().edit().clear().commit();

        assertEquals(Base.class.getName(), logIn("trainer@example.com", "Trainer123").getComponent().getClassName());
        assertEquals("trainer_id", prefs().getString("user_id_key", null));
        assertEquals("trainer@example.com", prefs().getString("teacher_email", null));
        assertTrue(prefs().getString("group", "").contains("Group B"));
        assertFalse(teacherToken.equals(prefs().getString("token_tesol", "")));
        prefs().edit().clear().commit();

        assertEquals(BaseVerifier.class.getName(), logIn("verifier@example.com", "Verifier123").getComponent().getClassName());
        assertEquals("verifier", prefs().getString("USER_TYPE", null));
        // A verifier stores the same user_id_key as a trainer, "trainer_id".
        assertEquals("trainer_id", prefs().getString("user_id_key", null));
        // Three logins since the reset, one per user type, leave three tokens on the server.
        assertEquals(3, TestBackend.sessions());
    }

    @Test
    public void refusedLoginShowsTheServerMessageInEitherForm() {
        // A wrong password for a known email: the server's message shows as a toast and nothing
        // starts.
        Login login = loginWith("teacher@example.com", "wrong-password");
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The email or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));

        // Cleared so the wait below sees only the next toast and not the previous refusal.
        ShadowToast.reset();
        // An invalid email format is refused as a field error rather than a plain message; the
        // toast must still carry the server's text.
        loginWith("not-an-email", "Teacher123");
        waitUntil("the field error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The email must be a valid email address.", ShadowToast.getTextOfLatestToast());
        // Neither refusal may mark the user as logged in.
        assertFalse(prefs().getBoolean("is_login", false));
    }

    @Test
    public void emptyEmailOrPasswordShowsToastAndSendsNothing() {
        // Wraps the login endpoint with a counter from here on, before any click, so every attempt
        // is counted.
        AtomicInteger sent = TestBackend.calls("POST", "tesol-login");
        // Whitespace-only input counts as empty; the toast is checked at once, with no waiting.
        loginWith("  ", "Teacher123");
        assertEquals("Please enter your email...", ShadowToast.getTextOfLatestToast());
        loginWith("teacher@example.com", " ");
        assertEquals("Please enter your Password...", ShadowToast.getTextOfLatestToast());
        // Runs whatever is still posted to the main looper before the count is read, so zero means
        // no login was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sent.get());
    }

    /**
     * On a fresh Login, opens the forgot-password form by its link, fills the email and taps
     * recover.
     */
    private static Login forgotPassword(String email) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.txtForgetPass).performClick();
        ((EditText) login.findViewById(R.id.edtfrgEmail)).setText(email);
        login.findViewById(R.id.crdFrgRecover).performClick();
        return login;
    }

    @Test
    public void forgotPasswordWarnsSucceedsOrShowsTheRefusal() {
        Login empty = forgotPassword(" ");
        // A blank email is caught on the screen itself: the warning icon and its text show without
        // any wait.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.imgWarning).getVisibility());
        assertEquals("Please enter your Email Id", ((TextView) empty.findViewById(R.id.txtFrgWarningText)).getText().toString());

        Login known = forgotPassword("teacher@example.com");
        MotionLayout motion = known.findViewById(R.id.motionLayout);
        // Success is read from the MotionLayout's end state and polled, because it changes only
        // once the server's answer is delivered.
        waitUntil("the success card", () -> motion.getEndState() == R.id.ForgetToSuccess);
        // The warning icon stays hidden when the email is accepted.
        assertEquals(View.GONE, known.findViewById(R.id.imgWarning).getVisibility());

        // An unknown email brings back the server's refusal as a toast.
        forgotPassword("nobody@example.com");
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("We can't find a user with that email address.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sliderTimerStopsWhenTheScreenIsDestroyed() throws Exception {
        // Snapshot of live threads, so the slider's timer can be told apart from threads that
        // already existed.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        // java.util.Timer names its thread "Timer-" plus a number; the first new one is taken as
        // the slider's, and get throws if none started.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        // Running the lifecycle down to destroy has to cancel the timer; join then waits up to two
        // seconds for its thread to end.
        login.pause().stop().destroy();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void introSliderHasFourSlidesAndTheIndicatorFollows() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ViewPager pager = login.findViewById(R.id.viewPager);
        // Four slides, and the title starts on the first slide's text.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(login.getString(R.string.login_pager_text_one), ((TextView) login.findViewById(R.id.title)).getText().toString());
        // Item 2 is the third slide, so only the third indicator should be filled.
        pager.setCurrentItem(2);
        int[] indicators = {R.id.ivIndicator1, R.id.ivIndicator2, R.id.ivIndicator3, R.id.ivIndicator4};
        for (int i = 0; i < 4; i++) {
            ImageView dot = login.findViewById(indicators[i]);
            // Drawables cannot be compared by value, so each dot is checked by the resource its
            // drawable was created from.
            assertEquals("indicator " + (i + 1), i == 2 ? R.drawable.ic_circle : R.drawable.ic_circle_unfilled,
                    shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }
}
