/*
 * Holds the "data" and "success" values of a reply, both kept as strings. Gson fills the fields
 * directly, and the setters let code build one by hand.
 */
package com.quameza.bdtaskhms.apiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResult {

    @Expose
    @SerializedName("data")
    private String data;
    @Expose
    @SerializedName("success")
    private String success;

    public String getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
