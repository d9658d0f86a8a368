/*
 * Tests for the revised balance screen, which is reached by continuing a saved form through
 * saved_form rather than by an intent built here. open seeds a row at screen 13 whose type is
 * stored in the row itself. It creates the structure, drain and revised-crop tables, inserts rows
 * whose revised crops total 4000, clears the prefs and starts the screen through resume(). The
 * tests check the usable and non-usable split, the Ok-and-confirm path to the photo screen, and
 * the ground layout under a comma decimal locale.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_balance_making_revisedTest {

    private String id;

    /**
     * A form saved at the revised balance, its rainfall, structures, drains and revised crops stored
     * in their screens' tables, continued from saved_form, which reloads the prefs from its row alone.
     */
    private Activity_balance_making_revised open(String type) {
        // The fractional 1000.4 shows that the recharge, availability and agricultural share are
        // displayed rounded: 1300.4 appears as 1300 and 850.2 as 850.
        id = form("13", "type", type, "total_rainfall_recharge_oct", "1000.4", "surplus", "500", "total_influence", "50");
        Robolectric.buildActivity(Activity_EstimatedRainfall.class).create().get().DBCreate_WHS();
        Robolectric.buildActivity(Activity_plan_for_crop_revised.class, new android.content.Intent()
                .putExtra("count", "0").putExtra("totalWaterrequired", "0").putExtra("area", "0"))
                .create().get().DBCreate_planforcrop_revised();
        insert("whs_estimation1", "formid", id, "whsgroundwater", "300", "availsurfaceWater", "2000", "status", "Usable");
        insert("whs_estimation1", "formid", id, "whsgroundwater", "0", "availsurfaceWater", "1000", "status", "Non-Usable");
        insert("drainwater2", "formid", id, "water_Available", "3000", "status", "Usable");
        insert("drainwater2", "formid", id, "water_Available", "500", "status", "Non-Usable");
        // Two revised crops of 2500 and 1500 give the demand of 4000.
        insert("planforcrop_revised2", "formid", id, "totalrequirement", "2500");
        insert("planforcrop_revised2", "formid", id, "totalrequirement", "1500");
        // The prefs are cleared after form() has filled them, so every value the screen reads must
        // come back through the resume path.
        cwb().edit().clear().commit();
        return start(Activity_balance_making_revised.class, resume());
    }

    @Test
    public void balancesUsableAndNonUsableWaterAndGoesOnToPhotos() {
        Activity_balance_making_revised a = open("surface");
        // recharge 1000.4 + 300; availability 1300.4 + 80% of 500; agriculture gets 50% of 1700.4
        assertEquals("1300|1700|850", text(a, R.id.totalRecharge, R.id.totalAvailability, R.id.available_for_agri));
        // usable 850 + 3000 + 2000, non-usable 500 + 1000, against a demand of 4000
        assertEquals("5850|1500|7350|4000", text(a, R.id.totalwater, R.id.totalwater_non, R.id.totalwater_use_non,
                R.id.waterdemand));
        // Usable water 5850 − 4000 gives a surplus of 1850. Adding the non-usable 1500 gives 7350
        // − 4000 = 3350.
        assertEquals("1850|0|3350|0", text(a, R.id.surplus, R.id.deficit, R.id.surplus_non, R.id.deficit_non));
        click(a, R.id.btn_Ok);
        // Ok writes the combined usable and non-usable total to the prefs before the confirmation
        // dialog appears.
        assertEquals("7350", cwb().getString("total_water_bm_usenon_revised", null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        // idle runs the main looper's pending work so the activity started by the dialog's yes
        // button is recorded before it is read.
        idle();
        // The photo screen is opened in gallery capture mode for the same form.
        assertEquals("Activity_Photo_Formname|gallery|F1|" + id, started(a, "capture", "formname", "id"));
        // The row advances to screen 14 with the revised surplus and the usable total.
        assertEquals("14,1850,5850", rows("SELECT nextscreen, surplus_bm_revised, total_water_bm_revised"
                + " FROM cwb_survey_4 WHERE id=?", id));
    }

    @Test
    @Config(qualifiers = "de") // a comma decimal separator
    public void groundFormCountsAllSurfaceWaterAsUsable() {
        // Under the German locale the ground type still counts all 7350 as surface water, giving
        // 7350 − 4000 = 3350.
        Activity_balance_making_revised a = open("ground");
        assertEquals("3000|3500|7350|3350", text(a, R.id.surface_water_whs, R.id.surfacewaterfromdrains,
                R.id.totalwater, R.id.surplus));
        // The non-usable surplus and deficit block is hidden for a ground form.
        assertEquals(View.GONE, a.findViewById(R.id.sur_def_non).getVisibility());
    }
}
