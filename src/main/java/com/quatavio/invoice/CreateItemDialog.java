/*
 * Collects one invoice item (description, quantity and price) in an untitled dialog and reports it
 * through the listener given to setListener. The listener must be set before Add is pressed,
 * because the click handler calls it without checking for null. Add checks the fields in order
 * and, at the first empty one, toasts and leaves the dialog open. Once all three pass, it computes
 * the line total, passes the four strings to OnFinish and dismisses.
 */
package com.quatavio.invoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for one invoice item and hands it, with its line total, to the listener.
 */
public class CreateItemDialog extends Dialog {

    /**
     * Receives the description (as cost_item), quantity and price exactly as typed, plus the line
     * total as String.valueOf formats a float product.
     */
    public interface OnCancelOrderListener {
        void OnFinish(String cost_item, String quantity, String price, String totalItemPrice);
    }

    OnCancelOrderListener mListener;

    EditText edtDescription;
    EditText edtQuantity;
    EditText edtPrice;

    public CreateItemDialog(Context context) {
        super(context);
    }

    public void setListener(OnCancelOrderListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts a window feature request before content is added, so this call must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_create_item);

        edtDescription = (EditText)findViewById(R.id.edtDescription);
        edtQuantity = (EditText)findViewById(R.id.edtQuantity);
        edtPrice = (EditText)findViewById(R.id.edtPrice);

        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtDescription.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "Please input the description", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (edtQuantity.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "Please input the quantity", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A lone "." is not empty, but Float.parseFloat would throw on it, so it is
                // rejected here along with the empty case.
                if (edtPrice.getText().toString().equals("") || edtPrice.getText().toString().equals(".")) {
                    Toast.makeText(getContext(), "Please input the price", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The line total is text that Float.parseFloat reads back, e.g. "3" x "2.5" gives "7.5".
                String total = String.valueOf(Float.parseFloat(edtQuantity.getText().toString()) * Float.parseFloat(edtPrice.getText().toString()));
                // Only a fully checked item reaches the listener; on any failed check the dialog
                // stays showing with its text kept.
                mListener.OnFinish(edtDescription.getText().toString(), edtQuantity.getText().toString(), edtPrice.getText().toString(), total);
                dismiss();
            }
        });
    }
}
