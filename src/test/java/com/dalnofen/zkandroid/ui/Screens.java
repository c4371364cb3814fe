/*
 * Base class for the UI tests. It runs under Robolectric, starts one BackendServer on a free port
 * for the whole JVM, and points the app at it through api.base.url before every test. Helpers
 * drive screens the way a person would (open, click, type, read the latest toast) and wait for
 * network answers by polling while draining the main looper, where the callbacks are posted. SMS
 * codes are read from the server's output captured in console.
 */
package com.dalnofen.zkandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import com.dalnofen.zkandroid.R;
import com.dalnofen.zkandroid.http.ApiResult;
import com.dalnofen.zkandroid.http.MyObserver;
import com.dalnofen.zkandroid.http.RequestUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The app against the backend stand-in, from its start, as a person drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    static BackendServer backend;

    /**
     * Keeps the last result, or the last error message, and whether onSuccess ran on the main
     * looper.
     */
    static class Recorder extends MyObserver {
        ApiResult result;
        String error;
        boolean onMainThread;

        Recorder() {
            // Built on the application context, so it needs no open screen.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(ApiResult value) {
            result = value;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(Throwable e, String errorMsg) {
            error = errorMsg;
        }
    }

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            // System.out is replaced only once, because backend is static and created once. Port 0
            // lets the server pick a free port, which port() reads back.
            System.setOut(new PrintStream(console, true)); // the SMS codes the server prints
            backend = new BackendServer(0);
        }
        // This runs before every test, so it also undoes a test that changed the property.
        System.setProperty("api.base.url", "http://127.0.0.1:" + backend.port());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 seconds. Each round sleeps 10 ms and then runs pending main-looper
        // tasks so that callbacks posted from network threads are delivered. Running out of time
        // fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets any answer in flight arrive. */
    static void settle() throws InterruptedException {
        // 50 rounds of 10 ms, about half a second, used where the expected outcome is that nothing
        // happens.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs what sends a code to mobile and returns the code the server printed. */
    static String sendCode(String mobile, Runnable send) throws InterruptedException {
        console.reset();
        send.run();
        // The pattern needs exactly six digits after the number. The matcher is reset against the
        // growing console text on each poll, and group(1) comes from the find that succeeded.
        Matcher matcher = Pattern.compile("SMS code for " + mobile + ": (\\d{6})").matcher("");
        waitFor(() -> matcher.reset(console.toString()).find());
        return matcher.group(1);
    }

    static void registerUser(String mobile, String username, String password) throws InterruptedException {
        RequestUtils requests = RequestUtils.getInstance();
        // The Recorder for sending the code is thrown away, since only the printed code matters.
        String code = sendCode(mobile, () -> requests.registerSendSmsCode(RuntimeEnvironment.getApplication(), mobile, new Recorder()));
        Recorder registered = new Recorder();
        requests.register(RuntimeEnvironment.getApplication(), mobile, code, username, password, "Dalnofen", registered);
        // Only success ends the wait, so a refused registration fails with "timed out".
        waitFor(() -> registered.result != null);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is ready to be
        // clicked.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The app's start: WelcomeActivity opens LoginActivity and closes. */
    static LoginActivity start(Intent welcome) {
        WelcomeActivity activity = open(WelcomeActivity.class, welcome);
        // Every start checks that WelcomeActivity has closed itself.
        assertTrue(activity.isFinishing());
        return open(LoginActivity.class, nextScreen(activity, LoginActivity.class));
    }

    /** The next screen that activity started, checked to be the given one. */
    static Intent nextScreen(Activity activity, Class<? extends Activity> screen) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null); // the permission request
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        // Returns the text of the newest toast Robolectric recorded, or null if none has been
        // shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in with consent ticked and waits for the answer: the login screen closes or a toast shows. */
    static void login(LoginActivity login, String user, String password) throws InterruptedException {
        type(login, R.id.username_edt, user);
        type(login, R.id.password_edt, password);
        // Consent is ticked directly, without going through the popup.
        login.checkbox.setChecked(true);
        // Counting toasts before the click lets the wait tell a new toast from an older one, even
        // when both have the same text.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.login_btn);
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }
}
