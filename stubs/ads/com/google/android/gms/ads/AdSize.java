// Stand-in for Google Mobile Ads (not served here): only the members the app calls, no ad network.
package com.google.android.gms.ads;

public class AdSize {
    /** Full width, banner height in dp. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
