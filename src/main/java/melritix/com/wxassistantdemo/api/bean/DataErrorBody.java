/*
 * Write-only report of one failed request, filled through its six setters. The keys BackendTest
 * expects in the upload body match these field names one for one, so renaming a field breaks that
 * check.
 */
package melritix.com.wxassistantdemo.api.bean;

/**
 * 上传的请求报错信息
 */
public class DataErrorBody {

    private String errorMsg;
    private String networkEnvironment;
    private String operateSystemVersion;
    private String specificModel;
    private String time;
    private String requestUrl;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setNetworkEnvironment(String networkEnvironment) {
        this.networkEnvironment = networkEnvironment;
    }

    public void setOperateSystemVersion(String operateSystemVersion) {
        this.operateSystemVersion = operateSystemVersion;
    }

    public void setSpecificModel(String specificModel) {
        this.specificModel = specificModel;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
