/*
 * Top-level slider JSON, as cached under "SLIDER" and parsed by HomeFragment; the slides sit under
 * "response", then "data".
 */
package com.quameza.bdtaskhms.slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderResponse {

    @Expose
    @SerializedName("response")
    private SliderData response;

    public SliderData getResponse() {
        return response;
    }

    public void setResponse(SliderData response) {
        this.response = response;
    }
}
