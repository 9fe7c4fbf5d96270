// Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served on Maven Central):
// an OkHttp interceptor that sends a request to another host chosen at run time: the domain named
// by its "Domain-Name" header (registered with putDomain), else the global domain if one is set.
// On top of that one setting points every host at another server: when the system property
// "novel.api.base" holds a base URL (e.g. http://127.0.0.1:8080), each request that passes here
// goes to that scheme, host and port (and path prefix), whatever host the code named.
package me.jessyan.retrofiturlmanager;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {
    private static final String TAG = "RetrofitUrlManager";
    public static final String DOMAIN_NAME = "Domain-Name";
    public static final String DOMAIN_NAME_HEADER = DOMAIN_NAME + ": ";
    /** The system property that points every host at one server. */
    public static final String BASE_OVERRIDE_PROPERTY = "novel.api.base";

    private static final String GLOBAL_DOMAIN_NAME = "me.jessyan.retrofiturlmanager.globalDomainName";
    private static volatile RetrofitUrlManager sInstance;

    private final Map<String, HttpUrl> mDomainNameHub = new ConcurrentHashMap<>();
    private final Interceptor mInterceptor;
    private volatile boolean debug = false;
    private volatile boolean isRun = true;

    private RetrofitUrlManager() {
        mInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (!isRun) {
                    return chain.proceed(chain.request());
                }
                return chain.proceed(processRequest(chain.request()));
            }
        };
    }

    public static RetrofitUrlManager getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitUrlManager.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUrlManager();
                }
            }
        }
        return sInstance;
    }

    /** Adds the host-rewriting interceptor to builder and hands builder back. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(mInterceptor);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setRun(boolean run) {
        this.isRun = run;
    }

    /** Requests carrying the header "Domain-Name: domainName" go to domainUrl. */
    public void putDomain(String domainName, String domainUrl) {
        mDomainNameHub.put(domainName, checkUrl(domainUrl));
    }

    public HttpUrl fetchDomain(String domainName) {
        return mDomainNameHub.get(domainName);
    }

    public void removeDomain(String domainName) {
        mDomainNameHub.remove(domainName);
    }

    /** Requests without a Domain-Name header go to globalDomain. */
    public void setGlobalDomain(String globalDomain) {
        mDomainNameHub.put(GLOBAL_DOMAIN_NAME, checkUrl(globalDomain));
    }

    public void removeGlobalDomain() {
        mDomainNameHub.remove(GLOBAL_DOMAIN_NAME);
    }

    private static HttpUrl checkUrl(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not a valid url: " + url);
        }
        return parsed;
    }

    /** The request as it is to be sent: header stripped, host chosen, then the override applied. */
    public Request processRequest(Request request) {
        Request.Builder newBuilder = request.newBuilder();
        HttpUrl target = null;
        String domainName = request.header(DOMAIN_NAME);
        if (domainName != null) {
            newBuilder.removeHeader(DOMAIN_NAME);
            target = mDomainNameHub.get(domainName);
        } else {
            target = mDomainNameHub.get(GLOBAL_DOMAIN_NAME);
        }
        HttpUrl url = request.url();
        if (target != null) {
            url = rebase(url, target);
        }
        String override = System.getProperty(BASE_OVERRIDE_PROPERTY);
        if (override != null && !override.trim().isEmpty()) {
            HttpUrl base = HttpUrl.parse(override.trim());
            if (base != null) {
                url = rebase(url, base);
            }
        }
        if (debug && !url.equals(request.url())) {
            Log.d(TAG, "url " + request.url() + " -> " + url);
        }
        return newBuilder.url(url).build();
    }

    /** url on base's scheme, host and port; a path in base goes in front of url's path. */
    private static HttpUrl rebase(HttpUrl url, HttpUrl base) {
        HttpUrl.Builder builder = url.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port());
        String basePath = base.encodedPath();
        if (basePath.length() > 1) {
            if (basePath.endsWith("/")) {
                basePath = basePath.substring(0, basePath.length() - 1);
            }
            builder.encodedPath(basePath + url.encodedPath());
        }
        return builder.build();
    }
}
