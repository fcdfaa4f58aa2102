// Stand-in for Google's ads SDK (not served): an ad request, built and handed on, carrying nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
