/*
 * Tests for the drain-flow screen. open seeds a screen-9 form and starts the screen with 1000 of
 * drain water already carried in. fill types the drain's name, float time, width, depth and days,
 * and the tests check the flow calculation, the stored row, the refusal of missing or out-of-range
 * values, and the hand-off to the next drain or to the crop plan.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_water_drainsTest {

    private String id;

    private Activity_water_drains open(String type) {
        id = form("9");
        // totaldrains 1000 is the running total carried in from earlier drains, and it is added to
        // this drain's 648000.
        return start(Activity_water_drains.class, "count", "0", "totaldrains", "1000", "formname", "F1", "id", id,
                "type", type);
    }

    /** Time for the float over the fixed 10 m, width, depth, days. */
    private static void fill(Activity_water_drains a, String... v) {
        type(a, R.id.nalaname, "Kali nala");
        type(a, R.id.timetaken, v[0]);
        type(a, R.id.widthFlowingWater, v[1]);
        type(a, R.id.avgDepthFlowingWater, v[2]);
        type(a, R.id.wateravailabilitydays, v[3]);
    }

    @Test
    public void calculatesDrainWaterStoresItsRowAndGoesOnToCrops() {
        Activity_water_drains a = open("ground");
        // With the width left empty the mandatory-fields message is shown.
        fill(a, "20", "", "1", "30");
        assertEquals("All fields are mandatory.", press(a));
        fill(a, "20", "2", "1", "30");
        press(a);
        // 10 m / 20 s = 0.5 m/s; 2 x 1 = 2 sq. m; 1 cum/s; 1 x 86400 x 30 / 4 = 648000, plus the 1000 brought in
        assertEquals("0.5|2.0|648000|649000", text(a, R.id.velocity, R.id.crosssection, R.id.waterAvailable,
                R.id.totalWaterDrain));
        // The second press stores the drain and asks whether more drains follow.
        press(a);
        // The drain row records the fixed 10 m distance, this drain's water and the running total.
        assertEquals("Name of Drainage Line (Nala)- 1,Kali nala,10,648000.0,649000.0", rows("SELECT waterdrainnum,"
                + " nalaname, distance, water_Available, total_Water_Drain FROM drainwater2 WHERE formid=?", id));
        answer(BUTTON_POSITIVE); // no more drains
        assertEquals("Activity_planforcrop|0|0|0|ground|" + id,
                started(a, "count", "totalWaterrequired", "area", "type", "id"));
        // Finishing the drains moves the row to screen 10 and opens the crop plan with zero
        // totals.
        assertEquals("10", rows("SELECT nextscreen FROM cwb_survey_4 WHERE id=?", id));
    }

    @Test
    public void refusesMissingOrOutOfRangeValues() {
        Activity_water_drains a = open("surface");
        fill(a, "20", "2", "1", "30");
        // A surface form needs a status, so otherwise valid values are still refused.
        assertEquals("All fields are mandatory.", press(a)); // no status
        pick(a, R.id.status_spin, 1);
        fill(a, "", "2", "1", "30");
        assertEquals("All fields are mandatory.", press(a));
        // Each set changes one value out of range: a 9 s float time, a 31 m width, a 4 m depth and
        // 14 days.
        for (String[] bad : new String[][]{{"9", "2", "1", "30"}, {"20", "31", "1", "30"}, {"20", "2", "4", "30"},
                {"20", "2", "1", "14"}}) {
            fill(a, bad);
            assertEquals("Please enter valid values.", press(a));
        }
        fill(a, "20", "2", "1", "30");
        press(a);
        press(a);
        answer(BUTTON_NEGATIVE); // another drain
        // The next drain screen receives count 1 and the running total of 649000.
        assertEquals("Activity_water_drains|1|649000.0|surface", started(a, "count", "totaldrains", "type"));
        // Status index 1 is stored as Usable.
        assertEquals("Usable", rows("SELECT status FROM drainwater2 WHERE formid=?", id));
    }
}
