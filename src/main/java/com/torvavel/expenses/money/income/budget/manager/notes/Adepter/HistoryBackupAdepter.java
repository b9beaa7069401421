/*
 * Binds each backup record to a dilaog_cat_dispaly row with a fixed database icon and a
 * "Database_" label followed by the formatted backup time, with the row's edit icon hidden. The
 * timestamp comes from the record's file name, not from a stored field, so file names must match
 * the pattern the bind step parses. The position given to the click callback is the holder's
 * current adapter position, the same index that removeItem expects.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Adepter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.SearchDataBaseActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.BackUpHistoryModel;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.util.ArrayList;

/**
 * Lists database backups, labelled by the time parsed from each file name. Tapping a row passes
 * its id and current position to ItemClicklistern. removeItem and removeAllItems remove rows from
 * the same list the caller passed in.
 */
public class HistoryBackupAdepter extends RecyclerView.Adapter<HistoryBackupAdepter.MyViewHolderHistorydata> {
    private static final String TAG = "HistoryBackupAdepter";
    /**
     * The constructor always replaces this empty initial list with its argument.
     */
    private ArrayList<BackUpHistoryModel> backUpHistoryModelsarray = new ArrayList<>();
    private Context activity;
    private ItemClicklistern itemClicklistern;
    private SearchDataBaseActivity searchDataBaseActivity;


    public HistoryBackupAdepter(SearchDataBaseActivity activity, ArrayList<BackUpHistoryModel> backUpHistoryModels, SearchDataBaseActivity searchActivity, String historyBackUp, ItemClicklistern itemClicklistern) {

        this.activity = activity;
        this.backUpHistoryModelsarray = backUpHistoryModels;
        this.searchDataBaseActivity = searchActivity;
        this.itemClicklistern = itemClicklistern;
    }


    @Override
    public int getItemCount() {
        return backUpHistoryModelsarray.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolderHistorydata holder, int position) {
        // Reads the holder's adapter position, which during binding equals the position argument.
        String fileName = backUpHistoryModelsarray.get(holder.getAdapterPosition()).getFilename();
        // Expects a name of the form prefix_<millis>.txt. For "backup_12345.txt", splitting on "_"
        // gives "12345.txt" at index 1. Splitting that by the regex ".txt", whose dot matches any
        // character, leaves "12345". Only the piece after the first underscore is used. A name
        // without an underscore throws ArrayIndexOutOfBoundsException, and a non-numeric middle
        // makes parseLong throw NumberFormatException; this method catches neither.
        String[] split = fileName.split("_");
        String[] split1 = split[1].split(".txt");
        String time = split1[0];
        Long backupTimeMillis = Long.parseLong(time);
        String date = DateFormat.format("MMMM dd,yyyy hh:mm a", backupTimeMillis).toString();
        holder.imgicon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_database));
        holder.txtdata.setText("Database_" + date);
        // The value is in scaled pixels, the unit that setTextSize(float) uses.
        holder.txtdata.setTextSize(15);


        holder.conforedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so it reflects rows removed through
                // removeItem after this holder was bound.
                itemClicklistern.itemonclickevent(backUpHistoryModelsarray.get(holder.getAdapterPosition()).getId(),holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolderHistorydata onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dilaog_cat_dispaly, viewGroup, false);

        return new MyViewHolderHistorydata(view);
    }

    /**
     * position must be a valid index, or the list throws IndexOutOfBoundsException.
     * notifyItemRangeChanged rebinds the rows from position onward, so their labels and adapter
     * positions follow the shift.
     */
    public void removeItem(int position) {
        backUpHistoryModelsarray.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Empties the list shared with the caller, then redraws every row.
     */
    public void removeAllItems() {
        backUpHistoryModelsarray.clear();
        notifyDataSetChanged();
    }

    public interface ItemClicklistern {
        /**
         * id is the tapped record's string id, and adapterPosition is its current row index.
         */
        void itemonclickevent(String id, int adapterPosition);
    }

    protected class MyViewHolderHistorydata extends RecyclerView.ViewHolder {

        private ImageView imgicon, imgedit;
        private TextView txtdata;
        private ConstraintLayout conforedit;

        public MyViewHolderHistorydata(View itemView) {
            super(itemView);
            imgicon = itemView.findViewById(R.id.img_icon);
            txtdata = itemView.findViewById(R.id.txt_cat_name);
            imgedit = itemView.findViewById(R.id.img_edit);
            conforedit = itemView.findViewById(R.id.con_foredit);

            // The icon is hidden once, when the holder is created. No bind step shows it again, so
            // every recycled row keeps it hidden.
            imgedit.setVisibility(View.GONE);

        }
    }
}
