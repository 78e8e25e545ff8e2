/*
 * Drives BaseObserver by hand, calling onSubscribe, onSuccess and onError directly, and records in
 * calls which SimpleCallBack method ran. It covers the dialog shown on subscribe and dismissed on
 * success, and the toast plus onBizFailure for a nonzero code. It also covers onFailure for errors
 * and for exceptions thrown from onSuccess, and the isLife check that drops callbacks once the
 * activity is finishing.
 */
package melritix.com.wxassistantdemo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import melritix.com.wxassistantdemo.api.bean.BaseBean;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private Dialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new Dialog(activity);
    }

    /**
     * throwOnSuccess makes onSuccess throw after recording, to check that BaseObserver routes that
     * exception to onFailure; isLife goes straight to BaseObserver.
     */
    private BaseObserver<BaseBean<String>> observer(boolean isLife, boolean throwOnSuccess) {
        return new BaseObserver<>(activity, dialog, new SimpleCallBack<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> bean) throws Exception {
                calls.add("success " + bean.getData());
                if (throwOnSuccess) {
                    throw new Exception("bad");
                }
            }

            @Override
            public void onBizFailure(BaseBean<String> bean) {
                calls.add("biz " + bean.getCode());
            }

            @Override
            public void onFailure(Throwable e) {
                calls.add("failure " + e.getMessage());
            }
        }, isLife);
    }

    private static BaseBean<String> bean(String json) {
        // The TypeToken keeps the String type argument, so Gson fills data as a String.
        return new Gson().fromJson(json, new TypeToken<BaseBean<String>>() {}.getType());
    }

    @Test
    public void codeZeroCallsOnSuccessAndDismissesDialog() {
        BaseObserver<BaseBean<String>> observer = observer(false, false);
        observer.onSubscribe(Disposable.empty());
        assertTrue(dialog.isShowing());
        observer.onSuccess(bean("{\"code\":0,\"data\":\"ok\"}"));
        assertFalse(dialog.isShowing());
        assertEquals(List.of("success ok"), calls);
    }

    @Test
    public void otherCodeToastsMessageAndCallsOnBizFailure() {
        observer(false, false).onSuccess(bean("{\"code\":3,\"message\":\"unknown device\"}"));
        // The main looper is idled so that any toast work posted to it has run before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("unknown device", toast.getText().toString());
        assertEquals(List.of("biz 3"), calls);
    }

    @Test
    public void errorOrThrowingOnSuccessCallsOnFailure() {
        observer(false, false).onError(new IOException("down"));
        observer(false, true).onSuccess(bean("{\"code\":0,\"data\":\"ok\"}"));
        // The first observer ends in onFailure with the error's message. The second runs
        // onSuccess, which records and then throws, and BaseObserver reports that exception
        // through onFailure.
        assertEquals(List.of("failure down", "success ok", "failure bad"), calls);
    }

    @Test
    public void isLifeDropsCallbackOfFinishingActivity() {
        // With isLife true and the activity finishing, no callback at all is delivered.
        activity.finish();
        observer(true, false).onSuccess(bean("{\"code\":0,\"data\":\"ok\"}"));
        assertTrue(calls.isEmpty());
    }
}
