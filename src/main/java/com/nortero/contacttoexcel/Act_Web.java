/*
 * Shows a web page in a WebView with JavaScript on. The page comes from a "url" intent extra, or a
 * built-in policy page when none is given. The home button opens Act_Menu and finishes; the back
 * key opens Act_Main.
 */
package com.nortero.contacttoexcel;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Web extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_web);
        try {
            // Without extras the default page is loaded.
            Bundle extras = getIntent().getExtras();
            // A null extras is swapped for an empty Bundle, so getString falls back to the default
            // both when there are no extras and when "url" is absent.
            if (extras == null)
                extras = new Bundle();
            String url = extras.getString("url", "https://app-policy.example/p/privacy-policy.html");
            WebView wb = (WebView) findViewById(R.id.web_view);
            wb.loadUrl("about:blank");
            // JavaScript is switched on before loadUrl(url), so scripts on the requested page run.
            wb.getSettings().setJavaScriptEnabled(true);
            wb.loadUrl(url);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Act_Web.this, Act_Main.class));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // android.R.id.home is the action bar's up button; any other item goes only to the
        // superclass handler.
        if (i == android.R.id.home) {
            startActivity(new Intent(Act_Web.this, Act_Menu.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
