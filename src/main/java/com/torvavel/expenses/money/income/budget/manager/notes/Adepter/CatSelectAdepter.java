/*
 * Backs a one-column list of text rows inside a selection dialog, in one of two modes chosen by
 * the repeatedtime string. If that string equals "repeatedtime" (ignoring case), the rows come
 * from repeattimedata. Otherwise they come from the category names in incomecatarray.
 * getItemCount, onBindViewHolder and the click handler each test the same string, so the
 * constructor used must supply the list for the matching mode. A tap forwards the position, the
 * row's text, the dialog and txtrepeattime to the CatSelectListner.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Adepter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.FrequentRecordActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Activity.MovementListActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.util.ArrayList;

public class CatSelectAdepter extends RecyclerView.Adapter<CatSelectAdepter.MyViewHolderCat> {

    private static final String TAG = "CatSelectAdepter";
    private Context activity;
    private CatSelectListner catSelectListner;
    private ArrayList<Incomecatecat> incomecatarray;
    private Dialog dialogeditcat;
    private ArrayList<String> repeattimedata;
    private String repeatedtime;
    private TextView txtcategory, txtrepeattime;
    private String movement;
    private String cat;
    private int selecteditem;

    /**
     * Category-mode constructor. repeattimedata and txtrepeattime stay null, so repeatedtime must
     * not be "repeatedtime" here, or getItemCount will read the null list. The listener then
     * receives null for its TextView.
     */
    public CatSelectAdepter(MovementListActivity activity, ArrayList<Incomecatecat> incomecatarray, Dialog dialogeditcat,
                            CatSelectListner catSelectListner, String repeatedtime) {
        this.activity = activity;
        this.incomecatarray = incomecatarray;
        this.catSelectListner = catSelectListner;
        this.dialogeditcat = dialogeditcat;
        this.repeatedtime = repeatedtime;
    }


    /**
     * Repeat-interval-mode constructor, in which incomecatarray stays null. The listener parameter
     * is typed as FrequentRecordActivity but stored in a CatSelectListner field, so that activity
     * must implement CatSelectListner for this to compile.
     */
    public CatSelectAdepter(FrequentRecordActivity frequentRecordActivity, ArrayList<String> repeattimedata, Dialog dialogeditcat,
                            FrequentRecordActivity catSelectListner, String repeatedtime, TextView txtrepeattime) {
        this.activity = frequentRecordActivity;
        this.repeattimedata = repeattimedata;
        this.catSelectListner = catSelectListner;
        this.dialogeditcat = dialogeditcat;
        this.repeatedtime = repeatedtime;
        this.txtrepeattime = txtrepeattime;
    }

    @Override
    public int getItemCount() {
        // The method is called on repeatedtime, so a null mode string throws NullPointerException
        // here, before any list is touched.
        if (repeatedtime.equalsIgnoreCase("repeatedtime")) {
            return repeattimedata.size();
        } else {
            return incomecatarray.size();
        }


    }

    @Override
    public void onBindViewHolder(MyViewHolderCat myViewHolderCat, final int position) {
        if (repeatedtime.equalsIgnoreCase("repeatedtime")) {

            myViewHolderCat.txtmonth.setText(repeattimedata.get(position));
        } else {
            myViewHolderCat.txtmonth.setText(incomecatarray.get(position).getIncatname());

        }
        // A new listener is set on every bind and replaces the one a recycled holder carried, so
        // the captured position always matches the row now shown.
        myViewHolderCat.txtmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (repeatedtime.equalsIgnoreCase("repeatedtime")) {
                    catSelectListner.catSelectfordialoge(position, repeattimedata.get(position), dialogeditcat, txtrepeattime);
                } else {
                    catSelectListner.catSelectfordialoge(position, incomecatarray.get(position).getIncatname(), dialogeditcat, txtrepeattime);

                }

            }
        });
    }

    @Override
    public MyViewHolderCat onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_month_item, viewGroup, false);

        return new MyViewHolderCat(view);
    }

    public interface CatSelectListner {
        /**
         * In both modes, category is the text of the tapped row. txtcategory is the TextView given
         * to the repeat-interval constructor, or null in category mode.
         */
        void catSelectfordialoge(int position, String category, Dialog catdialogedit, TextView txtcategory);
    }

    protected class MyViewHolderCat extends RecyclerView.ViewHolder {

        private TextView txtmonth;

        public MyViewHolderCat(View itemView) {
            super(itemView);

            txtmonth = itemView.findViewById(R.id.txt_month);
        }
    }
}
