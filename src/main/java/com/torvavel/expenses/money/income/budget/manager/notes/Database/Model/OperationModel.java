/*
 * Holds one stored operation: an amount, a category name and image, a description, a long
 * timestamp and several int flags and counters. DownloadService creates it empty, sets every field
 * except id from one OperationTable entry of a backup, then hands it to the database helper.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Database.Model;

public class OperationModel {
    /**
     * Each int is parsed from a string key in the backup: for example, inExStatus comes from
     * OpInExStatus, RepeatDWMStatus from OpRepeatDWM and opcount from opTitle. A non-numeric value
     * throws before the object is stored.
     */
    private int id,incatimage,RepeatDWMStatus,repeatedtime,weekmonthdate,inExStatus,switchStatus,opcount;
    private double amount;
    private String incatname,description;
    private long datetimestamp;
    public int getId() {
        return id;
    }
    public int getSwitchStatus() {
        return switchStatus;
    }
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }
    public void setId(int id) {
        this.id = id;
    }

    public long getDatetimestamp() {
        return datetimestamp;
    }

    public void setDatetimestamp(long datetimestamp) {
        this.datetimestamp = datetimestamp;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getIncatimage() {
        return incatimage;
    }

    public void setIncatimage(int incatimage) {
        this.incatimage = incatimage;
    }





    public String getIncatname() {
        return incatname;
    }

    public void setIncatname(String incatname) {
        this.incatname = incatname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInExStatus() {
        return inExStatus;
    }

    public void setInExStatus(int inExStatus) {
        this.inExStatus = inExStatus;
    }

    public int getRepeatDWMStatus() {
        return RepeatDWMStatus;
    }

    /**
     * The field name differs from the parameter only in the case of its first letter, so the
     * assignment needs no this prefix.
     */
    public void setRepeatDWMStatus(int repeatDWMStatus) {
        RepeatDWMStatus = repeatDWMStatus;
    }

    public int getRepeatedtime() {
        return repeatedtime;
    }

    public void setRepeatedtime(int repeatedtime) {
        this.repeatedtime = repeatedtime;
    }

    public int getWeekmonthdate() {
        return weekmonthdate;
    }

    public void setWeekmonthdate(int weekmonthdate) {
        this.weekmonthdate = weekmonthdate;
    }
    public int getOpcount() {
        return opcount;
    }

    public void setOpcount(int opcount) {
        this.opcount = opcount;
    }
}
