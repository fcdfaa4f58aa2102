/*
 * Drives Act_Menu, Act_Backup and Act_Import under Robolectric against a contacts provider
 * registered fresh in setUp. The tests check screen texts, started intents, the written workbook
 * and the contacts read back through TestContacts. The export test feeds the shared file's Uri
 * back into Act_Import after registering an empty provider, so the path from contacts to sheet and
 * back to contacts is checked end to end. idle must follow each step that posts work to the main
 * looper, or the asserted texts aren't set yet.
 */
package com.nortero.contacttoexcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

/** The menu's counts, the export to an xlsx sheet and its import back into the contacts. */
@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {
    @Before
    public void setUp() {
        TestContacts.register();
        // Bea has two emails and seven numbers, one of them a repeated 555-1. Al has only an email
        // and Cy only a number. The exports below expect the repeat dropped, at most five numbers
        // written, and Al counted only among all contacts.
        TestContacts.add("Bea", "bea@home.example", "bea@work.example", "555-1", "555-2", "555-3",
                "555-1", "555-4", "555-5", "555-6");
        TestContacts.add("Al", "al@mail.example");
        TestContacts.add("Cy", "555-9");
    }

    private static void idle() {
        // Runs the main looper's tasks that are due within one second, which covers the
        // self-reposting runnables of backup and import.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the text of columns 1 up to the last cell with commas, skips column 0 and writes
     * missing cells as empty. It reads cells with getStringCellValue, so it is used only on rows
     * the export wrote.
     */
    private static String row(Row row) {
        StringBuilder text = new StringBuilder();
        for (int c = 1; c < row.getLastCellNum(); c++)
            text.append(c > 1 ? "," : "").append(row.getCell(c) == null ? "" : row.getCell(c).getStringCellValue());
        return text.toString();
    }

    /**
     * Starts Act_Backup with the all extra, 0 for contacts with numbers only and 1 for all, and
     * lets its posted work finish.
     */
    private static Act_Backup backup(String all) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Backup.class).putExtra("all", all);
        Act_Backup backup = Robolectric.buildActivity(Act_Backup.class, intent).setup().get();
        idle();
        return backup;
    }

    @Test
    public void menuCountsContactsAndPassesTheBackupChoice() {
        Act_Menu menu = Robolectric.buildActivity(Act_Menu.class).setup().get();
        // 2 counts Bea and Cy, who have numbers; 3 counts Al as well.
        assertEquals("2", text(menu, R.id.txt_contactcount));
        assertEquals("3", text(menu, R.id.txt_contactcountall));
        menu.findViewById(R.id.btn_backup).performClick();
        assertEquals("0", shadowOf(menu).getNextStartedActivity().getStringExtra("all"));
        menu.findViewById(R.id.btn_backupall).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(Act_Backup.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("all"));
    }

    @Test
    public void backupOfContactsWithNumbersLeavesTheOthersOut() {
        Act_Backup backup = backup("0");
        Sheet sheet = backup.workbook.getSheetAt(0);
        // A last row index of 2 means the header plus two contacts, because Al, who has no number,
        // is left out.
        assertEquals(2, sheet.getLastRowNum());
        assertEquals("Bea", sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals("Cy,,555-9", row(sheet.getRow(2)));
        assertEquals("2\nContacts\nBacked Up", text(backup, R.id.txt_backuped));
    }

    /** Exports every contact, sends the sheet, then imports what was sent into an empty phone. */
    @Test
    public void exportedSheetIsSharedAndImportsBackIntoTheContacts() throws Exception {
        Act_Backup backup = backup("1");
        assertEquals(View.GONE, backup.findViewById(R.id.lyt_wait).getVisibility());
        assertEquals(View.VISIBLE, backup.findViewById(R.id.txt_backuped).getVisibility());
        backup.findViewById(R.id.btn_send).performClick();
        Intent chooser = shadowOf(backup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Cutting everything from contacts- onward leaves the FileProvider authority and the
        // documents path. The next line checks the file name's pattern.
        assertEquals("content://com.nortero.contacttoexcel.fileprovider/documents/", uri.toString().replaceAll("contacts-.*", ""));
        assertTrue(uri.getPath().matches(".*/contacts-\\d{4}-\\d\\d-\\d\\d\\.xlsx"));
        try (InputStream in = backup.getContentResolver().openInputStream(uri)) {
            Sheet sheet = new XSSFWorkbook(in).getSheetAt(0);
            // The header starts at column 1 and names four phone columns. Bea's fifth number lands
            // in column 7, which has no header.
            assertEquals("Full Name,Email,PhoneMobile,PhoneHome,PhoneWork,PhoneOther", row(sheet.getRow(0)));
            assertEquals("Al,al@mail.example", row(sheet.getRow(1)));
            assertEquals("Bea,bea@home.example;bea@work.example,555-1,555-2,555-3,555-4,555-5", row(sheet.getRow(2)));
            assertEquals(3, sheet.getLastRowNum());
        }

        // Registering again gives an empty provider, so the contacts read at the end are only the
        // imported ones.
        TestContacts.register();
        Act_Import imp = pick(uri);
        assertEquals("3 contacts in the file", text(imp, R.id.txt_importtitle));
        imp.findViewById(R.id.btn_import).performClick();
        idle();
        assertEquals("3 contacts imported", text(imp, R.id.txt_importtitle));
        assertEquals("3\nContacts\nImported", text(imp, R.id.txt_wait));
        // Types follow the header: 2 is mobile, 1 home, 3 work and 7 other. Column 6 (PhoneOther)
        // and the headerless column 7 both give 7, and Cy's only number sits in the mobile column.
        assertEquals(Arrays.asList("Al|al@mail.example|",
                "Bea|bea@home.example;bea@work.example|555-1/2;555-2/1;555-3/3;555-4/7;555-5/7",
                "Cy||555-9/2"), TestContacts.read());
    }

    /**
     * Plays the file picker: clicks select, takes the pending ACTION_GET_CONTENT request and
     * answers it with RESULT_OK and the Uri. That runs onActivityResult and, through it, readFile.
     */
    private static Act_Import pick(Uri uri) {
        Act_Import imp = Robolectric.buildActivity(Act_Import.class).setup().get();
        imp.findViewById(R.id.btn_select).performClick();
        Intent request = shadowOf(imp).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(imp).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        return imp;
    }

    /**
     * Writes the bytes into the app's files directory and returns a file Uri that the content
     * resolver can open.
     */
    private static Uri file(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void importSkipsEmptyRowsAndReadsNumberCells() throws Exception {
        // Row 0 gives column 3 the PhoneWork type. Row 1 holds only an email and is skipped, row 2
        // is never created, and row 3 holds a numeric cell.
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet();
        sheet.createRow(0).createCell(3).setCellValue("PhoneWork");
        sheet.createRow(1).createCell(2).setCellValue("nobody@mail.example");
        sheet.createRow(3).createCell(3).setCellValue(5550123d);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        workbook.write(out);
        TestContacts.register();
        Act_Import imp = pick(file("sheet.xlsx", out.toByteArray()));
        assertEquals("1 contacts in the file", text(imp, R.id.txt_importtitle));
        imp.findViewById(R.id.btn_import).performClick();
        idle();
        // No name is written, so the display name reads null. 5550123 comes from the numeric cell,
        // and type 3 comes from the PhoneWork header.
        assertEquals(Arrays.asList("null||5550123/3"), TestContacts.read());
    }

    @Test
    public void fileThatIsNotASheetLeavesTheImportScreenAsItWas() throws Exception {
        // These bytes are no xlsx archive, so XSSFWorkbook throws and the toast shows instead of
        // the import layout.
        Act_Import imp = pick(file("notes.xlsx", "not a sheet".getBytes()));
        assertEquals("This file can't be read as a contacts sheet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, imp.findViewById(R.id.lyt_selectfile).getVisibility());
        assertEquals(View.GONE, imp.findViewById(R.id.lyt_import).getVisibility());
        imp.findViewById(R.id.txt_backimport).performClick();
        assertEquals(Act_SelectType.class.getName(), shadowOf(imp).getNextStartedActivity().getComponent().getClassName());
    }
}
