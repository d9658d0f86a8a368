package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.TEMP_SAVE;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the Oct–Apr screens as a user would: types, picks, clicks, answers their prompts. */
final class OctAprForms {

    private OctAprForms() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences cwb() {
        return app().getSharedPreferences("cwb", Context.MODE_PRIVATE);
    }

    /** Stores the prefs the earlier screens leave and records form F1 as saved at that screen; returns its id. */
    static String form(String screen, String... keyValues) {
        SharedPreferences.Editor e = cwb().edit();
        for (int i = 0; i < keyValues.length; i += 2) e.putString(keyValues[i], keyValues[i + 1]);
        e.commit();
        return new TEMP_SAVE().addnewRecord("F1", "aaa", screen, app());
    }

    static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent i = new Intent(app(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() > 0 ? "|" : "").append(((TextView) a.findViewById(id)).getText());
        return sb.toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Presses Calculate/Next and returns the toast it shows, if any. */
    static String press(Activity a) {
        ShadowToast.reset();
        click(a, R.id.btn_Ok);
        return ShadowToast.getTextOfLatestToast();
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

    /** The screen the activity started and the named extras, e.g. "Activity_x|0|ground". */
    static String started(Activity a, String... keys) {
        Intent i = shadowOf(a).getNextStartedActivity();
        StringBuilder sb = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String k : keys) sb.append("|").append(i.getStringExtra(k));
        return sb.toString();
    }

    /** The rows the query returns, columns joined by "," and rows by "|". */
    static String rows(String sql, String... args) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                sb.append(sb.length() > 0 ? "|" : "");
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "," : "").append(c.getString(i));
            }
        }
        return sb.toString();
    }

    static void insert(String table, String... keyValues) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) cv.put(keyValues[i], keyValues[i + 1]);
        db().insertOrThrow(table, null, cv);
    }

    private static SQLiteDatabase db() {
        return app().openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
