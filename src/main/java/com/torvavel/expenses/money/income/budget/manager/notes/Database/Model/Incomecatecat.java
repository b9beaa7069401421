/*
 * Holds one category: an id, an image number, a name and an int status, each read and replaced
 * through plain getters and setters. DownloadService fills the name, status and image from each
 * CatTable entry of a backup and leaves id at 0.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Database.Model;

public class Incomecatecat {
    private int id,incatimage;
    private String  incatname;
    private int status;
    private static Incomecatecat incomecatecat;

    public static Incomecatecat getIncomecatecat() {
        return incomecatecat;
    }

    public int getId() {
        return id;
    }

    public int getIncatimage() {
        return incatimage;
    }

    public String getIncatname() {
        return incatname;
    }

    public int getStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncatimage(int incatimage) {
        this.incatimage = incatimage;
    }

    public void setIncatname( String incatname) {
        this.incatname = incatname;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
