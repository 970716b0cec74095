/*
 * Builds Drbg instances whose seeding is resolved by a CTR-DRBG resolver. The SecureRandom is
 * wrapped in a provider once, at construction. Each createDrbg call combines that random, a
 * provider value fetched for the factory's own security strength, and a new resolver capturing the
 * call's entropy source, strength and nonce plus the factory's personalization and key size.
 * setSecurityStrength affects only the provider lookup in later calls.
 */
package unnamed;

import java.security.SecureRandom;

public class CtrDrbgFactory {
  private final SecureRandom random;
  private final RandomProvider provider;
  /**
   * No method here assigns keySize, so every resolver receives 256.
   */
  private int keySize = 256;
  private int securityStrength = 256;
  /**
   * No method here assigns personalization, so each resolver is handed null.
   */
  private byte[] personalization;

  public CtrDrbgFactory(SecureRandom random, boolean predictionResistant) {
    this.random = random;
    this.provider = new SecureRandomProvider(random, predictionResistant);
  }

  public Drbg createDrbg(EntropySource entropySource,
      int securityStrength,
      byte[] nonce,
      boolean estimateEntropy) {
    return new Drbg(
        random,
        provider.get(this.securityStrength),
        new CtrDrbgProvider(entropySource, securityStrength, nonce, personalization, keySize),
        estimateEntropy
    );
  }

  /**
   * Returns this so the setting can be chained before createDrbg.
   */
  public CtrDrbgFactory setSecurityStrength(int securityStrength) {
    this.securityStrength = securityStrength;
    return this;
  }

  private static class CtrDrbgProvider implements Resolver {
    private final EntropySource entropySource;
    private final int securityStrength;
    private final byte[] nonce;
    private final byte[] personalization;
    private final int keySize;

    public CtrDrbgProvider(EntropySource entropySource, int securityStrength,
        byte[] nonce, byte[] personalization, int keySize) {
      this.entropySource = entropySource;
      this.securityStrength = securityStrength;
      this.nonce = nonce;
      this.personalization = personalization;
      this.keySize = keySize;
    }

    @Override
    public String getName() {
      // For an entropy source named "X" at strength 128 the name is "CTR-DRBG-X128", with no
      // separator before the number.
      return "CTR-DRBG-" + entropySource.getName() + securityStrength;
    }

    @Override
    public ResolvedResult resolve(SeedSource seedSource) {
      // Each resolve builds a new result from the captured settings plus the seed source supplied
      // at resolution time.
      return new CtrDrbgResult(entropySource, securityStrength, keySize, seedSource,
          personalization, nonce);
    }
  }
}
