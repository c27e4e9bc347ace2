/*
 * Shows one operator's pulsa and data products, lets the user search them, sort them by price and
 * switch between list and grid, and buys the product the user picks. Products come from a JSON
 * string in the "data" argument and are kept in the products list, which feeds a SortableAdapter;
 * the search box and the sort and layout icons then reshape what the adapter shows. A click checks
 * the destination number and connectivity, asks for confirmation and a PIN, and then calls
 * submitPayment. On success, submitPayment saves the balance and the transaction locally and shows
 * a result dialog. The host activity is cast to PulsaDataActivity and, after a purchase, to
 * BalanceActivity, so it must be both.
 */
package app.purchase

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.SortableAdapter
import dialog.ConfirmDialog
import app.model.Product
import app.network.AccountService
import app.network.PinVerifier
import app.network.RequestBuilder
import app.network.RequestSender
import app.prefs.AppDatabaseHelper
import app.prefs.BillTypes
import app.prefs.ServerUrls
import app.ui.ErrorDialogHelper
import app.ui.SpaceItemDecoration
import app.util.ToastUtil
import id.te.bisabayar.R
import id.te.bisabayar.activity.BalanceActivity
import id.te.bisabayar.activity.CetakStrukActivity
import id.te.bisabayar.activity.PulsaDataActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PulsaProductFragment : ProductBaseFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SortableAdapter
    /**
     * Full unfiltered product list parsed from the arguments; every search filters from this list,
     * so a new query never narrows an already filtered result.
     */
    private val products = ArrayList<Product>()
    /**
     * Pending debounced search, kept so that the next keystroke can cancel it.
     */
    private var searchJob: Job? = null

    // penanda tampilan UI mode
    private var gridMode = false
    private lateinit var uiModeIcon: ImageView

    // penanda mode sorting berdasarkan harga
    // false = sorting harga rendah -> tinggi
    // true = sorting harga tertinggi -> terendah
    private var sortDescending = false
    private lateinit var sortIcon: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Delegates to createContentView so the layout comes from the override that the base class
        // declares.
        return createContentView(inflater, container, savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pulsa_data_product_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiModeIcon = view.findViewById(R.id.product_fragment_layout_icon)
        sortIcon = view.findViewById(R.id.product_fragment_sort_icon)
        recyclerView = view.findViewById(R.id.product_recycler_view)
        // Adds the 1dp spacing only when the RecyclerView has no decoration yet, so setting it up
        // again does not stack gaps.
        if(recyclerView.itemDecorationCount == 0) {
            val spacing = formatter!!.dpToPx(1f)
            recyclerView.addItemDecoration(SpaceItemDecoration(spacing))
        }
        recyclerView.isNestedScrollingEnabled = false
        // The adapter must exist before updateSortIcon runs at the end of this setup, because that
        // call reaches adapter.sortItems on a lateinit field.
        adapter = SortableAdapter(requireContext())
        sortIcon.setOnClickListener {
            sortDescending = !sortDescending
            updateSortIcon()
            ToastUtil.show(context, "Urut dari harga ${if(sortDescending) "tertinggi" else "terendah"}")
        }
        uiModeIcon.setOnClickListener {
            gridMode = !gridMode
            updateLayoutManager()
        }
        // Applies the initial list mode and the ascending-sort icon; both need recyclerView, the
        // icons and the adapter assigned above.
        updateLayoutManager()
        updateSortIcon()

        val searchEditText = view.findViewById<TextView>(R.id.product_search_edit_text)
        searchEditText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Cancelling the previous job means only the text after the last keystroke is
                // filtered; typing "5", "50" and "500" quickly runs one search, for "500".
                searchJob?.cancel()
                // pencarian dijalankan setelah jeda 1,5 detik sejak ketikan terakhir
                searchJob = lifecycleScope.launch(Dispatchers.IO) {
                    delay(1500)
                    // Filtering switches back to the main thread because products and the adapter
                    // are also changed there.
                    withContext(Dispatchers.Main){
                        val value = s.toString()
                        // Empty text restores the full list. Otherwise matching ignores case and
                        // checks the description with dots removed, the code, or the price as
                        // Double text; the query "1000" matches the description "Pulsa 1.000", and
                        // a price of 10000.0 prints as "10000.0", which also contains "1000".
                        val result = if(value.isEmpty()) products else {
                            val list = ArrayList<Product>()
                            for(product in products){
                                if(
                                    product.description.replace(".", "").contains(value, true) ||
                                    product.code.contains(value, true) ||
                                    product.price.toString().contains(value, true)
                                ) {
                                    list.add(product)
                                }
                            }
                            list
                        }
                        adapter.replaceItems(result)
                    }
                }
            }
        })

        // Expects "data" to be a JSON object with "id" and "category" for the operator and an
        // optional "product" array whose objects hold code, description and price. A missing array
        // gives an empty list. Bad JSON or a missing field throws, is printed, and skips
        // replaceItems.
        arguments?.let { bundle ->
            try {
                val dataStr = bundle.getString("data", "")
                val jsonObject = JSONObject(dataStr)
                val operatorCode = jsonObject.getString("id")
                val operatorName = jsonObject.getString("category")
                val jsonArray = jsonObject.optJSONArray("product")
                // Clearing first keeps products from doubling when the view is created again with
                // the same arguments.
                products.clear()
                if(jsonArray != null && jsonArray.length() > 0) {
                    val length = jsonArray.length()
                    for(i in 0 until length) {
                        val productObj = jsonArray.getJSONObject(i)
                        val code = productObj.getString("code")
                        val description = productObj.getString("description")
                        val price = productObj.getDouble("price")
                        products.add(Product(operatorCode, operatorName, code, description, price))
                    }
                }
                adapter.replaceItems(products)
            }
            catch(e: Exception) {
                e.printStackTrace()
            }
        }
        // The click listener and the adapter are attached only after the items are loaded.
        adapter.setClickListener(this::onProductClick)
        recyclerView.adapter = adapter
    }

    private fun onProductClick(view: View) {
        // Each item view carries its Product as its tag.
        val product = view.tag as Product
        val activity = activity as PulsaDataActivity
        // getDestination must not return null, or the !! throws; an empty number stops the
        // purchase with a prompt.
        val destination = activity.getDestination()!!
        if(destination.isEmpty()) {
            ToastUtil.show(context, "Silakan masukkan nomor tujuan Anda")
        }
        else if(!connectionChecker!!.isConnected()) {
            ToastUtil.showNoInternet(context)
        }
        else {
            // The message holds an HTML bold tag, so it is turned into a Spanned before display.
            val msg = "${product.category} ${product.description} (${product.code}) Rp ${
                formatter!!.encodeText("${product.price}")
            }, tujuan <b>$destination</b> ?"
            val builder = ConfirmDialog.DialogBuilder(context!!)
                .setProduct(product)
                .setTitle("Konfirmasi Pembelian")
                .setMessage(formatter!!.toSpanned(msg))
                .setNegativeButton("Batal")
                .setPositiveButton("YA")
                .onPositive { dialog, _ ->
                    val selected = dialog.data as Product
                    // The product is read back from the dialog's data and reaches submitPayment
                    // only after a PIN is entered.
                    PinVerifier.requestPin(context) { encryptedPin ->
                        submitPayment(destination, selected, encryptedPin)
                    }
                }
            // tombol "Cek Status" hanya untuk produk yang mendukungnya
            if(product.hasTransaction()) {
                // Status checks use the transaction fields that setTransaction stored after an
                // earlier successful purchase of this product.
                builder.setNeutralButton("Cek Status")
                    .onNeutral { dialog, _ ->
                        val pd = dialog.data as Product
                        val accountService = AccountService(context)
                        accountService.requestPulsaStatus(
                            pd.trxDestination, pd.trxId, pd.trxDatetime, pd.code
                        )
                    }
            }
            builder.show()
        }
    }

    private fun updateLayoutManager() {
        // A new layout manager is built on every toggle; grid mode uses two columns.
        recyclerView.layoutManager = if (gridMode) {
            GridLayoutManager(context, 2) // grid dengan 2 kolom
        } else {
            LinearLayoutManager(context) // mode list
        }
        // The icon shows the mode that the next tap switches to.
        val resID = if (gridMode) R.drawable.ic_flip_to_list_24 else R.drawable.ic_flip_to_grid_24
        uiModeIcon.setImageResource(resID)
    }

    private fun updateSortIcon() {
        // false sorts from lowest to highest price, true from highest to lowest.
        adapter.sortItems(sortDescending)
        val resID = if(sortDescending) R.drawable.ic_sort_price_descending_24
                    else R.drawable.ic_sort_price_ascending_24
        sortIcon.setImageResource(resID)
    }

    private fun submitPayment(destination: String, product: Product, encryptedPin: String) {
        // Progress is shown here; both callback paths hide it again.
        showProcessingProgress()
        val requestBuilder = RequestBuilder(context)
        // Base parameters for the "pulsa_pay" action, asserted non-null, get the order fields
        // added to them.
        val params = requestBuilder.createBaseParams("pulsa_pay")!!
        params["pin"] = encryptedPin
        params["destination"] = destination
        params["code"] = product.code
        // Price is sent as Double text, so 5000 becomes "5000.0".
        params["price"] = "${product.price}"
        val activity = activity as PulsaDataActivity
        params["category"] = activity.category
        val requestSender = RequestSender()
        val url = ServerUrls.get().pulsaPayUrl
        requestSender.sendAsync(context, url, params, object: RequestSender.ResponseCallback {
            override fun onSuccess(response: JSONObject) {
                try {
                    // Progress is hidden before parsing, so a parse exception still leaves it
                    // hidden.
                    hideProgress()
                    val errorCode = response.getInt("error_code")
                    if(errorCode == 0) {
                        val result = response.getJSONObject("result")
                        val idTrx = result.getString("trx_id")
                        val datetimeTrx = result.getString("trx_datetime")
                        // This local shadows the destination parameter, so the values below come
                        // from the server's reply.
                        val destination = result.getString("trx_destination")
                        val code = result.getString("trx_code")
                        val price = result.getDouble("trx_price")
                        val status = result.getString("status")
                        val snReff = result.getString("sn_reff")
                        val balance = result.getDouble("saldo")
                        val message = result.getString("msg")
                        // Balance is stored as text, for example 125000.0 becomes "125000.0".
                        prefs!!.put("saldo", "$balance")
                        // Requires the host to be a BalanceActivity; a null activity makes the !!
                        // throw, and the catch below reports it as a toast.
                        val balanceActivityL = (this@PulsaProductFragment.activity as BalanceActivity?)!!
                        balanceActivityL.updateBalance()
                        val database = AppDatabaseHelper.getInstance()
                        val struk = result.optString("struk", "")
                        val activity = this@PulsaProductFragment.activity as PulsaDataActivity
                        // The row is saved with the kind "pulsa-data" and the host's category,
                        // using the server's code, price and destination but the local product
                        // description.
                        database.insertTransaction(
                            idTrx, datetimeTrx, code, product.description, price, destination, status,
                            snReff, balance, message, "pulsa-data", "", "", "",
                            struk, activity.category, -1.0, -1.0, -1.0
                        )
                        // menandai produk sudah dibeli
                        product.setTransaction(idTrx, datetimeTrx, destination)
                        // Receipt text lists the server's transaction values, padded with tabs to
                        // line up the colons.
                        val msg = "ID trx\t\t\t : $idTrx\nKode trx\t : $code\n" +
                                "Harga\t\t\t : Rp ${formatter!!.encodeText("$price")}\n" +
                                "Tujuan\t\t : $destination\nStatus\t\t\t : $status\n" +
                                "SN reff\t\t : $snReff\n\n$message"
                        // The dialog cannot be closed by back, an outside touch or a close
                        // control, so only its three buttons end it.
                        ConfirmDialog.DialogBuilder(context!!)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setCloseable(false)
                            .setTitle(formatter!!.capitalizeFirst(status))
                            .setMessage(msg)
                            .setPositiveButton("Tutup")
                            .setNeutralButton("Cek Status")
                            .setNegativeButton("Cetak Struk")
                            .onPositive { dialog, _ -> dialog.dismiss() }
                            .onNeutral { dialog, _ ->
                                dialog.dismiss()
                                // Status is requested with the transaction fields just set on the
                                // product by setTransaction.
                                val accountService = AccountService(context)
                                var pd = product
                                accountService.requestPulsaStatus(
                                    pd.trxDestination, pd.trxId, pd.trxDatetime, pd.code
                                )
                            }
                            .onNegative { _, _ ->
                                CetakStrukActivity.startCetakStruk("", context, product.trxId, product.price,
                                    !BillTypes.isPostpaidCategory("pulsa-data"),
                                    true,
                                    true
                                )
                            }
                            .show()
                    }
                    else ErrorDialogHelper.buildErrorDialog(context, response)
                }
                catch(e: Exception) {
                    // Any exception while handling the result is printed and its message shown as
                    // a toast.
                    e.printStackTrace()
                    ToastUtil.show(context, e.message)
                }
            }

            // Transport-level failure: progress is hidden and the sender's message is shown.
            override fun onError(errorMsg: String) {
                hideProgress()
                ToastUtil.show(context, errorMsg)
            }
        })
    }
}
