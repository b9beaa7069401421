/*
 * Displays a report of Income records, one row per record, with the layout chosen by the fromwhere
 * mode given at construction: "monthly", "timeperiod", or any other string. Each bind formats the
 * record's date, splits it into month, day and year, and writes the day and a "month , year" line
 * before filling amounts prefixed by the currency symbol from SharedPrefs. The amount of every
 * record, income or expense, comes from getIncome, and getStatus tells the two apart. In "monthly"
 * and the default mode a month header with divider appears only where the month differs from the
 * previous record's, so only consecutive records share a header; "timeperiod" shows the shared
 * ReportActivity.timeperiod label on the first row only.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Adepter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.ReportActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.util.ArrayList;

public class ReportdisplaydataAdepter extends RecyclerView.Adapter<ReportdisplaydataAdepter.MyViewHolderReportdata> {
    private static final String TAG = ReportdisplaydataAdepter.class.getSimpleName();
    private ReportActivity reportActivity;
    private Context activity;
    private ArrayList<Income> displaydata;
    private int income = 0;
    private int expense = 0;
    /**
     * monthtodis, datetodis and yeartodis are scratch fields rewritten on every bind; they hold
     * only the parts of the most recently bound row and carry no per-row state.
     */
    private String monthtodis;
    private String datetodis;
    private String yeartodis;
    private String fromwhere;

    /**
     * The first argument is kept as the Context used for SharedPrefs lookups, and the third is
     * kept as a ReportActivity.
     */
    public ReportdisplaydataAdepter(ReportActivity activity, ArrayList<Income> displaydata, ReportActivity reportActivity, String fromwhere) {
        this.activity = activity;
        this.displaydata = displaydata;
        this.reportActivity = reportActivity;
        this.fromwhere = fromwhere;
    }

    @Override
    public MyViewHolderReportdata onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_report_display, parent, false);

        return new MyViewHolderReportdata(itemView);
    }

    @Override
    public int getItemCount() {
        return displaydata.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolderReportdata holder, int position) {
        // The pattern gives the full month name, a space, a two-digit day, a comma and the year,
        // so splitting on the space yields the month and "dd,yyyy", and splitting that on the
        // comma yields day and year. A month name containing a space in the current locale would
        // shift these parts.
        String date = DateFormat.format("MMMM dd,yyyy", displaydata.get(position).getIndate()).toString();
        DateFormat.format("hh:mm a", displaydata.get(position).getIntime()).toString();
        String dateParts[] = date.split(" ");
        monthtodis = dateParts[0];
        String dayAndYear[] = dateParts[1].split(",");
        Log.e(TAG, "getItemViewType: year is ---" + dayAndYear[1]);
        datetodis = dayAndYear[0];
        yeartodis = dayAndYear[1];
        holder.txtdate.setText(datetodis);
        holder.txtdateanrtime.setText(monthtodis + " , " + yeartodis);
        // A null fromwhere makes this switch throw NullPointerException.
        switch (fromwhere) {
            case "monthly":
                // In monthly mode the header text is this row's month and year.
                holder.txtmonth.setText(monthtodis + " , " + yeartodis);
                // Every row writes its amounts. Status 1 fills the income field, and any other
                // status fills the expense field; the other field shows 0.0. total is incomeAmount minus
                // expenseAmount, so status 1 with 200 shows "200.0" and status 0 with 200 shows "-200.0".
                double expenseAmount = 0, incomeAmount = 0;
                if (displaydata.get(position).getStatus() == 1) {

                    incomeAmount = displaydata.get(position).getIncome();

                } else {

                    expenseAmount = displaydata.get(position).getIncome();

                }
                holder.txtinocmedis.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ")+String.valueOf(incomeAmount));
                holder.txtexpdisply.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ")+String.valueOf(expenseAmount));
                double total = incomeAmount - expenseAmount;
                holder.txttotal.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(total));
                // Months are compared by full name only, so a March record followed by a March
                // record from another year still hides the header. Both branches set visibility
                // because recycled holders keep their earlier state.
                if (position > 0) {
                    String monthdataselected = DateFormat.format("MMMM", displaydata.get(position).getIndate()).toString();
                    String monthdatayet = DateFormat.format("MMMM", displaydata.get(position - 1).getIndate()).toString();
                    if (monthdataselected.equalsIgnoreCase(monthdatayet)) {
                        // A row that continues the previous row's month hides the header.
                        holder.txtmonth.setVisibility(View.GONE);
                        holder.headerDivider.setVisibility(View.GONE);
                    } else {
                        holder.txtmonth.setVisibility(View.VISIBLE);
                        holder.headerDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.txtmonth.setVisibility(View.VISIBLE);
                    holder.headerDivider.setVisibility(View.VISIBLE);
                }
                break;
            // Visibility is first set to visible so that row 0 shows the header; later rows hide
            // it again below.
            case "timeperiod":
                holder.txtmonth.setVisibility(View.VISIBLE);
                holder.headerDivider.setVisibility(View.VISIBLE);
                Log.e(TAG, "onBindViewHolder: ReportActivity.timeperiod    --->  " + ReportActivity.timeperiod);
                // ReportActivity.timeperiod is a static field read at bind time, so every row
                // bound shows its current value.
                holder.txtmonth.setText(ReportActivity.timeperiod);
                // Status 0 shows only the expense block and any other status shows only the income
                // block. The total is the raw amount without a sign, so an expense of 200 shows
                // "200.0", not "-200.0" as in monthly mode.
                if (displaydata.get(position).getStatus() == 0) {

                    holder.conincome.setVisibility(View.GONE);
                    holder.conexpense.setVisibility(View.VISIBLE);
                    holder.txtexpdisply.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(displaydata.get(position).getIncome()));
                    holder.txttotal.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(displaydata.get(position).getIncome()));

                } else {

                    holder.conexpense.setVisibility(View.GONE);
                    holder.conincome.setVisibility(View.VISIBLE);
                    holder.txtinocmedis.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(displaydata.get(position).getIncome()));
                    holder.txttotal.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(displaydata.get(position).getIncome()));

                }
                // There is no else branch; row 0 keeps the visible state set at the start of this
                // case.
                if (position > 0) {

                    holder.txtmonth.setVisibility(View.GONE);
                    holder.headerDivider.setVisibility(View.GONE);

                }
                break;
            // Any other mode labels rows by month and year like monthly mode but shows only one
            // amount block per record, like the time-period mode.
            default:
                holder.txtmonth.setText(monthtodis + " , " + yeartodis);

                if (displaydata.get(position).getStatus() == 0) {

                    holder.conincome.setVisibility(View.GONE);
                    holder.conexpense.setVisibility(View.VISIBLE);
                    holder.txtexpdisply.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(displaydata.get(position).getIncome() ));
                    holder.txttotal.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(displaydata.get(position).getIncome()));

                } else {

                    holder.conexpense.setVisibility(View.GONE);
                    holder.conincome.setVisibility(View.VISIBLE);
                    holder.txtinocmedis.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf( displaydata.get(position).getIncome()));
                    holder.txttotal.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(displaydata.get(position).getIncome()));

                }
                // Same month-name rule as monthly mode: the header shows on row 0 and wherever the
                // month name changes from the previous record.
                if (position > 0) {
                    String monthdataselected = DateFormat.format("MMMM", displaydata.get(position).getIndate()).toString();
                    String monthdatayet = DateFormat.format("MMMM", displaydata.get(position - 1).getIndate()).toString();

                    if (monthdataselected.equalsIgnoreCase(monthdatayet)) {
                        holder.txtmonth.setVisibility(View.GONE);
                        holder.headerDivider.setVisibility(View.GONE);
                    } else {
                        holder.txtmonth.setVisibility(View.VISIBLE);
                        holder.headerDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.txtmonth.setVisibility(View.VISIBLE);
                    holder.headerDivider.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Caches the row's views once per inflated row; headerDivider is the view with id "view" and
     * is hidden or shown together with the month header.
     */
    protected class MyViewHolderReportdata extends RecyclerView.ViewHolder {
        private TextView txtmonth;
        private TextView txtdate;
        private TextView txtinocmedis;
        private TextView txtexpdisply;
        private TextView txttotal, txtdateanrtime;
        private ConstraintLayout conincome, conexpense;
        private View headerDivider;

        public MyViewHolderReportdata(View view) {
            super(view);
            txtmonth = view.findViewById(R.id.txt_month);
            txtdate = view.findViewById(R.id.txt_date);
            txtinocmedis = view.findViewById(R.id.txt_inocme_dis);
            txtdateanrtime = view.findViewById(R.id.txt_dateanrtime);
            txtexpdisply = view.findViewById(R.id.txt_exp_disply);
            txttotal = view.findViewById(R.id.txt_total);
            conincome = view.findViewById(R.id.con_income);
            conexpense = view.findViewById(R.id.con_expense);
            headerDivider = view.findViewById(R.id.view);
        }
    }


}
