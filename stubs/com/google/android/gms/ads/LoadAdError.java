// Stand-in for Google's ads SDK (not served): the error handed to a failed load's callback.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
