/*
 * Carries the app version record returned by getAppVersion, filled by Gson through field names
 * that match the JSON keys. It only stores values and leaves every update decision to its callers.
 */
package melritix.com.wxassistantdemo.api.bean;

public class VersionBean {

    private String appOs;
    private String url;
    private String updateContent;
    private String appVersion;
    /**
     * Kept as a double so fractional sizes in the JSON keep their decimals.
     */
    private double filesize;//文件大小
    private String plistFileDir;
    /**
     * isdownload, islatest and must_update are ints, so these flags arrive as numbers and stay 0
     * when their keys are absent from the response.
     */
    private int isdownload;
    private int islatest;
    private String filename;
    /**
     * Holds the checksum exactly as sent by the server; nothing in this class compares it with a
     * downloaded file.
     */
    private String md5;
    private int must_update;

    public double getFilesize(){
        return filesize;
    }

    public void setFilesize(double filesize){
        this.filesize=filesize;
    }

    public int getIsdownload(){
        return isdownload;
    }

    public void setIsdownload(int isdownload){
        this.isdownload=isdownload;
    }

    public int getIslatest(){
        return islatest;
    }

    public void setIslatest(int islatest){
        this.islatest=islatest;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFilename(){
        return filename;
    }
    public void setFilename(String filename){
        this.filename=filename;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getPlistFileDir(){
        return plistFileDir;
    }

    public void setPlistFileDir(String plistFileDir){
        this.plistFileDir=plistFileDir;
    }

    public String getAppOs() {
        return appOs;
    }

    public void setAppOs(String appOs) {
        this.appOs = appOs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMust_update() {
        return must_update;
    }

    public void setMust_update(int must_update) {
        this.must_update = must_update;
    }
}
