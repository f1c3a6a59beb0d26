/*
 * Value holder for the device and app facts that DeviceUtils.getDeviceInfo gathers; it does no
 * work of its own. Each field is a string with a plain getter and setter, and a field that is
 * never set stays null rather than empty.
 */
package ad.li.project.jzw.com.liadlibrary.Util;

/**
 * Device and app facts sent to the ad server (headers) and put into tracking urls (macros). Empty
 * values are left out there, so a value that cannot be had stays empty.
 */
public class DeviceInfo {
    /**
     * model, brand and systemVersion come from Build.MODEL, Build.BRAND and Build.VERSION.RELEASE,
     * with "" for a null value; they are filled even before DeviceUtils.init.
     */
    private String model;
    private String brand;
    private String systemVersion;
    /**
     * Telephony device id; null when the service is missing or the read throws.
     */
    private String deviceId;
    /**
     * Settings.Secure.ANDROID_ID; null when the read throws.
     */
    private String androidID;
    /**
     * MD5 of deviceId as 32 lowercase hex digits, set only when deviceId is non-empty; otherwise
     * it stays null.
     */
    private String md5DeviceID;
    /**
     * MD5 of androidID, set only when androidID is non-empty; otherwise null.
     */
    private String md5AndroidID;
    /**
     * getDeviceInfo sets none of aaId, oaId or vaId, so in its result they stay null.
     */
    private String aaId;
    private String oaId;
    private String vaId;
    private String packageName;
    /**
     * Starts as the http.agent system property ("" when absent) and is replaced by the WebView
     * default agent when that can be read and is non-empty.
     */
    private String ua;
    /**
     * versionName of the app's own package; null when the package lookup fails.
     */
    private String appVersion;
    /**
     * Screen size in pixels as width*height, e.g. "1080*1920".
     */
    private String resolution;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAndroidID() {
        return androidID;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public String getMd5DeviceID() {
        return md5DeviceID;
    }

    public void setMd5DeviceID(String md5DeviceID) {
        this.md5DeviceID = md5DeviceID;
    }

    public String getMd5AndroidID() {
        return md5AndroidID;
    }

    public void setMd5AndroidID(String md5AndroidID) {
        this.md5AndroidID = md5AndroidID;
    }

    public String getAaId() {
        return aaId;
    }

    public void setAaId(String aaId) {
        this.aaId = aaId;
    }

    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public String getVaId() {
        return vaId;
    }

    public void setVaId(String vaId) {
        this.vaId = vaId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
