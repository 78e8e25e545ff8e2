/*
 * Builds Retrofit service proxies on the shared HttpManager setup and sends details of failed
 * requests back to the server without waiting for a result. uploadErrorLog fills a DataErrorBody
 * with the message, network type, OS version, device model, current time and failing URL. It then
 * sends the body through a service built by initCLoginApi, subscribing on an IO thread with empty
 * result handlers.
 */
package melritix.com.wxassistantdemo.api;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;

import melritix.com.wxassistantdemo.api.bean.BaseBean;
import melritix.com.wxassistantdemo.api.bean.DataErrorBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

import okhttp3.OkHttpClient;

/**
 * App的业务Control，全局级别做的内容都可以在这进行
 */

public class BControl {
    /**
     * Base URL handed to Retrofit; it is public and non-final, so code may replace it before the
     * next initCLoginApi call, while services already created keep the old value.
     */
    public static String Address = "http://api.example";

    /**
     * Each call builds a new OkHttpClient with no extra interceptors and isVerify false, then a
     * new Retrofit with the asynchronous RxJava call adapter, and creates the service interface
     * clz from it.
     */
    public static <T> T initCLoginApi(Class<T> clz) {
        HttpManager manager = HttpManager.getInstance();
        OkHttpClient okHttpClient = manager.getDefaultOkHttpClient(null, false);
        return manager.getDefaultRetrofit(Address, okHttpClient, true).create(clz);
    }

    /**
     * 上传处理过的请求报错信息
     */
    public static void uploadErrorLog(String mRequestUrl,String errorMsg){
        // Skips requests to the error-upload endpoint itself, so errors from that endpoint are not
        // reported again through the same endpoint; a null mRequestUrl throws NullPointerException
        // here.
        if(!mRequestUrl.contains("/data/upLoadErrorMsg")){
            DataErrorBody dataErrorBody = new DataErrorBody();
            dataErrorBody.setErrorMsg(errorMsg);
            dataErrorBody.setNetworkEnvironment(BControl.getNetworkEnvironment());
            dataErrorBody.setOperateSystemVersion(DeviceUtils.getSDKVersionName());
            dataErrorBody.setSpecificModel(DeviceUtils.getModel());
            Date date = Calendar.getInstance().getTime();
            dataErrorBody.setTime(date.toString());
            dataErrorBody.setRequestUrl(mRequestUrl);
            // Both consumers are empty, so the server reply is ignored and an upload failure is
            // consumed here instead of reaching RxJava's global error handler.
            BControl.initCLoginApi(BaseService.class).uploadErrorLog(dataErrorBody)
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Throwable {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {

                        }
                    });
        }
    }

    /**
     * 网络环境 */
    private static String getNetworkEnvironment() {
        String type;
        // Checks run in order, so 4G wins over the broader mobile-data check and any other mobile
        // connection is labelled "3g"; with no match the result is an empty string.
        if (NetworkUtils.is4G())
            type = "4g";
        else if (NetworkUtils.isMobileData())
            type = "3g";
        else if (NetworkUtils.isWifiConnected())
            type = "wifi";
        else
            type = "";


        return type;
    }

}
