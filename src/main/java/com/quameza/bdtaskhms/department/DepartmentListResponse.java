/*
 * Inner envelope of the department reply: "data" is the list DepartmentFragment hands to its grid,
 * and a missing key leaves it null.
 */
package com.quameza.bdtaskhms.department;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartmentListResponse {

    @SerializedName("data")
    private List<Department> data;
    @SerializedName("success")
    private String success;

    public List<Department> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }
}
