/*
 * An immutable value type holding a named endpoint's description, URL, timeout in milliseconds and
 * token, created through an AutoValue-generated builder. The generated build() throws if any
 * property was left unset.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AppConfig {
  public abstract String getName();

  public abstract String getDescription();

  public abstract String getUrl();

  public abstract long getTimeoutMillis();

  public abstract String getToken();
  @AutoValue.Builder
  public abstract static class AppConfigBuilder {
    public abstract AppConfig build();
    public abstract AppConfigBuilder setName(String name);
    public abstract AppConfigBuilder setDescription(String description);
    public abstract AppConfigBuilder setUrl(String url);
    public abstract AppConfigBuilder setTimeoutMillis(long timeoutMillis);
    public abstract AppConfigBuilder setToken(String token);
  }

  public static final RolloutConfig DEFAULT = new RolloutConfigBuilder().withEventConfig(
          RolloutEventConfig.INSTANCE).build();

  /**
   * Each call returns a fresh generated builder, so no builder state is shared between callers.
   */
  public static AppConfigBuilder builder() {
    return new AutoValue_AppConfig.Builder();
  }
}
