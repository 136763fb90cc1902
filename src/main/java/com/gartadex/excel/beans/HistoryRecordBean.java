/*
 * Holds the collected lesson ids that VideoDetailActivity stores as JSON under "collect"; a new
 * bean starts with an empty list.
 */
package com.gartadex.excel.beans;

import java.util.ArrayList;

/** The ids of the collected lessons. */
public class HistoryRecordBean {
    private ArrayList<String> historyIdList = new ArrayList<>();

    public ArrayList<String> getHistoryIdList() {
        return historyIdList;
    }

    public void setHistoryIdList(ArrayList<String> historyIdList) {
        this.historyIdList = historyIdList;
    }
}
