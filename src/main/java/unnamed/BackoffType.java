/*
 * Names two backoff strategies, exponential and linear, with no extra data.
 */
package unnamed;

public enum BackoffType {
    EXPONENTIAL,
    LINEAR
}
