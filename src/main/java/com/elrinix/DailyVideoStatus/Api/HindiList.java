/*
 * Wraps the Hindi reply: its JSON "array" key maps to hinlist, which is null when the key is
 * missing.
 */
package com.elrinix.DailyVideoStatus.Api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HindiList {
   @SerializedName("array")
    private List<Hindi>hinlist;

    public List<Hindi> getHinlist() {
        return hinlist;
    }

    public void setHinlist(List<Hindi> hinlist) {
        this.hinlist = hinlist;
    }
}
