// Stand-in for the check inside Kotlin's String.toDoubleOrNull() (private in kotlin-stdlib, so Java can't call it):
// whether a string parses as a floating-point number.
package p2;

public final class NumberCheck {
    private NumberCheck() {
    }

    public static boolean isNumeric(String value) {
        try {
            Double.parseDouble(value);
            return !value.trim().isEmpty();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
