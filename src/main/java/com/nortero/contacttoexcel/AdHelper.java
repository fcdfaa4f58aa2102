/*
 * Keeps ads state as static fields shared by every activity. The state is a flag for whether the
 * ads SDK has finished initializing and a single slot for a loaded interstitial. loadBannerAd and
 * show_ads run their work directly once the flag is set, or inside the SDK's initialization
 * callback otherwise. load_ads fills the interstitial slot asynchronously, so it must run some
 * time before show_ads for an ad to appear. show_ads always ends in gonext, which opens the target
 * activity and finishes the caller, either after the ad closes or fails or at once when no ad is
 * loaded.
 */
package com.nortero.contacttoexcel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdHelper {
    /**
     * Null until a load succeeds; set back to null at the start of each load_ads call and on load
     * failure. Activities read it to choose between show_ads and gonext.
     */
    public static InterstitialAd mInterstitialAd;

    /**
     * Becomes true only inside an initialization callback, so calls made before that completes
     * each call MobileAds.initialize again.
     */
    static Boolean isinit=false;
    public static void loadBannerAd(Context context,AdView adView){
        // Once initialized, the banner loads at once; a null adView is skipped on this path.
        if(isinit){
            if(adView!=null){
                AdRequest adRequest= new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

        }
        else{
            // Before initialization, the banner load waits for this callback.
            MobileAds.initialize(context,new OnInitializationCompleteListener(){
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    isinit=true;
                    AdRequest adRequest= new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }});
        }
    }
    public static void show_ads(Activity context,Class<?> next){
        // The uninitialized branch runs the same show-or-skip logic as the else branch, but only
        // after initialization completes.
        if (!isinit) {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    isinit=true;
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(context);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AdHelper.gonext(context,next);
                            }
                            @Override
                            public void onAdDismissedFullScreenContent(){
                                AdHelper.gonext(context,next);
                            }
                        });
                    } else {
                        AdHelper.gonext(context,next);
                    }
                }});
        }
        else{
            if (mInterstitialAd != null) {
                mInterstitialAd.show(context);
                // Dismissal and show failure both lead to gonext, so the user reaches the next
                // screen whether or not the ad displays.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdHelper.gonext(context,next);
                    }
                    @Override
                    public void onAdDismissedFullScreenContent(){
                        AdHelper.gonext(context,next);
                    }
                });
            } else {
                AdHelper.gonext(context,next);
            }
        }
    }
    public static void load_ads(Context context){
        // Clearing the slot first means no earlier ad is shown while the new request is pending.
        mInterstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit ID comes from the string resource ads_insta; the result arrives later
        // through this callback.
        InterstitialAd.load(context,context.getResources().getString(R.string.ads_insta), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }
        /**
         * Starts tcls from activity and finishes activity, so pressing back on the new screen does
         * not return to the caller.
         */
        public static void gonext(Activity activity,Class<?> tcls){
        activity.startActivity(new Intent(activity, tcls));
        activity.finish();
    }
}
