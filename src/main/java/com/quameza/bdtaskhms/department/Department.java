/*
 * One department entry, mapped from the JSON keys dprt_id, name and appicon.
 */
package com.quameza.bdtaskhms.department;

import com.google.gson.annotations.SerializedName;

public class Department {

    /**
     * Typed Object, so Gson keeps any JSON shape here: a string, a number, a map or null.
     */
    @SerializedName("appicon")
    private Object appIcon;
    @SerializedName("dprt_id")
    private String departmentId;
    @SerializedName("name")
    private String departmentName;

    public Object getAppIcon() {
        return appIcon;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
