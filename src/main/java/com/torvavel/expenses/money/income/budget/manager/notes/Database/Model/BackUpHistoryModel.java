/*
 * Holds one backup's file name and id; both stay null until set.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Database.Model;

public class BackUpHistoryModel {
    private String filename, id;

    public String getFilename() {
        return filename;
    }

    public String getId() {
        return id;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(String id) {
        this.id = id;
    }
}
