/*
 * Shows a list of image sources, loaded from strings with Glide, in a RecyclerView and highlights
 * one row. The index selected_pos is read by onBindViewHolder and changed by both the row click
 * handler and setselected. Either change triggers a full rebind, so the old highlight is cleared
 * and the new one drawn. A row click first reports its index to the Click_listener passed to the
 * constructor, and only then moves the highlight.
 */
package com.tordavia.tesol.fragment.home.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tordavia.tesol.R
import com.tordavia.tesol.interfaces.Click_listener
import com.tordavia.tesol.models.Note_model

import java.util.ArrayList

class PPTImageAdapter(
    var context: Context,
    var pptsfile: ArrayList<String>,
    var listener: Click_listener) : RecyclerView.Adapter<PPTImageAdapter.MyViewHolder>(){

    /**
     * Index of the highlighted row. It starts at 0, so the first item is highlighted before any
     * click. Nothing checks it against the size of pptsfile.
     */
    var selected_pos = 0

    interface Edit_note {
        fun edit_note(note_model: Note_model)

        fun delete_note(note_model: Note_model, position: Int)
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ppt_images, parent, false))
    }

    override fun onBindViewHolder(@NonNull holder: MyViewHolder, position: Int) {

        val item = pptsfile[position]
        // Each string is handed to Glide as the load source, so it must be something Glide can
        // load, such as a path or URL.
        Glide.with(context).load(item).into(holder.imgPPT)

        if (selected_pos == position) {
            holder.linselect.setBackgroundResource(R.drawable.bg_selected_image)
        } else {
            // Resource id 0 removes the background. This is needed because a recycled holder may
            // still carry the highlight from an earlier position.
            holder.linselect.setBackgroundResource(0)
        }

        // The position captured here is the one this holder was bound with. The listener therefore
        // sees the same index that becomes selected_pos.
        holder.itemView.setOnClickListener { view ->
            listener.dialog_item_position(position)
            selected_pos = position
            // A full rebind is used because the previously highlighted row could be anywhere in
            // the list.
            notifyDataSetChanged()
        }
    }

    inner class MyViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imgPPT: ImageView

        var linselect: LinearLayout

        init {
            imgPPT = itemView.findViewById(R.id.imgPPT)
            linselect = itemView.findViewById(R.id.linselect)
        }
    }

    private fun Share_note_details(note_model: Note_model) {

        var intent: Intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(
            Intent.EXTRA_TEXT, ("\n" +
                    "     Title : " + note_model.name + "\n" +
                    "     Description : " + note_model.teacher_note + "\n" +
                    "     ").trimIndent()
        )
        intent.type = "text/plain"
        context.startActivity(Intent.createChooser(intent, "Select app to share note"))
    }

    override fun getItemCount(): Int {
        return pptsfile.size
    }

    /**
     * Moves the highlight from outside the adapter without calling the listener. The index is not
     * range-checked.
     */
    fun setselected(position: Int) {
        selected_pos = position;
        notifyDataSetChanged();
    }
}
