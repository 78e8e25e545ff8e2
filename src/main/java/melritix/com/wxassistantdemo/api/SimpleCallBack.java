/*
 * Callback contract for BaseObserver: only onSuccess is required, and both failure hooks default
 * to doing nothing.
 */
package melritix.com.wxassistantdemo.api;

public abstract class SimpleCallBack<T> {
    public abstract void onSuccess(T t) throws Exception;

    /**
     * 业务失败时回调（BaseBean 的 code != 0）
     */
    public void onBizFailure(T t){}

    public void onFailure(Throwable e) {
    }
}
