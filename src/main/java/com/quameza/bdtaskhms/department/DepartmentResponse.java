/*
 * Outer envelope of the department reply; the list sits under "response", then "data".
 */
package com.quameza.bdtaskhms.department;

import com.google.gson.annotations.SerializedName;

public class DepartmentResponse {

    @SerializedName("response")
    private DepartmentListResponse response;

    public DepartmentListResponse getResponse() {
        return response;
    }
}
