/*
 * Carries the Kannad reply, taking kanlist from the JSON "array" key; a reply lacking that key
 * leaves kanlist null.
 */
package com.elrinix.DailyVideoStatus.Api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KannadList {
    @SerializedName("array")
    private List<Kannad>kanlist;

    public List<Kannad> getKanlist() {
        return kanlist;
    }

    public void setKanlist(List<Kannad> kanlist) {
        this.kanlist = kanlist;
    }
}
