package pelangganlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ImageListAdapter
import app.network.RequestBuilder
import app.ui.binding.FabListBinding
import base.BaseFragment
import id.te.bisabayar.R
import id.te.bisabayar.setortarik.pelanggan.PendaftaranPelangganActivity
import id.te.bisabayar.setortarik.pelanggan.detail.DetailPelangganActivity
import model.WilayahItem

/**
 * Customer list. With the "pilih_pelanggan" argument a tap returns the customer to the calling
 * screen, otherwise it opens the customer detail. The add button opens the registration form.
 */
class PelangganListFragment : BaseFragment<FabListBinding>() {

    private lateinit var adapter: ImageListAdapter

    /** A saved registration (RESULT_OK) reloads the list. */
    private val registration = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) load()
    }

    /** The agent's customers as the server keeps them. */
    private fun load() = adapter.load(RequestBuilder(requireContext()).createBaseParams("pelanggan"), "id")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ImageListAdapter(requireContext())
        adapter.setOnItemClickListener { item, _, _ -> onCustomerSelected(item as WilayahItem) }
        // The shown list of this layout, as in DaftarFavoritActivity.
        val recyclerView = view.findViewById<RecyclerView>(R.id.itemsView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
        load()

        binding.addButton.setOnClickListener {
            registration.launch(Intent(requireContext(), PendaftaranPelangganActivity::class.java))
        }
    }

    /** In pick mode the customer goes back under the same keys the bank and method pickers use. */
    private fun onCustomerSelected(customer: WilayahItem) {
        if (arguments?.getBoolean("pilih_pelanggan") == true) {
            requireActivity().setResult(
                Activity.RESULT_OK,
                Intent().putExtra("pdam_name", customer.name).putExtra("pdam_code", customer.code)
            )
            requireActivity().finish()
        } else {
            startActivity(Intent(requireContext(), DetailPelangganActivity::class.java))
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FabListBinding {
        return FabListBinding.inflate(inflater, container, false)
    }
}
