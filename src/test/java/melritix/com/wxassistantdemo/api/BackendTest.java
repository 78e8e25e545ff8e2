/*
 * Checks each BaseService call and uploadErrorLog against a fresh DeviceServer per test, from both
 * sides: what the client decodes from the reply and what the server recorded. The server queues
 * requests as they arrive, so each test must take them in the order they were sent. tearDown shuts
 * the server down after every test.
 */
package melritix.com.wxassistantdemo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.DeviceServer;

import melritix.com.wxassistantdemo.api.bean.Customer;
import melritix.com.wxassistantdemo.api.bean.VersionBean;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private DeviceServer backend;
    private BaseService api;

    @Before
    public void setUp() throws Exception {
        VersionBean version = new VersionBean();
        version.setAppVersion("2.0");
        backend = new DeviceServer(version);
        // Address must point at this test's server before initCLoginApi builds the service, the
        // same order every setup here keeps.
        BControl.Address = backend.url();
        api = BControl.initCLoginApi(BaseService.class);
    }

    @After
    public void tearDown() throws Exception {
        backend.server.shutdown();
    }

    /**
     * Takes the next recorded request, waiting at most five seconds, asserts that it was a POST to
     * the given path, and returns its body as text for exact JSON comparison. On a timeout the
     * request is null and the test fails.
     */
    private String sent(String path) throws InterruptedException {
        RecordedRequest request = backend.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST " + path, request.getMethod() + " " + request.getPath());
        return request.getBody().readUtf8();
    }

    @Test
    public void getNoCodeReadsRegisteredCustomer() throws Exception {
        Customer customer = api.getNoCode(Map.of("consumer_company", "Acme")).blockingGet().getData();
        // The map is posted as the JSON body unchanged. The server assigns id 1 because this is
        // the first device it registered since setUp.
        assertEquals("{\"consumer_company\":\"Acme\"}", sent("/personalNo/getNoCode"));
        assertEquals(1, customer.getId());
        assertEquals("Acme", customer.getConsumer_company());
    }

    @Test
    public void heartbeatReadsCustomerOfCode() throws Exception {
        String code = api.getNoCode(Map.of()).blockingGet().getData().getActvie_code();
        Customer customer = api.heartbeat(Map.of("actvie_code", code)).blockingGet().getData();
        // The getNoCode request is still first in the queue, so it must be taken before the
        // heartbeat's.
        sent("/personalNo/getNoCode");
        assertEquals("{\"actvie_code\":\"" + code + "\"}", sent("/personalNo/heartbeat"));
        assertEquals(code, customer.getActvie_code());
    }

    @Test
    public void getAppVersionReadsVersionWithJsonHeaders() throws Exception {
        assertEquals("2.0", api.getAppVersion().blockingGet().getData().getAppVersion());
        // No timeout is needed here, because blockingGet above has already returned and the
        // request is recorded.
        RecordedRequest request = backend.server.takeRequest();
        assertEquals("/personalNo/getAppVersion", request.getPath());
        assertEquals("application/json;charset=UTF-8", request.getHeader("Content-Type"));
        assertEquals("application/json", request.getHeader("Accept"));
    }

    @Test
    public void errorTipPostsBody() throws Exception {
        assertEquals(0, api.errorTip(Map.of("error", "lost")).blockingGet().getCode());
        assertEquals("{\"error\":\"lost\"}", sent("/personalNo/errorTip"));
    }

    @Test
    public void wxCallbackReadsStringData() throws Exception {
        // The server returns the posted body as a string in data, so the same JSON is expected in
        // both places.
        assertEquals("{\"appid\":\"wx01\"}", api.WxCallback(Map.of("appid", "wx01")).blockingGet().getData());
        assertEquals("{\"appid\":\"wx01\"}", sent("/personalWxCallback"));
    }

    @Test
    public void uploadErrorLogPostsDeviceFieldsButNotForItsOwnUrl() throws Exception {
        // A report about the upload URL itself sends nothing; only the second call posts. The
        // final takeRequest, which finds nothing within a second, confirms that the first call was
        // skipped.
        BControl.uploadErrorLog(backend.url() + "data/upLoadErrorMsg", "skipped");
        BControl.uploadErrorLog(backend.url() + "personalNo/heartbeat", "timeout");
        JsonObject body = JsonParser.parseString(sent("/data/upLoadErrorMsg")).getAsJsonObject();
        assertEquals(Set.of("errorMsg", "networkEnvironment", "operateSystemVersion", "specificModel", "time", "requestUrl"),
                body.keySet());
        assertEquals("timeout", body.get("errorMsg").getAsString());
        // Robolectric supplies Build.MODEL and Build.VERSION.RELEASE, so the expected values come
        // from the same constants.
        assertEquals(Build.MODEL, body.get("specificModel").getAsString());
        assertEquals(Build.VERSION.RELEASE, body.get("operateSystemVersion").getAsString());
        assertEquals(backend.url() + "personalNo/heartbeat", body.get("requestUrl").getAsString());
        assertNull(backend.server.takeRequest(1, TimeUnit.SECONDS));
    }
}
