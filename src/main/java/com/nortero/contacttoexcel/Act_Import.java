/*
 * Imports contacts from an xlsx workbook in two steps. Picking a file through the system's content
 * chooser fills rows and phoneTypes from the first sheet. The import button then walks those rows
 * on the main thread and turns each row into one ContentProvider batch. Column 1 holds the name,
 * column 2 holds emails joined by semicolons, and columns 3 to 7 hold phone numbers whose types
 * come from the header row. readFile has to run before importContacts; until a file is read, rows
 * is empty and an import reports 0 contacts.
 */
package com.nortero.contacttoexcel;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads an xlsx sheet in the layout Act_Backup writes and adds each row as a new contact, one
 * contact per posted message with a counter.
 */
public class Act_Import extends AppCompatActivity {
    /**
     * Links the ACTION_GET_CONTENT pick started in onCreate to its result in onActivityResult.
     */
    private static final int SELECT_FILE_REQUEST_CODE = 200;
    /**
     * The sheet's contact rows: a row with neither a name nor a number is left out.
     */
    ArrayList<Row> rows = new ArrayList<>();
    /**
     * Phone types of columns 3 to 7, from the header labels.
     */
    int[] phoneTypes = new int[5];
    /**
     * Counts the contacts the provider accepted. The posted runnable updates it, and its value is
     * shown in the wait text and the final title.
     */
    int imported = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_import);
        AdHelper.loadBannerAd(Act_Import.this, findViewById(R.id.adView));

        // The picker is limited to the xlsx MIME type and to openable documents, so readFile can
        // read the returned Uri as a stream.
        findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, SELECT_FILE_REQUEST_CODE);
            }
        });
        findViewById(R.id.btn_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                importContacts();
            }
        });
        findViewById(R.id.txt_backimport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without a word when the picker was cancelled or gave back no Uri, so the select
        // screen stays as it was.
        if (requestCode != SELECT_FILE_REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        // readFile replaces rows only after the whole sheet is read. When it throws, the toast
        // shows and rows, both layouts and the title keep their earlier state.
        try {
            readFile(data.getData());
            findViewById(R.id.lyt_selectfile).setVisibility(View.GONE);
            findViewById(R.id.lyt_import).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_importtitle)).setText(rows.size() + " contacts in the file");
        } catch (Exception ex) {
            Toast.makeText(this, "This file can't be read as a contacts sheet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the Uri through the content resolver, loads the whole workbook with POI and keeps only
     * its first sheet. The stream is closed once the workbook is built.
     */
    private void readFile(Uri uri) throws IOException {
        Sheet sheet;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            sheet = new XSSFWorkbook(in).getSheetAt(0);
        }
        ArrayList<Row> found = new ArrayList<>();
        // Row 0 is the header, so contact rows start at 1. getRow returns null for rows that were
        // never written, and those are skipped.
        for (int r = 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null)
                continue;
            boolean hasNumber = false;
            for (int c = 3; c < 8; c++) {
                if (!cellText(row, c).isEmpty())
                    hasNumber = true;
            }
            if (hasNumber || !cellText(row, 1).isEmpty())
                found.add(row);
        }
        Row header = sheet.getRow(0);
        // Header cells map by position onto phoneTypes[0..4]. The exported header has PhoneMobile,
        // PhoneHome, PhoneWork and PhoneOther in columns 3 to 6 and nothing in column 7, which
        // gives TYPE_MOBILE, TYPE_HOME, TYPE_WORK, TYPE_OTHER and TYPE_OTHER. A sheet with no
        // header row gets TYPE_OTHER for all five.
        for (int c = 3; c < 8; c++) {
            phoneTypes[c - 3] = phoneType(header == null ? "" : cellText(header, c));
        }
        rows = found;
    }

    /**
     * Matches the exact, case-sensitive label. Anything else, PhoneOther and the empty string
     * included, becomes Phone.TYPE_OTHER.
     */
    private static int phoneType(String label) {
        switch (label) {
            case "PhoneMobile":
                return Phone.TYPE_MOBILE;
            case "PhoneHome":
                return Phone.TYPE_HOME;
            case "PhoneWork":
                return Phone.TYPE_WORK;
            default:
                return Phone.TYPE_OTHER;
        }
    }

    /**
     * A cell's text, trimmed; a number is written out whole, without a trailing ".0".
     */
    private static String cellText(Row row, int column) {
        Cell cell = row.getCell(column);
        if (cell == null)
            return "";
        // Numbers go through BigDecimal, so a phone number stored as 5550123.0 comes out as
        // 5550123 rather than 5550123.0 or in exponent form. This branch doesn't trim.
        if (cell.getCellType() == CellType.NUMERIC)
            return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
        // Other cell types are formatted as their displayed text by DataFormatter and then
        // trimmed.
        return new DataFormatter().formatCellValue(cell).trim();
    }

    private void importContacts() {
        // Hiding the button keeps the import from being started a second time while the runnable
        // chain is running.
        findViewById(R.id.btn_import).setVisibility(View.GONE);
        findViewById(R.id.img_wait).setVisibility(View.VISIBLE);
        final TextView txtwait = (TextView) findViewById(R.id.txt_wait);
        final Handler handler = new Handler();
        // One contact is handled per posted message so the counter can redraw between contacts.
        handler.post(new Runnable() {
            // Index of the next row to import. It lives in the runnable, so each call of
            // importContacts starts again from row 0.
            int next = 0;

            @Override
            public void run() {
                if (next < rows.size()) {
                    if (addContact(rows.get(next)))
                        imported++;
                    next++;
                    txtwait.setText(imported + "\nContacts\nImported");
                    // Reposting itself moves on to the next row. When rows is empty, the first run
                    // goes straight to the else branch and the title reads 0 contacts imported.
                    handler.post(this);
                } else {
                    findViewById(R.id.img_wait).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.txt_importtitle)).setText(imported + " contacts imported");
                }
            }
        });
    }

    /**
     * Writes one row as a new contact with no account; false when the provider refuses it.
     */
    private boolean addContact(Row row) {
        // All inserts for one row go into a single batch, with the raw contact at index 0 so that
        // the data rows can refer back to it.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A null account type and name make this raw contact local to the device rather than tied
        // to a sync account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        String name = cellText(row, 1);
        if (!name.isEmpty()) {
            ops.add(dataRow(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
        }
        // Column 2 may hold several addresses joined by semicolons, e.g. a;b gives two email rows.
        // Empty pieces are skipped and each address is trimmed.
        for (String email : cellText(row, 2).split(";")) {
            if (!email.trim().isEmpty()) {
                ops.add(dataRow(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, email.trim()).build());
            }
        }
        for (int c = 3; c < 8; c++) {
            String number = cellText(row, c);
            if (!number.isEmpty()) {
                // Each number's type comes from its column's header through phoneTypes, so the
                // same text would be stored as mobile in column 3 and as other in column 7.
                ops.add(dataRow(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number)
                        .withValue(Phone.TYPE, phoneTypes[c - 3]).build());
            }
        }
        // Any exception from the provider counts the row as failed, and the runnable carries on
        // with the next row.
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A data row of the given kind for the raw contact that the batch inserts first.
     */
    private static ContentProviderOperation.Builder dataRow(String mimetype) {
        // Back reference 0 fills RAW_CONTACT_ID with the id returned by the batch's first
        // operation. This builder therefore only works in a batch that starts with the raw contact
        // insert.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimetype);
    }

    @Override
    public void onBackPressed() {
        // Act_SelectType was finished when it opened this screen, so Back has to start it again.
        startActivity(new Intent(Act_Import.this, Act_SelectType.class));
        // Closes this screen once Act_SelectType has been started in its place.
        finish();
    }
}
