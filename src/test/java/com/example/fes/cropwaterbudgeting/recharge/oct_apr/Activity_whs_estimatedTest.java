/*
 * Tests for the water-harvesting structure screen. open seeds a screen-8 form with October
 * rainfall and rr_max and starts the screen with 100 of recharge carried in. fill types the name,
 * depth, area and number of fillings. The tests trace a ground structure's stored water and
 * recharge into its row and the next screen, check that a surface structure needs a status, a
 * reason and in-range values, and check that a ground form with no depth goes straight to the
 * drains.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_whs_estimatedTest {

    private String id;

    private Activity_whs_estimated open(String type) {
        // rainfall_oct 500 and rr_max 20 give the 0.5 and 20/100 factors in the expected recharge
        // of 4500.
        id = form("8", "rainfall_oct", "500", "rr_max", "20");
        return start(Activity_whs_estimated.class, "count", "0", "totalrecharge", "100", "formname", "F1", "id", id,
                "type", type);
    }

    private static void fill(Activity_whs_estimated a, String depth, String area) {
        type(a, R.id.structurename, "Village pond");
        type(a, R.id.maxdepth, depth);
        type(a, R.id.area, area);
        type(a, R.id.nooffilings_rabi, "3");
    }

    @Test
    public void calculatesAStructureStoresItsRowAndOpensTheNext() {
        Activity_whs_estimated a = open("ground");
        // The first structure is numbered S. No. 1.
        assertEquals("S. No. 1", text(a, R.id.whsnum));
        fill(a, "2", "");
        assertEquals("All fields are mandatory.", press(a));
        fill(a, "2", "1.5");
        press(a);
        // stored 2*1.5*3*10000/2 = 45000, recharge 0.5*1.5*10000*3*20/100 = 4500, plus the 100 brought in
        assertEquals("45000|4500|49500|49600", text(a, R.id.availsurfacewater, R.id.whsGroundwater,
                R.id.totalrechargeground, R.id.totalwhs));
        press(a);
        assertEquals("S. No. 1,Village pond,45000,4500,49600", rows("SELECT whsnum, structurename, availsurfaceWater,"
                + " whsgroundwater, totalWHS FROM whs_estimation1 WHERE formid=?", id));
        // Asking for another structure passes count 1 and the running total of 49600 to a new
        // screen, and advances the row to screen 9.
        answer(BUTTON_NEGATIVE); // another structure
        assertEquals("Activity_whs_estimated|1|49600.0|ground", started(a, "count", "totalrecharge", "type"));
        assertEquals("9", rows("SELECT nextscreen FROM cwb_survey_4 WHERE id=?", id));
    }

    @Test
    public void surfaceStructureNeedsEveryValueInRangeAndAStatus() {
        Activity_whs_estimated a = open("surface");
        fill(a, "10", "1.5");
        assertEquals("All fields are mandatory.", press(a));
        // Status index 2 reveals the reason spinner, which must also be chosen.
        pick(a, R.id.status_spin, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.not_use).getVisibility());
        assertEquals("All fields are mandatory.", press(a));
        pick(a, R.id.not_usable_spin, 2);
        type(a, R.id.area, "");
        assertEquals("All fields are mandatory.", press(a));
        type(a, R.id.area, "1.5");
        // A depth of 10 is out of range, so the valid-value message appears once all fields are
        // filled.
        assertEquals("Please add valid value.", press(a));
        type(a, R.id.maxdepth, "2");
        press(a);
        // Surface structures count their stored water only.
        assertEquals("0|45100", text(a, R.id.whsGroundwater, R.id.totalwhs));
        press(a);
        // The surface structure is stored as Non-Usable with reason index 2, No electricity.
        assertEquals("Non-Usable,No electricity", rows("SELECT status, nonusable FROM whs_estimation1 WHERE formid=?", id));
    }

    @Test
    public void groundFormWithoutDepthSkipsToDrains() {
        Activity_whs_estimated a = open("ground");
        // Pressing with every field empty moves on to the drains with zero totals and stores no
        // structure.
        press(a);
        assertEquals("Activity_water_drains|0|0", started(a, "count", "totaldrains"));
        assertEquals("", rows("SELECT id FROM whs_estimation1 WHERE formid=?", id));
    }
}
