package com.garvimex.fybao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The app's start (README: mvn -B test -Dtest=Start): the stand-in backend, the launcher screen from the
 * manifest, the splash run through, then the screen reached printed and drawn into start.png in the build dir.
 * Not named *Test, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppRun.start();
        try {
            // The launcher activity comes from the manifest's launch intent.
            Activity splash = launch(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            System.out.println("splash: " + texts(splash.getWindow().getDecorView()));
            // The splash's timer runs on the main looper's clock: move it on with the real time, 3 s.
            for (int i = 0; i < 60 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // If the splash started nothing within the 3 s, started() waits up to 10 s more and
            // then fails.
            Activity screen = launch(AppRun.started(splash));
            View decor = screen.getWindow().getDecorView();
            System.out.println("reached: " + screen.getClass().getName());
            System.out.println("shows: " + texts(decor));
            AppRun.screenshot(decor, "start");
        } finally {
            AppRun.stop();
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        // Needs an explicit intent; getComponent() is null otherwise.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Hidden TextViews add nothing. Buttons and EditTexts are TextViews and are included.
            return view.isShown() ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder s = new StringBuilder();
        // Views that are neither TextView nor ViewGroup give an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }
}
