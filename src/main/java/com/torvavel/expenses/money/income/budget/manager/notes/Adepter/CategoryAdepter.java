/*
 * Lists Incomecatecat categories as icon-and-name rows in the dilaog_cat_dispaly layout, shared by
 * three screens through three constructors. Glide loads each icon, and the edit icon is hidden
 * when freqcat is "freqcat" (ignoring case). A tap on the row container passes the row's position,
 * name, id and icon to the clickeventlistner, together with the TextView and Dialog given at
 * construction. The adapter never uses that TextView or Dialog itself; it only hands them back
 * through the callback.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Adepter;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavel.expenses.money.income.budget.manager.notes.Activity.AddCategoryActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Activity.AddIncomeActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Activity.FrequentRecordActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.util.ArrayList;

public class CategoryAdepter extends RecyclerView.Adapter<CategoryAdepter.MyViewHolder> {

    private clickeventlistner clickeventlistner;
    private Context activity;
    private ArrayList<Incomecatecat> incomecatarray;
    private Dialog dialogeditcat;
    private TextView txtcategory;
    private String freqcat;

    /**
     * Stores only the activity, list and listener. freqcat, txtcategory and dialogeditcat stay
     * null, so each bind reaches the caught exception in onBindViewHolder. The callback then
     * receives null for both the TextView and the Dialog.
     */
    public CategoryAdepter(AddCategoryActivity addCategoryActivity, ArrayList<Incomecatecat> incomecatarray, clickeventlistner clickeventlistner, String freqcat) {

        this.activity = addCategoryActivity;
        this.incomecatarray = incomecatarray;
        this.clickeventlistner = clickeventlistner;
    }

    public CategoryAdepter(AddIncomeActivity addIncomeActivity, ArrayList<Incomecatecat> incomecatarray, clickeventlistner clickeventlistner, TextView txtcategory, String freqcat, Dialog dialogeditcat) {

        this.activity = addIncomeActivity;
        this.incomecatarray = incomecatarray;
        this.clickeventlistner = clickeventlistner;
        this.txtcategory = txtcategory;
        this.freqcat = freqcat;
        this.dialogeditcat = dialogeditcat;
    }


    /**
     * Sets the same fields as the AddIncomeActivity constructor; only the activity type differs.
     */
    public CategoryAdepter(FrequentRecordActivity activity, ArrayList<Incomecatecat> incomecatarray, clickeventlistner clickeventlistner,
                           TextView txtcategory, String freqcat, Dialog dialogcat) {

        this.activity = activity;
        this.incomecatarray = incomecatarray;
        this.clickeventlistner = clickeventlistner;
        this.txtcategory = txtcategory;
        this.freqcat = freqcat;
        this.dialogeditcat = dialogcat;

    }

    @Override
    public int getItemCount() {
        return incomecatarray.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // The int is boxed to Integer, so Glide's load(Integer) treats it as a drawable resource id.
        Glide.with(activity).load(incomecatarray.get(position).getIncatimage()).into(myViewHolder.imgicon);
        myViewHolder.txtcatname.setText(incomecatarray.get(position).getIncatname());
        // If freqcat is null, the call throws NullPointerException, which is caught and printed.
        // The edit icon then keeps the visibility it had from the layout or from the holder's
        // previous bind.
        try {
            if (freqcat.equalsIgnoreCase("freqcat")) {
                myViewHolder.imgedit.setVisibility(View.GONE);
            } else {
                myViewHolder.imgedit.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        myViewHolder.conforedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed at bind time. The name, id and image are read from the list at
                // that index when the tap happens.
                clickeventlistner.clickonediticon(position, incomecatarray.get(position).getIncatname(), incomecatarray.get(position).getId(), incomecatarray.get(position).getIncatimage(), txtcategory, dialogeditcat);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dilaog_cat_dispaly, viewGroup, false);

        return new MyViewHolder(view);
    }

    public interface clickeventlistner {
        /**
         * incatimage is the same int that onBindViewHolder passes to Glide as a drawable resource
         * id.
         */
        void clickonediticon(int position, String inCategory, int id, int incatimage, TextView txtcategory, Dialog dialog);
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgicon, imgedit;
        private TextView txtcatname;
        private View view1;
        private ConstraintLayout conforedit;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgicon = itemView.findViewById(R.id.img_icon);
            imgedit = itemView.findViewById(R.id.img_edit);

            txtcatname = itemView.findViewById(R.id.txt_cat_name);

            conforedit = itemView.findViewById(R.id.con_foredit);
            view1 = itemView.findViewById(R.id.view);
        }
    }
}
