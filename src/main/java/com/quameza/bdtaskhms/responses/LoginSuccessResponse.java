/*
 * The same envelope type serves both calls, so read getResponse() and then whichever LoginResult
 * fields the call needs.
 */
package com.quameza.bdtaskhms.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Outer envelope of login and insertCallBack: the result sits under the "response" key.
 */
public class LoginSuccessResponse {

    @SerializedName("response")
    private LoginResult response;

    public LoginResult getResponse() {
        return response;
    }
}
