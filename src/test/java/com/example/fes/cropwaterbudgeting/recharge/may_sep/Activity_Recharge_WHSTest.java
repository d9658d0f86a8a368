/*
 * Tests the May–Sep structures screen, which computes recharge for one water-harvesting structure
 * at a time. Calculate fills the result, and a second OK asks in a dialog whether another
 * structure follows. The negative answer restarts the screen with the count and the running total
 * carried in the intent. The positive answer opens the discharge screen. Each structure is written
 * to the whs table, and the form's nextscreen is moved so that reopening the form resumes at
 * discharge.
 */
package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import com.example.fes.cropwaterbudgeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_Recharge_WHSTest {

    // As Activity_DirectRainfall's Next starts the first structure.
    private Intent fromRainfall(String id) {
        // Count and total both at "0" mean the first structure, with nothing added yet.
        return new Intent().putExtra("count", "0").putExtra("totalrecharge", "0").putExtra("formname", "F1").putExtra("id", id);
    }

    private static void fill(Activity_Recharge_WHS a, String name, String area, String fillings) {
        type(a, R.id.structurename, name);
        type(a, R.id.area, area);
        type(a, R.id.nooffilings, fillings);
        click(a, R.id.btn_Ok);
    }

    @Test
    public void twoStructuresAddUpThenNoGoesToDischarge() {
        // The stored type "ground%1%T" is split at '%'; only "ground" reaches the discharge
        // intent.
        String id = form("2", "type", "ground%1%T", "rainfall", "1000.0", "rr_max", "20");
        Activity_Recharge_WHS a = start(Activity_Recharge_WHS.class, fromRainfall(id));
        assertEquals("1000.0", text(a, R.id.estimatedrainfall));
        assertEquals("S. No. 1", text(a, R.id.whsnum));
        fill(a, "Pond", "1.5", "2");
        // 1000/1000 * 1.5 ha * 10000 * 2 fillings * 20 / 100
        assertEquals("6000", text(a, R.id.whsGroundwater));
        // The second OK press opens the dialog instead of moving on directly.
        click(a, R.id.btn_Ok);
        answer(DialogInterface.BUTTON_NEGATIVE); // another structure
        Intent more = next(a);
        // The count moves to 1 and the running total 6000 is carried as a float string.
        assertEquals("1|6000.0", more.getStringExtra("count") + "|" + more.getStringExtra("totalrecharge"));

        Activity_Recharge_WHS b = start(Activity_Recharge_WHS.class, more);
        assertEquals("S. No. 2", text(b, R.id.whsnum));
        fill(b, "Check dam", "0.5", "1");
        // 1000/1000 × 0.5 ha × 10000 × 1 filling × 20 / 100 = 1000, and the running total becomes
        // 6000 + 1000 = 7000.
        assertEquals("1000|7000", text(b, R.id.whsGroundwater) + "|" + text(b, R.id.totalwhs));
        click(b, R.id.btn_Ok);
        answer(DialogInterface.BUTTON_POSITIVE); // no more
        Intent discharge = next(b);
        assertEquals(Activity_discharge.class.getName(), discharge.getComponent().getClassName());
        assertEquals("ground|" + id, discharge.getStringExtra("type") + "|" + discharge.getStringExtra("id"));

        // Each whs row stores the running total reached at that structure, not only its own
        // recharge.
        assertEquals("S. No. 1,Pond,1.5,2,6000,6000|S. No. 2,Check dam,0.5,1,1000,7000", rows("SELECT whsnum, structurename,"
                + " area, fillings, swb_ground_water, ground_total_recharge FROM whs WHERE formid=? ORDER BY id", id));
        // A row under formid 999 sits in whs next to the form's own rows, and this check pins its
        // structure name.
        assertEquals("#delimittext", rows("SELECT structurename FROM whs WHERE formid=999"));
        // nextscreen 4 makes a reopened form resume at discharge.
        assertEquals("4", rows("SELECT nextscreen FROM cwb_survey_4 WHERE id=?", id));
    }

    @Test
    public void refusesEmptyOrOutOfRangeFieldsAndSaveExitResumesAtDischarge() {
        String id = form("2", "type", "ground%1%T", "rainfall", "800.0", "rr_max", "10");
        Activity_Recharge_WHS a = start(Activity_Recharge_WHS.class, fromRainfall(id));
        fill(a, "", "1", "1");
        assertEquals("All fields are mandatory.", ShadowToast.getTextOfLatestToast());
        // Six fillings and a zero area are both refused with the same message, and neither changes
        // the button.
        fill(a, "Pond", "1", "6");
        assertEquals("Please add valid value.", ShadowToast.getTextOfLatestToast());
        fill(a, "Pond", "0", "1");
        assertEquals("Please add valid value.", ShadowToast.getTextOfLatestToast());
        assertEquals("Calculate", text(a, R.id.btn_Ok));

        // 800/1000 × 2 ha × 10000 × 1 × 10 / 100 = 1600.
        fill(a, "Pond", "2", "1");
        assertEquals(Activity_discharge.class.getName(), saveAndExit(a));
        assertEquals("1600", rows("SELECT swb_ground_water FROM whs WHERE formid=?", id));
    }
}
