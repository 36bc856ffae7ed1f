/*
 * Shows a RecyclerView row for each Homework in the given list by inflating item_pending_task and
 * putting the item's name into its txtSessionName text view. The adapter keeps the caller's list,
 * so its size and contents at bind time decide what is shown.
 */
package com.tordavia.tesol.fragment.workrecord.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordavia.tesol.R;
import com.tordavia.tesol.fragment.workrecord.data.Homework;

import java.util.List;

public class PendingTaskAdapter extends RecyclerView.Adapter<PendingTaskAdapter.MyViewHolder> {
    List<Homework> mList;
    Context context;

    public PendingTaskAdapter(List<Homework> list) {
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_task, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Homework bean = mList.get(position);
        holder.tvTitle.setText(bean.getName());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
 

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.txtSessionName);
 
        }
    }

}
