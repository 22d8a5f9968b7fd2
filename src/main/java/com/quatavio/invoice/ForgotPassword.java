/*
 * Collects an email address and asks the Parse backend to send a password reset message to it,
 * with a progress dialog up while the request runs. The button handler rejects an empty field
 * before any network call, and the asynchronous callback reports success, or the server's error
 * text, in a toast.
 */
package com.quatavio.invoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

public class ForgotPassword extends Activity {

    EditText edtEmail;
    ProgressDialog mProgDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Built once here and reused by every button press; only the reset callback dismisses it.
        mProgDlg = new ProgressDialog(ForgotPassword.this);
        mProgDlg.setMessage("Wait a little!");
        // Not cancelable, so it stays up until the reset callback dismisses it.
        mProgDlg.setCancelable(false);

        edtEmail = (EditText)findViewById(R.id.edtEmail);

        findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected here; any other text goes to the
                // server, and its error message is what the user then sees.
                if(edtEmail.getText().toString().equals(""))
                {
                    Toast.makeText(ForgotPassword.this, "Please input the email", Toast.LENGTH_SHORT).show();
                    return;
                }

                mProgDlg.show();

                ParseUser user = new ParseUser();
                user.requestPasswordResetInBackground(edtEmail.getText().toString(), new RequestPasswordResetCallback() {
                    public void done(ParseException e) {
                        // Dismissed on success and on failure alike; a failure shows the server's message.
                        mProgDlg.dismiss();
                        if (e == null) {
                            Toast.makeText(ForgotPassword.this, "Please check your email.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgotPassword.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
