/*
 * Has setters only, because Gson reads the fields directly when it writes the body; a field left
 * unset is left out of that body.
 */
package com.quameza.bdtaskhms.modelClass.deleteDocument;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a document delete: the document's id and its stored file path.
 */
public class DeleteDataDocument {

    @SerializedName("id")
    private String id;
    @SerializedName("path")
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
