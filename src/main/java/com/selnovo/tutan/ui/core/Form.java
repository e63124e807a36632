/*
 * Reads values from EditText fields and validates them, putting a localized error on the field
 * when a check fails. Every reader and validator starts from readText, which falls back to the
 * hint when the field is empty, so a shown hint is treated as the entered value. Numeric getters
 * return null for empty or unparsable text, and the validators turn that null into a format error
 * or a required error.
 */
package com.selnovo.tutan.ui.core;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.EditText;

import com.selnovo.tutan.utils.Log;

import cz.garrimex.sazkamobil.R;

public class Form {
    /**
     * Weights applied to digits from the last one leftwards in isValidChecksum, which can weight
     * at most ten digits.
     */
    private static final int[] checkWeights = new int[]{1, 2, 4, 8, 5, 10, 9, 7, 3, 6};

    public static Form create(Resources resources) {
        return new Form(resources);
    }

    private final Resources resources;

    private Form(Resources resources) {
        this.resources = resources;
    }

    /**
     * Text wins over the hint; a null field, or empty text with an empty hint, gives null.
     */
    public String readText(EditText editText) {
        if (editText == null) {
            return null;
        } else if (!TextUtils.isEmpty(editText.getText())) {
            return editText.getText().toString();
        } else if (!TextUtils.isEmpty(editText.getHint())) {
            return editText.getHint().toString();
        } else {
            return null;
        }
    }

    /**
     * Null for no text or for text parseInt rejects, such as "12a" or a value beyond int range;
     * the failure is only logged.
     */
    public Integer getInteger(EditText editText) {
        String valueText = readText(editText);
        if (valueText != null) {
            try {
                return Integer.parseInt(valueText);
            } catch (NumberFormatException e) {
                Log.d("Form", "Unable to parse value " + valueText + " to integer");
                return null;
            }
        }
        return null;
    }

    public Long getLong(EditText editText) {
        String valueText = readText(editText);
        if (valueText != null) {
            try {
                return Long.parseLong(valueText);
            } catch (NumberFormatException e) {
                Log.d("Form", "Unable to parse value " + valueText + " to long");
                return null;
            }
        }
        return null;
    }

    public Double getDouble(EditText editText) {
        String valueText = readText(editText);
        if (valueText != null) {
            try {
                return Double.parseDouble(valueText);
            } catch (NumberFormatException e) {
                Log.d("Form", "Unable to parse value " + valueText + " to integer");
                return null;
            }
        }
        return null;
    }


    /**
     * Zero is treated like an empty field, so validateNumber reports "required" for "0".
     */
    public Long getNonZeroLong(EditText editText) {
        Long value = getLong(editText);
        if (value == null || value == 0) {
            return null;
        }
        return value;
    }

    /**
     * A shown hint counts as a value.
     */
    public boolean isNotEmpty(EditText editText) {
        if (readText(editText) != null) {
            return true;
        }
        editText.setError(resources.getString(R.string.validation_required));
        return false;
    }

    /**
     * Only the length is tested, so any nine characters, including a nine-character hint, pass.
     */
    public boolean validateNineDigits(EditText editText) {
        String number = readText(editText);
        if (number != null && number.length() == 9) {
            return true;
        }

        editText.setError(resources.getString(R.string.validation_number_format));
        return false;
    }

    /**
     * A null bound leaves that side open, and the minimum is checked first: with min 10, a value
     * of 5 fails with the low-amount message formatted with 10.
     */
    public boolean validateIntegerRange(EditText editText, Integer min, Integer max) {
        Integer value = getInteger(editText);
        if (value == null) {
            editText.setError(resources.getString(R.string.validation_number_format));
            return false;
        }
        if (min != null && value < min) {
            editText.setError(resources.getString(R.string.validation_amount_low, min));
            return false;
        } else if (max != null && value > max) {
            editText.setError(resources.getString(R.string.validation_amount_high, max));
            return false;
        }
        return true;
    }

    public boolean validateDecimalRange(EditText editText, Double min, Double max) {
        Double value = getDouble(editText);
        if (value == null) {
            editText.setError(resources.getString(R.string.validation_number_format));
            return false;
        }
        if (min != null && value < min) {
            editText.setError(resources.getString(R.string.validation_amount_fraction_low, min));
            return false;
        } else if (max != null && value > max) {
            editText.setError(resources.getString(R.string.validation_amount_fraction_high, max));
            return false;
        }
        return true;
    }


    /**
     * The text supplies the digit count and getNonZeroLong the value, so a leading zero counts
     * toward the length: "019" has length 3 and value 19. Empty or zero text passes unless
     * required; otherwise the text must have at most size characters and pass the checksum.
     */
    public boolean validateNumber(EditText editText, int size, boolean required) {
        String number = readText(editText);

        Long value = getNonZeroLong(editText);

        if (value == null) {
            if (required) {
                editText.setError(resources.getString(R.string.validation_required));
                return false;
            } else {
                return true;
            }
        } else if (!(number.length() <= size) || !isValidChecksum(number.length(), value)) {
            editText.setError(resources.getString(R.string.validation_number_format));
            return false;
        }

        return true;
    }

    /**
     * Sums each digit times its weight, starting at the last digit, and needs the sum to divide by
     * 11: "19" gives 9×1 + 1×2 = 11 and passes, "019" adds 0×4 and also passes, while "12" gives
     * 2×1 + 1×2 = 4 and fails.
     */
    private static boolean isValidChecksum(int length, long number) {
        int sum = 0;
        for (int i = 0; i < length; i++, number /= 10) {
            sum += (number % 10) * checkWeights[i];
        }
        return sum % 11 == 0;
    }
}
