/*
 * Holds one category's int image value and its name, with plain getters and setters that accept
 * any value, a null name included.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Model;

public class CategoryModel {
    private int catimage;
    private String catname;

    public CategoryModel(int catimage,String catname) {
        this.catimage = catimage;
        this.catname = catname;
    }

    public int getCatimage() {
        return catimage;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatimage(int catimage) {
        this.catimage = catimage;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
