// Stand-in for Google's ads SDK (not served): called once the SDK is initialised.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
