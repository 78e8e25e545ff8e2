/*
 * Holds the customer record that the heartbeat and device-code calls return, filled by Gson by
 * matching these field names to JSON keys. It has plain accessors plus a helper that splits the
 * comma-separated appids string into a list.
 */
package melritix.com.wxassistantdemo.api.bean;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class Customer {

    /**
     * There is no SerializedName, so each field name must equal its JSON key exactly; renaming a
     * field stops Gson from filling it.
     */
    private int id;
    private String consumer_company;
    private String actvie_code;
    private int is_auto_build;
    private int type;
    private long create_time;
    private long update_time;
    /**
     * Typed as Object, so Gson fills it with whatever JSON arrives: a list, a map, a string or a
     * Double for numbers.
     */
    private Object orderIds;
    private String appids;

    @Override
    public String toString() {
        return "Customer{" +
                "id=" + id +
                ", consumer_company='" + consumer_company + '\'' +
                ", actvie_code='" + actvie_code + '\'' +
                ", is_auto_build=" + is_auto_build +
                ", type=" + type +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", orderIds=" + orderIds +
                ", appids='" + appids + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConsumer_company() {
        return consumer_company;
    }

    public void setConsumer_company(String consumer_company) {
        this.consumer_company = consumer_company;
    }

    public String getActvie_code() {
        return actvie_code;
    }

    public void setActvie_code(String actvie_code) {
        this.actvie_code = actvie_code;
    }

    public int getIs_auto_build() {
        return is_auto_build;
    }

    public void setIs_auto_build(int is_auto_build) {
        this.is_auto_build = is_auto_build;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public Object getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(Object orderIds) {
        this.orderIds = orderIds;
    }

    public String getAppids() {
        return appids;
    }

    public void setAppids(String appids) {
        this.appids = appids;
    }

    /**
     * appids 按逗号拆分，为空时返回 null
     */
    public List<String> getAppidList() {
        // Null and empty strings both return null rather than an empty list, so callers must check
        // for null.
        if (TextUtils.isEmpty(getAppids())) {
            return null;
        }
        // Arrays.asList returns a fixed-size list over the split array; split drops trailing empty
        // parts and keeps spaces, so "a, b,," becomes ["a", " b"].
        return Arrays.asList(getAppids().split(","));
    }
}
