/*
 * Walks one ground-water and one surface-water form from the home screen through every screen to
 * the saved PDF and the view_forms listing. follow() builds each screen from the exact Intent the
 * one before started, so extras such as id and formname travel as they do on a device. enter()
 * types values and presses the main button twice, once for Calculate and once for Next, and
 * answer() handles the yes/no prompts. Balances are checked against hand-computed figures along
 * the way. The @Before step loads village data and clears the FileProvider cache.
 */
package com.example.fes.cropwaterbudgeting;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.recharge.may_sep.*;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** A ground-water and a surface-water form through the whole app, each screen started as the one before starts it. */
@RunWith(RobolectricTestRunner.class)
public class WholeFormTest {

    @Before
    public void villageDataAndFreshFileProvider() throws Exception {
        // The village spinners need the data that Activity_VillageSelectionTest loads.
        new Activity_VillageSelectionTest().villageData();
        // FileProvider caches its roots statically; each Robolectric test has a new files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Without this reset, a URI for the second test's photo would resolve against the first
        // test's stale files dir.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the screen the activity started, with the Intent it started it with. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> c) {
        Intent i = next(from);
        // Fails at the first screen that starts something unexpected, naming where the flow went
        // astray.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup();
    }

    private static <T extends Activity> T go(Activity from, Class<T> c) {
        return follow(from, c).get();
    }

    /** Types each value into the field before it (null keeps what it shows), then presses Calculate and Next. */
    private static void enter(Activity a, Object... fieldsValues) {
        for (int i = 0; i < fieldsValues.length; i += 2) {
            // null is used for the surface form, whose well counts are already filled in from its
            // earlier screen.
            if (fieldsValues[i + 1] != null) type(a, (Integer) fieldsValues[i], (String) fieldsValues[i + 1]);
        }
        // The first press runs Calculate, and the second press, now labelled Next, starts the
        // following screen.
        press(a);
        press(a);
    }

