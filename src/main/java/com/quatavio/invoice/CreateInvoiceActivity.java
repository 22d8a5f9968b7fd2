package com.quatavio.invoice;

/**
 * The invoice form of UpdateInvoiceActivity for a new invoice: it starts empty, and Save inserts a
 * new "invoices" object, writes its PDF and PNG and shares it, as an update does.
 */
public class CreateInvoiceActivity extends UpdateInvoiceActivity {

    /** There is no stored invoice to load. */
    @Override
    void setInvoice() {
    }

    /** There is no stored invoice to replace. */
    @Override
    void storeInvoice() {
        insertInvoice("Saved.");
    }
}
