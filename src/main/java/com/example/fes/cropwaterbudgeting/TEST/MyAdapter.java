/*
 * Binds a fixed array of strings to a RecyclerView. onCreateViewHolder inflates my_text_view, and
 * the cast requires that layout's root to be a TextView. onBindViewHolder copies the entry at the
 * row's position into that TextView.
 */
package com.example.fes.cropwaterbudgeting.TEST;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fes.cropwaterbudgeting.R;

/**
 * Shows one row per entry of the given array, each entry's text in its own TextView.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * This field holds the caller's array itself. getItemCount reads its length, so a null array
     * throws when the list asks for its size.
     */
    private String[] mDataset;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }
    }

    public MyAdapter(String[] myDataset) {
        mDataset = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView v = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_text_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(mDataset[position]);
    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }
}
