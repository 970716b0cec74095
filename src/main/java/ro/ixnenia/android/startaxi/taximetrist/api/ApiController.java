/*
 * Builds one shared HTTP and JSON stack for the app's four Retrofit services. Each request passes
 * through three interceptors in order. The first adds the Accept, driver and api-token headers.
 * The second stores in AppState the offset between the server's Date header and the local clock.
 * The third logs each line through DebugUtil. One lenient Gson, limited to @Expose fields, parses
 * and writes for every service and for the fromJson and toJson helpers. The services differ only
 * in base URL and share one OkHttpClient and its connection pool.
 */
package ro.ixnenia.android.startaxi.taximetrist.api;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.RoundingMode;
import java.net.Proxy;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ro.ixnenia.android.startaxi.taximetrist.AppState;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.ApiUrls;
import unnamed.DebugUtil;
import unnamed.DriverApi;
import unnamed.DriverHeaderProvider;
import unnamed.MainApi;
import unnamed.PlacesApi;
import unnamed.SecurityApi;

public final class ApiController {
    /**
     * Declared first, so it exists before the static interceptors below can call syncClock on it.
     */
    public static final ApiController INSTANCE = new ApiController();

    /**
     * Header values are read per request, so a token changed in AppState applies to the next call
     * without rebuilding the client.
     */
    private static final Interceptor headerInterceptor = chain -> {
        Request.Builder newRequest = chain.request().newBuilder();
        newRequest.addHeader("Accept", "application/json");
        newRequest.addHeader("star-taxi-driver", DriverHeaderProvider.INSTANCE.getHeaderValue());
        newRequest.addHeader("api-token", AppState.INSTANCE.getAuthToken());
        return chain.proceed(newRequest.build());
    };

    /**
     * The offset is server time minus local time. A Date of 10:00:05 against a local clock at
     * 10:00:00 stores +5000 ms. The header has one-second precision, and a response without it
     * keeps the previous offset.
     */
    private void syncClock(Headers headers) {
        Date date = headers.getDate("Date");
        if (date != null) {
            AppState.INSTANCE.setClockOffset(date.getTime() - System.currentTimeMillis());
        }
    }

    private static final Interceptor timeSyncInterceptor = chain -> {
        // Runs after the response arrives, so every completed call updates the offset, including
        // error statuses.
        Response resp = chain.proceed(chain.request());
        INSTANCE.syncClock(resp.headers());
        return resp;
    };


    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
        DebugUtil.INSTANCE.logDebug("ApiController", message);
    });

    private static final OkHttpClient httpClient;

    static {
        // Interceptors run in the order added, so the logger sees the headers set by the first
        // one. A failed connection is not retried. Connecting gives up after 3 seconds, while
        // reads and writes may take 40. Up to 32 idle connections are kept for 180 seconds each.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(headerInterceptor)
                .addInterceptor(timeSyncInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .pingInterval(20, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(32, 180, TimeUnit.SECONDS))
                .retryOnConnectionFailure(false);

        httpClient = okHttpClient.build();
    }

    private static final Gson gson;

    static {
        // CEILING rounds up at the sixth decimal, so 12.3456781 becomes 12.345679 and -1.0000005
        // becomes -1. US symbols keep the separator a dot, so Double.parseDouble can read the text
        // back.
        DecimalFormat decimalFormat = new DecimalFormat("###.######");
        decimalFormat.setRoundingMode(RoundingMode.CEILING);
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        gson = new GsonBuilder()
                .setLenient()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(double.class, (JsonSerializer<Double>) (number, t, jsonSerializationContext) -> {
                    // A copy each call, since a DecimalFormat must not be shared between threads.
                    String formattedNumber = ((DecimalFormat) decimalFormat.clone()).format(number);
                    // Parsed back to a number, so the JSON holds a numeric value rather than the
                    // formatted text.
                    Double distance = Double.parseDouble(formattedNumber);
                    return new JsonPrimitive(distance);
                })
                .registerTypeAdapter(String.class, new TypeAdapter<String>() {
                    @Override
                    public void write(@NonNull JsonWriter out, String value) throws IOException {
                        if (value == null || out.value(value) == null) {
                            out.nullValue();
                        }
                    }

                    @Override
                    @NonNull
                    public String read(@NonNull JsonReader in) throws IOException {
                        // A JSON null read into a String becomes an empty string, so parsed models
                        // never hold null there. Other tokens are read as text by nextString.
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            return "";
                        }

                        return in.nextString();
                    }
                })
                .create();
    }

    private static final DriverApi driverApi;
    private static final MainApi mainApi;
    private static final SecurityApi securityApi;
    private static final PlacesApi placesApi;

    static {
        // Each of the four blocks builds a Retrofit with its own base URL from ApiUrls but the
        // same converter and client.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.INSTANCE.getDriverApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        driverApi = retrofit.create(DriverApi.class);
    }

    static {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.INSTANCE.getMainApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        mainApi = retrofit.create(MainApi.class);
    }

    static {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.INSTANCE.getMonitorApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        securityApi = retrofit.create(SecurityApi.class);
    }

    static {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.INSTANCE.getPlacesApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        placesApi = retrofit.create(PlacesApi.class);
    }

    private ApiController() { }

    public final <T> T fromJson(String json, Class<T> classType) {
        return gson.fromJson(json, classType);
    }

    public final DriverApi getDriverApi() { return driverApi; }
    public final SecurityApi getSecurityApi() { return securityApi; }
    public final OkHttpClient getHttpClient() { return httpClient; }
    public final MainApi getMainApi() { return mainApi; }
    public final PlacesApi getPlacesApi() { return placesApi; }

    public final String toJson(HashMap<String, String> deviceInfo) {
        return gson.toJson(deviceInfo).toString();
    }
}
