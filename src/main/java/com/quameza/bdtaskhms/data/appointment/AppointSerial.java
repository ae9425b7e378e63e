/*
 * One serial entry from getAppointSerials, holding a numeric serial and a sequence string.
 */
package com.quameza.bdtaskhms.data.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointSerial {
    /**
     * A boxed Integer, so it is null when the key is absent, and unboxing it to int then throws.
     */
    @SerializedName("serial")
    @Expose
    private Integer serial;
    @SerializedName("sequence")
    @Expose
    private String sequence;

    public String getSequence() {
        return sequence;
    }
    public Integer getSerial() {
        return serial;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setSerial(Integer serial) {
        this.serial = serial;
    }
}
