package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.saved_form;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the May–Sep screens as a user would: types, picks, clicks, answers prompts. */
final class MaySepForms {

    private MaySepForms() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences cwb() {
        return app().getSharedPreferences("cwb", Context.MODE_PRIVATE);
    }

    /** Stores the prefs and records the form as a step behind, the way the earlier screens leave it. */
    static String form(String... keyValues) {
        SharedPreferences.Editor e = cwb().edit();
        for (int i = 0; i < keyValues.length; i += 2) e.putString(keyValues[i], keyValues[i + 1]);
        e.commit();
        return new TEMP_SAVE().addnewRecord("F1", "aaa", "2", app());
    }

    static <T extends Activity> T start(Class<T> c, Intent caller) {
        return Robolectric.buildActivity(c, new Intent(caller).setClass(app(), c)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void pick(Activity a, int spinnerId, int position) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** Presses a button of the prompt on top: NEGATIVE is labelled yes, POSITIVE no. */
    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The rows the query returns, columns joined by "," and rows by "|". */
    static String rows(String sql, String... args) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = app().openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null).rawQuery(sql, args)) {
            while (c.moveToNext()) {
                sb.append(sb.length() > 0 ? "|" : "");
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "," : "").append(c.getString(i));
            }
        }
        return sb.toString();
    }

    /** Picks the only saved form in saved_form and presses Continue; returns the screen it opens. */
    static Intent resume() {
        saved_form s = Robolectric.buildActivity(saved_form.class).setup().get();
        ListView list = s.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_info).performClick();
        s.findViewById(R.id.c).performClick();
        return next(s);
    }

    /** Presses Save & Exit, which must lead home; returns the screen saved_form then continues at. */
    static String saveAndExit(Activity a) {
        click(a, R.id.saveexit);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        return resume().getComponent().getClassName();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
