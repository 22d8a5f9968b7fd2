/*
 * Loads one stored invoice from the Parse "invoices" class, picked by the "objectId" intent extra,
 * into an editable form with a list of cost-item rows. Line items live in the list held by
 * Common.getInstance(). calcSubTotal sums that list into subtotal, and calcTotal turns subtotal
 * into the discounted, taxed totalAmount. On save the form is checked, lnScroll is rendered to a
 * bitmap and written out as a one-page PDF and as a PNG, and then storeInvoice deletes the old
 * record before insertInvoice saves the form as a new one and shares the PNG. onCreate clears the
 * shared customer and item state before setInvoice refills it, and onResume reads back a customer
 * picked in SelectCustomer.
 */
package com.quatavio.invoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInvoiceActivity extends Activity
{
    /**
     * Holds the snapshot of lnScroll taken on save. createPdf replaces it with a copy scaled to
     * the screen size, and that copy goes into both the PDF and the PNG.
     */
    private Bitmap bitmap;

    /**
     * Shown while the invoice loads and while a save runs. It is not cancelable, so only the Parse
     * callbacks dismiss it.
     */
    ProgressDialog mProgDlg;
    /**
     * The form container that is rendered into the invoice image on save.
     */
    LinearLayout lnScroll;

    TextView txtTotalCost;
    TextView txtSubTotal;
    TextView txtCompleteTotal;

    EditText edtAddCustomer;
    EditText edtJobName;
    EditText edtNotes;
    EditText edtDiscount;
    EditText edtTax;

    LinearLayout lnAddCustomer;
    LinearLayout lnCostBreakContainer;

    /**
     * These are recomputed by calcSubTotal and calcTotal, and insertInvoice stores them as
     * strings. Both must be current before a save.
     */
    float subtotal = 0;
    float totalAmount = 0;

    /**
     * Draws the view at its own origin into a new ARGB_8888 bitmap of the given size, and anything
     * outside that size is cut off. The view must already be laid out, because Bitmap.createBitmap
     * throws when the width or height is zero.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Holds the file Uri of the PNG written by createPdf, which the share intent attaches. It
     * keeps its earlier value, null on a first save, when the storage root is not writable or the
     * write fails.
     */
    Uri mUri;
    /**
     * Set to the target path after the write attempt, whether or not that write succeeded.
     */
    String mPdfFilePath = "";
    /**
     * Builds one page sized to the display's pixel dimensions and draws the scaled snapshot at its
     * origin. It writes the page to Pictures/invoice/Invoice_yyyyMMdd_HHmmss.pdf, then saves the
     * same bitmap as pic.png at the external storage root. On a 1080 by 1920 display the page is
     * 1080 by 1920 pixels.
     */
    private void createPdf() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float height = displaymetrics.heightPixels ;
        float width  = displaymetrics.widthPixels ;

        int convertHeight = (int) height;
        int convertWidth = (int) width;

        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        // Fills the page with the default paint colour, and the full-page bitmap drawn next covers
        // all of it.
        canvas.drawPaint(paint);

        // Stretches the snapshot to exactly the page size without keeping its aspect ratio. For
        // example, a 1080 by 3000 form is squeezed into 1080 by 1920.
        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHeight, true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0 , null);
        document.finishPage(page);

        // write the document content
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The invoice folder is created when it is missing. If that fails the failure is only
        // logged, and the FileOutputStream below then throws an IOException that the catch
        // handles.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "invoice");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d("invoice", "Failed to create directory");
            }
        }

        // The stamp has one-second resolution, so a second save within the same second writes to
        // the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String targetPdf = file.getPath() + File.separator+"Invoice_" + timeStamp+".pdf";
        File filePath = new File(targetPdf);
        // On an IOException the user sees a toast, and the method still goes on to the PNG step
        // and closes the document.
        try {
            FileOutputStream pdfOutputStream = new FileOutputStream(filePath);
            document.writeTo(pdfOutputStream);
            pdfOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        // The PNG is written only when the storage root reports it is writable. PNG is lossless,
        // so the quality value of 100 has no effect.
        try {
            File storageRoot = Environment.getExternalStorageDirectory();
            if (storageRoot.canWrite()) {
                File pngFile = new File(storageRoot, "pic.png");

                FileOutputStream fileOutputStream = new FileOutputStream(pngFile);

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                fileOutputStream.flush();
                fileOutputStream.close();
                mUri = Uri.fromFile(pngFile);
            }
        } catch (IOException e) {
            Log.e("BROKEN", "Could not write file " + e.getMessage());
        }

        // The path is recorded here even when the PDF write above failed.
        mPdfFilePath = targetPdf;

        // close the document
        document.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate wires the listeners, looks up the views, and starts the asynchronous load last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_invoice);

        // Clears the shared customer fields and item list so that values left by another screen do
        // not mix into this invoice. setInvoice refills them from the stored record.
        Common.getInstance().customer_id = "";
        Common.getInstance().customer_name = "";
        Common.getInstance().customer_email = "";

        Common.getInstance().arrItems.clear();

        // The dialog is created once here and reused by both the load and the save.
        mProgDlg = new ProgressDialog(this);
        mProgDlg.setMessage("Wait a little!");
        mProgDlg.setCancelable(false);

        lnScroll = (LinearLayout)findViewById(R.id.lnScroll);

        ParseUser.getCurrentUser();

        // back
        findViewById(R.id.RnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Save invoice
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // add customer
                if (edtAddCustomer.getText().toString().equals("")) {
                    Toast.makeText(UpdateInvoiceActivity.this, "Please add the customer" , Toast.LENGTH_SHORT).show();
                    return;
                }

                // job name
                if (edtJobName.getText().toString().equals("")) {
                    Toast.makeText(UpdateInvoiceActivity.this, "Please input the job name" , Toast.LENGTH_SHORT).show();
                    return;
                }

                // notes
                if (edtNotes.getText().toString().equals("")) {
                    Toast.makeText(UpdateInvoiceActivity.this, "Please input the notes" , Toast.LENGTH_SHORT).show();
                    return;
                }

                if (Common.getInstance().arrItems.size() == 0) {
                    Toast.makeText(UpdateInvoiceActivity.this, "Please add the item" , Toast.LENGTH_SHORT).show();
                    return;
                }

                // pdf drafting
                mProgDlg.show();

                // Uses lnScroll's current laid-out size. createPdf runs synchronously on the UI
                // thread, so mUri is set before storeInvoice's callbacks reach the share step.
                bitmap = loadBitmapFromView(lnScroll, lnScroll.getWidth(), lnScroll.getHeight());
                createPdf();

                // Starts the asynchronous delete-then-insert, whose callbacks dismiss the progress
                // dialog.
                storeInvoice();

            }
        });

        // These fields are assigned after the save listener is set up, which works because that
        // listener only reads them when clicked.
        edtAddCustomer = (EditText)findViewById(R.id.edtAddCustomer);
        edtJobName = (EditText)findViewById(R.id.edtJobName);
        edtNotes = (EditText)findViewById(R.id.edtNotes);

        txtTotalCost = (TextView)findViewById(R.id.txtTotalCost);
        txtSubTotal = (TextView)findViewById(R.id.txtSubTotal);
        txtCompleteTotal = (TextView)findViewById(R.id.txtCompleteTotal);

        edtDiscount = (EditText)findViewById(R.id.edtDiscount);
        // This watcher reads edtTax, which is assigned further down. That works because text
        // changes only arrive after onCreate returns, either from typing or from the text
        // setInvoice sets in its callback.
        edtDiscount.addTextChangedListener(new TextWatcher()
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
            public void afterTextChanged(Editable s) {
                // Recomputes the total from the new discount and the current tax text, using the
                // subtotal as it already stands.
                calcTotal(s.toString(), edtTax.getText().toString());
            }

        });

        edtTax = (EditText)findViewById(R.id.edtTax);
        edtTax.addTextChangedListener(new TextWatcher()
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
                // Recomputes the total from the current discount and the new tax text, without
                // recomputing the subtotal.
                calcTotal(edtDiscount.getText().toString(), s.toString());
            }

        });

        lnAddCustomer = (LinearLayout)findViewById(R.id.lnAddCustomer);
        lnCostBreakContainer = (LinearLayout)findViewById(R.id.lnCostBreakContainer);
        // Starts with no item rows, since the rows are built from the loaded record and from items
        // the user adds.
        lnCostBreakContainer.removeAllViews();

        edtAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer picked there is read back from the Common instance in onResume.
                startActivity(new Intent(UpdateInvoiceActivity.this, SelectCustomer.class));
            }
        });

        findViewById(R.id.lnAddItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands the finished item to mCancelListener, which adds the row and
                // recalculates the totals.
                CreateItemDialog overlay = new CreateItemDialog(UpdateInvoiceActivity.this);
                overlay.setCancelable(true);
                overlay.setListener(mCancelListener);
                overlay.show();
            }
        });

        // Runs last, so that every view and listener exists before the load callback fills the
        // form.
        setInvoice();
    }

    /**
     * Replaces the stored invoice: deletes the one named by the "objectId" extra, then inserts
     * the form as a new one.
     */
    void storeInvoice() {
        // delete first.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("invoices");
        // Matches the record whose id was passed in the intent, the same id setInvoice loaded
        // from.
        query.whereEqualTo("objectId", getIntent().getStringExtra("objectId"));
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {

                if (e == null) {
                    // Deletes the first match. insertInvoice runs only after the delete succeeds,
                    // and the saved record then gets a new objectId from Parse.
                    objects.get(0).deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {

                            if (e == null) {

                                insertInvoice("Updated.");
                            }
                            else {
                                mProgDlg.dismiss();
                                Toast.makeText(UpdateInvoiceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else {
                    mProgDlg.dismiss();
                    Toast.makeText(UpdateInvoiceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Turns each shared item into a JSON string with the keys description, quantity, price and
     * totalItemPrice. It then saves a new "invoices" object that combines those strings with the
     * form text and the computed totals, and on success shares the PNG and closes the screen.
     */
    void insertInvoice(final String message) {
        // insert the new invoice
        ArrayList<String> arrItems = new ArrayList<String>();
        try {
            for (int i=0; i < Common.getInstance().arrItems.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("description", Common.getInstance().arrItems.get(i).description);
                jsonObject.put("quantity", Common.getInstance().arrItems.get(i).quantity);
                jsonObject.put("price", Common.getInstance().arrItems.get(i).price);
                jsonObject.put("totalItemPrice", Common.getInstance().arrItems.get(i).totalItemPrice);

                arrItems.add(jsonObject.toString());
            }
        } catch (JSONException e1) {

        }

        // adding
        ParseUser user = ParseUser.getCurrentUser();
        ParseObject invoice = new ParseObject("invoices");
        invoice.put("user_id", user.getObjectId());
        invoice.put("customer_id", Common.getInstance().customer_id);
        invoice.put("customer_name", edtAddCustomer.getText().toString());
        invoice.put("customer_email", Common.getInstance().customer_email);
        invoice.put("job_name", edtJobName.getText().toString());
        invoice.put("notes", edtNotes.getText().toString());
        // addAllUnique skips strings that are already present, so two items with identical fields
        // are stored once.
        invoice.addAllUnique("individual_items", arrItems);
        // Float concatenation stores a value such as 189.0 as "189.0". totalAmount was already
        // rounded to two decimals in calcTotal.
        invoice.put("sub_total", subtotal + "");
        // Discount and tax are stored as the raw field text, which is the same text setInvoice
        // puts back into the fields.
        invoice.put("discount", edtDiscount.getText().toString());
        invoice.put("taxes", edtTax.getText().toString());
        invoice.put("total_cost", totalAmount + "");
        invoice.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                // Dismissed before branching so both success and
                // failure dismiss the dialog.
                mProgDlg.dismiss();

                if (e == null) {
                    Toast.makeText(UpdateInvoiceActivity.this, message, Toast.LENGTH_SHORT).show();
                    // The send intent is addressed to the customer's email and attaches the PNG
                    // through mUri. It is offered through a chooser, and then the screen closes.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {Common.getInstance().customer_email});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Invoice");
                    intent.putExtra(Intent.EXTRA_STREAM, mUri);
                    intent.setType("image/png");
                    startActivity(Intent.createChooser(intent, "Share you on the jobing"));

                    onBackPressed();
                }
                else {
                    Toast.makeText(UpdateInvoiceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called with the strings entered in CreateItemDialog. It adds an ItemInfo to the shared list,
     * inflates a cost_item row showing the values with "$ " prefixes, and wires the row's close
     * icon to remove both the row and that same ItemInfo.
     */
    private CreateItemDialog.OnCancelOrderListener mCancelListener = new CreateItemDialog.OnCancelOrderListener() {
        @Override
        public void OnFinish(String cost_item, String quantity, String price, final String totalItemPrice) {

            final ItemInfo info = new ItemInfo(cost_item, quantity, price, totalItemPrice);
            Common.getInstance().arrItems.add(info);

            LayoutInflater inflater = LayoutInflater.from(UpdateInvoiceActivity.this);
            final View itemView = inflater.inflate(R.layout.cost_item, null);

            // delete item
            ImageView imgClose = (ImageView)itemView.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured ItemInfo and row are removed together, which keeps the shared
                    // list and the visible rows in step before the totals are recomputed.
                    Common.getInstance().arrItems.remove(info);
                    lnCostBreakContainer.removeView(itemView);

                    // recalc the total
                    calcSubTotal();
                    calcTotal(edtDiscount.getText().toString(), edtTax.getText().toString());
                }
            });

            TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtTitle.setText(cost_item);
            TextView txtQuantity = (TextView)itemView.findViewById(R.id.txtQuantity);
            txtQuantity.setText(quantity);
            TextView txtPrice = (TextView)itemView.findViewById(R.id.txtPrice);
            txtPrice.setText("$ "+price);
            TextView txtTotal = (TextView)itemView.findViewById(R.id.txtTotal);
            txtTotal.setText("$ "+totalItemPrice);

            lnCostBreakContainer.addView(itemView);

            // recalc the total
            calcSubTotal();
            calcTotal(edtDiscount.getText().toString(), edtTax.getText().toString());
        }
    };

    /**
     * Clears the rows, fetches the record by the "objectId" extra, copies the customer fields into
     * the Common instance and the text into the form, rebuilds one row per stored item, and then
     * recalculates the totals.
     */
    void setInvoice() {
        mProgDlg.show();

        lnCostBreakContainer.removeAllViews();

        String objectId = getIntent().getStringExtra("objectId");
        ParseUser.getCurrentUser();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("invoices");
        query.getInBackground(objectId, new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                // Dismissed before the result check so an error also dismisses the dialog.
                mProgDlg.dismiss();

                if (e == null) {

                    Common.getInstance().customer_name = object.getString("customer_name");
                    Common.getInstance().customer_id = object.getString("customer_id");
                    Common.getInstance().customer_email = object.getString("customer_email");

                    edtAddCustomer.setText(object.getString("customer_name"));
                    edtJobName.setText(object.getString("job_name"));
                    edtNotes.setText(object.getString("notes"));
                    // Setting these texts fires the watchers, which call calcTotal before the
                    // items are loaded. The final calcSubTotal and calcTotal below correct the
                    // result.
                    edtDiscount.setText(object.getString("discount"));
                    edtTax.setText(object.getString("taxes"));

                    List<Object> list = object.getList("individual_items");

                    try {
                        for (int i = 0; i < list.size(); i ++) {
                            // Each entry is a JSON string written by insertInvoice. getString
                            // throws on a missing key, which the catch below handles by ending the
                            // loop.
                            JSONObject jsonObject = new JSONObject((String)list.get(i));
                            final ItemInfo info = new ItemInfo(
                                    jsonObject.getString("description"),
                                    jsonObject.getString("quantity"),
                                    jsonObject.getString("price"),
                                    jsonObject.getString("totalItemPrice")
                            );

                            // Appends to the shared list without clearing it first, relying on the
                            // clear done in onCreate.
                            Common.getInstance().arrItems.add(info);

                            LayoutInflater inflater = LayoutInflater.from(UpdateInvoiceActivity.this);
                            final View itemView = inflater.inflate(R.layout.cost_item, null);

                            ImageView imgClose = (ImageView)itemView.findViewById(R.id.imgClose);
                            imgClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Common.getInstance().arrItems.remove(info);
                                    lnCostBreakContainer.removeView(itemView);

                                    // recalc the total
                                    calcSubTotal();
                                    calcTotal(edtDiscount.getText().toString(), edtTax.getText().toString());
                                }
                            });

                            TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
                            txtTitle.setText(jsonObject.getString("description"));
                            TextView txtQuantity = (TextView)itemView.findViewById(R.id.txtQuantity);
                            txtQuantity.setText(jsonObject.getString("quantity"));
                            TextView txtPrice = (TextView)itemView.findViewById(R.id.txtPrice);
                            txtPrice.setText("$ " + jsonObject.getString("price"));
                            TextView txtTotal = (TextView)itemView.findViewById(R.id.txtTotal);
                            txtTotal.setText("$ " + jsonObject.getString("totalItemPrice"));

                            lnCostBreakContainer.addView(itemView);
                        }
                    } catch (JSONException e1) {

                    }

                    // recalc the total
                    calcSubTotal();
                    calcTotal(edtDiscount.getText().toString(), edtTax.getText().toString());

                } else {
                    Toast.makeText(UpdateInvoiceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sums each item's totalItemPrice text. For items "20" and "12.5", subtotal becomes 32.5 and
     * the screen shows "$ 32.5". Float.parseFloat throws a NumberFormatException on text that is
     * not a number.
     */
    private void calcSubTotal() {
        subtotal = 0;

        for (int i = 0; i < Common.getInstance().arrItems.size(); i++) {
            subtotal += Float.parseFloat(Common.getInstance().arrItems.get(i).totalItemPrice);
        }

        txtSubTotal.setText("$ "+subtotal);
    }

    // discount and tax are percentages
    private void calcTotal(String discount, String tax) {
        // Starts from subtotal, so calcSubTotal must run first for the total to match the current
        // items.
        totalAmount = subtotal;

        // The discount is a percent of subtotal, and tax is a percent of the discounted amount.
        // For subtotal 200, discount 10 and tax 5: 200 - 20 = 180, then 180 + 9 = 189.00. An empty
        // field or a lone "." (a decimal typed first) is skipped.
        if (!discount.equals("") && !discount.equals("."))
            totalAmount = totalAmount - subtotal/100 * Float.parseFloat(discount);
        if (!tax.equals("") && !tax.equals("."))
            totalAmount = totalAmount + totalAmount/100 * Float.parseFloat(tax);
        // Both labels show the value formatted in the default locale, which can use a comma as the
        // decimal mark.
        txtTotalCost.setText("$" + String.format("%.2f", totalAmount));

        txtCompleteTotal.setText("$" + String.format("%.2f", totalAmount));
        // Rounds to two decimals with Locale.US, so the text always uses a "." and parses back.
        // For example, 189.004 becomes "189.00" and then 189.0, which insertInvoice later stores.
        totalAmount = Float.parseFloat(String.format(Locale.US, "%.2f", totalAmount));
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, when the customer name is still empty until the
        // load callback fills it.
        super.onResume();

        // Picks up the customer name that SelectCustomer left in the Common instance.
        edtAddCustomer.setText(Common.getInstance().customer_name);
        // Refreshes only the subtotal; totalAmount keeps its last value until the next calcTotal.
        calcSubTotal();
    }

}
