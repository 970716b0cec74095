/*
 * A checked exception carrying a message together with the Intent involved, kept in a private
 * field.
 */
package unnamed;

import android.content.Intent;

public class IntentException extends Exception {
    private final Intent intent;

    public IntentException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }
}
