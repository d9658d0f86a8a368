/*
 * Robolectric tests for the October–April balance screen. open seeds a form row with its rainfall
 * recharge, surplus and influence, and runs two screens' table-creation methods so the inserts
 * have tables to write to. It then adds one usable and one non-usable structure, one usable and
 * one non-usable drain, and two crops, and starts the balance screen with the given type. Each
 * test checks the figures shown, presses a button, and then checks the prefs, the next screen's
 * extras and the stored row.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_balance_making_oct_aprTest {

    /**
     * Row id of the form that open creates; the inserted rows and every query are keyed on it.
     */
    private String id;

    /** A form whose rainfall, structures and drains are stored and whose crop plan lists two crops. */
    private Activity_balance_making_oct_apr open(String type) {
        // The form starts at screen 11. Ok is expected to move it to 12, while save-and-exit
        // leaves it at 11.
        id = form("11", "total_rainfall_recharge_oct", "1000", "surplus", "500", "total_influence", "50");
        // Running the create-table methods on built activities makes the tables used by the
        // inserts below exist before any row is written.
        Robolectric.buildActivity(Activity_EstimatedRainfall.class).create().get().DBCreate_WHS();
        // The crop-plan screen is created with its three numeric extras set to zero because only
        // its table-creation method is wanted here.
        Robolectric.buildActivity(Activity_planforcrop.class, new Intent().putExtra("count", "0")
                .putExtra("totalWaterrequired", "0").putExtra("area", "0")).create().get().DBCreate_planforCrop();
        // A usable structure with 300 of recharge and 2000 of stored water, and a non-usable one
        // holding 1000 with no recharge.
        insert("whs_estimation1", "formid", id, "whsgroundwater", "300", "availsurfaceWater", "2000", "status", "Usable");
        insert("whs_estimation1", "formid", id, "whsgroundwater", "0", "availsurfaceWater", "1000", "status", "Non-Usable");
        // Drains: 3000 usable and 500 non-usable. The ground test adds them all, and the surface
        // test keeps the 500 apart.
        insert("drainwater2", "formid", id, "water_Available", "3000", "status", "Usable");
        insert("drainwater2", "formid", id, "water_Available", "500", "status", "Non-Usable");
        // Two crops whose requirements, 4000 and 2500, give the 6500 demand.
        insert("planforcrop2", "formid", id, "cropnum", "S. No. 1", "totalrequirement", "4000");
        insert("planforcrop2", "formid", id, "cropnum", "S. No. 2", "totalrequirement", "2500");
        return start(Activity_balance_making_oct_apr.class, "formname", "F1", "id", id, "type", type);
    }

    @Test
    public void balancesTheCropPlanAndGoesOnToTheRevisedPlan() {
        Activity_balance_making_oct_apr a = open("ground");
        // recharge 1000 + 300; availability 1300 + 80% of 500; agriculture gets 50% of 1700;
        // all 3000 of structure water and 3500 of drain water count; demand 4000 + 2500
        assertEquals("1000|300|1300|1700|850", text(a, R.id.nonmonsoonrecharge, R.id.whsNonMonsoonRecharge,
                R.id.totalRecharge, R.id.totalAvailability, R.id.available_for_agri));
        // 850 + 3000 + 3500 = 7350 against 6500 leaves a surplus of 850, so the deficit is 0.
        assertEquals("3000|3500|7350|6500|850|0", text(a, R.id.surface_water_whs, R.id.surfacewaterfromdrains,
                R.id.totalwater, R.id.waterdemand, R.id.surplus, R.id.deficit));
        click(a, R.id.btn_Ok);
        assertEquals("7350|6500|850|0", cwb().getString("total_water_bm", "") + "|" + cwb().getString("water_demand_bm", "")
                + "|" + cwb().getString("surplus_bm", "") + "|" + cwb().getString("deficit_bm", ""));
        // Only the first-balance keys are written, so the revised surplus key stays absent.
        assertNull(cwb().getString("surplus_bm_revised", null));
        // The revised crop plan opens with zero count, water and area, and carries the form name,
        // id and type.
        assertEquals("Activity_plan_for_crop_revised|0|0|0|F1|" + id + "|ground",
                started(a, "count", "totalWaterrequired", "area", "formname", "id", "type"));
        assertEquals("12,7350,850", rows("SELECT nextscreen, total_water_bm, surplus_bm FROM cwb_survey_4 WHERE id=?", id));
    }

    @Test
    public void surfaceFormSplitsUsableWaterAndSaveAndExitKeepsTheScreen() {
        Activity_balance_making_oct_apr a = open("surface");
        // usable 850 + 2000 + 3000 falls 650 short of 6500; with the non-usable 1000 + 500 it is 850 over
        assertEquals("5850|1500|7350|0|650|850|0", text(a, R.id.totalwater, R.id.totalwater_non,
                R.id.totalwater_use_non, R.id.surplus, R.id.deficit, R.id.surplus_non, R.id.deficit_non));
        // Save-and-exit stores the balance but goes back to the main screen instead of moving on.
        click(a, R.id.saveexit);
        assertEquals("MainActivity", started(a));
        // Usable water 5850 against 6500 is stored as a deficit of 650. The non-usable 1500 raises
        // the total to 7350, an 850 surplus.
        assertEquals("11,650,1500,7350,850", rows("SELECT nextscreen, deficit_bm, total_water_bm_non,"
                + " total_water_bm_usenon, surplus_bm_non FROM cwb_survey_4 WHERE id=?", id));
    }
}
