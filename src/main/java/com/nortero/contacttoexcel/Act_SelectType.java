/*
 * Lets the user choose export or import, placing an interstitial ad before the next screen when
 * one is ready. onCreate starts an asynchronous interstitial load. Each button later checks the
 * shared AdHelper.mInterstitialAd to decide between AdHelper.show_ads and AdHelper.gonext. Export
 * shows a loading overlay, waits 1000 ms, then goes to Act_Menu. Import first checks
 * WRITE_CONTACTS: without it, the user goes to Act_Access with type "1", and with it, the same
 * ad-or-skip choice leads to Act_Import.
 */
package com.nortero.contacttoexcel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class Act_SelectType extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_select_type);
        AdHelper.loadBannerAd(Act_SelectType.this,findViewById(R.id.adView));
        // Sets mInterstitialAd to null and fills it only when the load callback succeeds, so a
        // button pressed right away may find no ad.
        AdHelper.load_ads(this);
        ((FrameLayout) findViewById(R.id.lyt_mainloading)).setVisibility(View.GONE);
        ((Button)findViewById(R.id.btn_typeexport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FrameLayout) findViewById(R.id.lyt_mainloading)).setVisibility(View.VISIBLE);
                // The 1000 ms wait gives the interstitial load started in onCreate time to finish
                // before mInterstitialAd is checked.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs when the delayed task fires, not when the button is
                        // tapped, so an ad loaded during the wait is still used.
                        if (AdHelper.mInterstitialAd != null) {
                            ((FrameLayout) findViewById(R.id.lyt_mainloading)).setVisibility(View.VISIBLE);
                            // With an ad ready, the ad shows 2500 ms after the tap: 1000 ms, then
                            // another 1500 ms with the overlay visible.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AdHelper.show_ads(Act_SelectType.this,Act_Menu.class);
                                }
                            }, 1500);
                        } else {
                            // No ad loaded, so Act_Menu opens at once and this screen finishes.
                            AdHelper.gonext(Act_SelectType.this,Act_Menu.class);
                        }
                    }}, 1000);


            }
        });
        ((Button)findViewById(R.id.btn_typeimport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Import needs WRITE_CONTACTS, so the permission is checked on every tap rather
                // than once in onCreate.
                int permissionCheck = ContextCompat.checkSelfPermission(Act_SelectType.this,
                        Manifest.permission.WRITE_CONTACTS);
                if(permissionCheck!=PackageManager.PERMISSION_GRANTED){
                    Intent intent=new Intent(Act_SelectType.this,Act_Access.class);
                    // The extra "type" = "1" is passed to Act_Access.
                    intent.putExtra("type","1");
                    startActivity(intent);
                    finish();
                }
                else{
                    // Unlike export, import has no initial 1000 ms wait; only the 1500 ms ad delay
                    // applies when an ad is ready.
                    if (AdHelper.mInterstitialAd != null) {
                        ((FrameLayout) findViewById(R.id.lyt_mainloading)).setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdHelper.show_ads(Act_SelectType.this,Act_Import.class);
                            }
                        }, 1500);
                    } else {
                        AdHelper.gonext(Act_SelectType.this,Act_Import.class);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to Act_Main as a new activity, and finish() drops this screen from the stack.
        startActivity(new Intent(Act_SelectType.this,Act_Main.class));
        finish();
    }
}
