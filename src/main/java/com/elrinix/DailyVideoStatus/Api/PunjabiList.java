/*
 * Receives the Punjabi reply, mapping the JSON "array" key to pujlist; when the key is absent
 * pujlist stays null.
 */
package com.elrinix.DailyVideoStatus.Api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PunjabiList {
    @SerializedName("array")
    private List<Punjabi>pujlist;

    public List<Punjabi> getPujlist() {
        return pujlist;
    }

    public void setPujlist(List<Punjabi> pujlist) {
        this.pujlist = pujlist;
    }
}
