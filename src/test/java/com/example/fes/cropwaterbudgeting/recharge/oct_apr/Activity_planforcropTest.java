/*
 * Tests for the first crop-plan screen. open seeds a screen-10 form whose treatment areas total 10
 * ha and starts the screen with zero running totals. fill enters every field except the method,
 * discharge and emitter count. The tests trace a flood crop from calculation to the stored row,
 * the influence and the balance screen. They also check that a surface form divides by the village
 * area on both exits and that missing or out-of-range input is refused.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_planforcropTest {

    private String id;

    private Activity_planforcrop open() {
        // 6 + 4 = 10 ha is the area that the 2 ha crop's 20% share is taken from.
        id = form("10", "area_without_Treatment", "6", "area_with_Treatment", "4");
        return start(Activity_planforcrop.class, "count", "0", "totalWaterrequired", "0", "area", "0",
                "formname", "F1", "id", id, "type", "ground");
    }

    private static void fill(Activity_planforcrop a, String irrigations) {
        type(a, R.id.nameofcrop, "Wheat");
        type(a, R.id.nooffarmer, "3");
        type(a, R.id.areaha, "2");
        type(a, R.id.irrigationnum, irrigations);
        type(a, R.id.pumpinghours, "4");
    }

    @Test
    public void calculatesFloodDemandStoresTheCropAndGoesToBalance() {
        Activity_planforcrop a = open();
        fill(a, "5");
        pick(a, R.id.method_of_irr, 1);
        pick(a, R.id.capacity_hp, 2);
        // Flood with capacity index 2 gives 16000 l/h, the rate used in the 640 requirement.
        assertEquals("16000", text(a, R.id.dischargeirrigationpump));
        pick(a, R.id.method_of_irr, 2);
        assertEquals("840", text(a, R.id.dischargeirrigationpump));
        pick(a, R.id.method_of_irr, 1); // flood again, capacity unchanged
        assertEquals("16000", text(a, R.id.dischargeirrigationpump));
        press(a);
        // 2 ha x 5 x 4 h x 16000 l/h / 1000
        assertEquals("640", text(a, R.id.totalrequirement));
        // The second press stores the crop as S. No. 1 and asks whether another follows.
        press(a);
        assertEquals("S. No. 1,Wheat,640,640.0,2.0,FloodPPP2 HP", rows("SELECT cropnum, nameofcrop, totalrequirement,"
                + " grandtotalreq, grandtotalarea, capacity FROM planforcrop2 WHERE formid=?", id));
        answer(BUTTON_POSITIVE); // no more crops
        // 2 of 10 ha farmed: 20% + 30% of the other 80% = 44
        assertEquals("11,44.0", rows("SELECT nextscreen, total_influence FROM cwb_survey_4 WHERE id=?", id));
        assertEquals("Activity_balance_making_oct_apr|ground|" + id, started(a, "type", "id"));
    }

    @Test
    public void surfaceFormDividesByTheVillageAreaOnBothWaysOut() {
        // For a surface form the village area of 12.5 is used instead of the treatment sum of 26 +
        // 17.
        id = form("10", "area_village", "12.5", "area_without_Treatment", "26", "area_with_Treatment", "17");
        Activity_planforcrop a = start(Activity_planforcrop.class, "count", "0", "totalWaterrequired", "0",
                "area", "0", "formname", "F1", "id", id, "type", "surface");
        fill(a, "5");
        pick(a, R.id.method_of_irr, 1);
        pick(a, R.id.capacity_hp, 2);
        press(a);
        // Save-and-exit already writes the influence.
        click(a, R.id.saveexit);
        // 2 of the village's 12.5 ha farmed: 16% + 30% of the other 84% = 41.2
        assertEquals("41.2", cwb().getString("total_influence", null));
        // The key is removed so the following press-and-confirm path must write 41.2 on its own.
        cwb().edit().remove("total_influence").commit();
        press(a);
        answer(BUTTON_POSITIVE); // no more crops
        assertEquals("41.2", cwb().getString("total_influence", null));
    }

    @Test
    public void refusesMissingMethodOrOutOfRangeValues() {
        Activity_planforcrop a = open();
        fill(a, "5");
        // A discharge typed by hand does not get past the missing-method check.
        type(a, R.id.dischargeirrigationpump, "16000");
        assertEquals("Please select method of irrigation.", press(a));
        // Method index 3 is drip, which sets a discharge of 4 l/h and needs a dripper count.
        pick(a, R.id.method_of_irr, 3);
        assertEquals("4", text(a, R.id.dischargeirrigationpump));
        assertEquals("All fields are mandatory.", press(a)); // no drippers
        type(a, R.id.numberof, "100");
        // 100 irrigations is outside the accepted range, so the valid-values message is shown even
        // with every field filled.
        fill(a, "100");
        assertEquals("Please add valid values.", press(a));
        fill(a, "5");
        press(a);
        // drip: 2 ha x 5 x 4 h x 4 l/h x 100 drippers / 1000
        assertEquals("16", text(a, R.id.totalrequirement));
    }
}
