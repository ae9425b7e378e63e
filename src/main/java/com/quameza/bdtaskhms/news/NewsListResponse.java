/*
 * Inner news envelope holding the "data" list that NewsFragment shows and the "success" flag as a
 * string; absent keys stay null.
 */
package com.quameza.bdtaskhms.news;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsListResponse {

    @SerializedName("data")
    private List<NewsItem> data;
    @SerializedName("success")
    private String success;

    public List<NewsItem> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }
}
