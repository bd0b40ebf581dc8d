// Stand-in for Kotlin's ScreenFloatValueRegEx check: whether a string parses as a floating-point number.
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
