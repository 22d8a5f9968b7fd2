package com.quatavio.invoice;

import android.app.Application;

import com.parse.Parse;

/**
 * Starts Parse with the backend named in res/values/settings.xml before any screen runs.
 */
public class InvoiceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
