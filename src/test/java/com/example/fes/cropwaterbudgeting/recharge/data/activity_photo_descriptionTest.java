package com.example.fes.cropwaterbudgeting.recharge.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class activity_photo_descriptionTest {

    @Test
    public void showsThePhotoStoresItsDescriptionInCwbDbAndOpensRechargeWhs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The form's photo screen creates photo_description in cwb_db.
        Robolectric.buildActivity(Activity_Photo_Formname.class,
                new Intent(app, Activity_Photo_Formname.class).putExtra("capture", "")).create();
        File file = new File(app.getExternalFilesDir(null), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A captured photo's uri as Activity_EstimatedRainfall sends it on a device.
        String uri = "/file:" + file.getAbsolutePath();
        Intent i = new Intent(app, activity_photo_description.class)
                .putExtra("uri", uri).putExtra("selection", "capture");
        activity_photo_description a = Robolectric.buildActivity(activity_photo_description.class, i).setup().get();

        // Both views show the photo decoded at 1/8 of its 640 px width.
        ImageView shown = a.findViewById(R.id.imgDisplay);
        assertEquals(80, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        GridView grid = a.findViewById(R.id.lv);
        ImageView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_img_icon);
        assertEquals(80, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

        ((EditText) a.findViewById(R.id.et_description)).setText("Check dam");
        a.findViewById(R.id.sv_description).performClick();
        Cursor c = app.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT uri FROM photo_description WHERE description=?", new String[]{"Check dam"});
        assertTrue(c.moveToFirst());
        assertEquals(uri, c.getString(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Recharge_WHS.class.getName(), next.getComponent().getClassName());
        assertEquals("Photos", next.getStringExtra("parameter"));
        // With no count or total given it opens at the first structure.
        Activity_Recharge_WHS w = Robolectric.buildActivity(Activity_Recharge_WHS.class, next).setup().get();
        assertEquals("S. No. 1", ((TextView) w.findViewById(R.id.whsnum)).getText().toString());
    }
}
