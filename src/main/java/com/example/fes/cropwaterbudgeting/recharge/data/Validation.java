package com.example.fes.cropwaterbudgeting.recharge.data;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Field checks used by the forms. A failing check puts its message on the field with setError and
 * returns false. An empty field fails only when required is true.
 */
public class Validation {

    // Names: letters, digits, spaces, dots and hyphens, with at least one letter
    private static final String TEXT_REGEX = "^(?=.*[a-zA-Z])[a-zA-Z0-9 .-]+$";
    // Plain non-negative numbers, decimals allowed: "12", "0.5", ".5", and "850." as village data holds rainfall
    private static final String NUMBER_REGEX = "^(?=.*[0-9])[0-9]*\\.?[0-9]*$";
    // At most two digits before and two after the point, so 99.99 at most
    private static final String TWO_DIGIT_DECIMAL_REGEX = "^[0-9]{1,2}(\\.[0-9]{1,2})?$";

    private static final String REQUIRED_MSG = "Required";
    private static final String TEXT_MSG = "Enter a valid name";
    private static final String NUMBER_MSG = "Enter a valid number";
    private static final String TWO_DIGIT_DECIMAL_MSG = "Value should be between 0 to 99.99";

    public static boolean istext(EditText editText, boolean required) {
        return isValid(editText, TEXT_REGEX, TEXT_MSG, required);
    }

    public static boolean isnumber(EditText editText, boolean required) {
        return isValid(editText, NUMBER_REGEX, NUMBER_MSG, required);
    }

    public static boolean istwodigitde(EditText editText, boolean required) {
        return isValid(editText, TWO_DIGIT_DECIMAL_REGEX, TWO_DIGIT_DECIMAL_MSG, required);
    }

    // Only reports whether the field holds anything but spaces; it marks no error.
    public static boolean hasText(EditText editText) {
        return editText.getText().toString().trim().length() > 0;
    }

    private static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {
        if (!hasText(editText)) {
            if (required) {
                editText.setError(REQUIRED_MSG);
            }
            return !required;
        }
        if (!Pattern.matches(regex, editText.getText().toString().trim())) {
            editText.setError(errMsg);
            return false;
        }
        return true;
    }
}
