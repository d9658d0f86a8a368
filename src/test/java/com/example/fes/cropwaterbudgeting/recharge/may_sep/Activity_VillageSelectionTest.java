/*
 * Tests the screen that chooses the data type and the place and starts a form. A seeded village
 * database links each state, district, block and village by id. Picking through the spinners
 * stores the ids and limits in the cwb preferences, names the form, writes its cwb_survey_4 row
 * and opens the first data screen. Further tests cover the refused empty submit and the typed
 * places used when OTHER is picked.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.example.fes.cropwaterbudgeting.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_VillageSelectionTest {

    /** The village database the data download leaves in place. */
    @Before
    public void villageData() {
        // The path sits under the external files directory; its parent directories are made first
        // so that opening the database does not fail on a missing folder.
        File f = new File(app().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
        f.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        // The rows chain by id: Rajasthan 7 → Bhilwara 70 → Mandal 700 → Amargarh 7001, with rain
        // limits 8 and 16 and rainfall "850." and "60".
        db.execSQL("CREATE TABLE mst_states(id INTEGER, strState TEXT)");
        db.execSQL("INSERT INTO mst_states VALUES (7,'Rajasthan'),(3,'Madhya Pradesh')");
        db.execSQL("CREATE TABLE rel_state_districts(id INTEGER, intStateId INTEGER, strDistrict TEXT)");
        db.execSQL("INSERT INTO rel_state_districts VALUES (70,7,'Bhilwara'),(30,3,'Mandla')");
        db.execSQL("CREATE TABLE rel_district_blocks(id INTEGER, intDistrictId INTEGER, strBlock TEXT)");
        db.execSQL("INSERT INTO rel_district_blocks VALUES (700,70,'Mandal'),(300,30,'Bichhiya')");
        db.execSQL("CREATE TABLE rel_block_villages(id INTEGER, intBlockId INTEGER, strVillage TEXT,"
                + " intMinRR TEXT, intMaxRR TEXT, decRFMaySep TEXT, decRFOctApr TEXT)");
        db.execSQL("INSERT INTO rel_block_villages VALUES (7001,700,'Amargarh','8','16','850.','60')");
        db.close();
    }

    private static Activity_VillageSelection open(String type) {
        // The "time" extra "t1" becomes the last part of the form name.
        return start(Activity_VillageSelection.class, new Intent().putExtra("type", type).putExtra("time", "t1"));
    }

    private static Intent submit(Activity a) {
        click(a, R.id.btn_dialog);
        return next(a);
    }

    /**
     * The values are joined with commas, and a missing key adds an empty string.
     */
    private static String prefs(String name, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(sb.length() > 0 ? "," : "").append(app().getSharedPreferences(name, Context.MODE_PRIVATE).getString(k, ""));
        return sb.toString();
    }

    @Test
    public void pickingStateDistrictBlockAndVillageStartsAGroundWaterFormAtRainfall() {
        Activity_VillageSelection a = open("ground");
        // Position 2 among states gives Rajasthan (id 7), and data type 1 gives
        // "ground%1%Testing", as the assertion below shows.
        pick(a, R.id.data_type, 1);
        pick(a, R.id.statename, 2);
        pick(a, R.id.districtname, 1);
        pick(a, R.id.block, 1);
        pick(a, R.id.village, 1);
        Intent next = submit(a);

        // The rainfall keeps its stored text "850." with the dot, and the minimum and maximum come
        // from the village row.
        assertEquals("7,70,700,7001,8,16,850.,ground%1%Testing",
                prefs("cwb", "state_id", "district_id", "block_id", "village_id", "rr_min", "rr_max", "rf_may", "type"));
        assertEquals("700,Amargarh", prefs("app_data", "block_id", "village"));
        // The name joins the type, "Water", state, district, block, village and time with
        // underscores.
        String formname = "ground_Water_Rajasthan_Bhilwara_Mandal_Amargarh_t1";
        assertEquals(Activity_DirectRainfall.class.getName(), next.getComponent().getClassName());
        assertEquals(formname, next.getStringExtra("formname"));
        // The new row starts at nextscreen 2, the rainfall screen, and holds the village's rr_max
        // of 16.
        assertEquals(formname + ",2,Amargarh,16", rows("SELECT formname, nextscreen, village, rr_max FROM cwb_survey_4 WHERE id=?",
                next.getStringExtra("id")));

        // Back on this screen, another data type submitted is the type stored.
        pick(a, R.id.data_type, 3);
        // Submitting again keeps the same form name; only the stored type changes, to
        // "ground%2%Actual".
        assertEquals(formname, submit(a).getStringExtra("formname"));
        assertEquals("ground%2%Actual", prefs("cwb", "type"));
    }

    @Test
    public void anEmptySubmitIsRefusedAndOtherTakesTypedPlacesForASurfaceForm() {
        Activity_VillageSelection a = open("surface");
        // With nothing picked, no screen is started.
        assertNull(submit(a));
        assertEquals("All Fields Are Mandatory", ShadowToast.getTextOfLatestToast());

        pick(a, R.id.data_type, 3);
        // Position 3 among states is OTHER here, so the typed state, district, block and place
        // names are used.
        pick(a, R.id.statename, 3);
        type(a, R.id.state_other, "Goa");
        type(a, R.id.district_other, "North Goa");
        type(a, R.id.block_other, "Bardez");
        type(a, R.id.edt_places, "Aldona");
        Intent next = submit(a);

        // OTHER places store "OTHER" as their ids, and the minimum rain limit falls to 0.
        assertEquals("Goa,OTHER,Aldona,OTHER,0,surface%2%Actual", prefs("cwb", "state", "state_id", "village", "village_id", "rr_min", "type"));
        assertEquals(Activity_surface_water_may_sept.class.getName(), next.getComponent().getClassName());
        // A surface form opens the surface water screen, and the form name keeps the spaces of the
        // typed names.
        assertEquals("surface_Water_Goa_North Goa_Bardez_Aldona_t1", next.getStringExtra("formname"));
    }
}