    /** From the home screen through the village (Rajasthan, Bhilwara, Mandal, Amargarh) to the May–Sep screen. */
    private static Activity village(int button) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, button);
        Activity_VillageSelection v = go(home, Activity_VillageSelection.class);
        // Positions count the spinners' leading empty rows; these picks select the state,
        // district, block and village named above.
        pick(v, R.id.data_type, 1);
        pick(v, R.id.statename, 2);
        pick(v, R.id.districtname, 1);
        pick(v, R.id.block, 1);
        pick(v, R.id.village, 1);
        // The dialog button starts the next screen, which callers reach through go() on the
        // returned activity.
        click(v, R.id.btn_dialog);
        return v;
    }

    /**
     * Wells as counted, capacities 5 HP and 10 HP; their results; the monsoon balance, whose
     * recharge, discharge and surplus must be as given; then the Oct–Apr recharge screen, on to its
     * structures.
     */
    private static Activity monsoon(Activity from, String open, String bore, String balance,
                                    Class<? extends Activity> octApr) {
        Activity_discharge d = go(from, Activity_discharge.class);
        // Position 5 is "5 HP" (40000 L/h) and position 9 is "10 HP" (80000 L/h), one above their
        // CAPACITY index.
        pick(d, R.id.capacity_open, 5);
        pick(d, R.id.capacity_bore, 9);
        enter(d, R.id.no_of_openwell, open, R.id.hours_openwell, "4", R.id.irrigation_openwell, "5",
                R.id.no_of_borewell, bore, R.id.hours_borewell, "6", R.id.irrigation_borewell, "3");
        Activity_discharge_results r = go(d, Activity_discharge_results.class);
        press(r);
        Activity_balance_making b = go(r, Activity_balance_making.class);
        // The fields are monsoon recharge, structure recharge, return recharge, discharge and
        // surplus; the surplus is the first three less discharge, e.g. 5440 + 4080 + 3264 − 10880
        // = 1904.
        assertEquals(balance, text(b, R.id.monsoonrecharge, R.id.whsMonsoonRecharge, R.id.returnrecharge,
                R.id.totaldischarge, R.id.surplus));
        press(b);
        Activity oct = go(b, octApr);
        // Nothing is typed, and the Oct–Apr screen is pressed through with the values it opens
        // with.
        enter(oct);
        answer(BUTTON_NEGATIVE); // structures
        return oct;
    }

    /** One Oct–Apr structure, no more, then yes to drains; one drain, no more. Returns the crop plan. */
    private static Activity_planforcrop structureAndDrain(Activity from, boolean surface) {
        Activity_whs_estimated w = go(from, Activity_whs_estimated.class);
        // Surface forms have a status spinner that must be set before the screen validates.
        if (surface) pick(w, R.id.status_spin, 1);
        enter(w, R.id.structurename, "Village pond", R.id.maxdepth, "2", R.id.area, "1.5", R.id.nooffilings_rabi, "3");
        // POSITIVE means no more structures, and NEGATIVE then says yes to adding drains.
        answer(BUTTON_POSITIVE);
        answer(BUTTON_NEGATIVE);
        Activity_water_drains d = go(w, Activity_water_drains.class);
        if (surface) pick(d, R.id.status_spin, 1);
        enter(d, R.id.nalaname, "Kali nala", R.id.timetaken, "20", R.id.widthFlowingWater, "2",
                R.id.avgDepthFlowingWater, "1", R.id.wateravailabilitydays, "30");
        // No more drains, so the crop plan opens next.
        answer(BUTTON_POSITIVE);
        return go(d, Activity_planforcrop.class);
    }

    private static void crop(Activity a, int method) {
        pick(a, R.id.method_of_irr, method);
        // Method 1 takes a pump capacity, and any other method takes a count in numberof.
        if (method == 1) pick(a, R.id.capacity_hp, 2);
        else type(a, R.id.numberof, "10");
        enter(a, R.id.nameofcrop, "Wheat", R.id.nooffarmer, "3", R.id.areaha, "2", R.id.irrigationnum, "5",
                R.id.pumpinghours, "4");
        // Answers no to adding another crop.
        answer(BUTTON_POSITIVE);
    }

    /**
     * Crop plan, Oct–Apr and revised balance (each with the Oct–Apr recharge and an availability
     * holding 80% of the monsoon surplus), one photo, save; then saved_form lists the form
     * complete and view_forms shows its monsoon surplus.
     */
    @SuppressWarnings("unchecked")
    private static void finish(Activity_planforcrop p, String surplus, String balance, boolean camera)
            throws Exception {
        crop(p, 1);
        Activity_balance_making_oct_apr b = go(p, Activity_balance_making_oct_apr.class);
        // Availability is recharge plus 80% of the monsoon surplus, rounded: 816 + 0.8 × 1904 =
        // 2339.2 shows 2339.
        assertEquals(balance, text(b, R.id.totalRecharge, R.id.totalAvailability));
        press(b);
        Activity_plan_for_crop_revised r = go(b, Activity_plan_for_crop_revised.class);
        crop(r, 2);
        Activity_balance_making_revised br = go(r, Activity_balance_making_revised.class);
        assertEquals(balance, text(br, R.id.totalRecharge, R.id.totalAvailability));
        press(br);
        // With camera set, btn_dialog_no is pressed and the started Intent carries EXTRA_OUTPUT;
        // otherwise the gallery path is taken.
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btn_dialog_no : R.id.btn_dialog_yes).performClick();
        idle();

        ActivityController<Activity_Photo_Formname> c = follow(br, Activity_Photo_Formname.class);
        Intent source = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        // The JPEG is written where the screen expects it: under the camera's output file name in
        // external Pictures, or as a cache file served by the stub Gallery provider.
        File photo = camera ? new File(app().getExternalFilesDir("Pictures"),
                ((Uri) source.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment())
                : new File(app().getCacheDir(), "picked.jpg");
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(photo));
        Activity_Photo_FormnameTest.Gallery.path = photo.getAbsolutePath();
        Robolectric.buildContentProvider(Activity_Photo_FormnameTest.Gallery.class).create("media");
        // Pausing before delivering the result and resuming after it mirrors returning from the
        // camera or gallery app.
        c.pause();
        shadowOf(c.get()).receiveResult(source, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        c.resume();
        press(c.get());

        save_CWB s = go(c.get(), save_CWB.class);
        click(s, R.id.save1);
        String id = s.getIntent().getStringExtra("id");
        assertEquals(MainActivity.class.getName(), next(s).getComponent().getClassName());
        // TEMP_SAVE stores formflag "0" on every step, so "1" here shows that save_CWB completed
        // the form, and the photo count shows that one photo row was linked to it.
        assertEquals("1,1", rows("SELECT formflag, (SELECT COUNT(*) FROM photo_description WHERE formid=?)"
                + " FROM cwb_survey_4 WHERE id=?", id, id));
        // The stored PDF URI must point at a file that exists.
        assertTrue(new File(Uri.parse(rows("SELECT uri FROM pdf WHERE formid=?", id)).getPath()).isFile());

        saved_form list = Robolectric.buildActivity(saved_form.class).setup().get();
        ListView lv = list.findViewById(R.id.list);
        TextView name = lv.getAdapter().getView(0, null, lv).findViewById(R.id.name);
        assertEquals(s.getIntent().getStringExtra("formname"), name.getText().toString());
        // A black name is how saved_form marks a complete form in this test's expectation.
        assertEquals(Color.BLACK, name.getCurrentTextColor());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_info).performClick();
        click(list, R.id.view);
        RecyclerView rv = go(list, view_forms.class).findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // Each item is bound by hand, so rows the RecyclerView never laid out are checked too.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
            ad.bindViewHolder(h, i);
            shown.append(((TextView) h.itemView.findViewById(R.id.firstLine)).getText())
                    .append(((TextView) h.itemView.findViewById(R.id.secondLine)).getText()).append('\n');
        }
        // The surrounding newlines make this match the whole SURPLUS line, so a longer number
        // cannot pass.
        assertTrue(shown.toString(), shown.toString().contains("\nSURPLUS:" + surplus + "\n"));
    }

    @Test
    public void groundWaterFormGoesThroughEveryScreen() throws Exception {
        // The ground form goes from the village to the direct-rainfall screen, then to the monsoon
        // structures.
        Activity_DirectRainfall rain = go(village(R.id.ground_water), Activity_DirectRainfall.class);
        enter(rain, R.id.areawithout, "2", R.id.areaTreatment, "3");
        Activity_Recharge_WHS whs = go(rain, Activity_Recharge_WHS.class);
        enter(whs, R.id.structurename, "Pond", R.id.area, "1.5", R.id.nooffilings, "2");
        answer(BUTTON_POSITIVE); // no more structures
        // rain 850*2*8/10 + 850*3*16/10 = 5440, structure 0.85*1.5 ha*10000*2*16% = 4080, return 30% of 10880
        Activity oct = monsoon(whs, "10", "2", "5440|4080|3264|10880|1904", Activity_EstimatedRainfall.class);
        // Oct–Apr rain 60*2*8/10 + 60*3*16/10 = 384, structure 0.06*1.5 ha*10000*3*16% = 432; 816 + 80% of 1904
        finish(structureAndDrain(oct, false), "1904", "816|2339", true);
    }

    @Test
    public void surfaceWaterFormGoesThroughEveryScreen() throws Exception {
        // The surface form goes from the village to the surface-water screen, whose slope-wise
        // well counts Activity_discharge then prefills.
        Activity_surface_water_may_sept sw = go(village(R.id.surface_water), Activity_surface_water_may_sept.class);
        enter(sw, R.id.area_village, "100", R.id.highslope_irrigation, "3", R.id.mod_irrigation, "2",
                R.id.flat_irrigation, "1", R.id.tubewell_highslope_irrigation, "1", R.id.tubewell_mod_irrigation, "1",
                R.id.tubewell_flat_irrigation, "1");
        // rain 850*26*8/10 + 850*17*16/10 = 40800; the 6 open and 3 tube wells counted here are not retyped:
        // 6*40000*4*5/1000 + 3*80000*6*3/1000 = 9120 drawn, return 30% of it
        Activity oct = monsoon(sw, null, null, "40800|0|2736|9120|34416", Activity_surface_water_oct_april.class);
        // Oct–Apr rain 60*26*8/10 + 60*17*16/10 = 2880; 2880 + 80% of 34416
        finish(structureAndDrain(oct, true), "34416", "2880|30413", false);
    }
}
