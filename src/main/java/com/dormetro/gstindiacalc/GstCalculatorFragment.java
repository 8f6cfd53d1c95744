/*
 * Works out GST on an entered amount at a chosen rate and shows the net amount, IGST, CGST, SGST
 * and gross amount, with buttons to share, copy or clear the result. onCreateView only inflates
 * the layout, and onActivityCreated then looks up the views, starts the banner and interstitial
 * ads, sets the number format and attaches every listener. From then on, typing in the amount
 * field or picking a rate calls calculate(), which writes formatted figures into the result views.
 * Share and copy read those views back as text, so they send exactly what is on screen.
 */
package com.dormetro.gstindiacalc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.NumberFormat;
import java.util.Calendar;

public class GstCalculatorFragment extends Fragment {
    /**
     * Spinner entries, parsed back to a double in calculate(). The label branches in
     * onItemSelected assume this order: index 0 is 3 and index 4 is 28.
     */
    public String[] rates = new String[]{"3", "5", "12", "18", "28"};
    public String[] tabNames;
    public String[] monthNames;
    public String shareText;
    /**
     * Set up in onActivityCreated before any listener is attached, so calculate() never sees it
     * unset.
     */
    NumberFormat formatter;
    private int selectedRateIndex = 0;
    /**
     * This field and the four after it hold the last calculation; clear sets them back to zero.
     */
    private double amount = 0;
    private double rate = 0;
    private double gstAmount = 0;
    private double cgstAmount = 0;
    private double sgstAmount = 0;
    private double totalAmount = 0;
    private EditText amountInput;
    private Spinner rateSpinner;
    private TextView netAmountView;
    private TextView igstView, cgstView, sgstView;
    private TextView igstLabel, cgstLabel, sgstLabel;
    private TextView grossAmountView;
    private FloatingActionButton shareFab, copyFab, clearFab;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private ScrollView scrollView;
    /**
     * Filled from the clock only when share is pressed, then passed to formatDate() for the
     * subject line.
     */
    private int year, month, day, hour, minute;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

    /**
     * Parses the amount and the selected rate, then derives the rest. For example, amount 1000 at
     * rate 18 gives gst 180, cgst and sgst 90 each, and total 1180, which shows as 1,180.00 in a
     * locale that groups with commas. Callers check that the field is not empty first.
     */
    private void calculate() {
        amount = Double.parseDouble(amountInput.getText().toString());
        rate = Double.parseDouble(rateSpinner.getSelectedItem().toString());

        // The rate is a percentage. CGST and SGST are each half of the full GST, and that full
        // amount is shown as IGST.
        gstAmount = amount * rate/100;
        cgstAmount = gstAmount / 2;
        sgstAmount = gstAmount / 2;
        totalAmount = amount + gstAmount;

        netAmountView.setText(formatter.format(amount));
        igstView.setText(formatter.format(gstAmount));
        cgstView.setText(formatter.format(cgstAmount));
        sgstView.setText(formatter.format(sgstAmount));
        grossAmountView.setText(formatter.format(totalAmount));
    }

