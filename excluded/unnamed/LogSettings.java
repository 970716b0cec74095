/*
 * Reads and sets two levels, one for logging and one for alerts.
 */
package unnamed;

public interface LogSettings {
    LogLevel getAlertLevel();

    LogLevel getLogLevel();

    void setAlertLevel(LogLevel logLevel);

    void setLogLevel(LogLevel logLevel);
}
