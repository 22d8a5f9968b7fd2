/*
 * Collects a new customer's details from a form and saves them as a "customers" record tied to the
 * signed-in user. The save button's handler checks the required fields in a fixed order and stops
 * at the first failure with a toast. When every check passes, it shows the progress dialog, copies
 * all seven fields into the record and saves in the background. The save callback then either
 * returns to the previous screen or shows the error.
 */
package com.quatavio.invoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class AddCustomerActivity extends Activity {

	ProgressDialog mProgDlg;
	/**
	 * These are assigned in onCreate before the save listener is attached, and that listener reads
	 * them on each click.
	 */
	EditText edtName, edtPhone, edtAddress, edtCity, edtState, edtZipCode, edtEmail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_customer);
		
		mProgDlg = new ProgressDialog(this);
		mProgDlg.setMessage("Wait a little!");
		// The dialog can't be dismissed by the user, so the form stays blocked until the save
		// callback dismisses it.
		mProgDlg.setCancelable(false);
		
		findViewById(R.id.RnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		                                              
		edtName = (EditText) findViewById(R.id.edtName);
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtState = (EditText) findViewById(R.id.edtState);
		edtZipCode = (EditText) findViewById(R.id.edtZipCode);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the first failing check shows a message; for example, an empty name and an
				// empty email give only the name toast. Address is not checked, so an empty
				// address is saved as an empty string.
				if(edtName.getText().toString().equals("")){
					Toast.makeText(AddCustomerActivity.this, "Please input the customer name", Toast.LENGTH_SHORT).show();
				}
				else if(edtEmail.getText().toString().equals("")){
					Toast.makeText(AddCustomerActivity.this, "Please input the customer email", Toast.LENGTH_SHORT).show();
				}
				else if(!edtEmail.getText().toString().contains("@")){
					Toast.makeText(AddCustomerActivity.this, "Please input the correct customer email", Toast.LENGTH_SHORT).show();
				}
				else if(edtPhone.getText().toString().equals("")){
					Toast.makeText(AddCustomerActivity.this, "Please input the customer phone number", Toast.LENGTH_SHORT).show();
				}
				else if(edtCity.getText().toString().equals("")){
					Toast.makeText(AddCustomerActivity.this, "Please input the customer city", Toast.LENGTH_SHORT).show();
				}
				else if(edtState.getText().toString().equals("")){
					Toast.makeText(AddCustomerActivity.this, "Please input the state", Toast.LENGTH_SHORT).show();
				}
				else if(edtZipCode.getText().toString().equals("")){
					Toast.makeText(AddCustomerActivity.this, "Please input the zip code", Toast.LENGTH_SHORT).show();
				}
				else{
					mProgDlg.show();
					// A signed-in user is assumed here; that user's object id is stored under
					// user_id.
					ParseUser user = ParseUser.getCurrentUser();
					ParseObject object = new ParseObject("customers");
					object.put("user_id", user.getObjectId());
					object.put("customer_name", edtName.getText().toString());
					object.put("customer_phone", edtPhone.getText().toString());
					object.put("customer_address", edtAddress.getText().toString());
					object.put("customer_city", edtCity.getText().toString());
					object.put("customer_state", edtState.getText().toString());
					object.put("customer_zip", edtZipCode.getText().toString());
					object.put("customer_email", edtEmail.getText().toString());
					// The save runs in the background, so done() is called later, after the click
					// handler has returned.
					object.saveInBackground(new SaveCallback() {
						
						@Override
						public void done(ParseException e) {
							// The dialog is dismissed on both success and failure, so the form is
							// never left blocked.
							mProgDlg.dismiss();
							if(e == null){
								Toast.makeText(AddCustomerActivity.this, "Saved.", Toast.LENGTH_SHORT).show();
								// Closing the screen only after a successful save keeps the form
								// open after a failure.
								onBackPressed();
							}
							else{
								// The form keeps its values, so the user can press save again.
								Toast.makeText(AddCustomerActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});
	}
}
