/*
 * Carries one report as two strings, a cause and an opinion, whose setters return this so both can
 * be set in one chained expression.
 */
package com.elsanix.honourfamily.beans.live;

public class ReportBean {
    /**
     * cause : 欺诈骗钱
     * opinion : ***
     */

    private String cause;
    private String opinion;

    public String getCause() {
        return cause;
    }

    public ReportBean setCause(String cause) {
        this.cause = cause;
        return this;
    }

    public String getOpinion() {
        return opinion;
    }

    public ReportBean setOpinion(String opinion) {
        this.opinion = opinion;
        return this;
    }

}
