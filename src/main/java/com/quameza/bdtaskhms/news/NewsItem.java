/*
 * One news entry parsed from JSON. Every value, dates and ids included, is kept as the raw string
 * the server sent, with no parsing or validation.
 */
package com.quameza.bdtaskhms.news;

import com.google.gson.annotations.SerializedName;

public class NewsItem {

    @SerializedName("create_date")
    private String createDate;
    @SerializedName("dept_id")
    private String departmentId;
    @SerializedName("description")
    private String description;
    /**
     * Holds whatever path or URL the server gives; nothing here resolves it against the base URL.
     */
    @SerializedName("featured_image")
    private String featuredImage;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    public String getCreateDate() {
        return createDate;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDescription() {
        return description;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
