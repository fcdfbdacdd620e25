/*
 * Shows installed apps with a check box each and keeps the choice inside the AppModel objects
 * themselves. setListData replaces the rows, selectAll and selectApp set isSelected in bulk, and a
 * row tap toggles one app and redraws only that row.
 */
package com.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.model.AppModel
import com.vpn.vpnlib.R

/**
 * Rows of icon, name and check; tapping a row flips its app's isSelected.
 */
class AppsAdapter(
    private val context: Context,
    list: ArrayList<AppModel>,
    private val itemLayout: Int
) : RecyclerView.Adapter<AppsAdapter.Holder>() {
    /**
     * A copy of the list, so later changes to the caller's list do not touch the rows. The
     * AppModel objects are shared, so selections made here also show in the caller's objects.
     */
    private val items = ArrayList<AppModel>(list)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivAppIcon)
        val name: TextView = view.findViewById(R.id.tvAppName)
        val check: CheckBox = view.findViewById(R.id.cbApp)
    }

    fun setListData(list: List<AppModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun selectAll(selected: Boolean) {
        items.forEach { it.isSelected = selected }
        notifyDataSetChanged()
    }

    /**
     * Replaces the selection rather than adding to it: with packages [a], app a is checked and
     * every other app is cleared.
     */
    fun selectApp(packages: List<String>) {
        items.forEach { it.isSelected = packages.contains(it.packageName) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(itemLayout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = items[position]
        holder.icon.setImageDrawable(app.icon)
        holder.name.text = app.labelName
        holder.check.isChecked = app.isSelected
        holder.itemView.setOnClickListener {
            app.isSelected = !app.isSelected
            // bindingAdapterPosition is read at tap time, so the right row is refreshed even if
            // rows moved since this bind.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount() = items.size
}
