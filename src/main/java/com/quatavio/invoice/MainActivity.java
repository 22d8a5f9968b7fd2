/*
 * Logs a user in with Parse from the name and password fields and, on success, starts
 * CreateInvoiceActivity. The sign-up and forgot-password buttons only start RegisterActivity and
 * ForgotPassword. The login click rejects an empty field with a toast, then shows a non-cancelable
 * progress dialog and calls ParseUser.logInInBackground. Its callback dismisses the dialog and
 * then either opens invoice creation or toasts the error text from Parse.
 */
package com.quatavio.invoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * Log-in screen. On success it goes to invoice creation; it also opens sign-up and password reset.
 */
public class MainActivity extends Activity {

    EditText edtName;
    EditText edtPassword;

    /**
     * Built once in onCreate and shown for each attempt; it cannot be cancelled, so it stays up
     * until the login callback dismisses it.
     */
    ProgressDialog mProgDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mProgDlg = new ProgressDialog(MainActivity.this);
        mProgDlg.setMessage("Wait a little!");
        mProgDlg.setCancelable(false);

        edtName = (EditText)findViewById(R.id.edtName);
        edtPassword = (EditText)findViewById(R.id.edtPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; a name of spaces is sent to the server
                // as typed.
                if(edtName.getText().toString().equals(""))
                {
                    Toast.makeText(MainActivity.this, "Please input the name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(edtPassword.getText().toString().equals(""))
                {
                    Toast.makeText(MainActivity.this, "Please input the password", Toast.LENGTH_SHORT).show();
                    return;
                }

                mProgDlg.show();

                // Parse runs the request off the main thread and delivers done on it, so the
                // callback can touch the dialog and start activities directly.
                ParseUser.logInInBackground(edtName.getText().toString(), edtPassword.getText().toString(), new LogInCallback() {
                    public void done(ParseUser user, ParseException e) {
                        // Dismissed on both outcomes, so a failed login leaves the form ready for
                        // another try.
                        mProgDlg.dismiss();
                        if (e == null) {
                            startActivity(new Intent(MainActivity.this, CreateInvoiceActivity.class));
                        } else {
                            // The message comes from the server, e.g. "Invalid username/password."
                            // for a wrong password, which AccountTest expects.
                            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        findViewById(R.id.btnSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RegisterActivity.class));
            }
        });

        findViewById(R.id.btnForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ForgotPassword.class));
            }
        });
    }
}
