/*
 * Tests the Oct–Apr photo screen, which at start opens the camera or the gallery depending on its
 * "capture" extra. It stores each returned photo as a photo_description row keyed by the form id
 * and lists those rows in a grid of thumbnails with descriptions. answer delivers results by
 * pausing, delivering and resuming the screen as a device would, so the screen's reload on resume
 * runs too. The Gallery provider answers the media uri that a pick returns, and the @Before step
 * clears FileProvider's root cache so that the camera uri resolves into this test's files dir.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.GetValueFromDatabase;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.MainActivity;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.TEMP_SAVE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Activity_Photo_FormnameTest {

    /** The gallery's media store: answers the DATA column with the picked file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can set it before the provider instance exists; the rainfall test class
         * uses it too.
         */
        public static String path;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // The cursor takes its columns from the projection and the row has one value, so a
            // query must project exactly one column, because MatrixCursor rejects a row of the
            // wrong length.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetOldFilesDir() throws Exception {
        // FileProvider caches its roots statically; each Robolectric test has a new files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * setup runs create, start and resume, so by the time this returns the screen has already
     * started its camera or gallery request.
     */
    private ActivityController<Activity_Photo_Formname> start(String capture, String id) {
        Intent i = new Intent(app, Activity_Photo_Formname.class).putExtra("capture", capture)
                .putExtra("formname", "F1").putExtra("id", id).putExtra("type", "t");
        return Robolectric.buildActivity(Activity_Photo_Formname.class, i).setup();
    }

    /** As on a device: the screen pauses, gets the result, then resumes. */
    private static void answer(ActivityController<?> c, Intent request, int code, Intent data) {
        // Pausing before the result and resuming after it mirrors the device's order, so the
        // screen's resume step sees the stored row.
        c.pause();
        shadowOf(c.get()).receiveResult(request, code, data);
        c.resume();
    }

    private static void writeJpeg(OutputStream out) throws Exception {
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * Opens the same cwb_db the app uses and counts the photo rows stored for the given form id.
     */
    private long rows(String id) {
        SQLiteDatabase db = app.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        return DatabaseUtils.queryNumEntries(db, "photo_description", "formid=?", new String[]{id});
    }

    @Test
    public void cameraAndGalleryPhotosAreStoredShownAndSentThenNextOpensSaveCwb() throws Exception {
        // The form as the balance screen leaves it, with the type Activity_VillageSelection sets.
        app.getSharedPreferences("cwb", Context.MODE_PRIVATE).edit().putString("type", "ground%1%Testing").commit();
        // addnewRecord creates the form row and returns its id, to which the photos and later the
        // save screen are tied.
        String id = new TEMP_SAVE().addnewRecord("F1", "0", "14", app);
        ActivityController<Activity_Photo_Formname> c = start("capture", id);
        Activity_Photo_Formname a = c.get();

        // The camera writes its photo to the file behind the FileProvider uri it is handed
        // (root "pictures" = external files dir Pictures/).
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Removing the generated file name leaves the provider authority and the "pictures" root,
        // so only the location is checked.
        assertEquals("content://com.example.fes.cropwaterbudgeting.provider/pictures/",
                out.toString().replace(out.getLastPathSegment(), ""));
        // Writing under the external Pictures dir with the uri's last segment puts the JPEG where
        // the uri points, as the camera would.
        writeJpeg(new FileOutputStream(new File(app.getExternalFilesDir("Pictures"), out.getLastPathSegment())));
        answer(c, camera, Activity.RESULT_OK, new Intent());

        // A second photo, picked from the gallery through the add dialog.
        a.findViewById(R.id.btn_capture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChoosePath).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.jpg");
        writeJpeg(new FileOutputStream(picked));
        Gallery.path = picked.getAbsolutePath();
        // The provider is created after path is set; the id 5 in the picked uri plays no part,
        // since query answers with path whatever the uri.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        answer(c, pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        // One row is for the camera photo and one for the gallery pick.
        assertEquals(2, rows(id));

        // Each cell shows its photo (decoded at 1/8 of 640x480) and the description stored for it.
        ContentValues cv = new ContentValues();
        cv.put("description", "Check dam");
        app.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null).update("photo_description", cv,
                "uri=?", new String[]{Uri.fromFile(picked).toString()});
        // Pausing and resuming makes the screen reload its rows, so the new description appears.
        c.pause().resume();
        GridView grid = a.findViewById(R.id.lv);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            ImageView photo = cell.findViewById(R.id.item_img_icon);
            // 640 / 8 = 80.
            assertEquals(80, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
            // Cells follow the order in which the photos were added: the camera photo is cell 0
            // with no description, and the gallery photo is cell 1.
            assertEquals(i == 1 ? "Check dam" : "",
                    ((TextView) cell.findViewById(R.id.item_img_description)).getText().toString());
        }

        a.findViewById(R.id.btn_Ok).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(save_CWB.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        // The JSON built for the form lists both photos under "images".
        assertEquals(2, new GetValueFromDatabase().getValues(app, id, "F1").getJSONArray("images").length());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsStoredAndShown() throws Exception {
        // No form row is created here; the photo rows are keyed by "11" alone.
        ActivityController<Activity_Photo_Formname> c = start("capture", "11");
        Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(app.getExternalFilesDir("Pictures"), out.getLastPathSegment());
        writeJpeg(new FileOutputStream(photo));
        c.recreate(); // while the camera app is open
        // The recreated screen starts no second camera request, yet the first request's result is
        // still accepted below.
        assertNull(shadowOf(c.get()).getNextStartedActivityForResult());
        answer(c, camera, Activity.RESULT_OK, new Intent());
        assertEquals(1, rows("11"));
        // The stored uri is the file uri of the file behind the FileProvider uri, not the content
        // uri handed to the camera.
        assertEquals(Uri.fromFile(photo).toString(), DatabaseUtils.stringForQuery(
                app.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null),
                "SELECT uri FROM photo_description WHERE formid='11'", null));
        assertEquals(1, ((GridView) c.get().findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void cancellingLeavesTheSourceStoresNothingAndSaveExitGoesHome() {
        ActivityController<Activity_Photo_Formname> c = start("gallery", "9");
        Activity_Photo_Formname a = c.get();
        // A cancelled pick starts no new request and stores nothing.
        answer(c, shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        a.findViewById(R.id.btn_capture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto).performClick();
        // A cancelled photo taken through the add dialog behaves the same way, so no rows exist
        // for the form.
        answer(c, shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(0, rows("9"));

        a.findViewById(R.id.saveexit).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
