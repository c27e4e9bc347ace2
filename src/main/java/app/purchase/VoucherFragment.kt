/*
 * Builds a voucher product screen from the JSON passed in the "data" argument, with one list per
 * provider that can be searched, sorted by price and switched between list and grid. Tapping a
 * product stores it in selectedProduct and opens a destination dialog. When the destination comes
 * back, onDestinationChosen shows a confirmation dialog. Confirming asks for a PIN and posts a
 * purchase request. The result callback stores the new balance and the transaction, then shows a
 * summary with status-check and receipt buttons. The views, itemViews and the click listener are
 * all set up in createContentView, so the layout, sort and search code only work on lists built
 * there.
 */
package app.purchase

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SortableAdapter
import app.ui.ErrorDialogHelper
import app.ui.SpaceItemDecoration
import app.util.ToastUtil
import app.prefs.AppDatabaseHelper
import app.prefs.BillTypes
import app.prefs.ServerUrls
import dialog.ConfirmDialog
import com.afollestad.materialdialogs.DialogAction
import id.te.bisabayar.R
import id.te.bisabayar.activity.BalanceActivity
import id.te.bisabayar.activity.CetakStrukActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.Product
import app.network.AccountService
import app.network.PinVerifier
import app.network.RequestBuilder
import app.network.RequestSender
import org.json.JSONObject

/**
 * Acts as its own DestinationListener, so the destination dialog opened from an item click can
 * report its choice back through onDestinationChosen.
 */
class VoucherFragment : ProductBaseFragment(), DestinationDialogFragment.DestinationListener {

    /**
     * Holds the pending debounced search, which is cancelled on every text change so only the last
     * edit made within 1.5 s gets filtered.
     */
    private var searchJob: Job? = null
    /**
     * False means one column per list; toggled by the layout button and applied to every entry in
     * itemViews.
     */
    private var gridMode: Boolean = false
    private var sortDescending: Boolean = false
    private lateinit var ivUiMode: ImageView
    private lateinit var ivSort: ImageView
    /**
     * These argument values are read in createContentView; rawData, destination and destLabel are
     * forwarded to the destination dialog on each item click.
     */
    private var rawData: String? = null
    private var destination: String? = null
    private var category: String? = null
    private var feature: String? = null
    private var destLabel: String? = null
    /**
     * Holds one entry for each provider that has at least one product; a provider without products
     * gets a header but no entry, so layout, sort and search skip it.
     */
    private val itemViews = ArrayList<VoucherDataView>()
    /**
     * Set by the item click and read with !! in onDestinationChosen, so a destination must only
     * arrive after a product was tapped.
     */
    private var selectedProduct: Product? = null
    /**
     * The clicked view's tag must hold a Product, because any other tag makes the cast throw.
     */
    private val itemClickListener = View.OnClickListener { v ->
        selectedProduct = v.tag as Product
        val forwardExtras = Bundle().apply {
            putString("dest_label", destLabel)
            putString("rawData", rawData)
            putString("destination", destination)
        }
        DestinationDialogFragment().apply {
            arguments = forwardExtras
            // Makes this fragment the dialog's target under request code 300, which is how the
            // dialog can reach this listener.
            setTargetFragment(this@VoucherFragment, 300)
            show(this@VoucherFragment.parentFragmentManager, "dialog_input_no_hp")
        }
    }

    /**
     * items keeps the full, unfiltered product list of one provider, while the adapter shows the
     * current search result; an empty search restores the adapter from items.
     */
    data class VoucherDataView(val items: List<Product>, val rv: RecyclerView, val adapter: SortableAdapter)

    /**
     * Each call builds a fresh layout manager for every list, two columns in grid mode or one
     * otherwise, and then swaps the toolbar icon to match.
     */
    private fun updateLayoutMode() {
        itemViews.forEach { responseView ->
            responseView.rv.layoutManager = if (gridMode)
                GridLayoutManager(requireContext(), 2) else LinearLayoutManager(requireContext())
        }
        ivUiMode.setImageResource(
            if (gridMode) R.drawable.app_ic_view_grid else R.drawable.app_ic_view_list
        )
    }

