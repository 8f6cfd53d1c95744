/*
 * Computes the GST contained in an amount that already includes tax, showing the net amount, the
 * total tax and that tax split into two equal halves, and updates the results as the user types or
 * picks a rate. onActivityCreated does all the wiring: it loads a banner ad and an interstitial
 * ad, finds the input, spinner, result views and three buttons, and installs their listeners. The
 * text watcher and the spinner listener both call calculateGst, which reads the current input and
 * rate and writes formatted results into the views. Share and copy read those displayed texts back
 * into one message, so they carry whatever the last calculation showed. The lifecycle overrides
 * pass resume, pause and destroy on to the banner.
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.NumberFormat;
import java.util.Calendar;

public class GstInclusiveFragment extends Fragment {
    public String shareText;
    /**
     * Rates offered by the spinner, in order; the label branches in the spinner listener match
     * these by position, so reordering or adding a rate needs matching edits there.
     */
    public String[] gstRates = {"3", "5", "12", "18", "28"};
    /**
     * Null until onActivityCreated sets it, and calculateGst depends on it.
     */
    NumberFormat formatter;
    public String[] tabNames;
    /**
     * Loaded only when share is clicked, just before formatTimestamp indexes it.
     */
    public String[] monthNames;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;
    private Spinner rateSpinner;
    private FloatingActionButton shareButton, clearButton, copyButton;
    private EditText amountInput;
    private TextView netAmountView, igstLabel, igstAmountView, cgstLabel, cgstAmountView, sgstLabel, sgstAmountView, grossAmountView;
    private ScrollView scrollView;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private int hour;
    private int minute;
    private int year, month, day;
    private int selectedRateIndex = 0;
    /**
     * Results of the last calculation; only calculateGst sets them and the clear button zeroes
     * them.
     */
    private double amount = 0.0, gstRate = 0.0, taxAmount = 0.0, cgstAmount = 0.0, sgstAmount = 0.0, netAmount = 0.0;

    public GstInclusiveFragment() {
    }

    // The entered amount already includes GST; split it into net amount and tax.
    private void calculateGst() {
        amount = Double.parseDouble(amountInput.getText().toString());

        gstRate = Double.parseDouble(rateSpinner.getSelectedItem().toString());

        // Gross equals net times (1 + rate/100), so dividing undoes the tax: 118 at 18% gives 118
        // / 1.18 = 100 net and 18 tax.
        netAmount = amount / ((gstRate / 100) + 1);
        taxAmount = amount - netAmount;

        // The tax is split evenly between the two halves, so 18 of tax gives 9 and 9.
        cgstAmount = (amount - netAmount) / 2;
        sgstAmount = (amount - netAmount) / 2;
        netAmountView.setText(formatter.format(netAmount));
        igstAmountView.setText(formatter.format(taxAmount));
        cgstAmountView.setText(formatter.format(cgstAmount));
        sgstAmountView.setText(formatter.format(sgstAmount));
        // The gross shown is the entered amount itself, only reformatted to two decimals.
        grossAmountView.setText(formatter.format(amount));
    }

    private void showInterstitial() {
        // When no interstitial has finished loading, nothing is shown and the click carries on
        // without waiting.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private String formatTimestamp(int year, int month, int day, int hour, int minute) {
        String timestamp;
        // Calendar.MONTH is zero-based, so the value indexes monthNames directly. With month 0,
        // day 5, hour 9 and minute 5 the result is monthNames[0] + " 05, " + year + " 9:05". The
        // hour is not padded.
        timestamp = monthNames[month];
        timestamp += " ";
        // The day and the minute are padded to two digits, so 5 becomes "05".
        timestamp += padLeft(day + "", "0", 2);
        timestamp += ", ";
        timestamp += year;
        timestamp += " ";
        timestamp += hour;
        timestamp += ":";
        timestamp += padLeft(minute + "", "0", 2);
        return timestamp;
    }

    // Prepends c until s reaches length n.
    private static String padLeft(String s, String c, int n) {
        // The loop runs n minus the current length times, so "5" with n = 2 gets one "0", while
        // "12" or anything longer is returned unchanged.
        int currentLength = s.length();
        StringBuffer result = new StringBuffer(s);
        for (int i = currentLength; i < n; i++)
            result.insert(0, c);
        return new String(result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; the child views are
        // looked up in onActivityCreated, which runs after this layout exists.
        return inflater.inflate(R.layout.inclusive, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adView = d().findViewById(R.id.adViewi);
        // The banner becomes visible only once an ad arrives and is removed from the layout if
        // loading fails, so no empty space stays behind.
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

        interstitialAd = new InterstitialAd(d());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Each closed interstitial triggers a new load, so the next clear click can find a loaded
        // ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Results always show exactly two decimal places, using the device locale's separators and
        // grouping.
        formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);

        amountInput = d().findViewById(R.id.iiamount);
        rateSpinner = d().findViewById(R.id.irate);
        shareButton = d().findViewById(R.id.ifabshare);
        copyButton = d().findViewById(R.id.ifabcopy);
        clearButton = d().findViewById(R.id.ifabclear);
        netAmountView = d().findViewById(R.id.inamount);
        igstLabel = d().findViewById(R.id.itigst);
        cgstLabel = d().findViewById(R.id.itcgst);
        sgstLabel = d().findViewById(R.id.itsgst);
        igstAmountView = d().findViewById(R.id.iigst);
        cgstAmountView = d().findViewById(R.id.icgst);
        sgstAmountView = d().findViewById(R.id.isgst);
        grossAmountView = d().findViewById(R.id.igamount);
        scrollView = d().findViewById(R.id.iscroll);

        // Element 1 is used as the heading of shared and copied messages.
        tabNames = e().getStringArray(R.array.gtabs_array);

        // The spinner items are the rate strings themselves, so getSelectedItem().toString() gives
        // the number text that calculateGst parses.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(d(), android.R.layout.simple_spinner_item, gstRates);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rateSpinner.setAdapter(spinnerAdapter);
        rateSpinner.setPrompt(d().getResources().getString(R.string.gstrate_name));

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A lone "." is replaced with "0." and the cursor is moved to the end. That
                // setText re-enters this watcher, which then takes the calculate branch and parses
                // "0." as 0.0.
                if (amountInput.length() > 0 && amountInput.getText().toString().contentEquals(".")) {
                    amountInput.setText("0.");
                    amountInput.setSelection(amountInput.getText().length());
                } else if (amountInput.length() > 0) {
                    calculateGst();
                } else {
                    // Empty input clears every result view but leaves the rate labels as they are.
                    netAmountView.setText("");
                    igstAmountView.setText("");
                    cgstAmountView.setText("");
                    sgstAmountView.setText("");
                    grossAmountView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Changing the rate recomputes at once from the amount already entered.
                if (amountInput.length() > 0) {
                    calculateGst();
                } else {
                    netAmountView.setText("");
                    igstAmountView.setText("");
                    cgstAmountView.setText("");
                    sgstAmountView.setText("");
                    grossAmountView.setText("");
                }
                // The labels show the full rate for the total and half of it for each split, as
                // fixed text per spinner position. They change only here, so they keep their
                // layout text until a selection is reported.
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

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input is treated as empty, and nothing is shared.
                if (amountInput.getText().toString().trim().length() == 0) {
                    return;
                } else {
                    // Built from the displayed texts rather than the fields, so it matches exactly
                    // what is on screen, including the locale formatting.
                    shareText = tabNames[1] + "\n\n" + e().getString(R.string.iamount_name) + " : " + amountInput.getText().toString() + "\n" + e().getString(R.string.gstrate_name) + " : " + rateSpinner.getSelectedItem().toString() + "\n\n" + e().getString(R.string.namount_name) + " : " + netAmountView.getText().toString() + "\n" + igstLabel.getText().toString() + " : " + igstAmountView.getText().toString() + "\n" + cgstLabel.getText().toString() + " : " + cgstAmountView.getText().toString() + "\n" + sgstLabel.getText().toString() + " : " + sgstAmountView.getText().toString() + "\n" + e().getString(R.string.gamount_name) + " : " + grossAmountView.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=com.dormetro.gstindiacalc";
                    monthNames = e().getStringArray(R.array.month_array);
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DATE);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                    String timestamp = formatTimestamp(year, month, day, hour, minute);

                    // The subject carries the app name plus the formatted time of the click. The
                    // chooser lets the user pick the receiving app, under a localized title.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + timestamp);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    sendIntent.setDataAndType(Uri.parse(""), "text/plain");
                    startActivity(Intent.createChooser(sendIntent, e().getString(R.string.rvia_name)));
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountInput.length() > 0) {
                    // The same message that share builds, placed on the clipboard as plain text
                    // under the label "text" and confirmed with a short toast.
                    shareText = tabNames[1] + "\n\n" + e().getString(R.string.iamount_name) + " : " + amountInput.getText().toString() + "\n" + e().getString(R.string.gstrate_name) + " : " + rateSpinner.getSelectedItem().toString() + "\n\n" + e().getString(R.string.namount_name) + " : " + netAmountView.getText().toString() + "\n" + igstLabel.getText().toString() + " : " + igstAmountView.getText().toString() + "\n" + cgstLabel.getText().toString() + " : " + cgstAmountView.getText().toString() + "\n" + sgstLabel.getText().toString() + " : " + sgstAmountView.getText().toString() + "\n" + e().getString(R.string.gamount_name) + " : " + grossAmountView.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=com.dormetro.gstindiacalc";
                    clipboardManager = (ClipboardManager) d().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipData = ClipData.newPlainText("text", shareText);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(d(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The interstitial is attempted only when there was something to clear, so
                // clicking clear on an empty form never shows an ad.
                if (amountInput.getText().toString().trim().length() > 0) {
                    showInterstitial();
                }
                selectedRateIndex = 0;
                amount = 0.0;
                gstRate = 0.0;
                taxAmount = 0.0;
                cgstAmount = 0.0;
                sgstAmount = 0.0;
                netAmount = 0.0;
                // Emptying the input also fires the text watcher's empty branch. Selecting
                // position 0 returns the spinner to the first rate, and the labels follow once the
                // selection is reported.
                amountInput.setText("");
                rateSpinner.setSelection(0);
                netAmountView.setText("");
                igstAmountView.setText("");
                cgstAmountView.setText("");
                sgstAmountView.setText("");
                grossAmountView.setText("");
                // Focus returns to the amount field and the soft keyboard is requested for
                // whichever view now holds focus, ready for a new entry.
                amountInput.requestFocus();
                View view = d().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) d().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }
                // Scrolls back so the input is visible again after the results are cleared.
                scrollView.scrollTo(0, scrollView.getTop());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is assigned only in onActivityCreated, so lifecycle callbacks that run before it
        // must tolerate null.
        if (adView != null) {
            // Restarts the banner that onPause paused.
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before the fragment's own pause handling runs.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner before the fragment itself is destroyed.
            adView.destroy();
        }
        super.onDestroy();
    }
}
