/*
 * Runs the launcher test class through JUnit from a plain main method, so the app's first screen
 * can be seen without a test runner. main runs LaunchScreen, prints each failure's trace and exits
 * with 0 or 1. LaunchScreen starts the shared replacement server, looks up the app's launcher
 * activity through the package manager, builds it under Robolectric and prints its class name and
 * the texts it shows.
 */
package com.obrovia.brain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app's launcher screen under Robolectric against the replacement server and
 * prints what the screen shows. Run with "mvn -q test-compile exec:java".
 */
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore runs the nested class under its own RobolectricTestRunner, so the Android
        // environment exists only inside launch.
        Result result = new JUnitCore().run(LaunchScreen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Volley's threads are not daemons.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class LaunchScreen {
        @Test
        public void launch() throws Exception {
            Screens.startServer();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The first activity answering MAIN with the launcher category in the app's own
            // package; get(0) throws if the manifest declares none.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
            // Drains work that setup posted to the main looper, so the texts printed below include
            // what it shows after starting.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + activityClass.getName());
            for (String text : Screens.texts(activity)) {
                System.out.println("  " + text);
            }
        }
    }
}
