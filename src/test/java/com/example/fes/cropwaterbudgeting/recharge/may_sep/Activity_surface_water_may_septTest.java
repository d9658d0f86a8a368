/*
 * Exercises the May–Sep surface water screen on a form seeded with district, village, recharge
 * ratios rr_min 10 and rr_max 20, and May rainfall 800. The calculate helper types values into the
 * fields in FIELDS order and presses Ok. The first press computes the catchment areas and recharge
 * and turns the button into Next, and the well counts reach the cwb preferences only after a
 * successful calculation. Next saves the row and opens the discharge screen, while Save and exit
 * saves it and opens the main screen. Two further tests check that the location button registers
 * no network updates without permission, and that with permission it listens until a fix within 25
 * m.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_surface_water_may_septTest {
    /**
     * Village area comes first, then the open-well counts for high, moderate and flat slope, then
     * the tube-well counts in the same slope order; calculate fills them by position.
     */
    private static final int[] FIELDS = {R.id.area_village, R.id.highslope_irrigation, R.id.mod_irrigation, R.id.flat_irrigation,
            R.id.tubewell_highslope_irrigation, R.id.tubewell_mod_irrigation, R.id.tubewell_flat_irrigation};

    /** Opens the screen as Activity_VillageSelection leaves it for a surface form. */
    private static Activity_surface_water_may_sept open() {
        String id = form("2", "district", "North Goa", "village", "Aldona", "rr_min", "10", "rr_max", "20", "rf_may", "800");
        return start(Activity_surface_water_may_sept.class, new Intent().putExtra("formname", "F1").putExtra("id", id));
    }

    /**
     * Passing fewer values than FIELDS leaves the trailing fields untouched, which is how the
     * second test leaves the last tube-well count empty.
     */
    private static void calculate(Activity a, String... values) {
        for (int i = 0; i < values.length; i++) type(a, FIELDS[i], values[i]);
        click(a, R.id.btn_Ok);
    }

    /**
     * Joins nextscreen, wells_total and area_with_Treatment for the form's row, for example
     * "4,6,17" after Next.
     */
    private static String row(String id) {
        return rows("SELECT nextscreen, wells_total, area_with_Treatment FROM cwb_survey_4 WHERE id=?", id);
    }

    @Test
    public void calculateWeighsWellsBySlopeThenNextSavesTheFormForDischarge() {
        Activity_surface_water_may_sept a = open();
        assertEquals(View.GONE, a.findViewById(R.id.cachement_openwell).getVisibility());
        calculate(a, "100", "3", "2", "1", "1", "1", "1");

        assertEquals(View.VISIBLE, a.findViewById(R.id.cachement_openwell).getVisibility());
        // The tube-well catchment of 17 is the value that area_with_Treatment stores.
        assertEquals("26 17", text(a, R.id.cachement_openwell) + " " + text(a, R.id.cachement_tubewell));
        // The figures equal rainfall x area x ratio / 10: 800*26*10/10 = 20800 with rr_min for the
        // open-well area, and 800*17*20/10 = 27200 with rr_max for the tube-well area, which sum
        // to 48000.
        assertEquals("20800 27200 48000", text(a, R.id.rechargeGroundwithout) + " " + text(a, R.id.rechargeground)
                + " " + text(a, R.id.totalrechargeground));
        assertEquals("Next", text(a, R.id.btn_Ok));
        // wells_total is the sum of the open-well counts, 3+2+1 = 6, and tube_wells_total is 1+1+1
        // = 3.
        assertEquals("6 3 100", cwb().getString("wells_total", "") + " " + cwb().getString("tube_wells_total", "")
                + " " + cwb().getString("area_village", ""));

        click(a, R.id.btn_Ok);
        Intent next = next(a);
        assertEquals(Activity_discharge.class.getName(), next.getComponent().getClassName());
        assertEquals("surface", next.getStringExtra("type"));
        // Next writes nextscreen 4 to the row, while Save and exit in the second test writes 3.
        assertEquals("4,6,17", row(next.getStringExtra("id")));
    }

    @Test
    public void refusesMissingFieldsAndRainfallOutOfRangeShowsTheRateGuideAndSaveAndExitKeepsTheForm() {
        Activity_surface_water_may_sept a = open();
        calculate(a, "100", "3", "2", "1", "1", "1");
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        // 99 lies below the allowed 100 to 4000, so the otherwise complete inputs are refused.
        type(a, R.id.rainfall, "99");
        calculate(a, "100", "3", "2", "1", "1", "1", "1");
        assertEquals("Rainfall Value should between 100 to 4000", ShadowToast.getTextOfLatestToast());
        assertEquals("Calculate", text(a, R.id.btn_Ok));
        // A refused calculation stores no well counts.
        assertNull(cwb().getString("wells_total", null));

        // The guide button has no id to find it by, so it is located by its text.
        guideButton((ViewGroup) a.findViewById(android.R.id.content)).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btnCancel).performClick();
        assertFalse(guide.isShowing());

        type(a, R.id.rainfall, "800");
        calculate(a, "100", "3", "2", "1", "1", "1", "1");
        // Save and exit follows a successful calculation, so the row holds the same counts and
        // area as after Next, differing only in nextscreen.
        click(a, R.id.saveexit);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("3,6,17", row(a.getIntent().getStringExtra("id")));
    }

    @Test
    public void withoutLocationPermissionTheLocationButtonRequestsNoNetworkUpdates() {
        // The returned shadow records which location listeners the screen registers.
        ShadowLocationManager lm = networkOnly();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity_surface_water_may_sept a = open();
        click(a, R.id.fetch_location);
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theLocationButtonListensPastACoarseFixUntilOneWithin25mAndStopsWhenTheScreenEnds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The activity is built without an intent, so the screen gets no form name or id extras;
        // only the location button is exercised.
        ActivityController<Activity_surface_water_may_sept> c = Robolectric.buildActivity(Activity_surface_water_may_sept.class).setup();
        locatesWithin25m(c, c.get().findViewById(R.id.fetch_location));
    }

    /** The button whose android:onClick opens the recharge rate guide. */
    private static View guideButton(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            // Searches depth-first through nested groups and returns null when no button in the
            // tree carries the text.
            View v = g.getChildAt(i), found = v instanceof ViewGroup ? guideButton((ViewGroup) v) : null;
            if (v instanceof Button && "Recharge rate guide".equals(((Button) v).getText().toString())) return v;
            if (found != null) return found;
        }
        return null;
    }
}
