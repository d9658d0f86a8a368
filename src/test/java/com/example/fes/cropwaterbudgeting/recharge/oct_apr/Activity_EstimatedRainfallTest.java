/*
 * Covers the Oct–Apr estimated rainfall screen on a form seeded with untreated and treated areas 2
 * and 3, ratios 7.5 and 20, and October rainfall 450. The first test calculates, presses Next,
 * answers the structures prompt, and checks the saved row and the intent for the water-harvesting
 * estimate screen. The second calls the private captureImage and activeGallery methods by
 * reflection and follows where each photo file ends up when the copy into FES/Photos fails or
 * succeeds. The third refuses an empty rainfall. open stores the form id in a field so that later
 * assertions query the same row.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.activity_photo_description;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class Activity_EstimatedRainfallTest {

    /**
     * Set by open, which every test calls first.
     */
    private String id;

    private Activity_EstimatedRainfall open() {
        id = form("7", "area_without_Treatment", "2", "area_with_Treatment", "3", "rr_min", "7.5", "rr_max", "20",
                "rf_oct", "450");
        return start(Activity_EstimatedRainfall.class, "formname", "F1", "id", id);
    }

    @Test
    public void calculatesRechargeSavesItAndGoesOnToStructures() {
        Activity_EstimatedRainfall a = open();
        // The field starts with the form's rf_oct value.
        assertEquals("450", text(a, R.id.rainfall));
        type(a, R.id.rainfall, "500");
        press(a);
        // rainfall x area x ratio / 10: 500*2*7.5/10 and 500*3*20/10
        assertEquals("750|3000|3750|Next",
                text(a, R.id.rechargeGroundwithout, R.id.rechargeground, R.id.totalrechargeground, R.id.btn_Ok));
        press(a);
        // Both tables exist with their seed rows before the prompts.
        assertEquals("9999,999", rows("SELECT id, formid FROM whs_estimation1"));
        assertEquals("9999,999", rows("SELECT id, formid FROM drainwater2"));
        answer(BUTTON_NEGATIVE); // record structures
        // nextscreen becomes 8, and the rainfall and total recharge are kept as doubles.
        assertEquals("8,500.0,3750.0", rows("SELECT nextscreen, rainfall_oct, total_rainfall_recharge_oct"
                + " FROM cwb_survey_4 WHERE id=?", id));
        assertEquals("Activity_whs_estimated|0|0|ground|F1|" + id,
                started(a, "count", "totalrecharge", "type", "formname", "id"));
    }

    /** Opens the camera or the gallery as the screen's photo dialog does; returns the request. */
    private static Intent launch(Activity_EstimatedRainfall a, String source) throws Exception {
        // getDeclaredMethod also finds private methods declared on the class, and setAccessible
        // lets the test call them.
        Method m = Activity_EstimatedRainfall.class.getDeclaredMethod(source);
        m.setAccessible(true);
        m.invoke(a);
        // Both sources start an activity for a result; its intent is handed back later through
        // receiveResult.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The file the next screen reads: it parses the "uri" extra and takes its path. */
    private static File sent(Activity a) {
        Intent i = next(a);
        assertEquals(activity_photo_description.class.getName(), i.getComponent().getClassName());
        return new File(Uri.parse(i.getStringExtra("uri")).getPath());
    }

    private static File jpeg(File f) throws Exception {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(f));
        return f;
    }

    @Test
    public void aPhotoThatCannotBeCopiedIsKeptAndGoesOnAsItsOwnFile() throws Exception {
        Activity_EstimatedRainfall a = open();
        File photos = new File(Environment.getExternalStorageDirectory(), "FES/Photos");

        // The copy cannot be written (a folder holds its name): the camera's file stays and goes on.
        Intent camera = launch(a, "captureImage");
        // The camera would write to the file named by EXTRA_OUTPUT, so the test writes a JPEG
        // there itself.
        File taken = jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        File blocked = new File(photos, taken.getName());
        // A folder under the copy's own name makes writing the copy fail.
        assertTrue(blocked.mkdirs());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(taken.isFile());
        assertEquals(taken, sent(a));
        // The blocking folder is empty, so delete succeeds and the next capture can be copied.
        assertTrue(blocked.delete());

        // Copied: the copy goes on to the description screen, and the camera's file goes.
        camera = launch(a, "captureImage");
        taken = jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        File copy = sent(a);
        // The copy keeps the camera file's name, under FES/Photos in external storage.
        assertEquals(new File(photos, taken.getName()), copy);
        assertTrue(copy.isFile());
        assertFalse(taken.exists());

        // A gallery pick that cannot be copied goes on as the picked file.
        Intent pick = launch(a, "activeGallery");
        File picked = jpeg(new File(a.getCacheDir(), "picked.jpg"));
        // The folder again blocks the copy; the Gallery provider registered under the authority
        // "media" answers the picked uri with the path set just below.
        assertTrue(new File(photos, "picked.jpg").mkdirs());
        Activity_Photo_FormnameTest.Gallery.path = picked.getAbsolutePath();
        Robolectric.buildContentProvider(Activity_Photo_FormnameTest.Gallery.class).create("media");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        assertEquals(picked, sent(a));
    }

    @Test
    public void refusesEmptyRainfall() {
        Activity_EstimatedRainfall a = open();
        type(a, R.id.rainfall, "");
        // press returns the text of the toast the screen raised.
        assertEquals("Please enter estimated rainfall value.", press(a));
        assertEquals("Calculate", text(a, R.id.btn_Ok));
        // Nothing is saved when the rainfall is empty.
        assertNull(cwb().getString("total_rainfall_recharge_oct", null));
    }
}
