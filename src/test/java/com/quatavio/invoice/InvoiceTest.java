/*
 * Exercises the invoice screens against the server: HomeActivity started by the launcher intent,
 * CreateInvoiceActivity with CreateItemDialog, and UpdateInvoiceActivity opened on a stored
 * invoice. The tests drive real views and set the picked customer directly in Common. They check
 * the amounts the form shows and the "invoices" object stored, including its individual_items list
 * and the PDF written to the public Pictures storage. Money is compared as the exact text each
 * view shows, so the expected strings pin the formatting as well as the arithmetic.
 */
package com.quatavio.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The invoice list, invoice creation with its item dialog, and editing. */
public class InvoiceTest extends AppTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Invoices link to their owner by user_id like customers; find loads them all so a test can
     * count them.
     */
    static List<ParseObject> invoicesOf(ParseUser user) throws Exception {
        return ParseQuery.getQuery("invoices").whereEqualTo("user_id", user.getObjectId()).find();
    }

    /** Opens the item dialog from the form and fills it; an empty value stays empty. */
    static CreateItemDialog addItem(View form, String description, String quantity, String price) {
        click(form, R.id.lnAddItem);
        // The lnAddItem click has just shown this dialog, and its fields live in the dialog's own
        // window, not the activity's.
        CreateItemDialog dialog = (CreateItemDialog) ShadowDialog.getLatestDialog();
        View fields = dialog.getWindow().getDecorView();
        type(fields, R.id.edtDescription, description);
        type(fields, R.id.edtQuantity, quantity);
        type(fields, R.id.edtPrice, price);
        // On a failed check the dialog stays open and is returned, so the caller can see it still
        // showing.
        click(fields, R.id.btnAdd);
        return dialog;
    }

    /** Starts the app as its launcher does. */
    static HomeActivity launch() {
        // Checks that the manifest makes HomeActivity the launcher entry, then starts it with that
        // same intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quatavio.invoice");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    @Test
    public void homeListsInvoicesAndOpensOne() throws Exception {
        ParseUser user = signUp("pw");
        ParseObject invoice = save("invoices", "user_id", user.getObjectId(), "job_name", "Roof repair",
                "total_cost", "189.0", "customer_name", "Ann Lee");
        HomeActivity home = launch();

        // Exactly one ad view sits in the ad container once the screen is set up.
        assertEquals(1, home.mLlAdView.getChildCount());
        await(() -> home.lnContainer.getChildCount() == 1);
        View row = home.lnContainer.getChildAt(0);
        assertEquals("Roof repair", text(row, R.id.txtJobName));
        // The amount is total_cost as stored, prefixed with "$ ".
        assertEquals("$ 189.0", text(row, R.id.txtAmount));
        assertEquals("Ann Lee", text(row, R.id.txtCustomerName));
        click(row, R.id.lnItem);
        Intent open = nextStarted();
        assertEquals(UpdateInvoiceActivity.class.getName(), open.getComponent().getClassName());
        // The row opens the editor by passing the invoice's objectId as the "objectId" extra.
        assertEquals(invoice.getObjectId(), open.getStringExtra("objectId"));
    }

    @Test
    public void homeCreateSignedOutOpensLogIn() {
        // With nobody signed in, Create leads to log-in instead of the form.
        click(root(launch()), R.id.btnCreate);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void createInvoiceSavesWritesPdfAndShares() throws Exception {
        ParseUser user = signUp("pw");
        ActivityController<CreateInvoiceActivity> controller = Robolectric.buildActivity(CreateInvoiceActivity.class).setup();
        CreateInvoiceActivity screen = controller.get();
        View form = root(screen);

        click(form, R.id.edtAddCustomer);
        assertEquals(SelectCustomer.class.getName(), nextStarted().getComponent().getClassName());
        // The picker is not run; Common is set directly, and pausing then resuming shows the form
        // takes the pick when it resumes.
        Common.getInstance().customer_id = "c1";
        Common.getInstance().customer_name = "Ann Lee";
        Common.getInstance().customer_email = "ann@example.com";
        controller.pause().resume();
        assertEquals("Ann Lee", text(form, R.id.edtAddCustomer));

        type(form, R.id.edtJobName, "Roof repair");
        type(form, R.id.edtNotes, "Due in 30 days");
        addItem(form, "Tiles", "2", "50");
        addItem(form, "Labour", "4", "25.5");
        addItem(form, "Extra", "1", "9");
        // Removing the third item (9) with its close icon leaves 2 x 50 + 4 x 25.5 = 202.
        screen.lnCostBreakContainer.getChildAt(2).findViewById(R.id.imgClose).performClick();
        // A lone "." in discount and tax counts as zero, so the total equals the subtotal,
        // $202.00.
        type(form, R.id.edtDiscount, ".");
        type(form, R.id.edtTax, ".");
        assertEquals("$202.00", text(form, R.id.txtCompleteTotal));
        type(form, R.id.edtDiscount, "10");
        type(form, R.id.edtTax, "5");
        assertEquals(2, screen.lnCostBreakContainer.getChildCount());
        assertEquals("$ 202.0", text(form, R.id.txtSubTotal));
        // Both are percentages: 202 less 10 % is 181.8, plus 5 % tax is 190.89.
        assertEquals("$190.89", text(form, R.id.txtCompleteTotal));

        click(form, R.id.btnSave);
        await(screen::isFinishing);
        assertEquals("Saved.", lastToast());
        // After saving, the form offers the invoice through a share chooser.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        ParseObject stored = invoicesOf(user).get(0);
        assertEquals("Ann Lee", stored.getString("customer_name"));
        assertEquals("c1", stored.getString("customer_id"));
        assertEquals("Roof repair", stored.getString("job_name"));
        // Subtotal, discount and total are stored as text, the discount exactly as typed.
        assertEquals("202.0", stored.getString("sub_total"));
        assertEquals("10", stored.getString("discount"));
        assertEquals("190.89", stored.getString("total_cost"));
        assertEquals(2, stored.getList("individual_items").size());
        // The PDF goes to an invoice folder under the public Pictures directory; its first four
        // bytes must be the PDF header.
        File[] pdfs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "invoice").listFiles();
        assertEquals("%PDF", new String(Arrays.copyOf(Files.readAllBytes(pdfs[0].toPath()), 4)));
    }

    @Test
    public void createInvoiceWithoutItemsOrWithEmptyItemFieldAddsNothing() throws Exception {
        ParseUser user = signUp("pw");
        CreateInvoiceActivity screen = Robolectric.setupActivity(CreateInvoiceActivity.class);
        View form = root(screen);
        type(form, R.id.edtAddCustomer, "Ann Lee");
        type(form, R.id.edtJobName, "Roof repair");
        type(form, R.id.edtNotes, "Due in 30 days");

        // Each failed add toasts its field, first the "." price, then the empty quantity.
        addItem(form, "Tiles", "1", ".");
        assertEquals("Please input the price", lastToast());
        CreateItemDialog dialog = addItem(form, "Tiles", "", "50");
        assertEquals("Please input the quantity", lastToast());
        assertTrue(dialog.isShowing());
        // Neither failed attempt added a row.
        assertEquals(0, screen.lnCostBreakContainer.getChildCount());

        click(form, R.id.btnSave);
        // Saving with no items only toasts: the screen stays and nothing is stored.
        assertEquals("Please add the item", lastToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, invoicesOf(user).size());
    }

    @Test
    public void editInvoiceLoadsItAndSaveReplacesIt() throws Exception {
        ParseUser user = signUp("pw");
        // Items are stored as JSON strings with every value as text, e.g. 3 x 2.5 with
        // totalItemPrice "7.5".
        ParseObject old = save("invoices", "user_id", user.getObjectId(), "customer_id", "c1",
                "customer_name", "Ann Lee", "customer_email", "ann@example.com", "job_name", "Roof repair",
                "notes", "Due in 30 days", "discount", "10", "taxes", "5", "individual_items", Arrays.asList(
                        "{\"description\":\"Tiles\",\"quantity\":\"3\",\"price\":\"2.5\",\"totalItemPrice\":\"7.5\"}",
                        "{\"description\":\"Nails\",\"quantity\":\"10\",\"price\":\"1\",\"totalItemPrice\":\"10.0\"}"));
        UpdateInvoiceActivity screen = Robolectric.buildActivity(UpdateInvoiceActivity.class,
                new Intent().putExtra("objectId", old.getObjectId())).setup().get();
        View form = root(screen);

        // The invoice loads from the server asynchronously, so its two rows are awaited.
        await(() -> screen.lnCostBreakContainer.getChildCount() == 2);
        View tiles = screen.lnCostBreakContainer.getChildAt(0);
        assertEquals("$ 2.5", text(tiles, R.id.txtPrice));
        assertEquals("$ 7.5", text(tiles, R.id.txtTotal));
        assertEquals("Roof repair", text(form, R.id.edtJobName));
        assertEquals("$ 17.5", text(form, R.id.txtSubTotal));
        // 17.5 less 10 % is 15.75, plus 5 % is 16.5375, shown rounded as $16.54.
        assertEquals("$16.54", text(form, R.id.txtCompleteTotal));

        screen.lnCostBreakContainer.getChildAt(1).findViewById(R.id.imgClose).performClick();
        // With only Tiles left, 7.5 becomes 6.75 and then 7.0875, shown as $7.09.
        assertEquals("$7.09", text(form, R.id.txtCompleteTotal));
        click(form, R.id.btnSave);
        await(screen::isFinishing);
        List<ParseObject> invoices = invoicesOf(user);
        assertEquals(1, invoices.size());
        // Saving replaces the old invoice with a new object: one invoice remains, under a
        // different objectId.
        assertNotEquals(old.getObjectId(), invoices.get(0).getObjectId());
        assertEquals("7.09", invoices.get(0).getString("total_cost"));
        assertEquals(1, invoices.get(0).getList("individual_items").size());
    }
}
