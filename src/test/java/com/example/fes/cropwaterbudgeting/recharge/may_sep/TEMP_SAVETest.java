package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.ListView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.saved_form;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TEMP_SAVETest {

    @Test
    public void stepsSaveOneRowThatSavedFormListsAndContinues() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferences cwb = c.getSharedPreferences("cwb", Context.MODE_PRIVATE);
        cwb.edit().putString("type", "ground%1%Testing").putString("village", "Rampur")
                .putString("rainfall", "800").putString("not_a_column", "x").commit();

        String id = new TEMP_SAVE().addnewRecord("ground_Water_f1", "aaa", "2", c);
        cwb.edit().putString("rainfall", "950").commit();
        assertEquals(id, new TEMP_SAVE().addnewRecord("ground_Water_f1", id, "3", c));

        Cursor row = c.openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT id, formname, nextscreen, formflag, village, rainfall FROM cwb_survey_4", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(id, row.getString(0));
        assertEquals("ground_Water_f1|3|0|Rampur|950",
                row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3) + "|" + row.getString(4) + "|" + row.getString(5));

        // saved_form lists the row; choosing it and pressing Continue opens screen "3" of a ground form
        cwb.edit().clear().commit();
        saved_form s = Robolectric.buildActivity(saved_form.class).setup().get();
        ListView list = s.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_info).performClick();
        s.findViewById(R.id.c).performClick();

        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(Activity_Recharge_WHS.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        assertEquals("ground_Water_f1", next.getStringExtra("formname"));
        assertEquals("950", cwb.getString("rainfall", ""));
    }
}
