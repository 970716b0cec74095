/*
 * Consent contract: opt in or out, read the flag and the token, and add or remove observers.
 */
package unnamed;

public interface ConsentManager extends Identifiable {
    void addObserver(ConsentObserver consentObserver);

    @Override // unnamed.Identifiable
    String getId();

    boolean getOptedIn();

    String getToken();

    void optIn();

    void optOut();

    void removeObserver(ConsentObserver consentObserver);
}
