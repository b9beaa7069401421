/*
 * Holds one income or expense entry: an id, a date and a time as longs, a double amount, a
 * category name and image number, a description and an int status. DownloadService creates it with
 * the no-argument constructor, fills it through the setters and then passes it to the database
 * helper.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Database.Model;

public class Income {
    /**
     * status and incatimage are plain ints; during a restore they are parsed from the backup's
     * Status and CatImage strings.
     */
    private int id,incatimage,status;
    private double income;
    private String incategory,indescription;
    private long indate,intime;
    private static Income incomeinterface;
    /**
     * Leaves every field at its Java default (0, 0.0 or null) until a setter runs. DownloadService
     * never calls setId, so restored entries keep id 0 here.
     */
    public Income(){

    }

    public static Income getIncomeinterface() {
        return incomeinterface;
    }

    public int getId() {
        return id;
    }

    public int getIncatimage() {
        return incatimage;
    }

    public long getIntime() {
        return intime;
    }

    public double getIncome() {
        return income;
    }

    public int getStatus() {
        return status;
    }


    public long getIndate() {
        return indate;
    }

    public String getIncategory() {
        return incategory;
    }

    public String getIndescription() {
        return indescription;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncatimage(int incatimage) {
        this.incatimage = incatimage;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setIncategory(String incategory) {
        this.incategory = incategory;
    }

    public void setIndate(long indate) {
        this.indate = indate;
    }

    public void setIndescription(String indescription) {
        this.indescription = indescription;
    }

    public void setIntime(long intime) {
        this.intime = intime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public Income(int id, long indate, long intime, double income, String incategory, String indescription, int incatimage, int status,String s,int i) {
        this.id=id;
        this.indate=indate;
        this.intime=intime;
        this.income=income;
        this.indescription=indescription;
        this.incategory=incategory;
        this.incatimage=incatimage;
        this.status=status;
    }


}
