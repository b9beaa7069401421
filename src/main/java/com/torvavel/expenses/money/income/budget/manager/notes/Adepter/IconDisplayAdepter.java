/*
 * Shows icons taken from a TypedArray of drawable resources, one row per array entry, and reports
 * a tap back to the caller. Each holder inflates row_icon_dispaly and keeps its ImageView; binding
 * reads the resource id at the row position into that view and attaches a click handler that
 * passes the position and the same resource id to CatIconclicklistner. The TypedArray is shared
 * with the caller and read on every bind and click, so it has to stay unrecycled for as long as
 * this adapter is in use.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Adepter;

import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.DisplayIconCatActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

public class IconDisplayAdepter extends RecyclerView.Adapter<IconDisplayAdepter.MyViewHolderIconDisplay> {
    private static final String TAG =IconDisplayAdepter.class.getSimpleName();
    private DisplayIconCatActivity activity;
    private  TypedArray imgs;
    private CatIconclicklistner catIconclicklistner;

    public IconDisplayAdepter(DisplayIconCatActivity activity, TypedArray imgs, CatIconclicklistner catIconclicklistner) {
        this.activity = activity;
        this.imgs = imgs;
        this.catIconclicklistner = catIconclicklistner;
    }

    @Override
    public MyViewHolderIconDisplay onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_icon_dispaly, parent, false);

        return new MyViewHolderIconDisplay(itemView);
    }

    @Override
    public int getItemCount() {
        // The row count is the number of entries in the TypedArray, whether or not each entry
        // holds a resource reference.
        return imgs.length();
    }
    /**
     * Builds an android.resource URI string whose authority is the package of the R class and
     * whose path is the numeric resource id.
     */
    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + resourceId).toString();
    }
    @Override
    public void onBindViewHolder(MyViewHolderIconDisplay holder, final int position) {
        Log.e(TAG, "onBindViewHolder: imgs.getResourceId(position, -1)     --->  "+imgs.getResourceId(position, -1) );
             // getResourceId yields the -1 default when the entry at this position holds no
             // resource reference, and that value is what reaches setImageResource.
             holder.icondisplay.setImageResource(imgs.getResourceId(position, -1));
        holder.icondisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: imgs   resource is  -->  "+imgs.getResourceId(position, -1));
                // The resource id is read from the array again at click time, using the position
                // captured when this row was bound.
                catIconclicklistner.caticonclicklister(position,imgs.getResourceId(position, -1));
            }
        });
    }

    protected class MyViewHolderIconDisplay extends RecyclerView.ViewHolder {
        private ImageView icondisplay;

        public MyViewHolderIconDisplay(View view) {
            super(view);
            icondisplay = view.findViewById(R.id.img_icon);
        }
    }
    /**
     * Implemented by the host; receives the tapped row's adapter position and the drawable
     * resource id stored at that position.
     */
    public interface CatIconclicklistner {
        public void caticonclicklister(int position,int resourceId);
    }
}
