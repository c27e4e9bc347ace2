/*
 * Checked I/O exception for a failed string preparation that keeps the rejected input; the second
 * constructor puts the input and cause into its message and chains the cause.
 */
package text.stringprep;

import java.io.IOException;

public class StringprepException extends IOException {
    private final String input;

    public StringprepException(String input, String message) {
        super(message);
        this.input = input;
    }

    public StringprepException(String input, Exception e) {
        super("XmppStringprepException caused by '" + input + "': " + e);
        initCause(e);
        this.input = input;
    }
}
