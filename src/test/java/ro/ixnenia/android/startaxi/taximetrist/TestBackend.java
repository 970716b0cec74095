package ro.ixnenia.android.startaxi.taximetrist;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** The stub server on a free loopback port, which the app's server.url setting points at. */
public final class TestBackend {
    private static StubServer server;

    private TestBackend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            onAndroidMainThread();
            server = StubServer.start(0, Paths.get("stubs/server/data.json"));
            System.setProperty("server.url", server.url());
            System.out.println("stub server at " + server.url());
        }
        return server;
    }

    /**
     * Retrofit hands its replies to the main thread only when the VM says it is Android's
     * (java.vm.name "Dalvik"), as on a phone; OkHttp keeps its JVM platform.
     */
    private static void onAndroidMainThread() {
        ClassLoader loader = TestBackend.class.getClassLoader();
        String vm = System.getProperty("java.vm.name");
        try {
            Class.forName("okhttp3.internal.platform.Platform", true, loader);
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The device has an id, a network with internet access, and the driver allowed location. */
    public static void online() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Runs the main looper, where the replies are delivered, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
