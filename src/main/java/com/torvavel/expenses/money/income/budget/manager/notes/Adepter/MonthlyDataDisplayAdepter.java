/*
 * Renders one row per ReportMonthSave in a report list, showing income, expense and their
 * difference, each prefixed by a currency symbol read from SharedPrefs under "currnecysymbol". The
 * period label's format depends on periodType, and the label container is hidden when a row
 * repeats the label of the row before it, so rows sharing a label form one visual group. The list
 * is held by reference, so the caller's changes to it show only after the caller notifies the
 * adapter. selectedyear is added to the label only in the "month" mode.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Adepter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.ReportActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.ReportMonthSave;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.util.ArrayList;

public class MonthlyDataDisplayAdepter extends RecyclerView.Adapter<MonthlyDataDisplayAdepter.MyvViewHolderMonthlydata> {
    private Context activity;
    private ArrayList<ReportMonthSave> reportMonths;
    private String selectedyear;
    private String periodType;
    private int year;

    public MonthlyDataDisplayAdepter(ReportActivity activity, ArrayList<ReportMonthSave> reportMonths, String selectedyear,String periodType,int year) {
        this.activity = activity;
        this.reportMonths = reportMonths;
        this.selectedyear = selectedyear;
        this.periodType = periodType;
        this.year = year;
    }

    @Override
    public MyvViewHolderMonthlydata onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_monthly_report_display, parent, false);

        return new MyvViewHolderMonthlydata(itemView);
    }

    @Override
    public int getItemCount() {
        return reportMonths.size();
    }

    @Override
    public void onBindViewHolder(MyvViewHolderMonthlydata holder, int position) {
        // Each amount is the symbol joined with String.valueOf of the value; with the default
        // symbol "₹ " and income 500, the text is "₹ 500.0".
        holder.txtinocmedis.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ")+""+String.valueOf(reportMonths.get(position).getIncome()));
        holder.txtexpdisply.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ")+""+String.valueOf(reportMonths.get(position).getExpense()));
        // The total is income minus expense. For example, income 500 and expense 120 give 380,
        // printed as "380.0" because the amounts are doubles.
        holder.txttotal.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ")+""+String.valueOf(reportMonths.get(position).getIncome()-reportMonths.get(position).getExpense()));
        // txt_date receives the currency symbol itself, and its default "₹" has no trailing space,
        // unlike the default used for the amounts.
        holder.txt_date.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹"));
        // Only "month" appends the selected year to the label. "annuual", "weekly" and "biweekly"
        // show the period label alone. Any other value leaves txtmonth untouched, and a null
        // periodType throws NullPointerException.
        switch (periodType) {
            case "annuual":
                holder.txtmonth.setText(reportMonths.get(position).getMonth());
                break;
            case "weekly":
                holder.txtmonth.setText(reportMonths.get(position).getMonth());
                break;
            case "biweekly":
                holder.txtmonth.setText(reportMonths.get(position).getMonth());
                break;
            case "month":
                holder.txtmonth.setText(reportMonths.get(position).getMonth()+" , "+selectedyear);
                break;
        }

        // The label container shows on the first row and wherever the label differs, ignoring
        // case, from the previous row's label; labels "Jan", "Jan", "Feb" at positions 0, 1 and 2
        // give visible, gone, visible. Both branches set visibility because a recycled holder
        // keeps the state from its previous binding.
        if (position>0){
            // getMonth must be non-null for the current row, since equalsIgnoreCase is called on
            // it.
            if (reportMonths.get(position).getMonth().equalsIgnoreCase(reportMonths.get(position-1).getMonth())){
                holder.conmonth.setVisibility(View.GONE);
            }else {
                holder.conmonth.setVisibility(View.VISIBLE);
            }
        } else {
            holder.conmonth.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Caches the row's views, looked up once when the row is inflated, so binding does not search
     * the view tree each time.
     */
    protected class MyvViewHolderMonthlydata extends RecyclerView.ViewHolder {
        private TextView txtmonth;
        private TextView txtinocmedis;
        private TextView txtexpdisply;
        private TextView txttotal,txt_date,txtdate;
        private ConstraintLayout conincome, conexpense,conmonth;

        public MyvViewHolderMonthlydata(View view) {
            super(view);
            txtmonth = view.findViewById(R.id.txt_month);
            txtinocmedis = view.findViewById(R.id.txt_inocme_dis);
            txtexpdisply = view.findViewById(R.id.txt_exp_disply);
            txttotal = view.findViewById(R.id.txt_total);
            txt_date = view.findViewById(R.id.txt_date);
            conincome = view.findViewById(R.id.con_income);
            conexpense = view.findViewById(R.id.con_expense);
            conmonth = view.findViewById(R.id.conmonth);
        }
    }
}
