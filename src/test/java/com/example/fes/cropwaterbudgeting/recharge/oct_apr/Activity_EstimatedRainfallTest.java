package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_EstimatedRainfallTest {

    private String id;

    private Activity_EstimatedRainfall open() {
        id = form("7", "area_without_Treatment", "2", "area_with_Treatment", "3", "rr_min", "7.5", "rr_max", "20",
                "rf_oct", "450");
        return start(Activity_EstimatedRainfall.class, "formname", "F1", "id", id);
    }

    @Test
    public void calculatesRechargeSavesItAndGoesOnToStructures() {
        Activity_EstimatedRainfall a = open();
        assertEquals("450", text(a, R.id.rainfall));
        type(a, R.id.rainfall, "500");
        press(a);
        // rainfall x area x ratio / 10: 500*2*7.5/10 and 500*3*20/10
        assertEquals("750|3000|3750|Next",
                text(a, R.id.rechargeGroundwithout, R.id.rechargeground, R.id.totalrechargeground, R.id.btn_Ok));
        press(a);
        // Both tables exist with their seed rows before the prompts.
        assertEquals("9999,999", rows("SELECT id, formid FROM whs_estimation1"));
        assertEquals("9999,999", rows("SELECT id, formid FROM drainwater2"));
        answer(BUTTON_NEGATIVE); // record structures
        assertEquals("8,500.0,3750.0", rows("SELECT nextscreen, rainfall_oct, total_rainfall_recharge_oct"
                + " FROM cwb_survey_4 WHERE id=?", id));
        assertEquals("Activity_whs_estimated|0|0|ground|F1|" + id,
                started(a, "count", "totalrecharge", "type", "formname", "id"));
    }

    @Test
    public void refusesEmptyRainfall() {
        Activity_EstimatedRainfall a = open();
        type(a, R.id.rainfall, "");
        assertEquals("Please enter estimated rainfall value.", press(a));
        assertEquals("Calculate", text(a, R.id.btn_Ok));
        assertNull(cwb().getString("total_rainfall_recharge_oct", null));
    }
}
