/*
 * Launches the app as a device would and moves its clock. start() builds the launcher activity
 * from the package's launch intent, reads the intent the splash fires, builds that activity as the
 * game and idles 5 seconds. idle() advances the paused main looper. run() and the other test
 * classes build on these two helpers.
 */
package com.oo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: the host's part. It opens the launcher that the manifest names, then the activity
 * that the splash starts, waits out the start-up and hands each name in -Dcommands to
 * YdActivity.onJniCall, as the game's native code would. The log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        YdActivity game = start().get();
        // With the property unset, "" splits into one empty name, which the check skips, so
        // nothing is sent.
        for (String command : System.getProperty("commands", "").split(",")) {
            if (!command.isEmpty()) {
                game.onJniCall(command);
                // Runs what each command posted, such as an ad's dismissal, before the next
                // command is sent.
                idle(0);
            }
        }
    }

    /**
     * Opens the launcher, then the activity that it starts, and runs the main looper past the
     * five-second start-up.
     */
    public static ActivityController<YdActivity> start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() creates, starts and resumes the splash. When its splash ends it starts the entry
        // activity, which Robolectric records rather than opens.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // Reads that recorded intent so the game activity can be built from it by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<YdActivity> game =
                Robolectric.buildActivity(AppRun.<YdActivity>activityClass(next), next).setup();
        idle(5);
        return game;
    }

    public static void idle(int seconds) {
        // The main looper runs posted and delayed work only when this moves its clock; idle(0)
        // runs just what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> Class<T> activityClass(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component, so the activity built is the one the
        // launch intent or the splash picked.
        return (Class<T>) Class.forName(intent.getComponent().getClassName());
    }
}
