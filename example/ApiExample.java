/*
 * Runs each BaseService call once against a local DeviceServer, the way a screen would. The call
 * helper subscribes through BaseObserver, pumps Robolectric's main looper until one of the three
 * callbacks fires, and hands back the decoded data. Values flow from one call to the next: the
 * activation code that getNoCode returns is then used by heartbeat and errorTip. The server
 * records every request it receives, so the upload made by uploadErrorLog is found by draining
 * that recorded queue.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import backend.DeviceServer;

import melritix.com.wxassistantdemo.api.BControl;
import melritix.com.wxassistantdemo.api.BaseObserver;
import melritix.com.wxassistantdemo.api.BaseService;
import melritix.com.wxassistantdemo.api.SimpleCallBack;
import melritix.com.wxassistantdemo.api.bean.BaseBean;
import melritix.com.wxassistantdemo.api.bean.Customer;
import melritix.com.wxassistantdemo.api.bean.VersionBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The library as an app's screen calls it, against the backend stand-in, with Robolectric as the Android host.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiExample {
    private Activity activity;

    @Test
    public void run() throws Exception {
        VersionBean version = new VersionBean();
        version.setAppVersion("1.2.0");
        version.setUrl("http://127.0.0.1/app.apk");
        // The server answers getAppVersion with this bean. Its URL goes into BControl.Address
        // before initCLoginApi builds the service, the same order BackendTest keeps.
        DeviceServer backend = new DeviceServer(version);
        BControl.Address = backend.url();
        // The call helper hands this activity to every BaseObserver, which uses it to show the
        // failure toast.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseService api = BControl.initCLoginApi(BaseService.class);

        Customer customer = call("getNoCode", api.getNoCode(Map.of("consumer_company", "Example Co", "type", 1)));
        call("heartbeat", api.heartbeat(Map.of("actvie_code", customer.getActvie_code())));
        // DeviceServer has no device for this code and replies with code 1 and "unknown device",
        // so this call ends in onBizFailure and returns null.
        call("heartbeat with an unknown code", api.heartbeat(Map.of("actvie_code", "nobody")));
        VersionBean latest = call("getAppVersion", api.getAppVersion());
        System.out.println("  version " + latest.getAppVersion() + " at " + latest.getUrl());
        call("errorTip", api.errorTip(Map.of("actvie_code", customer.getActvie_code(), "error", "login lost")));
        call("WxCallback", api.WxCallback(Map.of("appid", "wx01", "event", "subscribe")));

        BControl.uploadErrorLog(backend.url() + "personalNo/heartbeat", "timeout");
        RecordedRequest request;
        // takeRequest yields recorded requests in arrival order, starting with the six from the
        // calls above, so the loop skips them until the upload arrives.
        do {
            request = backend.server.takeRequest(15, TimeUnit.SECONDS);
        } while (!request.getPath().equals("/data/upLoadErrorMsg"));
        System.out.println("uploadErrorLog: the stand-in received " + request.getBody().readUtf8());
        backend.server.shutdown();
    }

    /**
     * Runs one call to completion on the test thread. The request runs on the io scheduler and the
     * callbacks on the main looper, which Robolectric only runs when idled, hence the loop below.
     * The one-element arrays let the anonymous callback pass results out, since captured locals
     * must be effectively final. On either failure path the result stays null, and the cast to T
     * is unchecked.
     */
    private <T> T call(String name, Single<? extends BaseBean> single) throws InterruptedException {
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(activity, new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        System.out.println(name + ": " + bean.getData());
                        result[0] = bean.getData();
                        done[0] = true;
                    }

                    @Override
                    public void onBizFailure(BaseBean bean) {
                        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
                        System.out.println(name + ": failed with code " + bean.getCode() + ", toast \"" + toast.getText() + "\"");
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        System.out.println(name + ": error " + e);
                        done[0] = true;
                    }
                }));
        while (!done[0]) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (T) result[0];
    }
}
