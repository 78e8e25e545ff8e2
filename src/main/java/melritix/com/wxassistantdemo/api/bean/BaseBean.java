/*
 * Generic reply envelope that Gson fills from the server's JSON: a status code, a message and a
 * typed data payload; it has no setters.
 */
package melritix.com.wxassistantdemo.api.bean;

/**
 * 接口返回的通用结构，code 为 0 时成功
 */
public class BaseBean<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
