/*
 * Immutable AutoValue record of a registration: its identifier, refresh and access tokens, status,
 * error message and two timestamps. Instances start from builder() defaults or DEFAULT. Each
 * with... method copies the current state through toBuilder(), changes a few fields and builds a
 * new instance, so the receiver is never modified. The is... and needs... predicates read only the
 * registration status.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import unnamed.InstallationStore.Status;

/**
 * Internal state used for determining the status of registration.
 */
@AutoValue
public abstract class RegistrationState {

  /**
   * Sets creation time and token expiration to zero and status to ATTEMPT_MIGRATION, leaving the
   * nullable strings null, so a fresh state answers true to both needsRegistration() and
   * isAttemptingMigration().
   */
  public static Builder builder() {
    return new AutoValue_RegistrationState.Builder()
        .setCreationTime(0)
        .setRegistrationStatus(Status.ATTEMPT_MIGRATION)
        .setTokenExpirationTimestamp(0);
  }

  /**
   * Built once from the builder() defaults; the field is public and not final, so it can be
   * reassigned.
   */
  public static RegistrationState DEFAULT = RegistrationState.builder().build();

  @Nullable
  public abstract String getFid();

  @Nullable
  public abstract String getRefreshToken();

  @Nullable
  public abstract String getToken();

  public abstract long getTokenExpirationTimestamp();

  public abstract Status getRegistrationStatus();

  @Nullable
  public abstract String getErrorMessage();

  public abstract long getCreationTime();

  public abstract Builder toBuilder();

  public boolean isRegisterError() {
    return getRegistrationStatus() == Status.REGISTER_ERROR;
  }

  /**
   * Counts ATTEMPT_MIGRATION as well as NOT_GENERATED, so a state that is still migrating also
   * reports that it needs registration.
   */
  public boolean needsRegistration() {
    return getRegistrationStatus() == Status.NOT_GENERATED
        || getRegistrationStatus() == Status.ATTEMPT_MIGRATION;
  }

  public boolean isRegistered() {
    return getRegistrationStatus() == Status.REGISTERED;
  }

  public boolean isUnregistered() {
    return getRegistrationStatus() == Status.UNREGISTERED;
  }

  public boolean isAttemptingMigration() {
    return getRegistrationStatus() == Status.ATTEMPT_MIGRATION;
  }

  /**
   * Replaces only the token and its two timestamps; fid, refresh token, status and any error
   * message carry over unchanged.
   */
  public RegistrationState withToken(String token, long expirationTimestamp, long creationTime) {
    return toBuilder().setToken(token)
        .setTokenExpirationTimestamp(expirationTimestamp)
        .setCreationTime(creationTime)
        .build();
  }

  /**
   * Clears the token alone; its expiration and creation timestamps keep their previous values.
   */
  public RegistrationState withoutToken() {
    return toBuilder().setToken(null).build();
  }

  /**
   * Sets the message and REGISTER_ERROR status while keeping every token and timestamp field from
   * the current state.
   */
  public RegistrationState withRegisterError(String errorMessage) {
    return toBuilder().setErrorMessage(errorMessage)
        .setRegistrationStatus(Status.REGISTER_ERROR)
        .build();
  }

  public RegistrationState withNotGenerated() {
    return toBuilder().setRegistrationStatus(Status.NOT_GENERATED).build();
  }

  /**
   * Moves to REGISTERED and sets identifier, both tokens and both timestamps in one step; an error
   * message from an earlier state is carried over, not cleared.
   */
  public RegistrationState withRegistered(
      String fid, String refreshToken, long creationTime, String token, long expirationTimestamp) {
    return toBuilder().setFid(fid)
        .setRegistrationStatus(Status.REGISTERED)
        .setToken(token)
        .setRefreshToken(refreshToken)
        .setTokenExpirationTimestamp(expirationTimestamp)
        .setCreationTime(creationTime)
        .build();
  }

  /**
   * Changes only fid and status, so tokens and timestamps stay as they were.
   */
  public RegistrationState withUnregistered(String fid) {
    return toBuilder().setFid(fid).setRegistrationStatus(Status.UNREGISTERED).build();
  }

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setFid(String value);

    public abstract Builder setRefreshToken(String value);

    public abstract Builder setToken(String value);

    public abstract Builder setTokenExpirationTimestamp(long value);

    public abstract Builder setErrorMessage(String value);

    public abstract Builder setRegistrationStatus(Status value);

    public abstract Builder setCreationTime(long value);

    public abstract RegistrationState build();
  }
}
