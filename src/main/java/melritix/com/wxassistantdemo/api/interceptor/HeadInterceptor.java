/*
 * Rebuilds every outgoing request with JSON Content-Type and Accept headers before passing it down
 * the chain; header() replaces any value already set rather than adding a second.
 */
package melritix.com.wxassistantdemo.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求添加公共请求头
 */
public class HeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
