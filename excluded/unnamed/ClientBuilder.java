/*
 * Holds HTTP client settings in package-private fields that start from the defaults set in the
 * constructor. Each of the three setters changes one redirect or retry flag and returns the same
 * builder, so calls can be chained.
 */
package unnamed;

import com.huawei.location.lite.common.report.ReportBuilder;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class ClientBuilder {
    boolean cacheEnabled;
    int connectTimeout;
    boolean followRedirects;
    boolean followSslRedirects;
    HostnameVerifier hostnameVerifier;
    List<RequestInterceptor> interceptors;
    int maxRequests;
    List<RequestInterceptor> networkInterceptors;
    Proxy proxy;
    int readTimeout;
    ReportBuilder reportBuilder;
    boolean retryOnConnectionFailure;
    SSLSocketFactory sslSocketFactory;
    X509TrustManager trustManager;
    int writeTimeout;

    /**
     * Each timeout starts at 10000 and all four flags start true. maxRequests stays 0, and proxy,
     * hostnameVerifier, sslSocketFactory, trustManager and reportBuilder stay null until other
     * code sets them.
     */
    public ClientBuilder() {
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
        this.writeTimeout = 10000;
        this.cacheEnabled = true;
        this.followSslRedirects = true;
        this.retryOnConnectionFailure = true;
        this.followRedirects = true;
        // A capacity of 4 is only an initial size, and the lists grow as entries are added.
        this.interceptors = new ArrayList<>(4);
        this.networkInterceptors = new ArrayList<>(4);
    }

    public ClientBuilder setFollowRedirects(boolean enabled) {
        this.followRedirects = enabled;
        return this;
    }

    public ClientBuilder setFollowSslRedirects(boolean enabled) {
        this.followSslRedirects = enabled;
        return this;
    }

    public ClientBuilder setRetryOnConnectionFailure(boolean enabled) {
        this.retryOnConnectionFailure = enabled;
        return this;
    }
}
