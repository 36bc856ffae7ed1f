/*
 * Shows a RecyclerView row for each string in the given list. It uses the same item_pending_task
 * layout and txtSessionName view as PendingTaskAdapter but sets the string itself as the text.
 */
package com.tordavia.tesol.fragment.workrecord.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordavia.tesol.R;

import java.util.List;

public class PendingTaskAdapterString extends RecyclerView.Adapter<PendingTaskAdapterString.MyViewHolder> {
    List<String> mList;
    Context context;

    public PendingTaskAdapterString(List<String> list) {
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_task, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String bean = mList.get(position);
        holder.tvTitle.setText(bean);

    }

    @Override
    public int getItemCount() {
        // The count is read straight from the caller's list, so adding to that list shows nothing
        // new until the adapter is notified of the change.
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
