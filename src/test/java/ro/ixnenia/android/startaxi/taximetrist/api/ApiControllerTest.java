package ro.ixnenia.android.startaxi.taximetrist.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import stub.server.StubServer;
import unnamed.GeoAddress;
import unnamed.LoginRequest;
import unnamed.LoginResponse;
import unnamed.SetStatusResponse;
import unnamed.StatusRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiControllerTest {
    private StubServer server;

    @Before
    public void signIn() throws IOException {
        server = TestBackend.server();
        LoginResponse login = ApiController.INSTANCE.getDriverApi()
                .login(new LoginRequest("driver", "secret")).execute().body();
        AppState.INSTANCE.setAuthToken(login.getSessionId());
    }

    @Test
    public void statusChangeReachesTheServerWithTheSessionHeaders() throws IOException {
        SetStatusResponse reply = ApiController.INSTANCE.getDriverApi()
                .setStatus(new StatusRequest("true")).execute().body();
        assertEquals(1, reply.getStatus());
        assertTrue(server.state().get("available").getAsBoolean());
    }

    @Test
    public void placeSearchFiltersByQueryAndReverseGeocodeFindsTheNearest() throws IOException {
        List<GeoAddress> found = ApiController.INSTANCE.getPlacesApi()
                .searchAddresses(44.43, 26.10, "lipscani", "ro").execute().body().getAddresses();
        assertEquals(1, found.size());
        assertEquals("Hanul cu Tei", found.get(0).getName());
        GeoAddress near = ApiController.INSTANCE.getPlacesApi()
                .reverseGeocode(44.4269, 26.1026).execute().body().getAddress();
        assertEquals("Piața Unirii", near.getName());
    }
}
