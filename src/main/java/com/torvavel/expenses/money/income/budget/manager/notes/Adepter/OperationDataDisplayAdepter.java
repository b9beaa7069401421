/*
 * Lists recurring income and expense operations from OperationModel records, one card per record,
 * and forwards a tap on a card to the host through layoutclicklistner. Binding turns status codes
 * into icons and text and writes the start date, amount, category and description. Repeat code 0
 * shows Daily, code 1 shows Weekly, and any other code goes through setdayname, which maps a
 * Calendar day-of-week constant to an English day name. Each card's title is "Operation" plus its
 * one-based position, and that same title text is passed to the listener.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Adepter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.FrequentRecordActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.util.ArrayList;
import java.util.Calendar;

public class OperationDataDisplayAdepter extends RecyclerView.Adapter<OperationDataDisplayAdepter.MyViewHolderOperationDataDisplay> {
    private layoutclicklistner layoutclicklistner;
    private Context activity;
    private ArrayList<OperationModel> operationAllData;
    private boolean repearweeklyclick;

    public OperationDataDisplayAdepter(FrequentRecordActivity activity, ArrayList<OperationModel> operationAllData, layoutclicklistner layoutclicklistner) {
        this.activity = activity;
        this.operationAllData = operationAllData;
        this.layoutclicklistner = layoutclicklistner;
        this.repearweeklyclick = repearweeklyclick;
    }

    @Override
    public MyViewHolderOperationDataDisplay onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_displayoperationdata_new, parent, false);

        return new MyViewHolderOperationDataDisplay(itemView);
    }

    @Override
    public int getItemCount() {
        return operationAllData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolderOperationDataDisplay holder, final int position) {
        // Only a switch status of exactly 1 shows the on icon; every other value shows the off
        // icon.
        if (operationAllData.get(position).getSwitchStatus() == 1) {
            holder.imgswitch.setImageResource(R.drawable.ic_on);
        } else {
            holder.imgswitch.setImageResource(R.drawable.ic_off);
        }

        // An income/expense flag of exactly 1 selects the income icon; any other value selects the
        // expense icon.
        if (operationAllData.get(position).getInExStatus() == 1) {
            holder.imginex.setImageResource(R.drawable.ic_income);
        } else {
            holder.imginex.setImageResource(R.drawable.ic_expense);
        }

        // For daily and weekly repeats the second field is set to ": --" because no weekday
        // applies.
        if (operationAllData.get(position).getRepeatDWMStatus() == 0) {
            holder.txtrepeatdatadwm.setText(": Daily");
            holder.txteachsundatdate.setText(": --");
        } else if (operationAllData.get(position).getRepeatDWMStatus() == 1) {
            holder.txtrepeatdatadwm.setText(": Weekly");
            holder.txteachsundatdate.setText(": --");

        } else {
            // In this branch the repeat field shows a day name instead of a period word, so
            // Calendar.MONDAY (2) gives ": Monday", and txteachsundatdate is not written.
            setdayname(holder.txtrepeatdatadwm, operationAllData.get(position).getWeekmonthdate());
        }
        // The start timestamp is shown as two-digit day, two-digit month and four-digit year,
        // separated by slashes.
        holder.txtstartdate.setText(": " + DateFormat.format("dd/MM/yyyy", operationAllData.get(position).getDatetimestamp()).toString());
        // The amount text is ": " plus the stored symbol plus the value, so the default symbol
        // with amount 50 gives ": ₹ 50" followed by whatever String.valueOf adds for the amount's
        // type.
        holder.txtamount.setText(": " + SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(operationAllData.get(position).getAmount()));
        holder.txtcategory.setText(": " + operationAllData.get(position).getIncatname());
        holder.txtdescription.setText(": " + operationAllData.get(position).getDescription());
        // Position 0 becomes "  Operation 1"; the two leading spaces are part of the text later
        // handed to the listener.
        holder.txtoperation.setText("  Operation " + String.valueOf(position + 1));
        // Text for the switch state: 0 shows ": False" and any other value shows ": True".
        if (operationAllData.get(position).getSwitchStatus() == 0) {
            holder.txtswitchedon.setText(": False");
        } else {
            holder.txtswitchedon.setText(": True");
        }
        // Each bind sets a new handler, replacing the one from the holder's previous binding; the
        // handler keeps the position from this bind.
        holder.conoperationdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id comes from the list at that position, while the name is read back
                // from the card's title view when the tap happens.
                layoutclicklistner.operationclickevent(position, operationAllData.get(position).getId(), holder.txtoperation.getText().toString());
            }
        });
    }

    /**
     * Maps Calendar's day-of-week constants, SUNDAY (1) through SATURDAY (7), to ": Sunday"
     * through ": Saturday" and writes the result into txt.
     */
    private void setdayname(TextView txt, int weekmonthdate) {
        String day;
        switch (weekmonthdate) {
            case Calendar.SUNDAY:
                day = ": Sunday";
                break;
            case Calendar.MONDAY:
                day = ": Monday";
                break;
            case Calendar.TUESDAY:
                day = ": Tuesday";
                break;
            case Calendar.WEDNESDAY:
                day = ": Wednesday";
                break;
            case Calendar.THURSDAY:
                day = ": Thursday";
                break;
            case Calendar.FRIDAY:
                day = ": Friday";
                break;
            case Calendar.SATURDAY:
                day = ": Saturday";
                break;
            // A value outside 1 to 7 returns early, so the TextView keeps whatever text it already
            // had.
            default:
                return;
        }
        txt.setText(day);
    }

    protected class MyViewHolderOperationDataDisplay extends RecyclerView.ViewHolder {
        private ConstraintLayout conoperationdata;
        private TextView txtrepeatdatadwm;
        private TextView txteachsundatdate;
        private TextView txtstartdate;
        private TextView txtamount;
        private TextView txtswitchedon;
        private TextView txtcategory;
        private TextView txtdescription;
        private TextView txtoperation;
        private ImageView imgswitch;
        private ImageView imginex;


        public MyViewHolderOperationDataDisplay(View view) {
            super(view);
            conoperationdata = view.findViewById(R.id.con_oprationdata);
            txtrepeatdatadwm = view.findViewById(R.id.txt_repeatdis);
            txteachsundatdate = view.findViewById(R.id.txt_eachdisplay);
            txtstartdate = view.findViewById(R.id.txt_startdis);
            txtamount = view.findViewById(R.id.txt_amountdisplay);
            txtswitchedon = view.findViewById(R.id.txt_txtrepeattimedis);
            txtcategory = view.findViewById(R.id.txt_categoryidisplay);
            txtdescription = view.findViewById(R.id.txt_txttxtdescriptiondis);
            txtoperation = view.findViewById(R.id.txt_operation);
            imgswitch = view.findViewById(R.id.img_switch);
            imginex = view.findViewById(R.id.img_inex);
        }
    }

    /**
     * Host callback that receives the adapter position, the record id and the displayed "Operation
     * N" title.
     */
    public interface layoutclicklistner {
        public void operationclickevent(int pos, int id, String opertionname);
    }
}
