/*
 * Signs up a new Parse user from email, password, name and mobile fields, then opens
 * CreateInvoiceActivity once the account exists. The sign-up button checks the fields in order and
 * stops at the first problem with a toast, so each press shows at most one message. A
 * non-cancelable progress dialog covers the asynchronous sign-up call, and server errors are shown
 * as their message text.
 */
package com.quatavio.invoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

public class RegisterActivity extends Activity {

    EditText edtEmail;
    EditText edtPassword;
    EditText edtName;
    EditText edtMobile;

    ProgressDialog mProgDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Behaves like the system back key, closing this screen.
        findViewById(R.id.RnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Built once and reused for each attempt; not cancelable, so it blocks the form while a
        // sign-up request runs.
        mProgDlg = new ProgressDialog(RegisterActivity.this);
        mProgDlg.setMessage("Wait a little!");
        mProgDlg.setCancelable(false);

        edtEmail = (EditText)findViewById(R.id.edtEmail);
        edtPassword = (EditText)findViewById(R.id.edtPassword);
        edtName = (EditText)findViewById(R.id.edtName);
        edtMobile = (EditText)findViewById(R.id.edtMobile);

        findViewById(R.id.btnSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edtEmail.getText().toString().equals(""))
                {
                    Toast.makeText(RegisterActivity.this, "Please input the email", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The only format check is the presence of an at sign, so "a@" passes here.
                if(!edtEmail.getText().toString().contains("@"))
                {
                    Toast.makeText(RegisterActivity.this, "Please input the correct email", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(edtPassword.getText().toString().equals(""))
                {
                    Toast.makeText(RegisterActivity.this, "Please input the password", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(edtName.getText().toString().equals(""))
                {
                    Toast.makeText(RegisterActivity.this, "Please input the name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(edtMobile.getText().toString().equals(""))
                {
                    Toast.makeText(RegisterActivity.this, "Please input the mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                mProgDlg.show();

                ParseUser user = new ParseUser();
                // The name field becomes the Parse username, while the email is stored separately
                // and is what ForgotPassword sends resets to.
                user.setUsername(edtName.getText().toString());
                user.setPassword(edtPassword.getText().toString());
                user.setEmail(edtEmail.getText().toString());
                // The mobile number goes into a custom "phone" column, as ParseUser has no
                // built-in field for it.
                user.put("phone", edtMobile.getText().toString());


                user.signUpInBackground(new SignUpCallback() {
                    public void done(ParseException e) {
                        // Dismissed before branching, so the dialog closes on both outcomes.
                        mProgDlg.dismiss();
                        if (e == null) {

                            // On success the new account is the current ParseUser, which
                            // HomeActivity's create button and invoice list check; this screen is
                            // not finished, so pressing back returns to the form.
                            startActivity(new Intent(RegisterActivity.this, CreateInvoiceActivity.class));
                        } else {
                            Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            // Sign up didn't succeed. Look at the ParseException
                            // to figure out what went wrong
                        }
                    }
                });

            }
        });
    }
}
