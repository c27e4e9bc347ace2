package app.shortcut

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list of the shortcut keys this adapter holds; a tap hands the key to onClick. No
 * shortcuts are defined yet, so the list starts empty.
 */
class ShortcutAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<ShortcutAdapter.Holder>() {
    private val items = ArrayList<String>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item
        holder.text.setOnClickListener { onClick(item) }
    }
}
