/*
 * Robolectric tests of the photo description screen for its two photo sources. For a camera
 * capture, a 640x480 JPEG is written to the app's external files directory and its path is passed
 * as the "uri" extra. The test checks that the large view and the first grid cell both show the
 * photo downsampled. It then saves a description and checks the photo_description row in cwb_db
 * and the next screen. For a gallery pick, the shadow content resolver serves the JPEG bytes and
 * the Gallery provider answers the orientation query, so the shown bitmap must come out rotated.
 */
package com.example.fes.cropwaterbudgeting.recharge.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.Activity_Recharge_WHS;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.Activity_Photo_Formname;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class activity_photo_descriptionTest {

    /** The gallery's media store: the picked photo was taken at an orientation of 90 degrees. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Every query, whatever its uri, selection or order, answers one row whose single value is
         * 90. MatrixCursor.addRow throws IllegalArgumentException when the value count differs
         * from the column count, so the caller's projection must name exactly one column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{90});
            return c;
        }

        /**
         * The provider reports JPEG as the type; insert, delete and update change nothing and
         * report no rows.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void showsThePhotoStoresItsDescriptionInCwbDbAndOpensRechargeWhs() throws Exception {
        // The first test needs the photo_description table, so the photo screen must be created
        // before the description screen is built.
        Context app = RuntimeEnvironment.getApplication();
        // The form's photo screen creates photo_description in cwb_db.
        Robolectric.buildActivity(Activity_Photo_Formname.class,
                new Intent(app, Activity_Photo_Formname.class).putExtra("capture", "")).create();
        // The bitmap is a blank 640x480 ARGB image saved as a JPEG at quality 90, so only its size
        // matters: at a 1/8 sample it decodes to 80x60.
        File file = new File(app.getExternalFilesDir(null), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A captured photo's uri as Activity_EstimatedRainfall sends it on a device.
        String uri = "/file:" + file.getAbsolutePath();
        // "capture" selects the file-path branch; the second test uses "select" for a content uri.
        Intent i = new Intent(app, activity_photo_description.class)
                .putExtra("uri", uri).putExtra("selection", "capture");
        // setup() runs create, start and resume, so both views are already filled when the
        // assertions read them.
        activity_photo_description a = Robolectric.buildActivity(activity_photo_description.class, i).setup().get();

        // Both views show the photo decoded at 1/8 of its 640 px width.
        ImageView shown = a.findViewById(R.id.imgDisplay);
        // 640 / 8 = 80 pixels wide.
        assertEquals(80, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        GridView grid = a.findViewById(R.id.lv);
        // Passing null as the convertView makes the adapter inflate a new first cell, so its image
        // is read straight from the adapter's data.
        ImageView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_img_icon);
        assertEquals(80, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

        ((EditText) a.findViewById(R.id.et_description)).setText("Check dam");
        // The save click must run before the query, because the row is written in the click
        // handler.
        a.findViewById(R.id.sv_description).performClick();
        // The database is opened by the same name the app uses, and the stored uri must equal the
        // exact "/file:" string passed in.
        Cursor c = app.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT uri FROM photo_description WHERE description=?", new String[]{"Check dam"});
        assertTrue(c.moveToFirst());
        assertEquals(uri, c.getString(0));
        // getNextStartedActivity returns the intent the save click started without launching it,
        // so the next screen is built from that intent by hand.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Recharge_WHS.class.getName(), next.getComponent().getClassName());
        assertEquals("Photos", next.getStringExtra("parameter"));
        // With no count or total given it opens at the first structure.
        Activity_Recharge_WHS w = Robolectric.buildActivity(Activity_Recharge_WHS.class, next).setup().get();
        // The number shown is the first structure's.
        assertEquals("S. No. 1", ((TextView) w.findViewById(R.id.whsnum)).getText().toString());
    }

    @Test
    public void aGalleryContentUriIsDecodedThroughTheContentResolverAndRotated() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Nothing is stored behind this uri; it only has to match the key registered with the
        // shadow resolver and the "media" authority below.
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // The shadow resolver answers openInputStream for this exact uri with the JPEG bytes, so
        // no real file is needed.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Intent i = new Intent(app, activity_photo_description.class)
                .putExtra("uri", picked.toString()).putExtra("selection", "select");
        activity_photo_description a = Robolectric.buildActivity(activity_photo_description.class, i).setup().get();

        // Decoded at 1/8 (80x60), then turned 90 degrees.
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgDisplay)).getDrawable()).getBitmap();
        // The photo decodes to 80x60, and the 90-degree turn swaps the sides, giving 60 wide by 80
        // high.
        assertEquals(60, shown.getWidth());
        assertEquals(80, shown.getHeight());
    }
}
