/*
 * Tests the May–Sep balance screen. It adds rainfall recharge, the sum of the form's whs structure
 * recharges and the return recharge from irrigation. It compares that total with the discharge to
 * show a surplus or a deficit and a right or left arrow. OK stores the result and opens the
 * Oct–Apr screen for the form's type, and save-and-exit resumes at that same screen.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.Activity_EstimatedRainfall;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.Activity_surface_water_oct_april;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_balance_makingTest {

    // As Activity_discharge_results and saved_form start it.
    private static Activity_balance_making open(String id) {
        return start(Activity_balance_making.class, new Intent().putExtra("formname", "F1").putExtra("id", id));
    }

    private static int arrow(Activity_balance_making a) {
        // The drawable's source resource id tells which arrow icon is shown.
        return shadowOf(((ImageView) a.findViewById(R.id.show_balance)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void groundSurplusIsStoredAndOpensOctAprRainfall() {
        String id = form("2", "type", "ground%1%T", "total_rainfall_recharge", "3000.0",
                "return_recharge_from_irrigation", "3264.0", "total_ground_water_discharge", "10880.0");
        SQLiteDatabase db = app().openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
        // The whs table is created here with only the two columns this screen sums.
        db.execSQL("CREATE TABLE whs(formid INTEGER, swb_ground_water VARCHAR)");
        // Only the two rows for this form count (6000 + 1000 = 7000); the 999 and 7777 rows belong
        // to other form ids.
        db.execSQL("INSERT INTO whs VALUES (?, '6000'), (?, '1000'), (999, '0'), (?, '500')", new Object[]{id, id, "7777"});

        Activity_balance_making a = open(id);
        // 3000 rain + 7000 structures + 3264 return = 13264 against 10880 drawn
        assertEquals("7000|13264|2384|0", text(a, R.id.whsMonsoonRecharge) + "|" + text(a, R.id.totalRecharge)
                + "|" + text(a, R.id.surplus) + "|" + text(a, R.id.deficit));
        // A surplus shows the right arrow.
        assertEquals(R.mipmap.ic_right, arrow(a));

        click(a, R.id.btn_Ok);
        Intent next = next(a);
        assertEquals(Activity_EstimatedRainfall.class.getName(), next.getComponent().getClassName());
        assertEquals("F1|" + id, next.getStringExtra("formname") + "|" + next.getStringExtra("id"));
        // The surplus, the deficit and nextscreen 7 are written to the form row.
        assertEquals("2384,0,7", rows("SELECT surplus, deficit, nextscreen FROM cwb_survey_4 WHERE id=?", id));
    }

    @Test
    public void surfaceDeficitOpensOctAprSurfaceWaterAndSaveExitResumesThere() {
        String id = form("2", "type", "surface%2%T", "total_rainfall_recharge", "2000.0",
                "return_recharge_from_irrigation", "1500.0", "total_ground_water_discharge", "5000.0");
        Activity_balance_making a = open(id);
        // With no structure rows for this form, 2000 + 1500 = 3500 against 5000 leaves a deficit
        // of 1500.
        assertEquals("0|1500", text(a, R.id.surplus) + "|" + text(a, R.id.deficit));
        assertEquals(R.mipmap.ic_left, arrow(a));
        click(a, R.id.btn_Ok);
        assertEquals(Activity_surface_water_oct_april.class.getName(), next(a).getComponent().getClassName());

        assertEquals(Activity_surface_water_oct_april.class.getName(), saveAndExit(a));
        // The deficit is also kept in the cwb preferences.
        assertEquals("1500", cwb().getString("deficit", ""));
    }
}
