package com.example.fes.cropwaterbudgeting.recharge.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    private static EditText field(String text) {
        EditText e = new EditText(RuntimeEnvironment.getApplication());
        e.setText(text);
        return e;
    }

    @Test
    public void numbersPassAndOtherEntriesAreMarked() {
        assertTrue(Validation.isnumber(field("1200"), true));
        assertTrue(Validation.isnumber(field("0.15"), true));
        assertTrue(Validation.isnumber(field("850."), true)); // rainfall as the village data holds it
        EditText empty = field(" ");
        assertFalse(Validation.isnumber(empty, true));
        assertEquals("Required", empty.getError().toString());
        EditText word = field("12a");
        assertFalse(Validation.isnumber(word, true));
        assertEquals("Enter a valid number", word.getError().toString());
        assertFalse(Validation.isnumber(field("-5"), true));

        // area of a ground structure: at most 99.99, empty allowed when not required
        assertTrue(Validation.istwodigitde(field("99.99"), false));
        assertTrue(Validation.istwodigitde(field(""), false));
        assertFalse(Validation.istwodigitde(field("100"), false));
        assertFalse(Validation.istwodigitde(field("2.345"), false));
    }

    @Test
    public void namesNeedALetterAndHasTextMarksNothing() {
        assertTrue(Validation.istext(field("Check dam 2"), true));
        EditText digits = field("123");
        assertFalse(Validation.istext(digits, true));
        assertEquals("Enter a valid name", digits.getError().toString());
        assertFalse(Validation.istext(field(""), true));

        EditText depth = field("  ");
        assertFalse(Validation.hasText(depth));
        assertNull(depth.getError());
        assertTrue(Validation.hasText(field("1.5")));
    }
}
