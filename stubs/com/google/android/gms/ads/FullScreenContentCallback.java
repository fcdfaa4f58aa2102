// Stand-in for Google's ads SDK (not served): what a full-screen ad reports back.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
