package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the support library's AppCompatActivity: it hands on to the framework Activity.
 */
public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        // Each call wraps the bar anew, whereas the library returns one kept ActionBar.
        return new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
