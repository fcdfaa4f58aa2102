/*
 * Decides where the start screen goes at the moment of the tap. The READ_CONTACTS check runs on
 * each Get started click. Both buttons finish this activity after starting the next one, so the
 * start screen is not left on the back stack.
 */
package com.nortero.contacttoexcel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Start screen. Get started leads to Act_SelectType when contacts can be read, else to Act_Access;
 * the privacy link opens the policy in Act_Web.
 */
public class Act_Main extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_main);

        findViewById(R.id.txt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i;
                if (ContextCompat.checkSelfPermission(Act_Main.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    i = new Intent(Act_Main.this, Act_SelectType.class);
                } else {
                    i = new Intent(Act_Main.this, Act_Access.class);
                }
                startActivity(i);
                finish();
            }
        });
        findViewById(R.id.txt_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Act_Main.this, Act_Web.class);
                // Act_Web reads this url extra and loads it, as NavigationTest checks.
                i.putExtra("url", "https://app-policy.example/p/privacy-policy.html");
                startActivity(i);
                // Because this screen is finished, Back in Act_Web starts Act_Main anew instead of
                // returning to it.
                finish();
            }
        });
    }
}
