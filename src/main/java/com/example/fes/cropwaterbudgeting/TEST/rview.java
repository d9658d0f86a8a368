/*
 * Displays a vertical, fixed-size RecyclerView list from layout rvie, handing a MyAdapter a
 * 20-element String array that nothing in this class fills.
 */
package com.example.fes.cropwaterbudgeting.TEST;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.fes.cropwaterbudgeting.R;

public class rview extends AppCompatActivity {
    RecyclerView mRecyclerView;
    MyAdapter mAdapter;
    String[] mDataSet = new String[20];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rvie);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv);

        mAdapter = new MyAdapter(mDataSet);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change, which holds only while its own size does not depend on the items.
        mRecyclerView.setHasFixedSize(true);

    }
}
