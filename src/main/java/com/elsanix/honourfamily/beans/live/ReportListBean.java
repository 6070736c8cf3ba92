/*
 * Holds a list of report-reason strings. The list starts as an empty ArrayList, so reads see no
 * null unless setContent is passed one.
 */
package com.elsanix.honourfamily.beans.live;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报理由
 */
public class ReportListBean {

    private List<String> content = new ArrayList<>();

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
