/*
 * Outer news envelope; the items sit under "response", then "data".
 */
package com.quameza.bdtaskhms.news;

import com.google.gson.annotations.SerializedName;

public class NewsResponse {

    @SerializedName("response")
    private NewsListResponse response;

    public NewsListResponse getResponse() {
        return response;
    }
}
