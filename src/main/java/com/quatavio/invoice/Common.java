package com.quatavio.invoice;

import java.util.ArrayList;

/**
 * State shared between screens: the customer picked in SelectCustomer and the items of the
 * invoice being edited.
 */
public class Common {

    private static Common instance;

    public String customer_id = "";
    public String customer_name = "";
    public String customer_email = "";
    public ArrayList<ItemInfo> arrItems = new ArrayList<ItemInfo>();

    public static Common getInstance() {
        if (instance == null) {
            instance = new Common();
        }
        return instance;
    }
}