    /**
     * Re-sorts every provider's adapter in the current direction and swaps the icon to match.
     */
    private fun updateSortMode() {
        itemViews.forEach { recyclerView ->
            recyclerView.adapter.sortItems(sortDescending)
        }
        ivSort.setImageResource(
            if (sortDescending) R.drawable.app_ic_sort_up else R.drawable.app_ic_sort_down
        )
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.app_voucher_list, container, false)
        val vProductList = view.findViewById<LinearLayout>(R.id.layout_product_items)
        // Clears entries left from an earlier view, so layout, sort and search only touch the
        // lists inflated now.
        itemViews.clear()
        ivUiMode = view.findViewById(R.id.list_layout_button)
        ivSort = view.findViewById(R.id.price_sorted_button)

        // With no arguments nothing is inflated and no listeners are attached, so the sort, layout
        // and search controls do nothing.
        arguments?.also { bundle ->
            try {
                rawData = bundle.getString("rawData")
                destination = bundle.getString("destination", "")
                category = bundle.getString("category", "")
                // When "fitur" is missing, feature falls back to "voucher"; it later decides the
                // postpaid flag for the receipt and is stored with the transaction.
                feature = bundle.getString("fitur", "voucher")
                destLabel = bundle.getString(
                    "dest_label",
                    "No. Telepon"
                )
                // A missing "data" string gives JSONObject("") and a parse exception. That
                // exception jumps to the catch below, which leaves the screen without products or
                // working controls.
                val jsonObject = JSONObject(bundle.getString("data", ""))
                // The top-level id and category are copied into every Product; this local category
                // shadows the field, which keeps the argument value used for the database insert.
                val id = jsonObject.getString("id")
                val category = jsonObject.getString("category")
                // For each provider a row is inflated and attached to the product container before
                // its name and list are filled in.
                val providerArray = jsonObject.getJSONArray("provider")
                (0 until providerArray.length()).forEach { arrayIndex ->
                    inflater.inflate(R.layout.app_list_product_item, vProductList, false).also { cloneView ->
                        vProductList.addView(cloneView)
                    }.run {
                        val objectIndex = providerArray.getJSONObject(arrayIndex)
                        findViewById<TextView>(R.id.provider_name_text)
                            .setText(objectIndex.getString("name"))
                        // A provider without a "product" array keeps only its name header, because
                        // return@run skips the list setup.
                        val productArray = objectIndex.optJSONArray("product") ?: return@run
                        if (productArray.length() > 0) {
                            val recyclerView = findViewById<RecyclerView>(R.id.product_recycler)
                            val list = ArrayList<Product>()
                            (0 until productArray.length()).forEach {
                                val product = productArray.getJSONObject(it)
                                val code = product.getString("code")
                                val desc = product.getString("description")
                                // A missing or non-numeric price throws and ends the loop, so
                                // later providers are not added.
                                val price = product.getDouble("price")
                                val itemVoucher = Product(id, category, code, desc, price)
                                list.add(itemVoucher)
                            }
                            val adapter = SortableAdapter(requireContext()).also { adapter ->
                                adapter.setClickListener(itemClickListener)
                                adapter.replaceItems(list)
                            }
                            with(recyclerView) {
                                this.adapter = adapter
                                // Adds the 1 dp spacing only if none is present, so the same
                                // spacing is never stacked twice on one list.
                                if (itemDecorationCount == 0) {
                                    formatter!!.dpToPx(1f).also {
                                        addItemDecoration(SpaceItemDecoration(it))
                                    }
                                }
                                // Nested scrolling is turned off so the lists scroll together with
                                // the surrounding container instead of on their own.
                                isNestedScrollingEnabled = false
                            }
                            itemViews.add(VoucherDataView(list, recyclerView!!, adapter))
                        }
                    }
                }
                // Each tap flips the direction, re-sorts all lists and shows a toast naming the
                // new order.
                ivSort.setOnClickListener {
                    sortDescending = !sortDescending
                    updateSortMode()
                    ToastUtil.showToast(
                        context, "Urut dari harga " + if (sortDescending) "tertinggi" else "terendah"
                    )
                }
                ivUiMode.setOnClickListener {
                    gridMode = !gridMode
                    updateLayoutMode()
                }
                // Applies the starting state (single-column lists in the default sort direction)
                // once all provider lists exist.
                updateLayoutMode()
                updateSortMode()
                view.findViewById<TextView>(R.id.search_text).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        /** This not used **/
                    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        /** This not used **/
                    }
                    override fun afterTextChanged(editable: Editable?) {
                        // Restart the debounced search; the lists are filtered on the main thread
                        searchJob?.cancel()
                        // Example: typing "10" and then "100" within 1.5 s cancels the first job,
                        // so only the "100" filter runs.
                        searchJob = lifecycleScope.launch(Dispatchers.Default) {
                            delay(1500L)
                            withContext(Dispatchers.Main) {
                                val keyword = editable.toString()
                                // An empty keyword gives every adapter back its full product list.
                                if (keyword.isEmpty()) {
                                    itemViews.forEach { itemView ->
                                        itemView.adapter.replaceItems(itemView.items)
                                    }
                                } else {
                                    for (itemView in itemViews) {
                                        val mList = ArrayList<Product>()
                                        for (item in itemView.items) {
                                            // Dots are removed only from the description, so
                                            // "10000" matches "Voucher 10.000". Price is matched
                                            // through Double.toString, so a price of 10000.0 gives
                                            // "10000.0", which also contains "10000".
                                            val desc = item.description.replace(".", "")
                                            if (desc.contains(keyword, true)
                                                || item.code.contains(keyword, true)
                                                || item.price.toString().contains(keyword, true)) {
                                                mList.add(item)
                                            }
                                        }
                                        itemView.adapter.replaceItems(mList)
                                    }
                                }
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return view
    }

    /**
     * Without a connection it only shows a toast, and no confirmation dialog appears.
     */
    override fun onDestinationChosen(dest: String?) {
        if (!connectionChecker!!.isConnected()) {
            ToastUtil.showNoConnectionToast(context)
            return
        }
        val product = selectedProduct!!
        // The message embeds HTML bold tags around the destination and is turned into styled text
        // by formatter.toSpanned.
        var text = product.id + " " + product.description + " (" + product.code + ") "
        text += "Rp " + formatter!!.encodeText("" + product.price) + ", tujuan <b>" + dest + "</b> ?"
        val dialogBuilder = ConfirmDialog.DialogBuilder(context!!)
            .setProduct(product)
            .setTitle("Konfirmasi Pembelian")
            .setMessage(formatter!!.toSpanned(text))
            .setNegativeText("Batal")
            .setPositiveText("YA")
            .setPositiveListener(PurchaseConfirmListener(this, dest))
        // Adds a status-check button only when the product already carries a transaction. That
        // button queries the status with the product's stored destination, id, datetime and code.
        if (product.hasTransaction())
            dialogBuilder
                .setNeutralText("Cek Status")
                .setNeutralListener { dialog, _ ->
                    val mProduct = dialog.product as Product?
                    val accountService = AccountService(context)
                    accountService.requestPulsaStatus(
                        mProduct!!.trxDestination, mProduct.trxId, mProduct.trxDatetime, mProduct.code)
                }
        dialogBuilder.show()
    }

    /**
     * Keeps the chosen destination for the request and takes the product from the dialog at click
     * time, so the result callback can reach it through this listener.
     */
    class PurchaseConfirmListener(
        private val fragment: VoucherFragment,
        private val destination: String?
    ) : ConfirmDialog.DialogButtonListener {
        private var selectedProduct: Product? = null

        override fun onClick(dialog: ConfirmDialog, which: DialogAction) {
            selectedProduct = dialog.product as Product?
            PinVerifier.requestPin(fragment.context) { pin ->
                fragment.showProcessingProgress()
                // Starts from the base parameters for "pulsa_pay" and adds the PIN, destination,
                // product code and price.
                val params = RequestBuilder(fragment.context).createBaseParams("pulsa_pay")!!
                params.put("pin", pin)
                params.put("destination", destination)
                params.put("code", selectedProduct!!.code)
                // The price is sent as the Double's string form, for example 10000.0 becomes
                // "10000.0".
                params.put("price", "" + selectedProduct!!.price)
                val requestSender = RequestSender()
                requestSender.sendAsync(fragment.context
                    , ServerUrls.get().pulsaPayUrl, params, PurchaseResultCallback(fragment, this))
            }
        }

        /**
         * Handles the purchase response on behalf of the fragment and reads the confirmed product
         * from the listener that sent the request.
         */
        class PurchaseResultCallback(
            private val fragment: VoucherFragment,
            private val confirm: PurchaseConfirmListener
        ) : RequestSender.ResponseCallback {

            override fun onSuccess(response: JSONObject) {
                try {
                    fragment.hideProgress()
                    // An error_code of 0 means success. Any other value hands the whole response
                    // to ErrorDialogHelper.
                    val errorCode = response.getInt("error_code")
                    if (errorCode == 0) {
                        val jsonResult = response.getJSONObject("result")
                        val id = jsonResult.getString("trx_id")
                        val datetime = jsonResult.getString("trx_datetime")
                        val destination = jsonResult.getString("trx_destination")
                        val code = jsonResult.getString("trx_code")
                        val price = jsonResult.getDouble("trx_price")
                        val status = jsonResult.getString("status")
                        val snReff = jsonResult.getString("sn_reff")
                        val balance = jsonResult.getDouble("saldo")
                        val message = jsonResult.getString("msg")
                        val selectedProduct = confirm.selectedProduct!!
                        val productName = selectedProduct.description
                        // The new balance is saved as a string in prefs. The activity is then cast
                        // to BalanceActivity to refresh the shown balance, and a failed cast ends
                        // in the catch below.
                        fragment.prefs!!.put("saldo", "" + balance)
                        val mainActivity = (fragment.activity as BalanceActivity?)!!
                        mainActivity.updateBalance()
                        // Stores the transaction with the fragment's feature and category, filling
                        // the remaining positions with empty strings and -1.0.
                        AppDatabaseHelper.getInstance().insertTransaction(
                            id, datetime,
                            code, productName,
                            price, destination,
                            status, snReff,
                            balance, message,
                            fragment.feature, "",
                            "", "", "",
                            fragment.category, -1.0, -1.0, -1.0
                        )
                        // Records the new transaction on the Product object, whose trx fields both
                        // status-check buttons read.
                        selectedProduct.setTransaction(id, datetime, destination)
                        // Builds a plain-text summary with tab-aligned labels, followed by the
                        // server's message.
                        var info = "ID trx\t\t\t : " + id + "\n"
                        info += "Kode trx\t : " + code + "\n"
                        info += "Harga\t\t\t : Rp " + fragment.formatter!!.encodeText("" + price) + "\n"
                        info += "Tujuan\t\t : " + destination + "\n"
                        info += "Status\t\t\t : " + status + "\n"
                        info += "SN reff\t\t : " + snReff + "\n\n"
                        info += message
                        // The result dialog cannot be dismissed by back or outside taps, so the
                        // user must choose close, status check or print receipt.
                        ConfirmDialog.DialogBuilder(fragment.context!!)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setShowCloseButton(false)
                            .setTitle(fragment.formatter!!.capitalizeFirst(status))
                            .setMessage(info)
                            .setPositiveText("Tutup")
                            .setNeutralText("Cek Status")
                            .setNegativeText("Cetak Struk")
                            .setPositiveListener { dialog1, _ ->
                                dialog1.dismiss()
                            }
                            .setNeutralListener { dialog12, _ ->
                                dialog12.dismiss()
                                val accountService = AccountService(fragment.context)
                                val mProduct = confirm.selectedProduct!!
                                accountService.requestPulsaStatus(
                                    mProduct.trxDestination, mProduct.trxId, mProduct.trxDatetime, mProduct.code)
                            }
                            .setNegativeListener { _, _ ->
                                val postpaid = BillTypes.isPostpaidCategory(fragment.feature)
                                confirm.selectedProduct!!.apply {
                                    CetakStrukActivity.startCetakStruk(
                                        "",
                                        fragment.context,
                                        trxId,
                                        this.price,
                                        !postpaid,
                                        true,
                                        true
                                    )
                                }
                            }
                            .show()
                    } else ErrorDialogHelper.buildErrorDialog(fragment.context, response)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast(fragment.context, e.message)
                }
            }

            /**
             * On a network error the progress indicator is hidden and the error text is shown as a
             * toast, with no dialog.
             */
            override fun onError(error: String) {
                fragment.hideProgress()
                ToastUtil.showToast(fragment.context, error)
            }
        }
    }
}