    private void showInterstitial() {
        // If no ad has finished loading, nothing is shown and the clear goes ahead without
        // waiting.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * month is Calendar's zero-based month, used directly as an index into monthNames, so
     * month_array needs at least twelve entries with January first. Day and minute are padded to
     * two digits (5 becomes 05), but the hour is not (9 stays 9).
     */
    private String formatDate(int year, int month, int day, int hour, int minute) {
        String dateString = "";
        dateString = monthNames[month] + " " + padLeft("" + day, "0", 2) + ", " + year + " " +
                hour + ":" + padLeft("" + minute, "0", 2);
        return dateString;
    }

    /**
     * Prepends ch until the string reaches resLength; a string already that long or longer is
     * returned unchanged. Example: ("5", "0", 2) runs the loop once and gives "05". A ch longer
     * than one character would overshoot resLength.
     */
    private static String padLeft(String src, String ch, int resLength) {
        int srcLenth = src.length();
        for (int i = 0; i < resLength - srcLenth; i++) {
            src = ch + src;
        }
        return new String(src);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view is not attached to the container here; the fragment manager adds it. All
        // lookups of child views happen later, in onActivityCreated.
        return inflater.inflate(R.layout.exclusive, container, false);
    }

    // Sets up the ads, the views and their listeners
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Look up the AdView as a resource and load a request.
        adView = (AdView)d().findViewById(R.id.adViewe);
        // The banner becomes visible only once an ad has loaded, and it is removed from the layout
        // on failure so it leaves no empty gap.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });

        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Interstitial ad, shown when a result is cleared
        interstitialAd = new InterstitialAd(d());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The first load starts here so that an ad may already be ready when clear is pressed.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override public void onAdClosed() {
                // Load another interstitialAd when the currently showing one is closed.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Number format
        formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(2);
        // With both minimum and maximum set to 2, every figure shows exactly two decimals, so 12.5
        // appears as 12.50.
        formatter.setMinimumFractionDigits(2);

        amountInput = (EditText)d().findViewById(R.id.eiamount);
        rateSpinner = (Spinner)d().findViewById(R.id.erate);
        shareFab = (FloatingActionButton)d().findViewById(R.id.efabshare);
        copyFab = (FloatingActionButton)d().findViewById(R.id.efabcopy);
        clearFab = (FloatingActionButton)d().findViewById(R.id.efabclear);

        netAmountView = (TextView)d().findViewById(R.id.enamount);
        igstLabel = (TextView)d().findViewById(R.id.etigst);
        cgstLabel = (TextView)d().findViewById(R.id.etcgst);
        sgstLabel = (TextView)d().findViewById(R.id.etsgst);

        igstView = (TextView)d().findViewById(R.id.eigst);
        cgstView = (TextView)d().findViewById(R.id.ecgst);
        sgstView = (TextView)d().findViewById(R.id.esgst);
        grossAmountView = (TextView)d().findViewById(R.id.egamount);

        scrollView = (ScrollView)d().findViewById(R.id.escroll);

        // Only the first entry is used, as the heading of the shared and copied text.
        tabNames = e().getStringArray(R.array.gtabs_array);

        // Spinner Adapter
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(d(),
                android.R.layout.simple_spinner_item, rates);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        rateSpinner.setAdapter(spinnerAdapter);
        rateSpinner.setPrompt(d().getResources().getString(R.string.gstrate_name));

        // Recalculates on every edit, so the results follow the field as the user types.
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // A lone "." would not parse, so it is replaced by "0.". That setText fires this
                // watcher again; the second pass sees "0." and calculates 0.
                if (amountInput.length() > 0 && amountInput.getText().toString().contentEquals(".")) {
                    amountInput.setText("0.");
                    // Cursor to End of Line
                    amountInput.setSelection(amountInput.getText().length());
                } else if (amountInput.length() > 0) {
                    calculate();
                } else {
                    // Clear Result if amount is blank
                    netAmountView.setText("");
                    igstView.setText("");
                    cgstView.setText("");
                    sgstView.setText("");
                    grossAmountView.setText("");
                }
            }
        });

        // Besides user picks, this also runs when the clear button resets the spinner to position
        // 0 from another position.
        rateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (amountInput.length() > 0) {
                    calculate();
                } else {
                    netAmountView.setText("");
                    igstView.setText("");
                    cgstView.setText("");
                    sgstView.setText("");
                    grossAmountView.setText("");
                }

                // The percentages in the labels are fixed text and must match the rates array by
                // index; each CGST and SGST figure is half the IGST one.
                selectedRateIndex = rateSpinner.getSelectedItemPosition();
                if (selectedRateIndex == 0) {
                    igstLabel.setText(e().getString(R.string.igst_name) + " (3%)");
                    cgstLabel.setText(e().getString(R.string.cgst_name) + " (1.5%)");
                    sgstLabel.setText(e().getString(R.string.sgst_name) + " (1.5%)");
                } else if (selectedRateIndex == 1) {
                    igstLabel.setText(e().getString(R.string.igst_name) + " (5%)");
                    cgstLabel.setText(e().getString(R.string.cgst_name) + " (2.5%)");
                    sgstLabel.setText(e().getString(R.string.sgst_name) + " (2.5%)");
                } else if (selectedRateIndex == 2) {
                    igstLabel.setText(e().getString(R.string.igst_name) + " (12%)");
                    cgstLabel.setText(e().getString(R.string.cgst_name) + " (6%)");
                    sgstLabel.setText(e().getString(R.string.sgst_name) + " (6%)");
                } else if (selectedRateIndex == 3) {
                    igstLabel.setText(e().getString(R.string.igst_name) + " (18%)");
                    cgstLabel.setText(e().getString(R.string.cgst_name) + " (9%)");
                    sgstLabel.setText(e().getString(R.string.sgst_name) + " (9%)");
                } else if (selectedRateIndex == 4) {
                    igstLabel.setText(e().getString(R.string.igst_name) + " (28%)");
                    cgstLabel.setText(e().getString(R.string.cgst_name) + " (14%)");
                    sgstLabel.setText(e().getString(R.string.sgst_name) + " (14%)");
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank or whitespace-only amount shares nothing.
                if (amountInput.getText().toString().trim().length() == 0) {
                    return;
                }

                // Built from the displayed text rather than the double fields, so it carries the
                // same formatting and labels the user sees.
                shareText = tabNames[0] + "\n\n"
                        + e().getString(R.string.iamount_name) + " : " + amountInput.getText().toString() + "\n"
                        + e().getString(R.string.gstrate_name) + " : " + rateSpinner.getSelectedItem().toString() + "\n\n"
                        + e().getString(R.string.namount_name) + " : " + netAmountView.getText().toString() + "\n"
                        + igstLabel.getText().toString() + " : " + igstView.getText().toString() + "\n"
                        + cgstLabel.getText().toString() + " : " + cgstView.getText().toString() + "\n"
                        + sgstLabel.getText().toString() + " : " + sgstView.getText().toString() + "\n"
                        + e().getString(R.string.gamount_name) + " : " + grossAmountView.getText().toString() + "\n\n"
                        + "https://play.google.com/store/apps/details?id=com.dormetro.gstindiacalc";

                // Loaded here, just before formatDate() indexes into it.
                monthNames = e().getStringArray(R.array.month_array);

                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                // Zero-based, matching the indexing in formatDate().
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);

                String formattedDateTime = formatDate(year, month, day, hour, minute);

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, e().getString(R.string.app_name)+ " - " +formattedDateTime);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                shareIntent.setDataAndType(Uri.parse(""), "text/plain");
                // The chooser lets the user pick the receiving app, with a title taken from a
                // string resource.
                startActivity(Intent.createChooser(shareIntent, e().getString(R.string.rvia_name)));
            }
        });

        copyFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountInput.length() > 0) {
                    // Same text as share builds.
                    shareText = tabNames[0] + "\n\n"
                            + e().getString(R.string.iamount_name) + " : " + amountInput.getText().toString() + "\n"
                            + e().getString(R.string.gstrate_name) + " : " + rateSpinner.getSelectedItem().toString() + "\n\n"
                            + e().getString(R.string.namount_name) + " : " + netAmountView.getText().toString() + "\n"
                            + igstLabel.getText().toString() + " : " + igstView.getText().toString() + "\n"
                            + cgstLabel.getText().toString() + " : " + cgstView.getText().toString() + "\n"
                            + sgstLabel.getText().toString() + " : " + sgstView.getText().toString() + "\n"
                            + e().getString(R.string.gamount_name) + " : " + grossAmountView.getText().toString() + "\n\n"
                            + "https://play.google.com/store/apps/details?id=com.dormetro.gstindiacalc";

                    // The summary is placed on the system clipboard, and a short toast confirms
                    // it.
                    clipboardManager = (ClipboardManager) d().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipData = ClipData.newPlainText("text", shareText);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(d(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            }
        });

        clearFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is tried only when there was an amount to clear.
                if (amountInput.getText().toString().trim().length() > 0) {
                    showInterstitial();
                }

                selectedRateIndex = 0;
                amount = 0;
                rate = 0;
                gstAmount = 0;
                cgstAmount = 0;
                sgstAmount = 0;
                totalAmount = 0;

                // Emptying the field fires the text watcher, whose empty branch also blanks the
                // results; the explicit blanking below does the same regardless.
                amountInput.setText("");
                // If another rate was selected, this fires onItemSelected, which resets the labels
                // to the 3% text.
                rateSpinner.setSelection(0);

                netAmountView.setText("");
                igstView.setText("");
                cgstView.setText("");
                sgstView.setText("");
                grossAmountView.setText("");

                // Focus returns to the amount field and the soft keyboard is requested for
                // whichever view holds focus.
                amountInput.requestFocus();
                // show soft keyboard
                View view = d().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) d().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }

                // Scrolls back to the top so the amount field is in view.
                scrollView.scrollTo(0, scrollView.getTop());
            }
        });

    }

    // Lifecycle callbacks forwarded to the ad view
    @Override
    public void onResume() {
        super.onResume();
        // adView is assigned only in onActivityCreated(), so these calls are skipped if a callback
        // runs before that.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // Here and in onDestroy() the ad view is called before the superclass, the reverse of the
        // order in onResume().
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner's resources along with the fragment.
            adView.destroy();
        }
        super.onDestroy();
    }

}
