/*
 * Tests for the revised crop plan. The crop helper starts a screen with the running totals passed
 * in as extras, enters a 1 ha crop with method index 2 and 10 nozzles, and presses the button
 * twice, first to calculate and then to store. One test checks that the pump discharge follows the
 * chosen method. The other chains two screens through the extras of the started intent and checks
 * the accumulated rows, the influence pref and the move to the revised balance.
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
public class Activity_plan_for_crop_revisedTest {

    /** Enters a 1 ha sprinkler crop and presses Calculate and Next. */
    private static Activity_plan_for_crop_revised crop(String id, String count, String water, String area) {
        Activity_plan_for_crop_revised a = start(Activity_plan_for_crop_revised.class, "count", count,
                "totalWaterrequired", water, "area", area, "formname", "F1", "id", id, "type", "ground");
        type(a, R.id.nameofcrop, "Gram");
        type(a, R.id.nooffarmer, "2");
        type(a, R.id.areaha, "1");
        type(a, R.id.irrigationnum, "3");
        type(a, R.id.pumpinghours, "2");
        // Method index 2 gives the 840 l/h discharge asserted in the first test.
        pick(a, R.id.method_of_irr, 2);
        type(a, R.id.numberof, "10");
        // The first press calculates the requirement. The second stores the crop and raises the
        // more-crops dialog that the callers answer.
        press(a);
        press(a);
        return a;
    }

    @Test
    public void floodChosenAgainTakesThePumpDischargeOnceMore() {
        Activity_plan_for_crop_revised a = start(Activity_plan_for_crop_revised.class, "count", "0",
                "totalWaterrequired", "0", "area", "0", "formname", "F1", "id", form("12"), "type", "ground");
        pick(a, R.id.method_of_irr, 1);
        // Capacity index 2 under flood gives a discharge of 16000 l/h.
        pick(a, R.id.capacity_hp, 2);
        pick(a, R.id.method_of_irr, 2);
        assertEquals("840", text(a, R.id.dischargeirrigationpump));
        pick(a, R.id.method_of_irr, 1); // flood again, capacity unchanged
        // Switching back to flood recomputes the discharge from the still-selected capacity
        // instead of keeping the sprinkler value of 840.
        assertEquals("16000", text(a, R.id.dischargeirrigationpump));
    }

    @Test
    public void revisedCropsAddUpAcrossScreensAndGoToRevisedBalance() {
        // The treatment areas 6 + 4 make the 10 ha that the influence is divided by.
        String id = form("12", "area_without_Treatment", "6", "area_with_Treatment", "4");
        Activity_plan_for_crop_revised a = crop(id, "0", "0", "0");
        assertEquals(a.getString(R.string.planofcrop_revised), text(a, R.id.plan_for_crop_txt));
        answer(BUTTON_NEGATIVE); // another crop
        // The started intent carries the screen name followed by the running count, water and
        // area.
        String[] next = started(a, "count", "totalWaterrequired", "area").split("\\|");
        assertEquals("Activity_plan_for_crop_revised", next[0]);

        // The second screen receives the first crop's totals, so its row's grand totals become
        // 50.4 + 50.4 = 100.8 and 1 + 1 = 2.0 ha.
        Activity_plan_for_crop_revised b = crop(id, next[1], next[2], next[3]);
        answer(BUTTON_POSITIVE); // to the balance
        // 1 ha x 3 x 2 h x 840 l/h x 10 nozzles / 1000 = 50.4 a crop
        assertEquals("S. No. 1,50,50.4,1.0|S. No. 2,50,100.8,2.0", rows("SELECT cropnum, totalrequirement,"
                + " ROUND(grandtotalreq, 1), grandtotalarea FROM planforcrop_revised2 WHERE formid=? ORDER BY id", id));
        // 2 of 10 ha farmed: 20% + 30% of the other 80% = 44
        assertEquals("44.0", cwb().getString("total_influence_revised", null));
        assertEquals("Activity_balance_making_revised|ground|" + id, started(b, "type", "id"));
        // Confirming moves the form row to screen 13.
        assertEquals("13", rows("SELECT nextscreen FROM cwb_survey_4 WHERE id=?", id));
    }
}
