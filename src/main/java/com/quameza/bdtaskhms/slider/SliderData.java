/*
 * Inner slider envelope. HomeFragment copies its "data" list into the carousel, and a null list
 * ends carousel setup through a caught exception.
 */
package com.quameza.bdtaskhms.slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SliderData {

    @Expose
    @SerializedName("data")
    private List<SliderItem> data = null;
    @Expose
    @SerializedName("success")
    private String success;

    public List<SliderItem> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(List<SliderItem> data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
