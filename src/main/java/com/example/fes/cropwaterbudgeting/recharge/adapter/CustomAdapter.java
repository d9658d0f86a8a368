/*
 * Binds each DataModel to a row_item view and lets one row's radio button at a time appear
 * checked. getView reuses recycled rows through a ViewHolder kept in the view's tag, colours the
 * name by the model's flag, and on a radio click reports the row's fields and position to the
 * OnItemClick callback. It then records that position and redraws the list so the earlier choice
 * clears.
 */
package com.example.fes.cropwaterbudgeting.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<DataModel> {

    private ArrayList<DataModel> dataSet;
    Context mContext;
    /**
     * -1 matches no position, so no radio starts checked until the first click.
     */
    private int lastPosition = -1;
    private OnItemClick mCallback;


    private static class ViewHolder {
        TextView txtName;
        TextView txtType;
        TextView txtVersion;
        RadioButton info;
    }

    public CustomAdapter(ArrayList<DataModel> data, Context context, OnItemClick listener) {
        super(context, R.layout.row_item, data);
        this.dataSet = data;
        this.mContext = context;
        this.mCallback = listener;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final DataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.txtType = (TextView) convertView.findViewById(R.id.type);
            viewHolder.info = (RadioButton) convertView.findViewById(R.id.item_info);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.txtName.setText(dataModel.getName());
        String flag = dataModel.getFlag();
        // Flag "0" shows the name in red and any other value in black; both branches are needed
        // because a recycled view keeps its previous colour.
        if (flag.equals("0")) {
            viewHolder.txtName.setTextColor(Color.RED);
        } else {
            viewHolder.txtName.setTextColor(Color.BLACK);
        }
        viewHolder.txtType.setText(dataModel.getType());

        // Checked state is derived from lastPosition on every bind rather than kept in the view,
        // so a recycled row never keeps a stale check.
        viewHolder.info.setChecked(position == lastPosition);
        viewHolder.info.setTag(position);


        viewHolder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(dataModel.getType(), dataModel.getName(), dataModel.getFlag(), dataModel.getnextActivity(), String.valueOf(position));

                System.out.println(dataModel.getName());
                // The position comes back from the tag set at bind time; notifyDataSetChanged then
                // rebinds every row so the previously checked radio clears.
                lastPosition = (Integer) v.getTag();
                notifyDataSetChanged();
            }
        });

        return convertView;

    }
}
