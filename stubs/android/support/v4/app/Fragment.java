package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment, under the short member names of the shrunk build
 * that the app calls. It hands on to the framework Fragment and its lifecycle.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        h(savedInstanceState);
    }

    /** Runs once the activity is created, with this fragment's views in it. */
    public void h(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        m();
    }

    /** On resume. */
    public void m() {
    }

    @Override
    public void onPause() {
        super.onPause();
        n();
    }

    /** On pause. */
    public void n() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        q();
    }

    /** On destroy. */
    public void q() {
    }
}
