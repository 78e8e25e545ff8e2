/*
 * Keeps one lazily created HttpManager that assembles OkHttp clients, Retrofit instances and the
 * Gson used to parse responses. getDefaultOkHttpClient builds a client with caller interceptors, a
 * header interceptor, body logging, timeouts and optional TLS settings from the platform trust
 * store. getDefaultRetrofit wraps such a client with Gson conversion and an RxJava3 call adapter.
 * None of these results are cached, so every call produces new objects.
 */
package melritix.com.wxassistantdemo.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import melritix.com.wxassistantdemo.api.interceptor.HeadInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理类
 */

public class HttpManager {
    /**
     * Timeouts in seconds; the connect and read values are defaults that the timeouts varargs can
     * override, while the write timeout is always 15.
     */
    private static final int WRITE_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 15;
    private static final int CONNECT_TIMEOUT = 15;

    private static HttpManager instance;

    /**
     * The null test outside the lock avoids synchronizing on every call, and the repeat inside
     * stops two threads that both passed the first test from each creating an instance.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getDefaultOkHttpClient(List<Interceptor> interceptors, boolean isVerify, int... timeouts) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Caller interceptors are added first, so they run before the header interceptor, and the
        // logging interceptor, added last, sees the request as changed by all earlier ones.
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        builder.addInterceptor(new HeadInterceptor());
        // timeouts[0] overrides the connect timeout and timeouts[1] the read timeout; for example
        // passing (30) gives 30s connect and 15s read, and extra values are ignored. Redirects are
        // not followed, so a 3xx response reaches the caller unchanged.
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(timeouts.length > 0 ? timeouts[0]:CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(timeouts.length > 1 ? timeouts[1]:READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .followRedirects(false);//是否自动重定向

        // With isVerify, the socket factory and trust manager both come from the platform default
        // trust store and host names go through the default HttpsURLConnection verifier; without
        // it OkHttp keeps its own defaults.
        if (isVerify) {
            builder.sslSocketFactory(createSSLSocketFactory(), platformTrustManager());
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        }
        return builder.build();
    }



    /**
     * isRxCall picks the async adapter, which runs calls on OkHttp's dispatcher, or the
     * synchronous one, which executes the call on the subscribing thread.
     */
    public Retrofit getDefaultRetrofit(String baseUrl, OkHttpClient client, boolean isRxCall) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(getDefaultGson()));
        return builder.baseUrl(baseUrl)
                .addCallAdapterFactory(isRxCall ? RxJava3CallAdapterFactory.create() : RxJava3CallAdapterFactory.createSynchronous())
                .client(client)
                .build();
    }

    /**
     * JSON dates are parsed and written with the yyyy-MM-dd HH:mm:ss pattern; a new Gson instance
     * is built on every call.
     */
    public Gson getDefaultGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
    }

    /**
     * 不校验证书接口
     */
    public class TrustAllCerts implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }


    /**
     * Builds a TLS context around the platform X509 trust manager, with no client key managers and
     * a fresh SecureRandom.
     */
    public SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{platformTrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();

        } catch (Exception e) {
        }
        return ssfFactory;
    }

    /**
     * A null KeyStore makes the factory use the system trust store; the first X509TrustManager
     * found is returned, and a security exception or no such manager becomes
     * IllegalStateException.
     */
    private X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }


}
