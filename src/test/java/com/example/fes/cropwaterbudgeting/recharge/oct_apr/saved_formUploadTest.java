/*
 * Robolectric tests of the Send action on the saved forms screen. Every test goes through send(),
 * which puts one row in cwb_survey_4 and sets user_id in the app_data preferences. It then opens
 * saved_form, selects the first listed form and presses Send, then idles the main looper. The
 * outcome is checked in three places: the JSON files that ServerStandIn writes to its FORMS
 * directory (read by stored()), the rows left in cwb_survey_4 (read by rows()), and the latest
 * toast or the next started activity.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.ServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class saved_formUploadTest {

    /**
     * As a JUnit rule this wraps every test in the class; the last test calls ServerStandIn.stop()
     * before sending.
     */
    @Rule
    public ServerStandIn server = new ServerStandIn();

    /** Saves one ground water form, selects it on the saved forms screen and presses Send. */
    private saved_form send(String formname, String nextscreen, String flag) {
        Context c = RuntimeEnvironment.getApplication();
        // commit() writes the value before the activity starts, and the first test expects this
        // "7" to come back in the uploaded row.
        c.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putString("user_id", "7").commit();
        SQLiteDatabase db = c.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        // Without IF NOT EXISTS this throws if the table is already there, so send() can run only
        // once per test.
        db.execSQL("CREATE TABLE cwb_survey_4(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, formname VARCHAR,"
                + " formflag VARCHAR, nextscreen VARCHAR, type VARCHAR, area_without_Treatment VARCHAR, port_id VARCHAR)");
        ContentValues v = new ContentValues();
        v.put("formname", formname);
        v.put("formflag", flag);
        v.put("nextscreen", nextscreen);
        v.put("type", "ground%2%Actual");
        v.put("area_without_Treatment", "40");
        // port_id is left null here; the screen 12 test reads it back after the send.
        db.insert("cwb_survey_4", null, v);

        saved_form a = Robolectric.buildActivity(saved_form.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        // The adapter builds a fresh view for position 0, the only saved form, and its item_info
        // is clicked to select that form before Send.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_info).performClick();
        a.findViewById(R.id.send).performClick();
        // Runs the work posted to the main looper, so the toast, the row removal and the next
        // activity exist before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Returns the first file under FORMS whose text contains the form name, or throws
     * AssertionError if there is none. The random UUID in each name keeps the match to one form.
     */
    private static JSONObject stored(String formname) throws Exception {
        for (File f : ServerStandIn.FORMS.listFiles()) {
            String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
            if (s.contains(formname)) return new JSONObject(s);
        }
        throw new AssertionError(formname + " not stored by the stand-in");
    }

    private static Cursor rows(Context c) {
        return c.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null).rawQuery("SELECT port_id FROM cwb_survey_4", null);
    }

    @Test
    public void sendStoresTheFormOnTheServerShowsItsAnswerAndRemovesTheForm() throws Exception {
        String formname = "Amargarh " + UUID.randomUUID();
        saved_form a = send(formname, "15", "1");

        JSONObject row = stored(formname).getJSONArray("data").getJSONObject(0);
        assertEquals("7", row.getString("user_id"));
        assertEquals("ground", row.getString("type"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Form " + formname + " saved, portal id "));
        assertEquals(0, rows(a).getCount());
        // After a successful send the screen starts saved_form again.
        assertEquals(saved_form.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFormSentAtScreen12IsKeptWithItsPortalId() throws Exception {
        String formname = "Bassi " + UUID.randomUUID();
        // With nextscreen 12 and flag 0 the row stays, and the toast's portal id must equal the
        // port_id now stored in that row.
        saved_form a = send(formname, "12", "0");

        Cursor c = rows(a);
        assertTrue(c.moveToFirst());
        assertEquals(ShadowToast.getTextOfLatestToast(), "Form " + formname + " saved, portal id " + c.getString(0));
    }

    @Test
    public void aFaultyCropRowOrPhotoKeepsTheLaterOnesInTheUpload() throws Exception {
        // As on a device, a file that holds no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Context c = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = c.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE planforcrop2(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, formid VARCHAR, capacity VARCHAR)");
        db.execSQL("CREATE TABLE photo_description(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, uri VARCHAR,"
                + " description VARCHAR, time VARCHAR, syn_flag VARCHAR, formid VARCHAR)");
        // The form send() saves is the first, id 1. Its first crop has no number of drippers.
        db.execSQL("INSERT INTO planforcrop2(formid, capacity) VALUES ('1', 'DripPPP'), ('1', 'FloodPPP5 HP')");
        // Only IMG_2 is written, as a real 640x480 JPEG, so that it decodes; IMG_1 is never
        // created.
        File photo = new File(c.getExternalFilesDir(null), "IMG_2.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The first photo's file is gone.
        db.execSQL("INSERT INTO photo_description(formid, uri) VALUES ('1', ?), ('1', ?)", new Object[]{
                Uri.fromFile(new File(c.getExternalFilesDir(null), "IMG_1.jpg")).toString(), Uri.fromFile(photo).toString()});
        String formname = "Chak " + UUID.randomUUID();
        send(formname, "15", "1");

        JSONObject form = stored(formname);
        JSONArray crops = form.getJSONArray("planforcrop");
        // Both crop rows reach the upload. The first row's numberofdrippers comes out empty, and
        // the second row's capacity comes out as "5 HP".
        assertEquals(2, crops.length());
        assertEquals("", crops.getJSONObject(0).getString("numberofdrippers"));
        assertEquals("5 HP", crops.getJSONObject(1).getString("capacity"));
        // Of the two photo rows, only the one whose file decodes is sent.
        assertEquals(1, form.getJSONArray("images").length());
    }

    @Test
    public void aSendThatCannotReachTheServerFailsAndKeepsTheForm() throws Exception {
        ServerStandIn.stop();
        saved_form a = send("Kheri " + UUID.randomUUID(), "15", "1");

        // The toast text is also the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Upload failed\n"));
        // After the failure Send is enabled again, the form stays in the table and no activity is
        // started.
        assertTrue(a.findViewById(R.id.send).isEnabled());
        assertEquals(1, rows(a).getCount());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
