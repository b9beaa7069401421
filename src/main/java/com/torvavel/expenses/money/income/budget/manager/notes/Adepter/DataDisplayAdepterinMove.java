/*
 * Renders the income and expense records in an ArrayList of Income for MovementListActivity, one
 * row_displayalldata row each, with a month header shown only where a new month begins. Each bind
 * formats the record's date and time millis with DateFormat and fills the category icon, category,
 * description and currency-prefixed amount. It also chooses the income or expense marker from
 * status. Whether a header shows depends on comparing each row with the one before it, so rows
 * from the same month must sit next to each other in the list. Tapping a row sends all of that
 * row's fields to the MovemeListDataListner.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Adepter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavel.expenses.money.income.budget.manager.notes.Activity.MovementListActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.util.ArrayList;

public class DataDisplayAdepterinMove extends RecyclerView.Adapter<DataDisplayAdepterinMove.MyViewHolderDisplayAlldata> {

    private static final String TAG = "DataDisplayAdepterinMove";
    private MovementListActivity activity;
    private ArrayList<Income> displaydata;
    private MovemeListDataListner movemeListDataListner;
    /**
     * Scratch values that each bind rewrites and reads only within that same bind. They carry
     * nothing from one row to the next.
     */
    private String monthtodis, yeartodis;

    public DataDisplayAdepterinMove(MovementListActivity movementListActivity, ArrayList<Income> displaydata, MovemeListDataListner movemeListDataListner) {
        this.activity = movementListActivity;
        this.displaydata = displaydata;
        this.movemeListDataListner = movemeListDataListner;

    }

    @Override
    public int getItemCount() {
        return displaydata.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolderDisplayAlldata holder, final int position) {
        Glide.with(activity).load(displaydata.get(position).getIncatimage()).into(holder.imgcat);
        // The text is the full month name, a space, the two-digit day, a comma and the four-digit
        // year. Splitting on the space gives the month and "dd,yyyy". Splitting that on the comma
        // gives the day and the year, so monthtodis and yeartodis end up holding the header's
        // month and year.
        String date = DateFormat.format("MMMM dd,yyyy", displaydata.get(position).getIndate()).toString();
        // A 12-hour clock with an AM/PM marker, taken from the separate intime millis rather than
        // from indate.
        String time = DateFormat.format("hh:mm a", displaydata.get(position).getIntime()).toString();
        String[] splitdate = date.split(" ");
        monthtodis = splitdate[0];
        String[] dayAndYear = splitdate[1].split(",");
        yeartodis = dayAndYear[1];

        holder.txtdateanrtime.setText(date + " " + time);
        holder.txtcat.setText(displaydata.get(position).getIncategory());

        holder.txtdesc.setText(displaydata.get(position).getIndescription());

        // Prefixes the stored "currnecysymbol" preference, or the default symbol when none is
        // saved. The amount goes through String.valueOf, so a double of 50.0 shows as "50.0".
        holder.txtincomeex.setText(SharedPrefs.getString(activity, "currnecysymbol", "\u20b9 ") + String.valueOf(displaydata.get(position).getIncome()));
        // A status of 1 marks income; any other value shows the expense icon.
        if (displaydata.get(position).getStatus() == 1) {
            holder.imginex.setImageResource(R.drawable.ic_income);
        } else {
            holder.imginex.setImageResource(R.drawable.ic_expense);

        }
        holder.txtmonth.setText(monthtodis + " " + yeartodis);

        // Set to visible first, because a recycled holder may still carry GONE from an earlier
        // row. Position 0 has no previous row, so it always keeps its header.
        holder.conmonthl.setVisibility(View.VISIBLE);
        if (position > 0) {
            // Compares the "MMMM,yyyy" text of this row with that of the previous row. The same
            // month in the same year hides the header; the same month in a different year keeps
            // it.
            if (DateFormat.format("MMMM,yyyy", displaydata.get(position).getIndate()).toString().equalsIgnoreCase(DateFormat.format("MMMM,yyyy", displaydata.get(position - 1).getIndate()).toString())) {
                holder.conmonthl.setVisibility(View.GONE);

            } else {
                holder.conmonthl.setVisibility(View.VISIBLE);

            }
        }

        holder.condata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the list lookup or the callback is caught and printed instead
                // of propagating out of onClick.
                try {
                    Log.e(TAG, "CatimageonClick: incatimage     ---->   " + displaydata.get(position).getIncatimage());
                    movemeListDataListner.datalisterner(position, displaydata.get(position).getId(), displaydata.get(position).getIncatimage(), displaydata.get(position).getIndate(), displaydata.get(position).getIntime(),
                            displaydata.get(position).getIncategory(), displaydata.get(position).getIncome(),
                            displaydata.get(position).getIndescription(), displaydata.get(position).getStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public MyViewHolderDisplayAlldata onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_displayalldata, viewGroup, false);
        return new MyViewHolderDisplayAlldata(view);
    }

    public interface MovemeListDataListner {
        /**
         * indate and intime are millisecond values, as passed to DateFormat.format. status follows
         * the same rule as the icon: 1 means income.
         */
        void datalisterner(int position, int id, int incatimage, long indate, long intime, String incategory, double income,
                           String indescription, int status);
    }

    protected class MyViewHolderDisplayAlldata extends RecyclerView.ViewHolder {

        private ImageView imgcat, imginex;
        private TextView txtdateanrtime, txtcat, txtdesc, txtincomeex, txtmonth;
        private ConstraintLayout conmonthl, condata;

        public MyViewHolderDisplayAlldata(View itemView) {
            super(itemView);

            imgcat = itemView.findViewById(R.id.img_cat);
            imginex = itemView.findViewById(R.id.img_in_ex);

            txtdateanrtime = itemView.findViewById(R.id.txt_dateanrtime);
            txtcat = itemView.findViewById(R.id.txt_cat);
            txtdesc = itemView.findViewById(R.id.txt_desc);
            txtincomeex = itemView.findViewById(R.id.txt_income_ex);
            txtmonth = itemView.findViewById(R.id.txt_month);

            conmonthl = itemView.findViewById(R.id.conmonth);
            condata = itemView.findViewById(R.id.con_data);
        }
    }
}
