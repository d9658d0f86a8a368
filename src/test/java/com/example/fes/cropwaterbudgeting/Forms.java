package com.example.fes.cropwaterbudgeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.recharge.may_sep.MainActivity;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.TEMP_SAVE;
import com.example.fes.cropwaterbudgeting.recharge.oct_apr.saved_form;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Drives the form screens as a user would: types, picks, clicks, answers their prompts. */
public final class Forms {

    private Forms() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences cwb() {
        return app().getSharedPreferences("cwb", Context.MODE_PRIVATE);
    }

    /** Stores the prefs the earlier screens leave and records form F1 as saved at that screen; returns its id. */
    public static String form(String screen, String... keyValues) {
        SharedPreferences.Editor e = cwb().edit();
        for (int i = 0; i < keyValues.length; i += 2) e.putString(keyValues[i], keyValues[i + 1]);
        e.commit();
        return new TEMP_SAVE().addnewRecord("F1", "aaa", screen, app());
    }

    public static <T extends Activity> T start(Class<T> c, Intent caller) {
        return Robolectric.buildActivity(c, new Intent(caller).setClass(app(), c)).setup().get();
    }

    public static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent i = new Intent(app(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() > 0 ? "|" : "").append(((TextView) a.findViewById(id)).getText());
        return sb.toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Presses Calculate/Next and returns the toast it shows, if any. */
    public static String press(Activity a) {
        ShadowToast.reset();
        click(a, R.id.btn_Ok);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void pick(Activity a, int spinnerId, int position) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** Presses a button of the prompt on top: NEGATIVE is labelled yes, POSITIVE no. */
    public static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The screen the activity started and the named extras, e.g. "Activity_x|0|ground". */
    public static String started(Activity a, String... keys) {
        Intent i = next(a);
        StringBuilder sb = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String k : keys) sb.append("|").append(i.getStringExtra(k));
        return sb.toString();
    }

    /** The rows the query returns, columns joined by "," and rows by "|". */
    public static String rows(String sql, String... args) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                sb.append(sb.length() > 0 ? "|" : "");
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "," : "").append(c.getString(i));
            }
        }
        return sb.toString();
    }

    public static void insert(String table, String... keyValues) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) cv.put(keyValues[i], keyValues[i + 1]);
        db().insertOrThrow(table, null, cv);
    }

    private static SQLiteDatabase db() {
        return app().openOrCreateDatabase("cwb_db", Context.MODE_PRIVATE, null);
    }

    /** Picks the only saved form in saved_form and presses Continue; returns the screen it opens. */
    public static Intent resume() {
        saved_form s = Robolectric.buildActivity(saved_form.class).setup().get();
        ListView list = s.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_info).performClick();
        s.findViewById(R.id.c).performClick();
        return next(s);
    }

    /** Presses Save & Exit, which must lead home; returns the screen saved_form then continues at. */
    public static String saveAndExit(Activity a) {
        click(a, R.id.saveexit);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        return resume().getComponent().getClassName();
    }

    /** Location as on a phone with GPS off and network location on; returns the service's shadow. */
    public static ShadowLocationManager networkOnly() {
        ShadowLocationManager lm = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return lm;
    }

    /**
     * Presses a screen's location button with network location on and the permission held: a coarse
     * fix is not shown and listening goes on, the first fix within 25 m is shown and ends it, and a
     * screen closed while it listens stops listening.
     */
    public static void locatesWithin25m(ActivityController<? extends Activity> c, View button) {
        ShadowLocationManager lm = networkOnly();
        Activity a = c.get();
        button.performClick();
        fix(lm, 120f);
        assertEquals("", text(a, R.id.editTextShowLocation));
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar1).getVisibility());
        fix(lm, 12f);
        assertTrue(text(a, R.id.editTextShowLocation).contains("Accuracy: 12.0"));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar1).getVisibility());
        assertTrue(lm.getLocationUpdateListeners().isEmpty());

        button.performClick();
        assertFalse(lm.getLocationUpdateListeners().isEmpty());
        c.pause().stop().destroy();
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    /** Delivers a network fix of the given accuracy in metres to the screen listening. */
    private static void fix(ShadowLocationManager lm, float accuracy) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(25.3);
        l.setLongitude(74.6);
        l.setAccuracy(accuracy);
        lm.simulateLocation(l);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
