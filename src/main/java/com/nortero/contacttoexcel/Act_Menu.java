/*
 * Shows two counts read from the system contacts provider, one for contacts that have a phone
 * number and one for every contact, and routes to the backup screen in one of two modes. The
 * backup buttons pass a string extra "all" of "0" or "1" to Act_Backup. Both the on-screen back
 * link and the system back key open Act_SelectType and finish this screen.
 */
package com.nortero.contacttoexcel;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Menu extends AppCompatActivity {
    int contactcount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_menu);
        // Loads the banner ad; on the first call in the process, AdHelper initializes the ads SDK
        // first and loads the banner once that finishes.
        AdHelper.loadBannerAd(Act_Menu.this,findViewById(R.id.adView));
        ((TextView)findViewById(R.id.txt_contactcount)).setText("0");
        ((TextView)findViewById(R.id.txt_contactcount)).setText(getContactCount(false)+"");
        ((TextView)findViewById(R.id.txt_contactcountall)).setText(getContactCount(true)+"");
        try {
            ((Button)findViewById(R.id.btn_backup)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Act_Menu.this, Act_Backup.class);
                    // "0" pairs this button with the phone-number count shown above, and "1" on
                    // the other button pairs with the all-contacts count.
                    intent.putExtra("all","0");
                    startActivity(intent);
                    // finish() removes this screen from the back stack, so leaving the next screen
                    // does not return here.
                    finish();
                }
            });
            ((Button)findViewById(R.id.btn_backupall)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Act_Menu.this, Act_Backup.class);
                    intent.putExtra("all","1");
                    startActivity(intent);
                    finish();
                }
            });
            findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Act_Menu.this,Act_SelectType.class));
                    finish();
                }
            });
        }catch (Exception ex){}

    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Act_Menu.this,Act_SelectType.class));
        finish();
    }
    /**
     * Counts rows in ContactsContract.Contacts, filtered by HAS_PHONE_NUMBER unless isall is true.
     * Returns 0 when the query returns null or throws, for example a SecurityException without
     * contacts permission. A null isall also gives 0, because unboxing it throws inside the try.
     */
    private int getContactCount(Boolean isall) {
        int count=0;
        try {
            ContentResolver cr = this.getContentResolver();
            Cursor cur;
            if(isall){
                cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                if (cur != null) {
                    // Only the row count is needed, so the cursor is closed right after
                    // getCount().
                    count = cur.getCount();
                    cur.close();
                }
            }
            else{
                // The ? placeholder is bound to "1", so only contacts with at least one phone
                // number are counted.
                String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER+" = ?";
                String[] selectionArgs = new String[]{
                        "1"
                };
                cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, selection, selectionArgs, null);
                if (cur != null) {
                    count = cur.getCount();
                    cur.close();
                }
            }
        }
        catch (Exception ex){}
        return count;
    }
}
