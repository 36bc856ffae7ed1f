package com.tordavia.tesol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import backend.TestBackend;
import com.android.volley.RequestQueue;
import com.tordavia.tesol.activity.Login;
import com.tordavia.tesol.fragment.base.Base;
import com.tordavia.tesol.webservice.AppController;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: a fresh stubs/backend for each test, waiting on the paused main looper,
 * and no request of the app left in flight when a test ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private Set<Object> testRequests;

    @Before
    public void startBackend() throws Exception {
        TestBackend.startFresh();
        testRequests = pendingRequests();
    }

    /**
     * Lets every request the test queued have its answer, then stops the queue's threads, so that
     * no answer reaches the main looper of a later test.
     */
    @After
    public void finishRequests() {
        waitUntil("the test's requests", testRequests::isEmpty);
        AppController.Companion.getInstance().getRequestQueue().stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (Volley answers on it), failing after 20 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the Login screen and returns the intent of the dashboard it starts. */
    protected static Intent logIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPass)).setText(password);
        login.findViewById(R.id.crdSignIn).performClick();
        waitUntil("the dashboard", () -> shadowOf((Activity) login).peekNextStartedActivity() != null);
        return shadowOf((Activity) login).getNextStartedActivity();
    }

    /**
     * Starts the dashboard a login returned and waits until Home has had every answer it asked for,
     * as a user would before opening another screen from the drawer.
     */
    protected static Base openDashboard(Intent dashboard) {
        Set<Object> pending = pendingRequests();
        Base base = Robolectric.buildActivity(Base.class, dashboard).setup().get();
        waitUntil("Home's answers", pending::isEmpty);
        return base;
    }

    /** From now on, the requests the app has queued and that have not had their answer yet. */
    protected static Set<Object> pendingRequests() {
        Set<Object> pending = ConcurrentHashMap.newKeySet();
        AppController.Companion.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.remove(request);
        });
        return pending;
    }
}
