/*
 * Connects a Retrofit Single to a SimpleCallBack, can show a dialog while the request runs, and
 * unwraps BaseBean business codes. onSubscribe shows the dialog, and onSuccess or onError
 * dismisses it before routing the result. Code 0 goes to onSuccess, other codes to a toast plus
 * onBizFailure, and exceptions to onFailure. The dialog is touched only while the context is a
 * non-finishing Activity, and the context is held weakly so a pending request does not keep the
 * page alive.
 */
package melritix.com.wxassistantdemo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import melritix.com.wxassistantdemo.api.bean.BaseBean;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;

public class BaseObserver<T> implements SingleObserver<T> {
    private SimpleCallBack<T> mCallBack;

    private Dialog mDialog;
    private WeakReference<Context> mContext;

    /**
     * When true, a success that arrives after the Activity finished or was collected is dropped
     * without any callback; onError does not check this flag, so errors are still delivered.
     */
    private boolean mIsLife;//页面销毁，是否取消请求的回调

    public BaseObserver(Context context, SimpleCallBack<T> mCallBack) {
        this(context, null, mCallBack, false);
    }

    public BaseObserver(Context context, SimpleCallBack<T> mCallBack, boolean isLife) {
        this(context, null, mCallBack, isLife);
    }

    public BaseObserver(Context context, Dialog dialog, SimpleCallBack<T> mCallBack, boolean isLife) {
        mContext = new WeakReference<>(context);
        mDialog = dialog;
        this.mCallBack = mCallBack;
        this.mIsLife = isLife;
    }

    /**
     * 订阅开始时调用
     */
    @Override
    public void onSubscribe(Disposable d) {
        if (canShow()) {
            mDialog.show();
        }
    }

    @Override
    public void onSuccess(T value) {
        try {
            if (mIsLife && !isActivityAlive()) {
                return;
            }
            if (canShow()) {
                mDialog.dismiss();//请求成功后，对话框消失
            }
            if (mCallBack != null) {
                if (value instanceof BaseBean) {
                    BaseBean bean = (BaseBean) value;
                    // Only code 0 counts as success; for example code 1 with message "x" shows a
                    // toast "x" and then calls onBizFailure with the same bean.
                    if (bean.getCode() == 0) {
                        mCallBack.onSuccess(value);
                    } else {
                        String msg = bean.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }

                        mCallBack.onBizFailure(value);
                    }

                } else {
                    mCallBack.onSuccess(value);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the callbacks, including from onSuccess itself, are routed to
            // onFailure, so one response can reach both onSuccess and onFailure.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (canShow()) {
            mDialog.dismiss();//请求异常后，对话框也要消失
        }
        if (mCallBack != null) {
            mCallBack.onFailure(e);
        }


    }

    private boolean canShow() {
        return mDialog != null && isActivityAlive();
    }

    /**
     * A non-Activity context and a cleared reference both count as not alive, so with such a
     * context no dialog is shown and isLife drops every success.
     */
    private boolean isActivityAlive() {
        Context context = mContext.get();
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return false;
    }
}
