// Stand-in for Google Mobile Ads (not served here): only the members the app calls, no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A blank view that keeps the banner's place: no ad is ever loaded into it. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
