/*
 * Mutable holder for a link id, a list of integer positions and a float Y value, set through the
 * constructor or the setters.
 */
package com.nornelin.books.entity;

import java.util.List;

public class HistoryCatEntity {
    int linkId;
    List<Integer> listPos;
    float hisY;

    public HistoryCatEntity() { }

    /**
     * The list is stored as passed, not copied, so later changes by the caller show through
     * getListPos.
     */
    public HistoryCatEntity(int linkId, List<Integer> listPos, float hisY) {
        this.linkId = linkId;
        this.listPos = listPos;
        this.hisY = hisY;
    }

    public float getHisY() {
        return hisY;
    }

    public void setHisY(float hisY) {
        this.hisY = hisY;
    }

    public List<Integer> getListPos() {
        return listPos;
    }

    public void setListPos(List<Integer> listPos) {
        this.listPos = listPos;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

}
