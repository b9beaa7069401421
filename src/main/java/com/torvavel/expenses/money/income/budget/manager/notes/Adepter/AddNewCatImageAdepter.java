/*
 * Shows a list of CategoryModel entries, each as an icon and a name in the shared
 * dilaog_cat_dispaly row layout, for an ImageCategory screen. onCreateViewHolder inflates the row
 * and hides its edit icon. onBindViewHolder fills the row from the list. A tap on the row
 * container hands the row's position and category name to the Imageclicklistner supplied at
 * construction.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Adepter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.ImageCategory;
import com.torvavel.expenses.money.income.budget.manager.notes.Model.CategoryModel;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.util.ArrayList;

public class AddNewCatImageAdepter extends RecyclerView.Adapter<AddNewCatImageAdepter.MyViewholdercatwithimage> {

    private ImageCategory activity;
    private Imageclicklistner imageclicklistner;
    /**
     * The constructor stores the caller's list reference as it is. Changes the caller makes to
     * this list appear only after the caller notifies the adapter.
     */
    private ArrayList<CategoryModel> displaycattitle;

    public AddNewCatImageAdepter(ImageCategory activity, ArrayList<CategoryModel> displaycattitle, Imageclicklistner imageclicklistner) {
        this.activity = activity;
        this.displaycattitle = displaycattitle;
        this.imageclicklistner = imageclicklistner;
    }


    @Override
    public int getItemCount() {
        return displaycattitle.size();
    }

    @Override
    public void onBindViewHolder(MyViewholdercatwithimage viewholdercatwithimage, final int position) {

        // getCatimage must return a drawable resource id, since setImageResource takes one.
        viewholdercatwithimage.imgicon.setImageResource(displaycattitle.get(position).getCatimage());
        viewholdercatwithimage.txtcatname.setText(displaycattitle.get(position).getCatname());

        viewholdercatwithimage.conforedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound. The name is read from
                // the list at tap time, using that same index.
                imageclicklistner.Imageclickforcat(position, displaycattitle.get(position).getCatname());
            }
        });
    }

    @Override
    public MyViewholdercatwithimage onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dilaog_cat_dispaly, viewGroup, false);
        return new MyViewholdercatwithimage(mView);

    }

    public interface Imageclicklistner {
        /**
         * Receives the bind-time position of the tapped row and its category name.
         */
        void Imageclickforcat(int position, String catname);
    }

    protected class MyViewholdercatwithimage extends RecyclerView.ViewHolder {

        private ImageView imgicon, imgedit;
        private TextView txtcatname;
        private ConstraintLayout conforedit;

        public MyViewholdercatwithimage(View itemView) {
            super(itemView);

            imgicon = itemView.findViewById(R.id.img_icon);
            imgedit = itemView.findViewById(R.id.img_edit);
            // The icon is hidden once, when the holder is created. No bind step makes it visible
            // again, so recycled rows keep it hidden.
            imgedit.setVisibility(View.GONE);
            txtcatname = itemView.findViewById(R.id.txt_cat_name);

            conforedit = itemView.findViewById(R.id.con_foredit);

        }
    }
}
