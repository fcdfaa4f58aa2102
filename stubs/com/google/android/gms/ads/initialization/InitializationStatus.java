// Stand-in for Google's ads SDK (not served): the status handed to the init listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
