/*
 * Boots the app through Robolectric from the manifest's launch intent and dumps the visible screen
 * to standard output. It asserts nothing, so it fails only if start-up or the walk throws. The
 * activity class is looked up by name from that intent rather than named in code. print then walks
 * the content view depth-first, printing each visible text view and leaf view in layout order.
 */
package com.dormetro.gstindiacalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.content.Context;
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

/**
 * Starts the app as Android does: the launcher activity that the manifest names, created, started,
 * resumed and made visible; then prints what the screen shows. Run it with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity, which
        // stops the test before any setup.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Runs everything that setup posted to the main looper, so the printed screen reflects it.
        shadowOf(Looper.getMainLooper()).idle();

        ActionBar bar = activity.getActionBar();
        System.out.println("Title: " + bar.getTitle());
        for (int i = 0; i < bar.getTabCount(); i++) {
            System.out.println("Tab: " + bar.getTabAt(i).getText() + (i == bar.getSelectedNavigationIndex() ? " (selected)" : ""));
        }
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // A view that is GONE or INVISIBLE is skipped together with its children, so a hidden
        // pager page prints nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins whenever there is any; only an empty field that has a hint prints that
            // hint in square brackets.
            System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 0 || text.getHint() == null ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            // Leaf views that hold no text, such as the ad banners, print only their class name.
            System.out.println(view.getClass().getSimpleName());
        }
    }
}
