package com.torvavel.expenses.money.income.budget.manager.notes.Model;

public class CategoryModel {
    private int cagtimage;
    private String catname;

    public CategoryModel(int cagtimage,String catname) {
        this.cagtimage = cagtimage;
        this.catname = catname;
    }

    public int getCagtimage() {
        return cagtimage;
    }

    public String getCatname() {
        return catname;
    }

    public void setCagtimage(int cagtimage) {
        this.cagtimage = cagtimage;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
