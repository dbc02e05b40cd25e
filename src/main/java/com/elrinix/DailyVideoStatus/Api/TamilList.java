/*
 * Wraps the Tamil reply: tamlist is read from the JSON "array" key and is null when that key is
 * missing.
 */
package com.elrinix.DailyVideoStatus.Api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TamilList {
    @SerializedName("array")
    private List<Tamil>tamlist;

    public List<Tamil> getTamlist() {
        return tamlist;
    }

    public void setTamlist(List<Tamil> tamlist) {
        this.tamlist = tamlist;
    }
}
