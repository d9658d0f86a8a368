/*
 * Drives the May–Sep discharge screen through Robolectric, using the shared Forms helpers to seed
 * a form, type and pick inputs, press buttons, and read both the cwb preferences and the
 * cwb_survey_4 table. The first test follows a ground form from calculation through the results
 * screen to the balance screen. The second checks the input guards on a surface form and that
 * saving and exiting resumes at the results screen. Each screen is started with the intent built
 * by caller, which carries the form name, the row id and the water type.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_dischargeTest {

    /**
     * Builds the extras the screen reads: "F1" as the form name, the id returned by form(...), and
     * "ground" or "surface" as the type.
     */
    private static Intent caller(String id, String type) {
        return new Intent().putExtra("formname", "F1").putExtra("id", id).putExtra("type", type);
    }

    /** Capacities are picked by position: 5 is "5 HP", 9 is "10 HP" (0 is the empty row). */
    private static void fill(Activity_discharge a, String openwells, String hours, String borewells) {
        type(a, R.id.no_of_openwell, openwells);
        pick(a, R.id.capacity_open, 5);
        type(a, R.id.hours_openwell, hours);
        type(a, R.id.irrigation_openwell, "5");
        type(a, R.id.no_of_borewell, borewells);
        pick(a, R.id.capacity_bore, 9);
        type(a, R.id.hours_borewell, "6");
        type(a, R.id.irrigation_borewell, "3");
        // One press here only calculates; the first test shows that a second press on the same
        // button moves on.
        click(a, R.id.btn_Ok);
    }

    @Test
    public void wellsGiveDischargeAndReturnRechargeShownOnResults() {
        String id = form("2", "type", "ground%1%T");
        Activity_discharge a = start(Activity_discharge.class, caller(id, "ground"));
        fill(a, "10", "4", "2");
        // A 5 HP open-well pump gives a discharge rate of 40000 and a 10 HP bore-well pump gives
        // 80000, as the stored values below confirm.
        assertEquals("40000", text(a, R.id.discharge_rate_open));
        // open 10*40000*4*5/1000 = 8000, bore 2*80000*6*3/1000 = 2880
        assertEquals("10880", text(a, R.id.totaldischarge));
        String[] keys = {"no_of_openwell", "capacity_of_irrigationpump_open", "discharge_rate_open", "discharge_rate_openwell",
                "daily_hours_per_irrigation_openwell", "number_of_Irrigation_openwell", "no_of_borewell",
                "capacity_of_irrigationpump_bore", "discharge_rate_bore", "discharge_rate_borewell",
                "daily_hours_per_irrigation_borewell", "number_of_Irrigation_borewell", "total_ground_discharge_openwell",
                "total_ground_discharge_borewell", "total_ground_water_discharge", "return_recharge_from_irrigation"};
        StringBuilder stored = new StringBuilder();
        // "-" marks a missing key, so any key the screen did not save shows up in the joined
        // string. Totals are kept as doubles ("8000.0"), while the screens show them without
        // decimals.
        for (String k : keys) stored.append(cwb().getString(k, "-")).append(' ');
        assertEquals("10 5 HP 40000 40000 4 5 2 10 HP 80000 80000 6 3 8000.0 2880.0 10880.0 3264.0 ", stored.toString());

        click(a, R.id.btn_Ok);
        Activity_discharge_results r = start(Activity_discharge_results.class, next(a));
        // Moving on from the discharge screen sets the row's nextscreen to 5.
        assertEquals("5", rows("SELECT nextscreen FROM cwb_survey_4 WHERE id=?", id));
        assertEquals("8000|2880|3264", text(r, R.id.dischargeGroundwateropenwell) + "|"
                + text(r, R.id.dischargeGroundwaterborewell) + "|" + text(r, R.id.rechargefromirrigation));
        click(r, R.id.btn_Ok);
        assertEquals(Activity_balance_making.class.getName(), next(r).getComponent().getClassName());
    }

    @Test
    public void refusesEmptyOrOutOfRangeFieldsAndSaveExitResumesAtResults() {
        // A surface form has counted its wells on the May–Sep surface water screen.
        String id = form("2", "type", "surface%2%T", "wells_total", "3", "tube_wells_total", "1");
        Activity_discharge a = start(Activity_discharge.class, caller(id, "surface"));
        assertEquals("3|1", text(a, R.id.no_of_openwell) + "|" + text(a, R.id.no_of_borewell));
        click(a, R.id.btn_Ok);
        assertEquals("All fields are mandatory.", ShadowToast.getTextOfLatestToast());
        // 100 daily hours are refused while 2 are accepted below; the other entries stay the same,
        // so the hours value alone decides.
        fill(a, "3", "100", "1");
        assertEquals("Please add valid values.", ShadowToast.getTextOfLatestToast());
        // A refused input leaves the button on Calculate, so the next press recalculates instead
        // of moving on.
        assertEquals("Calculate", text(a, R.id.btn_Ok));

        fill(a, "3", "2", "1");
        // saveAndExit gives the class name of the screen at which the form resumes.
        assertEquals(Activity_discharge_results.class.getName(), saveAndExit(a));
    }
}
