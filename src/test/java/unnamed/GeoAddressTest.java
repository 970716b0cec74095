/*
 * Checks GeoAddress's two text forms of one address: the full one adds block and stair, and the
 * short one adds a town only when the given town differs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeoAddressTest {
    private final GeoAddress address = new GeoAddress("7", 44.43, 26.10, "Home", "",
            "Strada Bulevardul Unirii ", "12", "A4", "2", "Bucharest");

    @Test
    public void formatsShortStreetWithBlockStairAndForeignTownOnly() {
        // The double space comes from the street's trailing space.
        assertEquals("B-dul. Unirii  12, bl. A4, sc. 2",
                address.formatAddress(RuntimeEnvironment.getApplication(), "Bucuresti"));
        assertEquals("B-dul. Unirii  12, Bucuresti", address.formatShortAddress("Cluj"));
    }
}
