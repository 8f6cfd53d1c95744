package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the support library's AppCompatActivity, under the short member names of the
 * shrunk build that the app calls. It hands on to the framework Activity.
 */
public class AppCompatActivity extends Activity {
    /** The action bar. */
    public ActionBar g() {
        return new ActionBar(getActionBar());
    }

    /** The fragment manager. */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
