package com.garvimex.fybao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.loginAndRegister.LoginActivity;
import com.garvimex.fybao.module.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubserver.Backend;

/**
 * Test support: a fresh stand-in backend for each test, the main looper run until the reply came, and the app
 * followed from screen to screen as the system would start them.
 */
public final class AppRun {

    /**
     * Shared by all tests in the JVM. start() replaces it and stop() clears it.
     */
    public static Backend backend;

    /** A test's stand-in for a phone's content provider: it answers queries only (query is the test's). */
    public abstract static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private AppRun() {
    }

    /** Draws the view into name.png in the build dir and prints where. */
    public static void screenshot(View view, String name) throws Exception {
        // The view must already be laid out, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Written to the directory in the build.dir system property, or "target" if it is unset.
        File png = new File(System.getProperty("build.dir", "target"), name + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Starts the stand-in backend anew (its data as shipped) and forgets any stored user. */
    public static Backend start() throws Exception {
        // Stops any earlier backend first so DEFAULT_PORT is free.
        stop();
        backend = Backend.start(Backend.DEFAULT_PORT);
        // Clears the login and stored preferences so no test inherits another test's user.
        UserBiz.logout(RuntimeEnvironment.getApplication());
        FastSharedPreference.clear(RuntimeEnvironment.getApplication());
        return backend;
    }

    public static void stop() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Runs the main looper until the condition holds (Volley answers on it) or 10 s have passed. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s and returns false instead of failing, so callers assert on the
        // result.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The real sleep lets the backend and network threads reply while the looper is idle.
            Thread.sleep(20);
        }
        // One more idle runs anything posted just before the condition came true or time ran out.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    /** Runs the main looper until the activity has started another one, and returns that intent. */
    public static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the intent, so the first one found is kept.
                if (next[0] == null) {
                    next[0] = shadowOf(from).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        assertNotNull(from.getClass().getSimpleName() + " started no screen", next[0]);
        return next[0];
    }

    /** The screen that the activity started next, created and resumed as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the last toast shown (ToastUtil shows it in its own view), or null when none was shown. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Reads R.id.tv_toast from the toast's custom view.
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Hands the finished screen's result to the screen that started it for one. */
    public static void back(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        // The caller receives the same request intent, result code and data the finished screen
        // set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The text the view with the id shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the view with the id in data row [row] of a pull-to-refresh list (its pull header is the list's row 0). */
    public static String text(ListView list, int row, int id) {
        // row + 1 skips the pull header. With no convertView, the adapter builds a fresh row.
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the toast it led to (waiting for the server's reply when one was asked). */
    public static String clickForToast(View view) throws Exception {
        // Clears the previous toast so an old one is not returned. The result is null if none
        // appears within 10 s.
        ShadowToast.reset();
        view.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return toast();
    }

    /** Logs in through the app's login screen and returns the screen it routed to (still unstarted: its intent). */
    public static Intent login(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edittext_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return started(login);
    }

    /** A fresh backend, the user logged in through the login screen, and the main screen it leads to. */
    public static MainActivity mainScreen(String mobile) throws Exception {
        start();
        // Every user is logged in with the same password.
        return Robolectric.buildActivity(MainActivity.class, login(mobile, "abc12345")).setup().get();
    }

    /** Pulls the pull-to-refresh view down by a finger's drag far past its header and lets go. */
    public static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        // DOWN at y 10, then MOVEs at y 50, 200, 350, 500, 650 and 800. The last MOVE is 790 px
        // down, which gives a 395 px header (FRICTION 2). Event times only increase.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 800; y += 150) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
    }
}
