/*
 * Two no-argument callbacks, show and check, for implementing views.
 */
package com.quameza.bdtaskhms.api;

public interface ViewActions {

    void show();
    void check();
}
