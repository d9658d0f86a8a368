/*
 * Tests the May–Sep direct rainfall screen, opened with a form name and the id of a stored form
 * row. A first press of OK checks the rainfall and the two areas, shows and stores the recharge,
 * and turns the button into Next. A second press writes the form row and starts the structures
 * screen. Further tests cover each refusal case and the location fetch with and without
 * permission.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_DirectRainfallTest {

    /** Opens the screen as Activity_VillageSelection leaves it. */
    private static Activity_DirectRainfall open(String rfMay) {
        // rf_may "850." keeps its trailing dot as stored, and the first test checks that the
        // rainfall field shows it as "850"; the refusal test passes "" so the field starts empty.
        String id = form("2", "district", "Bhilwara", "village", "Amargarh", "rr_min", "10", "rr_max", "20", "rf_may", rfMay);
        return start(Activity_DirectRainfall.class, new Intent().putExtra("formname", "F1").putExtra("id", id));
    }

    /**
     * The same btn_Ok acts as Calculate and, after a successful calculation, as Next, so calling
     * this twice would move on.
     */
    private static void calculate(Activity a, String rain, String without, String treated) {
        type(a, R.id.rainfall, rain);
        type(a, R.id.areawithout, without);
        type(a, R.id.areaTreatment, treated);
        click(a, R.id.btn_Ok);
    }

    @Test
    public void calculateShowsAndStoresTheRechargeThenNextSavesTheFormForTheStructures() {
        Activity_DirectRainfall a = open("850.");
        assertEquals("850 AMARGARH", text(a, R.id.rainfall) + " " + text(a, R.id.vil));
        // The totals row stays hidden until a calculation succeeds.
        assertEquals(View.GONE, a.findViewById(R.id.lltotal).getVisibility());

        calculate(a, "850", "2", "3");
        // With 850 mm of rain, 2 ha without treatment and 3 ha treated, the parts are 1700 and
        // 5100, and their sum of 6800 is the total.
        assertEquals("1700 5100 6800", text(a, R.id.rechargeGroundwithout) + " " + text(a, R.id.rechargeground)
                + " " + text(a, R.id.totalrechargeground));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lltotal).getVisibility());
        assertEquals("Next", text(a, R.id.btn_Ok));
        // After calculating, the rainfall field is locked, so the stored total cannot drift from
        // the shown inputs.
        assertFalse(a.findViewById(R.id.rainfall).isEnabled());
        // The cwb preferences hold the total and the untreated area as float strings ("6800.0",
        // "2.0").
        assertEquals("6800.0 2.0", cwb().getString("total_rainfall_recharge", "") + " " + cwb().getString("area_without_Treatment", ""));

        click(a, R.id.btn_Ok);
        Intent next = next(a);
        assertEquals(Activity_Recharge_WHS.class.getName(), next.getComponent().getClassName());
        // Count "0" tells the structures screen to start at its first structure.
        assertEquals("0", next.getStringExtra("count"));
        // The saved row records nextscreen 3, and rr_Treatment is taken from the form's rr_max of
        // 20.
        assertEquals("F1,3,6800.0,20.0", rows("SELECT formname, nextscreen, total_rainfall_recharge, rr_Treatment"
                + " FROM cwb_survey_4 WHERE id=?", next.getStringExtra("id")));
    }

    @Test
    public void calculateRefusesMissingFieldsRainfallOutside100To4000AndZeroAreas() {
        Activity_DirectRainfall a = open("");
        calculate(a, "850", "", "3");
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        // 4001 is just above the 4000 limit; this case sets an error on the field instead of
        // showing a toast.
        calculate(a, "4001", "2", "3");
        assertNotNull(((TextView) a.findViewById(R.id.rainfall)).getError());
        calculate(a, "850", "2", "0");
        assertEquals("Treated area cannot be zero", ShadowToast.getTextOfLatestToast());
        calculate(a, "850", "0", "3");
        assertEquals("Area without treatment cannot be zero ", ShadowToast.getTextOfLatestToast());
        // None of the refused inputs switched the button, stored a total or started a screen.
        assertEquals("Calculate", text(a, R.id.btn_Ok));
        assertNull(cwb().getString("total_rainfall_recharge", null));
        assertNull(next(a));
    }

    @Test
    public void withoutLocationPermissionFetchRequestsNoNetworkUpdates() {
        // Denying both the fine and the coarse permission leaves the screen no way to ask for
        // updates.
        ShadowLocationManager lm = networkOnly();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity_DirectRainfall a = open("850");
        click(a, R.id.fetch_location);
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fetchListensPastACoarseFixUntilOneWithin25mAndStopsWhenTheScreenEnds() {
        // Only the fine permission is granted, and the screen is built with no intent extras.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Activity_DirectRainfall> c = Robolectric.buildActivity(Activity_DirectRainfall.class).setup();
        // The controller is passed rather than the activity so the helper can drive the screen's
        // lifecycle as well as its fetch button.
        locatesWithin25m(c, c.get().findViewById(R.id.fetch_location));
    }
}
