/*
 * Target for the Gujarati reply, whose items come from the JSON "array" key; without that key
 * gujlist remains null.
 */
package com.elrinix.DailyVideoStatus.Api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GujaratiList {
    @SerializedName("array")
    private List<Gujarati>gujlist;

    public List<Gujarati> getGujlist() {
        return gujlist;
    }

    public void setGujlist(List<Gujarati> gujlist) {
        this.gujlist = gujlist;
    }
}
