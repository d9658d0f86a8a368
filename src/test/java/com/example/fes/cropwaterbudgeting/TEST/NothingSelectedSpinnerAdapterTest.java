package com.example.fes.cropwaterbudgeting.TEST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.example.fes.cropwaterbudgeting.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NothingSelectedSpinnerAdapterTest {

    @Test
    public void spinnerStartsOnThePromptAndPositionsRunOneAheadOfTheList() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> types = Arrays.asList("Testing", "Training", "Actual");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(a, R.layout.dropdown, types);
        adapter.setDropDownViewResource(R.layout.dropdown);
        Spinner spinner = new Spinner(a);
        a.setContentView(spinner);
        spinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, a));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, spinner.getCount());
        assertEquals(0, spinner.getSelectedItemPosition());
        assertNull(spinner.getSelectedItem());
        assertFalse(((NothingSelectedSpinnerAdapter) spinner.getAdapter()).isEnabled(0));

        spinner.setSelection(2);
        assertEquals("Training", spinner.getSelectedItem());
        assertEquals("Training", types.get(spinner.getSelectedItemPosition() - 1));
    }
}
