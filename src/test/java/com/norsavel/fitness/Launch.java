/*
 * Runs as a unit test that starts the app the way the launcher would. It resolves the manifest's
 * MAIN/LAUNCHER activity for this package, builds it through create, start and resume, and drains
 * the main looper so posted work finishes. It then prints the visible text of the screen's content
 * view, one text per line.
 */
package com.norsavel.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the manifest's launcher activity in Robolectric and prints
 * the text that its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runnables posted during setup run only when the paused main looper is idled, so the
        // printed text includes their effect.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.findViewById(R.id.activity_content));
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children, so only text a user could see
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so it is excluded explicitly: labels are printed, button
        // captions are not. Newlines become spaces, so each text stays on one output line.
        if (view instanceof TextView && !(view instanceof Button)) {
            System.out.println(((TextView) view).getText().toString().replace("\n", " "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
