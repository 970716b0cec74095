/*
 * Callback contract for reporting a named event together with a Bundle of parameters.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsListener {
    void logEvent(String eventName, Bundle params);
}
