/*
 * Gate screen that asks for a contacts permission before moving on. The "type" extra picks the
 * mode: "0" (the default) needs READ_CONTACTS and leads to Act_SelectType, and any other value
 * needs WRITE_CONTACTS and leads to Act_Import with type "1". A button tap continues at once if
 * the permission is already held, or else requests it. onRequestPermissionsResult then continues
 * the same way on a grant, or shows a toast on a denial. Back goes to Act_Main.
 */
package com.nortero.contacttoexcel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Act_Access extends AppCompatActivity {
    /**
     * The two request codes let onRequestPermissionsResult tell which permission a result belongs
     * to.
     */
    private static final int CONTACTS_PERMISSION_READ_REQUEST_CODE = 100;
    private static final int CONTACTS_PERMISSION_WRITE_REQUEST_CODE = 101;
    /**
     * Mode flag: only the exact string "0" takes the read path, and any other value, such as "1"
     * or "2", takes the write path.
     */
    String ReqType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_access);

        // Keeps the default "0" when the extra is absent.
        if (getIntent().getStringExtra("type") != null)
            ReqType = getIntent().getStringExtra("type");

        try {
            Button btn_button = (Button) findViewById(R.id.bnt_access);
            btn_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ReqType.equals("0")) {
                        if (ContextCompat.checkSelfPermission(Act_Access.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Act_Access.this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_READ_REQUEST_CODE);
                        } else {
                            Intent i = new Intent(Act_Access.this, Act_SelectType.class);
                            startActivity(i);
                            // Finishing removes this gate from the back stack, so Back on the next
                            // screen does not return here.
                            finish();
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(Act_Access.this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Act_Access.this, new String[]{Manifest.permission.WRITE_CONTACTS}, CONTACTS_PERMISSION_WRITE_REQUEST_CODE);
                        } else {
                            Intent i = new Intent(Act_Access.this, Act_Import.class);
                            i.putExtra("type", "1");
                            startActivity(i);
                            finish();
                        }
                    }
                }
            });
        } catch (Exception ex) {
        }

    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(Act_Access.this, Act_Main.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Intent i;
        try {
            if (requestCode == CONTACTS_PERMISSION_READ_REQUEST_CODE) {
                // An empty grantResults array is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    i = new Intent(Act_Access.this, Act_SelectType.class);
                    startActivity(i);
                    finish();
                } else {
                    // The user stays on this screen and can tap the button again to repeat the
                    // request.
                    Toast.makeText(this, "Please grant access to contacts", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == CONTACTS_PERMISSION_WRITE_REQUEST_CODE) {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    i = new Intent(Act_Access.this, Act_Import.class);
                    i.putExtra("type", "1");
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(this, "Please grant access to contacts", Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception ex) {
        }
    }
}
