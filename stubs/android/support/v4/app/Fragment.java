/*
 * This extends the framework Fragment, which the library's Fragment does not.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Stand-in for the support library's Fragment: the framework Fragment, with the two short member
 * names of the shrunk build that the app still calls.
 */
public class Fragment extends android.app.Fragment {
    /** The activity it is attached to. */
    public final Activity d() {
        return getActivity();
    }

    /** Its resources. */
    public final Resources e() {
        return getResources();
    }
}
