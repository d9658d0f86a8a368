/*
 * Tests for the saved-forms list and the form viewer. The first test lists one screen-3 form,
 * checks that continue without a selection shows a toast and starts nothing, then selects the row
 * and checks that continue reloads the prefs and opens the recharge screen. It then opens the
 * viewer and reads its lines. The second test creates a bare drain table and checks that its row
 * appears in the viewer. shown binds every adapter position by hand and returns each item as
 * "question=answer".
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static com.example.fes.cropwaterbudgeting.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.Activity_Recharge_WHS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class saved_formTest {

    @Test
    public void listsSavedFormsContinuesOneAtItsScreenAndViewsItsValues() {
        // The form is at screen 3, and continuing it is expected to open Activity_Recharge_WHS.
        String id = form("3", "type", "ground%1%Testing", "village", "Amargarh", "rainfall", "850.0");
        // Clearing the prefs means the values asserted after continue must be reloaded from the
        // row.
        cwb().edit().clear().commit();

        saved_form a = start(saved_form.class);
        ListView list = a.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("F1", ((TextView) row.findViewById(R.id.name)).getText().toString());

        View continueButton = a.findViewById(R.id.c);
        shadowOf(continueButton).checkedPerformClick();
        assertEquals("No form selected", ShadowToast.getTextOfLatestToast());
        // Without a selection, continue starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Clicking the row's info view selects that form for the continue and view buttons.
        row.findViewById(R.id.item_info).performClick();
        shadowOf(continueButton).checkedPerformClick();
        assertEquals("Amargarh 850.0 ground%1%Testing", cwb().getString("village", "") + " " + cwb().getString("rainfall", "")
                + " " + cwb().getString("type", ""));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Recharge_WHS.class.getName(), next.getComponent().getClassName());
        assertEquals(id + " F1", next.getStringExtra("id") + " " + next.getStringExtra("formname"));

        a.findViewById(R.id.view).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        // The viewer receives the id as formid, not as id.
        assertEquals(id + " F1", view.getStringExtra("formid") + " " + view.getStringExtra("formname"));
        String shown = shown(Robolectric.buildActivity(view_forms.class, view).setup().get());
        // The viewer shows question and answer upper-cased, with underscores in column names
        // becoming spaces.
        for (String line : new String[]{"VILLAGE:=AMARGARH", "RAINFALL:=850.0", "FORMNAME:=F1"}) {
            assertTrue(shown, shown.contains("\n" + line + "\n"));
        }
    }

    @Test
    public void viewShowsTheDrainsOfATableWithoutItsTemplateRow() {
        String id = form("10", "type", "ground%1%Testing", "village", "Amargarh");
        // The drain table is created with only the few columns the viewer needs to show this row.
        app().openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null).execSQL("CREATE TABLE drainwater2(id INTEGER"
                + " PRIMARY KEY AUTOINCREMENT NOT NULL, formid INTEGER, nalaname VARCHAR, water_Available VARCHAR)");
        insert("drainwater2", "formid", id, "nalaname", "Kali", "water_Available", "3000");

        String shown = shown(start(view_forms.class, "formid", id, "formname", "F1"));
        for (String line : new String[]{"VILLAGE:=AMARGARH", "NALANAME:=KALI", "WATER AVAILABLE:=3000"}) {
            assertTrue(shown, shown.contains("\n" + line + "\n"));
        }
    }

    /** The rows the form view shows, each as "question=answer" on a line of its own. */
    @SuppressWarnings("unchecked")
    private static String shown(view_forms v) {
        // Binding each position into a fresh holder reads every item, whether or not the
        // RecyclerView has laid it out.
        RecyclerView rv = v.findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 0 is passed because the adapter is only asked to bind rows.
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(h, i);
            shown.append(((TextView) h.itemView.findViewById(R.id.firstLine)).getText()).append('=')
                    .append(((TextView) h.itemView.findViewById(R.id.secondLine)).getText()).append('\n');
        }
        return shown.toString();
    }
}
