package android.support.v7.app;

import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for the support library's ActionBar, under the short member names of the shrunk build
 * that the app calls. It hands on to the framework ActionBar and its tabs.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the navigation mode (2 is tabs). */
    public void b(int mode) {
        bar.setNavigationMode(mode);
    }

    /** A new tab. */
    public Tab b() {
        return new Tab(bar.newTab());
    }

    /** Adds a tab. */
    public void a(Tab tab) {
        bar.addTab(tab.tab);
    }

    /** Selects the tab at a position. */
    public void a(int position) {
        bar.setSelectedNavigationItem(position);
    }

    public static class Tab {
        private final android.app.ActionBar.Tab tab;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        /** Its position. */
        public int a() {
            return tab.getPosition();
        }

        /** Sets its text. */
        public Tab a(CharSequence text) {
            tab.setText(text);
            return this;
        }

        /** The app never uses the transaction, so the listener is given none. */
        public Tab setTabListener(final TabListener listener) {
            tab.setTabListener(new android.app.ActionBar.TabListener() {
                @Override
                public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.a(Tab.this, null);
                }

                @Override
                public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.b(Tab.this, null);
                }

                @Override
                public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.c(Tab.this, null);
                }
            });
            return this;
        }
    }

    /** a: selected, b: unselected, c: reselected. */
    public interface TabListener {
        void a(Tab tab, FragmentTransaction fragmentTransaction);

        void b(Tab tab, FragmentTransaction fragmentTransaction);

        void c(Tab tab, FragmentTransaction fragmentTransaction);
    }
}
