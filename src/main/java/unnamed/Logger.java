/*
 * Three-level logging contract (info, warning and error) that takes plain message strings.
 */
package unnamed;

public interface Logger {
    void logInfo(String message);

    void logWarning(String message);

    void logError(String message);
}
