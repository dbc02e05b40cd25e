/*
 * Target for the Telugu reply, taking telulist from the JSON "array" key; a reply without that key
 * leaves it null.
 */
package com.elrinix.DailyVideoStatus.Api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeluguList {
    @SerializedName("array")
    private List<Telugu>telulist;

    public List<Telugu> getTelulist() {
        return telulist;
    }

    public void setTelulist(List<Telugu> telulist) {
        this.telulist = telulist;
    }
}
