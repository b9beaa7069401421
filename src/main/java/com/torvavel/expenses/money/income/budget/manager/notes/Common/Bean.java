/*
 * A plain holder for the flags, the calculator result and the backup history list that screens
 * pass to each other. It has no logic, so correctness depends on the order in which screens write
 * and read it.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Common;

import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.BackUpHistoryModel;

import java.util.ArrayList;

/**
 * State shared between screens through DailyExpenseApplication.userBeen.
 */
public class Bean {
    /**
     * All three flags start false.
     */
    private boolean iscalculatoropen, isfromdateset, isclickondaily;
    // The calculator's result, null until it hands one back.
    private Double incomeexpensecal;
    /**
     * The list starts empty, not null. The getter returns this same list object, so additions made
     * through it are seen by every reader.
     */
    private ArrayList<BackUpHistoryModel> backUpHistoryArray = new ArrayList<>();

    public boolean getIscalculatoropen() {
        return iscalculatoropen;
    }

    public Double getIncomeexpensecal() {
        return incomeexpensecal;
    }

    public boolean getIsfromdateset() {
        return isfromdateset;
    }

    public ArrayList<BackUpHistoryModel> getBackUpHistoryArray() {
        return backUpHistoryArray;
    }

    public void setIscalculatoropen(boolean iscalculatoropen) {
        this.iscalculatoropen = iscalculatoropen;
    }

    public void setIncomeexpensecal(Double incomeexpensecal) {
        this.incomeexpensecal = incomeexpensecal;
    }

    public void setIsfromdateset(boolean isfromdateset) {
        this.isfromdateset = isfromdateset;
    }

    public void setIsclickondaily(boolean isclickondaily) {
        this.isclickondaily = isclickondaily;
    }

    public void setBackUpHistoryArray(ArrayList<BackUpHistoryModel> backUpHistoryArray) {
        this.backUpHistoryArray = backUpHistoryArray;
    }
}
