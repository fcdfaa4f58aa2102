/*
 * Builds an XLSX workbook of the device contacts with Apache POI and lets the user share it.
 * onCreate hides the send button and check icon, then runs backup() 200 ms later. backup() queries
 * either all contacts or only those with a phone number, depending on the "all" extra, and writes
 * the header row. It then handles one contact per Handler message, so the counter text can update
 * between rows. addDataToExcel fills each row using the shared rowNum. After the last contact the
 * send controls appear, and saveExcelFile writes the shared workbook and opens a share chooser.
 */
package com.nortero.contacttoexcel;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Act_Backup extends AppCompatActivity {
    /**
     * Created in backup(); saveExcelFile depends on backup() having already assigned it.
     */
    Workbook workbook;
    Sheet sheet;
    /**
     * Index of the next data row: it starts at 1 because row 0 holds the headers, and it grows by
     * one per contact.
     */
    int rowNum = 1;
    /**
     * "1" exports every contact; any other value exports only contacts flagged as having a phone
     * number.
     */
    String alldata = "0";
    /**
     * One-based counter shown on screen: after the third contact is written it reads 3.
     */
    int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_backup);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdHelper.loadBannerAd(this, adView);

        alldata = getIntent().getStringExtra("all");
        if (alldata == null) {
            alldata = "0";
        }

        Button btnok = findViewById(R.id.btn_send);
        // The send button stays hidden until the last contact row is written, so it cannot be
        // tapped while the workbook is still incomplete.
        btnok.setVisibility(View.GONE);
        ImageView imgok = (ImageView) findViewById(R.id.img_ok);
        imgok.setVisibility(View.GONE);

        Handler handler = new Handler();
        // The backup starts 200 ms after onCreate rather than inside it, and it runs on the main
        // thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                backup();
            }
        }, 200);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If writing fails, the trace is printed and no share chooser appears.
                    saveExcelFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Act_Backup.this, Act_Menu.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void saveExcelFile() throws IOException {
        // The pattern gives a leading dash, so the file becomes contacts-YYYY-MM-DD.xlsx. A second
        // save on the same day overwrites the same file.
        String timeStamp = DateFormat.format("-yyyy-MM-dd", Calendar.getInstance()).toString();
        String fileName = "contacts" + timeStamp + ".xlsx";

        // The file goes to this app's own documents folder under external storage.
        File exportFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);

        FileOutputStream fileOut = new FileOutputStream(exportFile);
        workbook.write(fileOut);
        fileOut.close();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // getUriForFile needs this authority to match a FileProvider whose configured paths
        // include the export file. The receiving app then gets a content URI instead of a file
        // path.
        Uri contentUri = FileProvider.getUriForFile(this, "com.nortero.contacttoexcel.fileprovider", exportFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Contacts Export - " + timeStamp);
        shareIntent.putExtra(Intent.EXTRA_TITLE, "Contacts Export - " + timeStamp);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Contacts List Backup\n\n" +
                "Attached to this post is a backup excel file of the contacts on your phone. " +
                "If you want to import the backup, please download the xlsx file to your phone first. " +
                "Then select import option with the xlsx file.\n\n" + timeStamp);
        startActivity(Intent.createChooser(shareIntent, "Export Contacts"));

    }

    private void addDataToExcel(Cursor cursor) {
        // Post-increment: the first contact goes to row 1, and rowNum is then 2.
        Row row = sheet.createRow(rowNum++);
        row.createCell(0).setCellValue(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
        row.createCell(1).setCellValue(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));

        try {
            // A separate query runs per contact, matched on its _ID.
            Cursor emailCursor = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[]{cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))}, null, null);
            String emails = "";
            while (emailCursor.moveToNext()) {
                if (emails.isEmpty()) {
                    emails = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                } else if (!emails.contains(emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)))) {
                    emails = emails + ";" + emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                }
            }
            emailCursor.close();
            // Column 2 gets an empty string when the contact has no email.
            row.createCell(2).setCellValue(emails);
        } catch (Exception ex) {

        }

        // i counts distinct numbers stored. Up to five go to columns 3 to 7 in the order the
        // provider returns them, not by phone type.
        int i = 0;
        Cursor phoneCursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))}, null);
        Set<String> excludedNumbers = new HashSet<>();
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext() && i < 5) {
                String number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                // Matching is exact on the string, so "555-1234" and "5551234" both get stored.
                if (!excludedNumbers.contains(number)) {
                    row.createCell(2 + i + 1).setCellValue(number); // Store phone number
                    excludedNumbers.add(number); // Add number to the set of processed numbers
                    i++;

                }

            }
            phoneCursor.close();
        }
    }

    private void backup() {
        try {
            TextView txtbackuped = (TextView) findViewById(R.id.txt_backuped);
            Cursor cursor;
            // Only _ID and DISPLAY_NAME are fetched, sorted by name. Emails and phones come from
            // per-contact queries in addDataToExcel.
            if (alldata.equals("1")) {
                cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                        new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null,
                        ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            } else {
                // Selection HAS_PHONE_NUMBER = "1" drops contacts without any number.
                cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                        new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                        ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?", new String[]{"1"},
                        ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            }

            // A fresh workbook is created on each backup, so rows from an earlier run are not
            // carried over.
            workbook = new XSSFWorkbook();
            sheet = workbook.createSheet("Contacts");
            Row headerRow = sheet.createRow(0);
            headerRow.createCell(0).setCellValue("ID");
            headerRow.createCell(1).setCellValue("Full Name");
            headerRow.createCell(2).setCellValue("Email");

            headerRow.createCell(3).setCellValue("PhoneMobile");
            headerRow.createCell(4).setCellValue("PhoneHome");
            headerRow.createCell(5).setCellValue("PhoneWork");
            headerRow.createCell(6).setCellValue("PhoneOther");

            // With no matching contacts nothing is posted, and the send button and check icon stay
            // hidden.
            if (cursor != null && cursor.moveToFirst()) {
                // Use a Handler to process one contact per message and update the UI
                final Handler handler = new Handler();
                // Each run handles one contact and then re-posts itself, so the message loop can
                // redraw the counter between contacts.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Update UI with the current contact
                        addDataToExcel(cursor);
                        // The count is shown before it is incremented, so the text always equals
                        // the number of rows written.
                        txtbackuped.setText(String.valueOf(count) + "\nContacts\nBacked Up");
                        count++;

                        // Move to the next contact
                        if (!cursor.isLast()) {
                            cursor.moveToNext();
                            handler.post(this);
                        } else {
                            // Close the cursor when reaching the end
                            cursor.close();

                            //Show completed icons
                            Button btnok = (Button) findViewById(R.id.btn_send);
                            // Showing the button enables the save-and-share step once the workbook
                            // holds every row.
                            btnok.setVisibility(View.VISIBLE);
                            ImageView imgok = (ImageView) findViewById(R.id.img_ok);
                            imgok.setVisibility(View.VISIBLE);
                            LinearLayout lytwait = (LinearLayout) findViewById(R.id.lyt_wait);
                            lytwait.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Act_Menu and finishes this screen, even while the backup is still in
        // progress.
        Intent i = new Intent(Act_Backup.this, Act_Menu.class);
        startActivity(i);
        finish();
    }
}
