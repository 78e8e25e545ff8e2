/*
 * Answers on a free port of 127.0.0.1. getNoCode registers the posted customer under a UUID code
 * and the next id, heartbeat looks that customer up by code, and unknown paths get 404. The
 * synchronized dispatch guards the device map and the id counter.
 */
package backend;

import com.google.gson.Gson;

import melritix.com.wxassistantdemo.api.bean.Customer;
import melritix.com.wxassistantdemo.api.bean.VersionBean;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the device server, which cannot be had here: serves the BaseService paths on 127.0.0.1
 * through MockWebServer, answering from what it receives in the BaseBean envelope (code, message, data).
 * What was posted stays readable through {@link #server}'s recorded requests.
 */
public class DeviceServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final Map<String, Customer> devices = new HashMap<>();
    private final VersionBean version;
    private int lastId;

    public DeviceServer(VersionBean version) throws IOException {
        this.version = version;
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String body = request.getBody().clone().readUtf8();
        switch (request.getPath()) {
            case "/personalNo/getNoCode": {
                Customer customer = gson.fromJson(body, Customer.class);
                customer.setId(++lastId);
                customer.setActvie_code(UUID.randomUUID().toString());
                customer.setCreate_time(System.currentTimeMillis());
                customer.setUpdate_time(customer.getCreate_time());
                devices.put(customer.getActvie_code(), customer);
                return reply(0, "ok", customer);
            }
            case "/personalNo/heartbeat": {
                Customer customer = devices.get(gson.fromJson(body, Customer.class).getActvie_code());
                if (customer == null) {
                    return reply(1, "unknown device", null);
                }
                customer.setUpdate_time(System.currentTimeMillis());
                return reply(0, "ok", customer);
            }
            case "/personalNo/getAppVersion":
                return reply(0, "ok", version);
            case "/personalNo/errorTip":
            case "/data/upLoadErrorMsg":
                return reply(0, "ok", null);
            case "/personalWxCallback":
                return reply(0, "ok", body);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse reply(int code, String message, Object data) {
        Map<String, Object> bean = new HashMap<>();
        bean.put("code", code);
        bean.put("message", message);
        bean.put("data", data);
        return new MockResponse().setBody(gson.toJson(bean));
    }
}
