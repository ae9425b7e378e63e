/*
 * Result of an upload: the server's message and success flag as strings, and the stored file path
 * in whatever JSON shape it arrives.
 */
package com.quameza.bdtaskhms.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadResult {

    @Expose
    @SerializedName("file_path")
    private Object filePath;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("success")
    private String success;

    public Object getFilePath() {
        return filePath;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public void setFilePath(Object filePath) {
        this.filePath = filePath;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
