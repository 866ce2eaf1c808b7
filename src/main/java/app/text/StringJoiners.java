/*
 * Builds StringJoiner instances with a caller-chosen delimiter, prefix and suffix.
 */
package app.text;

import java.util.StringJoiner;

public abstract class StringJoiners {

    /**
     * A null argument makes the StringJoiner constructor throw NullPointerException.
     */
    public static StringJoiner newJoiner(CharSequence delimiter, CharSequence prefix, CharSequence suffix) {
        return new StringJoiner(delimiter, prefix, suffix);
    }

}
