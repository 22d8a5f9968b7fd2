/*
 * Lists the signed-in user's customers and lets the user pick one for the invoice being built, or
 * open AddCustomerActivity to create a new one. Each resume re-queries the "customers" class
 * filtered by the user's objectId, so a customer added on the next screen appears on return.
 * Tapping a row copies its id, name and email into the Common singleton and goes back; that shared
 * state, not a result intent, is how the choice reaches the screen below.
 */
package com.quatavio.invoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

public class SelectCustomer extends Activity {

    /**
     * lnContainer holds one inflated row per customer; lnAddNewCustomer is the fixed entry that
     * opens the add screen.
     */
    LinearLayout lnContainer;
    LinearLayout lnAddNewCustomer;

    ProgressDialog mProgDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);
        mProgDlg = new ProgressDialog(SelectCustomer.this);
        mProgDlg.setMessage("Wait a little!");
        mProgDlg.setCancelable(false);

        findViewById(R.id.RnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lnAddNewCustomer = (LinearLayout)findViewById(R.id.lnAddNewCustomer);
        lnAddNewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays on the stack, so returning from AddCustomerActivity runs
                // onResume and reloads the list.
                startActivity(new Intent(SelectCustomer.this, AddCustomerActivity.class));
            }
        });

        lnContainer = (LinearLayout)findViewById(R.id.lnContainer);
        // onResume always follows onCreate and fills the container through loadCustomer.
        lnContainer.removeAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCustomer();
    }

    private void loadCustomer() {
        // The dialog is not cancelable, so the screen is blocked until the query callback dismisses
        // it.
        mProgDlg.show();
        lnContainer.removeAllViews();
        final ParseUser currentUser = ParseUser.getCurrentUser();
        ParseQuery<ParseObject> q = ParseQuery.getQuery("customers");
        // Customers are tied to their owner by the user's objectId string in user_id, the same
        // scheme HomeActivity uses for invoices.
        q.whereEqualTo("user_id", currentUser.getObjectId());
        q.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // Dismissed before the error check, so the dialog closes either way.
                mProgDlg.dismiss();
                // Cleared again here, so a query that overlaps a later one (a quick pause and
                // resume) doesn't leave its rows beside that one's.
                lnContainer.removeAllViews();
                if (e == null) {
                    // Rows keep the order the query returns, unlike HomeActivity, which reverses
                    // its list.
                    for (int i = 0; i < objects.size(); i++) {
                        final ParseObject selectedCustomer = objects.get(i);
                        View itemView = LayoutInflater.from(SelectCustomer.this).inflate(R.layout.customer_item, null);
                        TextView txtName = (TextView)itemView.findViewById(R.id.txtName);
                        txtName.setText(objects.get(i).getString("customer_name"));
                        TextView txtPhone = (TextView)itemView.findViewById(R.id.txtPhone);
                        txtPhone.setText(objects.get(i).getString("customer_phone"));
                        TextView txtCity = (TextView)itemView.findViewById(R.id.txtCity);
                        txtCity.setText(objects.get(i).getString("customer_city"));
                        TextView txtAddress = (TextView)itemView.findViewById(R.id.txtAddress);
                        txtAddress.setText(objects.get(i).getString("customer_address"));

                        LinearLayout lnItem = (LinearLayout)itemView.findViewById(R.id.lnItem);
                        lnItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The choice is written to the shared singleton before going back,
                                // so the earlier screen reads it from Common when it resumes.
                                Common.getInstance().customer_id = selectedCustomer.getObjectId();
                                Common.getInstance().customer_name = selectedCustomer.getString("customer_name");
                                // The email is copied even though the row never displays it.
                                Common.getInstance().customer_email = selectedCustomer.getString("customer_email");
                                // Closes this screen and returns to whichever screen opened it,
                                // with Common already updated.
                                onBackPressed();
                            }
                        });

                        lnContainer.addView(itemView);
                    }
                } else {
                    Toast.makeText(SelectCustomer.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
