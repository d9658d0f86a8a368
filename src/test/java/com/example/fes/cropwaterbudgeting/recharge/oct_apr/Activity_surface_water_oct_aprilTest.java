/*
 * Tests for the first October–April recharge screen. open seeds a screen-7 form with place names,
 * the two recharge rates, October rainfall and well counts by slope, then starts the screen. One
 * test enters a flat-land irrigation figure, checks the open-well and tube-well recharge, and
 * follows the dialogs on to the drains screen. The others check the location button and the
 * refusal of an empty field.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Activity_surface_water_oct_aprilTest {

    private String id;

    private Activity_surface_water_oct_april open() {
        // rr_min 10 is the open-well rate and rr_max 20 the tube-well rate used in the expected
        // 3200 and 3400.
        id = form("7", "district", "Bhilwara", "village", "Kotri", "rr_min", "10", "rr_max", "20", "rf_oct", "100",
                "high_slope_wells", "1", "moderate_slope_wells", "2", "flat_land_wells", "1",
                "high_slope_tube_wells", "1", "moderate_slope_tube_wells", "1", "flat_land_tube_wells", "1");
        return start(Activity_surface_water_oct_april.class, "formname", "F1", "id", id);
    }

    @Test
    public void calculatesWellCatchmentRechargeAndGoesOnToDrains() {
        Activity_surface_water_oct_april a = open();
        // The village is shown upper-cased.
        assertEquals("KOTRI", text(a, R.id.vil));
        // This flat-land figure is stored as 2.0 in flat_land_wells_oct.
        type(a, R.id.flat_irrigation, "2");
        press(a);
        // open wells 1*2 + 2*5 + 2*10 = 32 ha, 0.1 m x 32 ha x 10% = 3200; tube wells 17 ha at 20% = 3400
        assertEquals("32|3200|3400|6600", text(a, R.id.cachement_openwell, R.id.rechargeGroundwithout,
                R.id.rechargeground, R.id.totalrechargeground));
        // After calculating, the second press raises the structures dialog.
        press(a);
        answer(BUTTON_POSITIVE); // no structures
        answer(BUTTON_NEGATIVE); // drains
        // The row moves to screen 9 with the catchment areas and the 6600 total recharge.
        assertEquals("9,32,17,6600.0,2.0", rows("SELECT nextscreen, area_without_Treatment_oct, area_Treatment_oct,"
                + " total_rainfall_recharge_oct, flat_land_wells_oct FROM cwb_survey_4 WHERE id=?", id));
        // The drains screen starts with zero count and zero drain total, as a surface form.
        assertEquals("Activity_water_drains|0|0|surface|" + id, started(a, "count", "totaldrains", "type", "id"));
    }

    @Test
    public void locationWaitsForAFixWithin25mAndStopsListeningWhenTheScreenCloses() {
        // Granting fine location before setup allows the location request to proceed.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Activity_surface_water_oct_april> c = Robolectric.buildActivity(
                Activity_surface_water_oct_april.class, new Intent(app(), Activity_surface_water_oct_april.class)
                        .putExtra("formname", "F1").putExtra("id", form("7"))).setup();
        ArrayList<View> button = new ArrayList<>();
        // The location button is found by its label because the test has no view id for it.
        c.get().getWindow().getDecorView().findViewsWithText(button, "Get location", View.FIND_VIEWS_WITH_TEXT);
        locatesWithin25m(c, button.get(0));
    }

    @Test
    public void refusesAnEmptyField() {
        Activity_surface_water_oct_april a = open();
        // Emptying a single field is enough to block the calculation.
        type(a, R.id.tubewell_mod_irrigation, "");
        press(a);
        // The button keeps its Calculate label, the totals stay hidden and no recharge reaches the
        // prefs.
        assertEquals("Calculate", text(a, R.id.btn_Ok));
        assertEquals(View.GONE, a.findViewById(R.id.lltotal).getVisibility());
        assertNull(cwb().getString("total_rainfall_recharge_oct", null));
    }
}
