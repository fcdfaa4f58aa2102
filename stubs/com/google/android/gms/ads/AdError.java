// Stand-in for Google's ads SDK (not served): the error handed to a failed ad's callback.
package com.google.android.gms.ads;

public class AdError {
}
