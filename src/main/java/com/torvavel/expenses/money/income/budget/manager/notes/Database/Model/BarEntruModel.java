/*
 * Pairs a long date with a double income amount: the constructor sets both, and the getters and
 * setters read or replace them afterwards.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Database.Model;

public class BarEntruModel {
    private double income;
    private long date;
    public double getIncome() {
        return income;
    }
    public void setIncome(double income) {
        this.income = income;
    }
    public long getDate() {
        return date;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public BarEntruModel(long date,double income){
        this.date = date;
        this.income = income;
    }
}
