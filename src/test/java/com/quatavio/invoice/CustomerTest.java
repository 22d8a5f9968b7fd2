/*
 * Tests AddCustomerActivity and SelectCustomer against the server. A saved customer is looked up
 * in "customers" by the signed-in user's objectId, and an invalid email stores nothing. Picking a
 * listed customer copies it into the Common singleton and closes the picker. fill types a whole
 * customer form, and customersOf builds the query each test reads back.
 */
package com.quatavio.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Adding a customer and picking one. */
public class CustomerTest extends AppTest {

    /**
     * Every field is fixed except the email, so each test varies only that.
     */
    static void fill(View form, String email) {
        type(form, R.id.edtName, "Ann Lee");
        type(form, R.id.edtEmail, email);
        type(form, R.id.edtPhone, "5550101");
        type(form, R.id.edtCity, "Springfield");
        type(form, R.id.edtState, "IL");
        type(form, R.id.edtZipCode, "62701");
    }

    static ParseQuery<ParseObject> customersOf(ParseUser user) {
        // Customers point to their owner by user_id holding the user's objectId string.
        return ParseQuery.getQuery("customers").whereEqualTo("user_id", user.getObjectId());
    }

    @Test
    public void addCustomerStoresItForTheUser() throws Exception {
        ParseUser user = signUp("pw");
        AddCustomerActivity screen = Robolectric.setupActivity(AddCustomerActivity.class);
        View form = root(screen);
        fill(form, "ann@example.com");
        click(form, R.id.btnSave);

        // The screen finishes once its save completes, so waiting on isFinishing orders the toast
        // and query after the save.
        await(screen::isFinishing);
        assertEquals("Saved.", lastToast());
        ParseObject customer = customersOf(user).getFirst();
        assertEquals("Ann Lee", customer.getString("customer_name"));
        assertEquals("ann@example.com", customer.getString("customer_email"));
        assertEquals("62701", customer.getString("customer_zip"));
    }

    @Test
    public void addCustomerWithEmailWithoutAtToastsAndStoresNothing() throws Exception {
        ParseUser user = signUp("pw");
        View form = root(Robolectric.setupActivity(AddCustomerActivity.class));
        fill(form, "ann.example.com");
        click(form, R.id.btnSave);
        assertEquals("Please input the correct customer email", lastToast());
        // count runs on the server, so zero shows no record was made for this user.
        assertEquals(0, customersOf(user).count());
    }

    @Test
    public void pickCustomerRecordsItInCommonAndCloses() throws Exception {
        ParseUser user = signUp("pw");
        // Saved directly, so the picker has exactly one row to load.
        ParseObject customer = save("customers", "user_id", user.getObjectId(), "customer_name", "Ann Lee",
                "customer_email", "ann@example.com", "customer_phone", "5550101", "customer_city", "Springfield",
                "customer_address", "1 Main St");
        SelectCustomer picker = Robolectric.setupActivity(SelectCustomer.class);

        // Rows load asynchronously; waiting for exactly one also catches a duplicated row.
        await(() -> picker.lnContainer.getChildCount() == 1);
        View row = picker.lnContainer.getChildAt(0);
        assertEquals("Ann Lee", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        click(row, R.id.lnItem);
        // The pick travels only through Common's fields, which the invoice form reads later.
        assertEquals(customer.getObjectId(), Common.getInstance().customer_id);
        assertEquals("Ann Lee", Common.getInstance().customer_name);
        assertEquals("ann@example.com", Common.getInstance().customer_email);
        assertTrue(picker.isFinishing());
    }
}
