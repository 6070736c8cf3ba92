/*
 * Groups an account snapshot: a nested holder with three balances, two revenue totals and a list
 * of income and spending lines, all reached through plain accessors. Callers read usrinfo for the
 * balances and walk records for the history. Nothing here sums the records into the revenue
 * figures, so the totals agree with the records only if whatever set them made them agree.
 */
package com.elsanix.honourfamily.beans.mine;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息与收支记录
 */
public class MyUserAccountInfoBean {

    private UsrinfoBean usrinfo;
    private int todayRevenue;
    private int totalRevenue;
    /**
     * Starts as an empty list so a reader can iterate at once, but setRecords replaces it
     * outright, and it accepts null too.
     */
    private List<RecordsBean> records = new ArrayList<>();

    public UsrinfoBean getUsrinfo() {
        return usrinfo;
    }

    public void setUsrinfo(UsrinfoBean usrinfo) {
        this.usrinfo = usrinfo;
    }

    public int getTodayRevenue() {
        return todayRevenue;
    }

    public void setTodayRevenue(int todayRevenue) {
        this.todayRevenue = todayRevenue;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class UsrinfoBean {

        /**
         * The three balances have three different types, String, double and int, and nothing here
         * converts between them.
         */
        private String honourBalance;
        private double honourCurrency;
        private int honourDiamond;

        public String getHonourBalance() {
            return honourBalance;
        }

        public void setHonourBalance(String honourBalance) {
            this.honourBalance = honourBalance;
        }

        public double getHonourCurrency() {
            return honourCurrency;
        }

        public void setHonourCurrency(double honourCurrency) {
            this.honourCurrency = honourCurrency;
        }

        public int getHonourDiamond() {
            return honourDiamond;
        }

        public void setHonourDiamond(int honourDiamond) {
            this.honourDiamond = honourDiamond;
        }
    }

    public static class RecordsBean {

        /**
         * Each record pairs free text with a time string, and the time is not parsed here.
         */
        private String record;
        private String recordTime;

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }
    }
}
