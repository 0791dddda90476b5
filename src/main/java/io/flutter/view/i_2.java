package io.flutter.view;

/**
 * Static helpers of the app.
 */
public final class i_2 {
    /** Appends text and value to builder and returns the whole. */
    public static String h(StringBuilder builder, String text, int value) {
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }
}
