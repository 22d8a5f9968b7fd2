/*
 * Shows the signed-in user's saved invoices as a tappable list and offers a button to start a new
 * invoice. onCreate asks for storage permissions on Android 6 and later, adds a banner ad, logs a
 * Flurry event and clears the customer fields and item list held in the Common singleton. onResume
 * then queries the "invoices" class for rows whose user_id matches the current user and inflates
 * one row per result, each opening UpdateInvoiceActivity with that invoice's objectId. With no
 * user signed in the list stays empty and the create button leads to MainActivity instead.
 */
package com.quatavio.invoice;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.List;

public class HomeActivity extends Activity {

    LinearLayout lnContainer;
    ProgressDialog mProgDlg;

    public LinearLayout mLlAdView;

    /**
     * Storage permissions asked for at runtime; below Android 6 they are granted at install time,
     * which is why the request is guarded by the SDK check.
     */
    private static final String[] INITIAL_PERMS={
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is asynchronous, so onCreate carries on without waiting for the user's
            // answer.
            requestPermissions(INITIAL_PERMS, 1337);
        }
        // The completion listener is empty, so nothing in this screen waits for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        FlurryAgent.logEvent("Home Activity");

        mLlAdView = (LinearLayout)this.findViewById(R.id.adView);
        // The banner is created in code with the application context and added to the adView
        // container, not declared in the layout.
        AdView adMobAdView = new AdView(this.getApplicationContext());
        adMobAdView.setAdUnitId("YOUR_AD_UNIT_ID");
        adMobAdView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                "YOUR_TEST_DEVICE_ID").build();
        adMobAdView.loadAd(adRequest);
        // Only load failures are acted on, by logging the error code; the other ad events do
        // nothing.
        adMobAdView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("homeactivity", String.valueOf(errorCode));
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        mLlAdView.addView(adMobAdView);

        // Resets the shared state each time this screen is created; SelectCustomer writes the
        // customer fields back when a customer is picked.
        Common.getInstance().customer_id = "";
        Common.getInstance().customer_name = "";
        Common.getInstance().customer_email = "";
        Common.getInstance().arrItems.clear();

        lnContainer = (LinearLayout)findViewById(R.id.lnContainer);
        lnContainer.removeAllViews();

        ParseUser currentUser = ParseUser.getCurrentUser();
        //Show login view if someone not logged in already
        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checked at click time rather than from the user read earlier in onCreate, so a
                // login that happened after onCreate still leads to the create screen.
                if (ParseUser.getCurrentUser() != null) {
                    startActivity(new Intent(HomeActivity.this, CreateInvoiceActivity.class));
                }
                else {
                    startActivity(new Intent(HomeActivity.this, MainActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from creating or updating
        // an invoice.
        loadInvoice();
    }

    private void loadInvoice() {
        // Cleared up front so that with no signed-in user the list is empty instead of keeping
        // earlier rows.
        lnContainer.removeAllViews();
        final ParseUser currentUser = ParseUser.getCurrentUser();
        if(currentUser != null) {

            ParseQuery<ParseObject> q = ParseQuery.getQuery("invoices");
            // Invoices are linked to their owner by the user's objectId string in user_id.
            q.whereEqualTo("user_id", currentUser.getObjectId());
            q.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {

                        // Cleared again in the callback because quick pauses and resumes can leave
                        // several queries in flight; the last one to finish decides what is shown.
                        lnContainer.removeAllViews();
                        // Walks the results from last to first, so a query returning A, B, C shows
                        // C at the top.
                        for (int i = objects.size() - 1; i >= 0; i--) {
                            final ParseObject selectedInvoice = objects.get(i);
                            View itemView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.invoice_item, null);
                            TextView txtJobName = (TextView) itemView.findViewById(R.id.txtJobName);
                            txtJobName.setText(objects.get(i).getString("job_name"));
                            TextView txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
                            // The amount is stored as a string and shown unformatted, so "12.5"
                            // displays as "$ 12.5".
                            txtAmount.setText("$ " + objects.get(i).getString("total_cost"));
                            TextView txtCustomerName = (TextView) itemView.findViewById(R.id.txtCustomerName);
                            txtCustomerName.setText(objects.get(i).getString("customer_name"));

                            TextView txtInvoiceDate = (TextView) itemView.findViewById(R.id.txtInvoiceDate);
                            // Shows the last update time, not the creation time, formatted in the
                            // device's default time zone.
                            txtInvoiceDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(objects.get(i).getUpdatedAt()));

                            LinearLayout lnItem = (LinearLayout)itemView.findViewById(R.id.lnItem);
                            lnItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intentUpdateInvoice = new Intent(HomeActivity.this, UpdateInvoiceActivity.class);
                                    // Only the objectId is passed; the update screen gets nothing
                                    // else about the invoice.
                                    intentUpdateInvoice.putExtra("objectId", selectedInvoice.getObjectId());
                                    startActivity(intentUpdateInvoice);
                                }
                            });

                            lnContainer.addView(itemView);
                        }
                    } else {
                        Toast.makeText(HomeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
