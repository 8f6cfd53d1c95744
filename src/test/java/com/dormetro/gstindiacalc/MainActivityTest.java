/*
 * Drives MainActivity through Robolectric on both pages, adding GST and removing it, and checks
 * the tabs, swiping, the calculations, the tax labels, share, copy, clear, the menu intents and
 * the banners. Every test starts from a freshly set-up activity with the default locale forced to
 * US. The one test that moves the default time zone has it put back afterwards. Helpers reach
 * views through PAGES, so each test can loop over both pages with the same column offsets. After
 * every simulated action the main looper is idled, so work posted during the action has run before
 * anything is asserted.
 */
package com.dormetro.gstindiacalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Each page's views: amount, rate, share, copy, clear, the five results, the three tax labels.
    private static final int AMOUNT = 0, RATE = 1, SHARE = 2, COPY = 3, CLEAR = 4, RESULTS = 5, LABELS = 10;
    /**
     * Rows are indexed by page, 0 for add and 1 for remove, and columns follow the offsets above;
     * for example, view(1, RESULTS + 4) is R.id.igamount.
     */
    private static final int[][] PAGES = {
            {R.id.eiamount, R.id.erate, R.id.efabshare, R.id.efabcopy, R.id.efabclear,
                    R.id.enamount, R.id.eigst, R.id.ecgst, R.id.esgst, R.id.egamount,
                    R.id.etigst, R.id.etcgst, R.id.etsgst},
            {R.id.iiamount, R.id.irate, R.id.ifabshare, R.id.ifabcopy, R.id.ifabclear,
                    R.id.inamount, R.id.iigst, R.id.icgst, R.id.isgst, R.id.igamount,
                    R.id.itigst, R.id.itcgst, R.id.itsgst}};
    /**
     * These are the tab titles, and each also opens the result text that is shared or copied from
     * its page.
     */
    private static final String[] TITLES = {"Add GST", "Remove GST"};
    /**
     * Both amounts give a net of 1,000.00 at 18%: 1000 plus 18% is 1180, and 1180 less its 18% is
     * 1000.
     */
    private static final String[] AMOUNTS = {"1000", "1180"};
    /**
     * Net, IGST, CGST, SGST and gross, in the order of the RESULTS columns; CGST and SGST each
     * take half of IGST, 180 / 2 = 90.
     */
    private static final String[] RESULTS_AT_18 = {"1,000.00", "180.00", "90.00", "90.00", "1,180.00"};
    private static final String[] BLANK = {"", "", "", "", ""};
    /**
     * This link ends every result text that is shared or copied.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dormetro.gstindiacalc";

    private MainActivity activity;
    /**
     * JUnit makes a new instance for each test, so this captures the zone before that test changes
     * it, and restoreZone puts it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() {
        // Set before the activity is built, so that the grouped numbers in the expected strings,
        // such as 1,180.00, match its formatting.
        Locale.setDefault(Locale.US);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks one column of PAGES, so view(0, SHARE) is R.id.efabshare; findViewById searches the
     * whole activity, so the views of the hidden page are found too.
     */
    private <T extends View> T view(int page, int which) {
        return activity.findViewById(PAGES[page][which]);
    }

    /**
     * Reads count consecutive columns starting at from; for example, texts(0, LABELS, 3) gives the
     * etigst, etcgst and etsgst texts.
     */
    private String[] texts(int page, int from, int count) {
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = ((TextView) view(page, from + i)).getText().toString();
        }
        return texts;
    }

    /**
     * Selects through the action bar's tabs, as a tap would, rather than through the pager.
     */
    private void showTab(int page) {
        ActionBar bar = activity.getActionBar();
        bar.selectTab(bar.getTabAt(page));
        idle();
    }

    // Types the amount first, so that the rate's change has to recalculate.
    private void enter(int page, String amount, int rate) {
        showTab(page);
        ((EditText) view(page, AMOUNT)).setText(amount);
        ((Spinner) view(page, RATE)).setSelection(rate);
        // The rate is a spinner position, not a percent: positions 0 to 4 stand for 3, 5, 12, 18
        // and 28%, so enter(0, "1000", 3) means 1000 at 18%. Idling lets the spinner's selection
        // callback, which the adapter view posts, run.
        idle();
    }

    private void click(int page, int which) {
        view(page, which).performClick();
        idle();
    }

    /**
     * Fakes a finger drag on the pager from x=160 in two moves and then a lift. A positive dx
     * drags right, which the pager takes as a step back one page, and a negative dx steps forward.
     * With dx 120, the lift is 120 px from the down point, well past a usual touch slop.
     */
    private void swipe(float dx) {
        View pager = activity.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160 + dx / 2, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160 + dx, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 160 + dx, 200, 0));
        idle();
    }

    /**
     * isShown also requires every ancestor to be visible, so this checks that the selected tab and
     * the pager's visible child agree.
     */
    private void assertPage(int page) {
        assertEquals(page, activity.getActionBar().getSelectedNavigationIndex());
        assertEquals(page == 0, activity.findViewById(R.id.escroll).isShown());
        assertEquals(page == 1, activity.findViewById(R.id.iscroll).isShown());
    }

    /**
     * This is the exact text that share and copy must produce for 1000 on page 0 or 1180 on page
     * 1, both at 18%; only the title and the entered amount differ.
     */
    private String resultText(int page) {
        return TITLES[page] + "\n\nAmount : " + AMOUNTS[page] + "\nGST rate (%) : 18\n\n"
                + "Net amount : 1,000.00\nIGST (18%) : 180.00\nCGST (9%) : 90.00\nSGST (9%) : 90.00\n"
                + "Gross amount : 1,180.00\n\n" + STORE;
    }

    /**
     * Removes and returns the next intent the activity started, or gives null when none was
     * started since the last call, which is how the blank-share cases are checked.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails unless the intent is a chooser that wraps a plain-text send, and returns the inner
     * send intent so its extras can be checked.
     */
    private Intent sharedThroughChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    /**
     * Builds a fresh menu and hands the item straight to the activity, as the framework would
     * after a tap, so only the activity's handling is exercised.
     */
    private void selectMenuItem(int id) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    @Test
    public void startShowsTwoTabsTitledFromGtabsArrayWithPageOne() {
        ActionBar bar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals(2, bar.getTabCount());
        assertEquals(TITLES[0], bar.getTabAt(0).getText());
        assertEquals(TITLES[1], bar.getTabAt(1).getText());
        assertPage(0);
    }

    @Test
    public void tabShowsItsPageAndSwipeMovesOnePageAndSelectsItsTab() {
        showTab(1);
        assertPage(1);
        swipe(120);
        assertPage(0);
        swipe(-120);
        assertPage(1);
        // This swipe forward from the last page must be ignored and must leave page 1 shown.
        swipe(-120);
        assertPage(1);
    }

    @Test
    public void addGstSplitsTaxAndRelabelsLines() {
        // Position 3 is 18%, so 1000 gives 180 IGST, split 90 and 90 between CGST and SGST, and
        // 1,180.00 gross.
        enter(0, "1000", 3);
        assertArrayEquals(RESULTS_AT_18, texts(0, RESULTS, 5));
        assertArrayEquals(new String[]{"IGST (18%)", "CGST (9%)", "SGST (9%)"}, texts(0, LABELS, 3));
    }

    @Test
    public void removeGstTakesTaxOutOfGrossAmount() {
        // A gross of 1180 at 18% splits as 1180 / 1.18 = 1000 net and 180 tax, so both pages must
        // show the same five results.
        enter(1, "1180", 3);
        assertArrayEquals(RESULTS_AT_18, texts(1, RESULTS, 5));
        assertArrayEquals(new String[]{"IGST (18%)", "CGST (9%)", "SGST (9%)"}, texts(1, LABELS, 3));
    }

    @Test
    public void shareSendsResultThroughChooserOnEachTabAndNothingWhenBlank() {
        for (int page = 0; page < 2; page++) {
            showTab(page);
            click(page, SHARE);
            // With no amount entered, share starts nothing at all, not even an empty chooser.
            assertNull(nextStarted());

            enter(page, AMOUNTS[page], 3);
            click(page, SHARE);
            Intent send = sharedThroughChooser(nextStarted());
            assertEquals(resultText(page), send.getStringExtra(Intent.EXTRA_TEXT));
            // Only this prefix is fixed here; the date and time after it are checked by
            // shareSubjectHasMonthNameZeroPaddedDayAndMinuteOnEachTab.
            assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("GST Calculator - "));
        }
    }

    @Test
    public void copyPutsResultOnClipboardOnEachTabAndNothingWhenEmpty() {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        for (int page = 0; page < 2; page++) {
            showTab(page);
            click(page, COPY);
        }
        // Copy on both blank pages must leave the clipboard empty and must show no toast.
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getTextOfLatestToast());

        for (int page = 0; page < 2; page++) {
            enter(page, AMOUNTS[page], 3);
            click(page, COPY);
            // Each page overwrites the clip left by the page before, so page 1's check sees only
            // its own text.
            assertEquals(resultText(page), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void clearEmptiesAmountAndResultsResetsRateAndFocusesAmount() {
        for (int page = 0; page < 2; page++) {
            enter(page, AMOUNTS[page], 3);
            click(page, CLEAR);
            assertEquals("", texts(page, AMOUNT, 1)[0]);
            assertArrayEquals(BLANK, texts(page, RESULTS, 5));
            assertEquals(0, ((Spinner) view(page, RATE)).getSelectedItemPosition());
            // Clearing resets the spinner to position 0, so the labels fall back to 3%, split 1.5%
            // each.
            assertArrayEquals(new String[]{"IGST (3%)", "CGST (1.5%)", "SGST (1.5%)"}, texts(page, LABELS, 3));
            assertTrue(view(page, AMOUNT).isFocused());
        }
    }

    @Test
    public void aboutOpensAboutActivity() {
        selectMenuItem(R.id.aboutmenu);
        Intent intent = nextStarted();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // Building the started activity checks that its creation and layout run without throwing.
        Robolectric.buildActivity(AboutActivity.class, intent).setup();
    }

    @Test
    public void rateAndMoreAppsOpenTheirMarketAddresses() {
        selectMenuItem(R.id.ratemenu);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dormetro.gstindiacalc", rate.getDataString());

        selectMenuItem(R.id.sparklemenu);
        Intent more = nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the query prefix is checked here, not the publisher name that follows it.
        assertTrue(more.getDataString().startsWith("market://search?q=pub:"));

        // Without a store app both leave the activity running.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so these calls pass only if the activity handles that and
        // stays open.
        selectMenuItem(R.id.ratemenu);
        selectMenuItem(R.id.sparklemenu);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareAndShareAppSendShareDetails() {
        // Both menu items must send the same share text and subject.
        for (int id : new int[]{R.id.sharemenu, R.id.shareappmenu}) {
            selectMenuItem(id);
            Intent send = sharedThroughChooser(nextStarted());
            assertEquals(activity.getString(R.string.sharedetails_name), send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("GST Calculator", send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void bannersAreShownOnceTheAppHasStarted() {
        // The stub AdView reports loaded as soon as a load is asked for, with no network, so this
        // checks only the activity's state after setup.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewe).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewi).getVisibility());
    }

    @Test
    public void loneDotBecomesZeroPointAndIsCalculated() {
        for (int page = 0; page < 2; page++) {
            enter(page, ".", 0);
            // A lone typed dot is rewritten to 0. and calculates as zero, so every result shows
            // 0.00 rather than staying blank.
            assertEquals("0.", texts(page, AMOUNT, 1)[0]);
            assertArrayEquals(new String[]{"0.00", "0.00", "0.00", "0.00", "0.00"}, texts(page, RESULTS, 5));
        }
    }

    @Test
    public void emptyingTheAmountBlanksTheResults() {
        for (int page = 0; page < 2; page++) {
            enter(page, AMOUNTS[page], 3);
            ((EditText) view(page, AMOUNT)).setText("");
            // setText fires the text watcher synchronously, so the results are read without
            // idling.
            assertArrayEquals(BLANK, texts(page, RESULTS, 5));
        }
    }

    @Test
    public void eachRatePositionLabelsTheTaxLines() {
        // Spinner positions 0 to 4 in order, each pairing the IGST rate with the half that goes to
        // CGST and SGST; for example, 28% splits into 14% each.
        String[][] rates = {{"3", "1.5"}, {"5", "2.5"}, {"12", "6"}, {"18", "9"}, {"28", "14"}};
        for (int page = 0; page < 2; page++) {
            for (int position = 0; position < rates.length; position++) {
                // An empty amount still relabels the lines, so the labels depend only on the rate.
                enter(page, "", position);
                String[] r = rates[position];
                assertArrayEquals(new String[]{"IGST (" + r[0] + "%)", "CGST (" + r[1] + "%)", "SGST (" + r[1] + "%)"},
                        texts(page, LABELS, 3));
            }
        }
    }

    @Test
    public void shareSubjectHasMonthNameZeroPaddedDayAndMinuteOnEachTab() {
        for (int page = 0; page < 2; page++) {
            // A zone in which it is now 9:05, so that the minute needs its padding.
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // This offset makes local time now 9:05; for example, if UTC is 14:30, minutes = 545 -
            // 870 = -325, which is a zone at UTC-5:25.
            int minutes = 9 * 60 + 5 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
            // The default zone is what Calendar.getInstance uses here and in the app, so both see
            // the same 9:05.
            TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "Test"));
            enter(page, AMOUNTS[page], 3);
            String before = subject(Calendar.getInstance());
            click(page, SHARE);
            String subject = sharedThroughChooser(nextStarted()).getStringExtra(Intent.EXTRA_SUBJECT);
            // The expected subject is built both before and after the click, so a minute that
            // ticks over during the share still matches one of them.
            assertTrue(subject, subject.equals(before) || subject.equals(subject(Calendar.getInstance())));
        }
    }

    /**
     * Builds the expected subject: the full month name, the day padded to two digits, the year,
     * the hour unpadded and the minute padded, so 9:05 rather than 9:5.
     */
    private static String subject(Calendar c) {
        return String.format(Locale.US, "GST Calculator - %s %02d, %d %d:%02d",
                new DateFormatSymbols(Locale.US).getMonths()[c.get(Calendar.MONTH)],
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.YEAR), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }
}
