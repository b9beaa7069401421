/*
 * Holds a month label, an income amount and an int status for a report row. They default to null,
 * 0.0 and 0 until the setters run.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Database.Model;

public class ReportMonth {
    private int status;
    private double income;
    private String month;

    public double getIncome() {
        return income;
    }

    public String getMonth() {
        return month;
    }

    public int getStatus() {
        return status;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
