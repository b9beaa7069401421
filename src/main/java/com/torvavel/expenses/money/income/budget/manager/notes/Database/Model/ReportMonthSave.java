/*
 * Holds a month label with an income amount and an expense amount. The amounts start at 0.0 and
 * the label at null until set.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Database.Model;

public class ReportMonthSave {
    private double income, expense;
    private String month;

    public double getExpense() {
        return expense;
    }

    public double getIncome() {
        return income;
    }

    public String getMonth() {
        return month;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
