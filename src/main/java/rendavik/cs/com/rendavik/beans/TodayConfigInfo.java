/*
 * A plain bean that holds four string settings for the Toutiao SDK: app id, app key, app name and
 * an on/off switch, each with a getter and setter. The switch is kept as a string, not a boolean.
 */
package rendavik.cs.com.rendavik.beans;

/**
 * 今日头条SDK配置
 */
public class TodayConfigInfo {
    private String appId;
    private String appKey;
    private String appName;
    private String is_switch;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIs_switch() {
        return is_switch;
    }

    public void setIs_switch(String is_switch) {
        this.is_switch = is_switch;
    }
}
