package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentTransaction: only the type that the tab listener
 * names, since the app never uses a transaction.
 */
public abstract class FragmentTransaction {
}
