/*
 * Checks the OkHttp client that HttpManager builds. Caller interceptors come first, then
 * HeadInterceptor, then one more, and timeouts are given in seconds with fifteen as the default.
 */
package melritix.com.wxassistantdemo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import melritix.com.wxassistantdemo.api.interceptor.HeadInterceptor;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.junit.Test;

public class HttpManagerTest {

    @Test
    public void extraInterceptorsComeBeforeHeadInterceptor() {
        Interceptor extra = chain -> chain.proceed(chain.request());
        OkHttpClient client = HttpManager.getInstance().getDefaultOkHttpClient(List.of(extra), false);
        assertSame(extra, client.interceptors().get(0));
        assertTrue(client.interceptors().get(1) instanceof HeadInterceptor);
        // HttpManager adds the third interceptor itself; only the count is checked here, not its
        // type.
        assertEquals(3, client.interceptors().size());
    }

    @Test
    public void timeoutsGivenOrFifteenSeconds() {
        OkHttpClient defaults = HttpManager.getInstance().getDefaultOkHttpClient(null, false);
        assertEquals(15_000, defaults.connectTimeoutMillis());
        assertEquals(15_000, defaults.readTimeoutMillis());
        // The 5 and 7 set the connect and read timeouts in seconds; the write timeout keeps the
        // 15-second default.
        OkHttpClient given = HttpManager.getInstance().getDefaultOkHttpClient(null, false, 5, 7);
        assertEquals(5_000, given.connectTimeoutMillis());
        assertEquals(7_000, given.readTimeoutMillis());
        assertEquals(15_000, given.writeTimeoutMillis());
    }
}
