/*
 * Holds an optional project id, app id and API key, any of which may be null.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProjectCredentials {
    private final String apiKey;
    private final String appId;
    private final String projectId;

    public ProjectCredentials(String projectId, String appId, String apiKey, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each mask bit replaces one argument with null: 1 for projectId, 2 for appId and 4 for
        // apiKey; e.g. mask 5 keeps only appId.
        this((mask & 1) != 0 ? null : projectId, (mask & 2) != 0 ? null : appId, (mask & 4) != 0 ? null : apiKey);
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public ProjectCredentials() {
        // Mask 7 sets all three values to null.
        this(null, null, null, 7, null);
    }

    public ProjectCredentials(String projectId, String appId, String apiKey) {
        this.projectId = projectId;
        this.appId = appId;
        this.apiKey = apiKey;
    }
}
