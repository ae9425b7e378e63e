/*
 * One carousel slide; HomeFragment appends its image path to the stored base URL to load the
 * picture. All values stay strings, position included.
 */
package com.quameza.bdtaskhms.slider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderItem {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Kept as a string, so "10" sorts before "9" when compared as text.
     */
    @Expose
    @SerializedName("position")
    private String position;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPosition() {
        return position;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
