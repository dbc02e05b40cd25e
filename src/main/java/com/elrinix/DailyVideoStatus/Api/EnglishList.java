/*
 * Holds the English reply. Gson's @SerializedName maps the JSON "array" key to englist, which
 * stays null if that key is absent.
 */
package com.elrinix.DailyVideoStatus.Api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnglishList {
    @SerializedName("array")
    private List<English>englist;

    public List<English> getEnglist() {
        return englist;
    }

    public void setEnglist(List<English> englist) {
        this.englist = englist;
    }
}
