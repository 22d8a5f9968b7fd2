package com.quatavio.invoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The invoice form of UpdateInvoiceActivity for a new invoice: Save stores a new "invoices" object,
 * writes its PDF and PNG and shares it.
 */
public class CreateInvoiceActivity extends Activity
{
    private Bitmap bitmap;

    ProgressDialog mProgDlg;
    LinearLayout lnScroll;

    TextView txtTotalCost;
    TextView txtSubTotal;
    TextView txtCompleteTotal;

    EditText edtAddCustomer;
    EditText edtJobName;
    EditText edtNotes;
    EditText edtDiscount;
    EditText edtTax;

    LinearLayout lnCostBreakContainer;

    float subtotal = 0;
    float totalAmount = 0;

    Uri mUri;

    /**
     * Writes the snapshot in bitmap as a one-page PDF sized to the display, and as pic.png, whose
     * Uri is shared after saving.
     */
    private void createPdf() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int convertHighet = displaymetrics.heightPixels;
        int convertWidth = displaymetrics.widthPixels;

        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();
        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
        canvas.drawBitmap(bitmap, 0, 0 , null);
        document.finishPage(page);

        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "invoice");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d("invoice", "Failed to create directory");
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String targetPdf = file.getPath() + File.separator+"Invoice_" + timeStamp+".pdf";
        try {
            document.writeTo(new FileOutputStream(new File(targetPdf)));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        try {
            File file2 = Environment.getExternalStorageDirectory();
            if (file2.canWrite()) {
                File file3 = new File(file2, "pic.png");

                FileOutputStream fileOutputStream = new FileOutputStream(file3);

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                fileOutputStream.flush();
                fileOutputStream.close();
                mUri = Uri.fromFile(file3);
            }
        } catch (IOException e) {
            Log.e("BROKEN", "Could not write file " + e.getMessage());
        }

        document.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_invoice);

        // A new invoice starts with no customer and no items.
        Common.getInstance().customer_id = "";
        Common.getInstance().customer_name = "";
        Common.getInstance().customer_email = "";

        Common.getInstance().arrItems.clear();

        mProgDlg = new ProgressDialog(this);
        mProgDlg.setMessage("Wait a little!");
        mProgDlg.setCancelable(false);

        lnScroll = (LinearLayout)findViewById(R.id.lnScroll);

        // back
        findViewById(R.id.RnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edtAddCustomer = (EditText)findViewById(R.id.edtAddCustomer);
        edtJobName = (EditText)findViewById(R.id.edtJobName);
        edtNotes = (EditText)findViewById(R.id.edtNotes);

        txtTotalCost = (TextView)findViewById(R.id.txtTotalCost);
        txtSubTotal = (TextView)findViewById(R.id.txtSubTotal);
        txtCompleteTotal = (TextView)findViewById(R.id.txtCompleteTotal);

        edtDiscount = (EditText)findViewById(R.id.edtDiscount);
        edtTax = (EditText)findViewById(R.id.edtTax);
        TextWatcher totalWatcher = new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                calcTotal(edtDiscount.getText().toString(), edtTax.getText().toString());
            }

        };
        edtDiscount.addTextChangedListener(totalWatcher);
        edtTax.addTextChangedListener(totalWatcher);

        lnCostBreakContainer = (LinearLayout)findViewById(R.id.lnCostBreakContainer);
        lnCostBreakContainer.removeAllViews();

        edtAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateInvoiceActivity.this, SelectCustomer.class));
            }
        });

        findViewById(R.id.lnAddItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateItemDialog overlay = new CreateItemDialog(CreateInvoiceActivity.this);
                overlay.setCancelable(true);
                overlay.setListener(mCancelListener);
                overlay.show();
            }
        });

        // Save invoice
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edtAddCustomer.getText().toString().equals("")) {
                    Toast.makeText(CreateInvoiceActivity.this, "Please add the customer" , Toast.LENGTH_SHORT).show();
                    return;
                }

                if (edtJobName.getText().toString().equals("")) {
                    Toast.makeText(CreateInvoiceActivity.this, "Please input the job name" , Toast.LENGTH_SHORT).show();
                    return;
                }

                if (edtNotes.getText().toString().equals("")) {
                    Toast.makeText(CreateInvoiceActivity.this, "Please input the notes" , Toast.LENGTH_SHORT).show();
                    return;
                }

                if (Common.getInstance().arrItems.size() == 0) {
                    Toast.makeText(CreateInvoiceActivity.this, "Please add the item" , Toast.LENGTH_SHORT).show();
                    return;
                }

                mProgDlg.show();

                bitmap = UpdateInvoiceActivity.loadBitmapFromView(lnScroll, lnScroll.getWidth(), lnScroll.getHeight());
                createPdf();

                ArrayList<String> arrItems = new ArrayList<String>();
                try {
                    for (ItemInfo item : Common.getInstance().arrItems) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("description", item.description);
                        jsonObject.put("quantity", item.quantity);
                        jsonObject.put("price", item.price);
                        jsonObject.put("totalItemPrice", item.totalItemPrice);

                        arrItems.add(jsonObject.toString());
                    }
                } catch (JSONException e1) {

                }

                ParseUser user = ParseUser.getCurrentUser();
                ParseObject invoice = new ParseObject("invoices");
                invoice.put("user_id", user.getObjectId());
                invoice.put("customer_id", Common.getInstance().customer_id);
                invoice.put("customer_name", edtAddCustomer.getText().toString());
                invoice.put("customer_email", Common.getInstance().customer_email);
                invoice.put("job_name", edtJobName.getText().toString());
                invoice.put("notes", edtNotes.getText().toString());
                invoice.addAllUnique("individual_items", arrItems);
                invoice.put("sub_total", subtotal + "");
                invoice.put("discount", edtDiscount.getText().toString());
                invoice.put("taxes", edtTax.getText().toString());
                invoice.put("total_cost", totalAmount + "");
                invoice.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        mProgDlg.hide();

                        if (e == null) {
                            Toast.makeText(CreateInvoiceActivity.this, "Saved.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {Common.getInstance().customer_email});
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Invoice");
                            intent.putExtra(Intent.EXTRA_STREAM, mUri);
                            intent.setType("image/png");
                            startActivity(Intent.createChooser(intent, "Share you on the jobing"));

                            onBackPressed();
                        }
                        else {
                            Toast.makeText(CreateInvoiceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds the dialog's item to Common and as a row whose close icon removes it again.
     */
    private CreateItemDialog.OnCancelOrderListener mCancelListener = new CreateItemDialog.OnCancelOrderListener() {
        @Override
        public void OnFinish(String cost_item, String quantity, String price, String totalItemPrice) {

            final ItemInfo info = new ItemInfo(cost_item, quantity, price, totalItemPrice);
            Common.getInstance().arrItems.add(info);

            final View itemView = LayoutInflater.from(CreateInvoiceActivity.this).inflate(R.layout.cost_item, null);

            // delete item
            ImageView imgClose = (ImageView)itemView.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getInstance().arrItems.remove(info);
                    lnCostBreakContainer.removeView(itemView);

                    calcSubTotal();
                    calcTotal(edtDiscount.getText().toString(), edtTax.getText().toString());
                }
            });

            ((TextView)itemView.findViewById(R.id.txtTitle)).setText(cost_item);
            ((TextView)itemView.findViewById(R.id.txtQuantity)).setText(quantity);
            ((TextView)itemView.findViewById(R.id.txtPrice)).setText("$ "+price);
            ((TextView)itemView.findViewById(R.id.txtTotal)).setText("$ "+totalItemPrice);

            lnCostBreakContainer.addView(itemView);

            calcSubTotal();
            calcTotal(edtDiscount.getText().toString(), edtTax.getText().toString());
        }
    };

    private void calcSubTotal() {
        subtotal = 0;

        for (ItemInfo item : Common.getInstance().arrItems) {
            subtotal += Float.parseFloat(item.totalItemPrice);
        }

        txtSubTotal.setText("$ "+subtotal);
    }

    // discount and tax are percentages, as in UpdateInvoiceActivity
    private void calcTotal(String discount, String tax) {
        totalAmount = subtotal;

        if (!discount.equals(""))
            totalAmount = totalAmount - subtotal/100 * Float.parseFloat(discount);
        if (!tax.equals(""))
            totalAmount = totalAmount + totalAmount/100 * Float.parseFloat(tax);
        txtTotalCost.setText("$" + String.format("%.2f", totalAmount));

        txtCompleteTotal.setText("$" + String.format("%.2f", totalAmount));
        totalAmount = Float.parseFloat(String.format(Locale.US, "%.2f", totalAmount));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shows the customer chosen in SelectCustomer on return.
        edtAddCustomer.setText(Common.getInstance().customer_name);
        calcSubTotal();
    }
}
