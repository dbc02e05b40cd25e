/*
 * Wrapper for the Marathi reply. Maralist is filled from the JSON "array" key and stays null if
 * that key is absent.
 */
package com.elrinix.DailyVideoStatus.Api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarathiList {
    @SerializedName("array")
    private List<Marathi>Maralist;

    public List<Marathi> getMaralist() {
        return Maralist;
    }

    public void setMaralist(List<Marathi> maralist) {
        Maralist = maralist;
    }
}
