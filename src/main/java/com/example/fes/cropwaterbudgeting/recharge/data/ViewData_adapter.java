/*
 * Shows one form's saved fields as a RecyclerView list of section headers, sub-section markers and
 * label/value rows, and lets a value be edited in a dialog and written back to cwb_db. The
 * constructor takes parallel lists indexed by the same position: values holds labels, values2
 * field text and values3 section markers, while values4, ids and tables are read as the row's id,
 * table and dataset. showeDialog checks the typed text through allFieldValidation, updates the
 * matching table row, then patches the visible row and values2.
 */
package com.example.fes.cropwaterbudgeting.recharge.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;

import java.util.List;

public class ViewData_adapter extends RecyclerView.Adapter<ViewData_adapter.ViewHolder> {

    private List<String> values;
    private List<String> values2;
    private List<String> values3;
    private List<String> values4;
    private List<String> ids;
    private List<String> tables;
    private String formId;
    private String activitytype;
    private String dataset1;
    private String dataset_name;
    private String addable;
    private String editable;
    private String habitation1;
    private String activitytitle;
    Activity activity;
    private Context mcon;

    private List<String> ROW_ID;

    /**
     * Opened and closed inside each dialog save, never held open between saves.
     */
    SQLiteDatabase SQLITEDATABASE;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ViewData_adapter(Activity activity, Context c, List<String> myDataset, List<String> myDataset2, List<String> myDataset3, List<String> myDataset4, List<String> ids, List<String> tables, String formId) {
        this.mcon = c;
        this.activity = activity;
        values = myDataset;
        values2 = myDataset2;
        values3 = myDataset3;
        values4 = myDataset4;
        this.ids = ids;
        this.tables = tables;
        this.formId = formId;

    }


    /**
     * Changes only values, while onBindViewHolder reads the other lists at the same position, so
     * each of them must hold an entry there for every position below getItemCount.
     */
    public void add(int position, String item) {
        values.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * As with add, only values shrinks.
     */
    public void remove(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public ViewData_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(
                parent.getContext());
        View v = inflater
                .inflate(R.layout.row_layout, parent, false);


        ViewData_adapter.ViewHolder vh = new ViewData_adapter.ViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewData_adapter.ViewHolder holder, final int position) {
        final String section = values3.get(position);
        final String id = values4.get(position);
        final String table = ids.get(position);

        final String dataset = tables.get(position);


        // The label is shown in display form, so "crop_area" becomes "CROP AREA"; the value is
        // only upper-cased.
        final String name = values.get(position).toUpperCase().replace("_", " ");
        final String fname = values2.get(position).toUpperCase();

        // Row kind comes from values3: "" shows the label and value lines, "1" shows only the
        // sub-section view, and any other text becomes a visible section header. Every branch sets
        // all four views because a recycled holder keeps its previous visibility.
        if (!section.equals("")) {
            switch (section) {


                case "1": {
                    holder.section.setVisibility(View.GONE);
                    holder.sub_section.setVisibility(View.VISIBLE);
                    holder.txtfirst.setVisibility(View.GONE);
                    holder.txtsecond.setVisibility(View.GONE);
                    break;
                }


                default:
                    holder.section.setText(section);
                    holder.section.setVisibility(View.VISIBLE);
                    holder.sub_section.setVisibility(View.GONE);
                    holder.txtfirst.setVisibility(View.GONE);
                    holder.txtsecond.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.section.setVisibility(View.GONE);
            holder.sub_section.setVisibility(View.GONE);
            holder.txtfirst.setVisibility(View.VISIBLE);
            holder.txtsecond.setVisibility(View.VISIBLE);

            holder.txtfirst.setText(name);
            holder.txtsecond.setText(fname);
        }

        String label = values.get(position).replace(":", "");
        String expected_value0 = values2.get(position);
    }


    @Override
    public int getItemCount() {
        // The row count follows values alone, so the other lists must be at least this long.
        return values.size();
    }


    /**
     * Returns true for any expected type other than "text" or "number", so such fields are saved
     * without a check; otherwise it returns the result of Validation.istext or isnumber, called
     * with true as the second argument.
     */
    private boolean allFieldValidation(String expected_value0, EditText editText) {
        boolean flag = true;
        switch (expected_value0) {
            case "text":
                if (Validation.istext(editText, true)) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case "number":
                if (Validation.isnumber(editText, true)) {
                    flag = true;

                } else {
                    flag = false;
                }
                break;
        }
        return flag;
    }

    public void showeDialog(final Activity activity, final String finalfname, String s, final String id, final String table, final ViewHolder holder, final String expected_value) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside touches do nothing; the only dismiss follows
        // a valid save.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box_edit);

        ImageView ima = (ImageView) dialog.findViewById(R.id.a);
        ima.setImageResource(R.drawable.ic_update);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        final EditText et = (EditText) dialog.findViewById(R.id.et_dialog);
        // finalfname serves both as the dialog prompt and, below, as the name of the column to
        // update.
        text.setText(finalfname);
        et.setText(s);


        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et_txt = et.getText().toString();

                // Invalid input keeps the dialog open and shows "Value required", and nothing is
                // written.
                if (allFieldValidation(expected_value, et)) {
                    ContentValues cv = new ContentValues();
                    cv.put(finalfname, et_txt);
                    SQLITEDATABASE = mcon.openOrCreateDatabase("cwb_db", mcon.MODE_PRIVATE, null);
                    // Updates the column named finalfname in table for the row whose id column
                    // equals id, with one open, update and close per save.
                    SQLITEDATABASE.update(table, cv, "id=" + id, null);
                    SQLITEDATABASE.close();
                    System.out.println(finalfname + "updated id=" + id + " and table name is " + table);

                    Toast.makeText(activity, "Record updated", Toast.LENGTH_LONG).show();

                    // Updates the visible row and values2, so a rebound row shows the new value.
                    holder.txtsecond.setText(et_txt);
                    values2.set(holder.getAdapterPosition(), et_txt);
                    dialog.dismiss();

                } else {
                    Toast.makeText(activity, "Value required", Toast.LENGTH_LONG).show();
                }

            }
        });
        dialog.show();

    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtfirst;
        public TextView txtsecond;
        public View layout;
        public LinearLayout ll1;
        public TextView section;
        public TextView sub_section;
        ImageView edit;
        ExpandableListView expandableListView;
        // for basic info
        ImageView bpl;
        ImageView disability;
        ImageView gender;
        ImageView ll;
        ImageView migration;
        ImageView oldage;
        ImageView widow;



        /**
         * Only section, sub_section, txtfirst and txtsecond are looked up; the other fields are
         * not assigned here.
         */
        public ViewHolder(View v) {
            super(v);
            layout = v;
            section = (TextView) v.findViewById(R.id.section);
            sub_section = (TextView) v.findViewById(R.id.sub_section);
            txtfirst = (TextView) v.findViewById(R.id.firstLine);
            txtsecond = (TextView) v.findViewById(R.id.secondLine);

        }
    }

}
