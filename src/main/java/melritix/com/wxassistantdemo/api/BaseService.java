package melritix.com.wxassistantdemo.api;

import melritix.com.wxassistantdemo.api.bean.BaseBean;
import melritix.com.wxassistantdemo.api.bean.Customer;
import melritix.com.wxassistantdemo.api.bean.DataErrorBody;
import melritix.com.wxassistantdemo.api.bean.VersionBean;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 设备登录服务
 */
public interface BaseService {

    /**
     * 心跳
     */
    @POST("/personalNo/heartbeat")
    Single<BaseBean<Customer>> heartbeat(@Body Map body);


    /**
     * 获取设备码
     */
    @POST("/personalNo/getNoCode")
    Single<BaseBean<Customer>> getNoCode(@Body Map body);

    /**
     * 抛出错误
     */
    @POST("/personalNo/errorTip")
    Single<BaseBean> errorTip(@Body Map body);

    /**
     * 獲取版本信息
     */
    @POST("/personalNo/getAppVersion")
    Single<BaseBean<VersionBean>> getAppVersion();

    /**
     * 公众号回调
     */
    @POST("/personalWxCallback")
    Single<BaseBean<String>> WxCallback(@Body Map body);

    /**
     * 上传处理过的请求报错信息
     */
    @POST("/data/upLoadErrorMsg")
    Single<BaseBean> uploadErrorLog(@Body DataErrorBody body);

}
