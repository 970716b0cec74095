/*
 * Analytics categories, each with a fixed integer code from getCode: 0, 1 and 3.
 */
package unnamed;

public enum HiAnalyticsType {
    HIANALYTICS_OPERATION(0),

    HIANALYTICS_MAINTENANCE(1),

    HIANALYTICS_DIFF(3);

    private final int code;

    HiAnalyticsType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
