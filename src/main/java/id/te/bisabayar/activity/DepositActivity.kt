/*
 * Creates deposit (or top-up) tickets and shows the server's answer, lists and acts on past
 * tickets, and checks and applies voucher codes. onCreate fills the amount and bank spinners,
 * wires the history adapter and buttons, then calls loadHistory once. In onClick, shareButton
 * leads to requestDeposit, cancelButton sends a voucher check and deleteButton sends a voucher
 * apply. requestDeposit writes urlQris and the QR image, which the save (editButton) and share
 * (refreshButton) handlers then read. Every request uses the same pattern: a connection check, a
 * progress dialog, an async call, then an error_code check in the callback.
 */
package id.te.bisabayar.activity

import app.model.TransactionItem as DepositTicket
import com.afollestad.materialdialogs.MaterialDialog
import app.adapter.ItemMenuAdapter
import app.network.RequestBuilder
import app.network.RequestSender
import app.prefs.AppConfig
import app.prefs.ServerUrls
import app.ui.ErrorDialogHelper
import app.ui.SpaceItemDecoration
import app.ui.binding.DetailScrollBinding
import app.util.AppLogger
import app.util.ClipboardUtil
import app.util.ImageSaver
import app.util.QrCodeUtils
import app.util.ToastUtil
import app.util.UrlUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import id.te.bisabayar.R
import org.json.JSONObject

/**
 * Implements View.OnClickListener so that shareButton, cancelButton and deleteButton share one
 * onClick dispatcher, which tells them apart by identity. The other buttons use lambdas.
 */
class DepositActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: DetailScrollBinding
    /**
     * Holds the preset amounts from AppConfig in spinner order. Spinner position i maps to
     * listNominal[i] for every position except the last one, which is the manual "Input deposit"
     * entry.
     */
    private lateinit var listNominal: ArrayList<Number>
    private lateinit var depositHistoryAdapter: ItemMenuAdapter
    /**
     * Holds the QRIS value of the latest successful deposit ticket. requestDeposit empties it
     * before each request. saveQrisImage and onShareClick do nothing while it is empty.
     */
    private var urlQris: String = ""
    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires. Its only result goes to onStoragePermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean -> onStoragePermissionResult(isGranted) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailScrollBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = "Deposit"

        // The three buttons that go through onClick are dispatched there by identity. editButton
        // saves the QR image and refreshButton shares it.
        binding.shareButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
        binding.deleteButton.setOnClickListener(this)
        binding.editButton.setOnClickListener { view: View -> onSaveClick(view) }
        binding.refreshButton.setOnClickListener { view: View -> onShareClick(view) }

        val map = AppConfig.getInstance()
        listNominal = map.depositList
        val listBank = map.bankList
        // The hint shows the inclusive range that onClick enforces on manually typed amounts.
        binding.commentInput.hint =
            "Rp ${appUtil.encodeText("${map.minimalDeposit}")} - Rp ${appUtil.encodeText("${map.maximalDeposit}")}"

        // Builds the labels with one entry per preset plus a trailing manual entry. For presets
        // [50000, 100000] the spinner has three items, and index 2 is the manual one.
        val arrayList = ArrayList<String>()
        for (i in 0..<listNominal.size) {
            arrayList.add("Rp ${appUtil.encodeText(listNominal[i].toString())}")
        }
        arrayList.add("Input deposit")
        val spinnerAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayList)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.secondSpinner.setAdapter(spinnerAdapter)
        // The free-amount field is visible only while the last spinner item is selected.
        binding.secondSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val z = isInputNominalSelected(position)
                if (z) {
                    binding.commentInput.visibility = android.view.View.VISIBLE
                } else {
                    binding.commentInput.visibility = android.view.View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        val bankAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listBank)
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.firstSpinner.setAdapter(bankAdapter)
        // Any edit to the voucher code hides the earlier check result and the apply button, so the
        // result shown always matches the code that was checked.
        binding.noteInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.nameLabel.isShown){
                    binding.nameLabel.visibility = android.view.View.GONE
                    binding.deleteButton.visibility = android.view.View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The same screen is relabelled as "Top Up" when the caller passes this extra. Requests
        // and logic stay the same.
        if (intent.getBooleanExtra("title_topup", false)){
            title = "Top Up"
            binding.shareButton.text = "Top Up"
            binding.headlineText.text = "Riwayat Top Up"
        }

        // Each adapter action becomes a requestTiket sub_cmd: delete gives tiket_delete, edit
        // gives tiket_confirm and toggle gives tiket_detail. Help first asks for a message.
        depositHistoryAdapter = ItemMenuAdapter(this, object : ItemMenuAdapter.ItemActionListener {
            override fun onDetail(data: DepositTicket) {
                // autoDismiss(false) keeps the dialog open after a button press, so both button
                // handlers call dismiss themselves.
                MaterialDialog.Builder(context)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .autoDismiss(false)
                    .title("Bantuan")
                    .input("Tuliskan pertanyaan Anda", null, false) { _, _ -> }
                    .positiveText("Kirim")
                    .negativeText("Batal")
                    .onPositive { dialog, _ ->
                        val paramMap = HashMap<String, String>()
                        // The typed question is sent as the extra "msg" parameter next to the
                        // ticket id and sub_cmd.
                        paramMap["msg"] = dialog.inputEditText?.text.toString()
                        requestTiket(data, "tiket_help", paramMap)
                        dialog.dismiss()
                    }
                    .onNegative { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }

            override fun onDelete(data: DepositTicket) {
                requestTiket(data, "tiket_delete")
            }

            override fun onEdit(data: DepositTicket) {
                requestTiket(data, "tiket_confirm")
            }

            override fun onToggle(data: DepositTicket) {
                requestTiket(data, "tiket_detail")
            }

        })
        binding.itemList.setAdapter(depositHistoryAdapter)
        binding.itemList.setLayoutManager(LinearLayoutManager(this))
        // Adds a 4dp gap between history rows.
        binding.itemList.addItemDecoration(SpaceItemDecoration(appUtil.dpToPx(4f)))

        binding.saveButton.setOnClickListener { view: View ->
            onInfoClick(view)
        }
        binding.headlineText.setOnClickListener { view: View ->
            onHistoryClick(view)
        }
        // History loads once at creation. Tapping headlineText reloads it through onHistoryClick.
        loadHistory()
    }

    /**
     * Sends one action for one ticket to session.ticketUrl. The response is handled by action:
     * tiket_detail opens DetailHistoryDepositActivity with the first result. Any other action
     * replaces the list when result is non-empty, and copies resultv2.msg to the clipboard when
     * resultv2 is present.
     */
    private fun requestTiket(data: DepositTicket, action: String, addParams: HashMap<String, String>? = null) {
        if (!network.isConnected) {
            ToastUtil.showNoConnection(this)
            return
        }

        showDefaultProgress()
        val params = buildTiketParams(data, action)
        // putAll runs after the base params, so an extra key with the same name (for example
        // sub_cmd) would replace the built value.
        if (addParams != null)  params.putAll(addParams)

        RequestSender().sendAsync(this, session.ticketUrl, params, object : RequestSender.ResponseCallback {
            override fun onSuccess(response: JSONObject) {
                try {
                    // The progress dialog is hidden before parsing, so it also closes when parsing
                    // throws and the catch shows a toast.
                    hideProgressDialog()
                    val errorCode = response.getInt("error_code")
                    if (errorCode != 0) {
                        // Any non-zero error_code stops here with an error dialog, and the list is
                        // left as it was.
                        ErrorDialogHelper.buildErrorDialog(context, response)
                        return
                    }

                    if (action.equals("tiket_detail", ignoreCase = true)){
                        val resultArr = response.optJSONArray("result")
                        if (resultArr != null && resultArr.length() > 0) {
                            val json = resultArr.getJSONObject(0).toString()
                            val data = Gson().fromJson(json, DepositTicket::class.java)
                            startActivity(Intent(context, DetailHistoryDepositActivity::class.java).putExtra("detail-history-deposit", data))
                            return
                        }
                        // A detail response with an empty or missing result opens nothing and
                        // shows no message.
                        return
                    }

                    // The list is cleared only when a non-empty result arrives. A missing or empty
                    // array keeps the rows already shown, unlike loadHistory, which clears first.
                    val resultArr = response.optJSONArray("result")
                    if (resultArr != null && resultArr.length() > 0) {
                        depositHistoryAdapter.clearItems()
                        val depositTickets = ArrayList<DepositTicket>()
                        val gson = Gson()
                        val len = resultArr.length()
                        for (i in 0 until len) {
                            depositTickets.add(
                                gson.fromJson(
                                    resultArr.getJSONObject(i).toString(),
                                    DepositTicket::class.java
                                )
                            )
                        }
                        depositHistoryAdapter.addItems(depositTickets)
                    }

                    // This check runs after the list update, so a response can both refresh the
                    // list and copy a message.
                    val resultv2 = response.optJSONObject("resultv2")
                    if (resultv2 != null) {
                        ClipboardUtil.copy(context, resultv2.optString("msg"))
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast(context, e.message)
                }
            }

            override fun onError(errorMsg: String) {
                hideProgressDialog()
                ToastUtil.showToast(context, errorMsg)
            }
        })
    }

    /**
     * Saves only when a QR value exists and the image view currently holds a BitmapDrawable.
     * Otherwise it returns silently.
     */
    private fun saveQrisImage() {
        if (urlQris.length > 0){
            val drawable = binding.imageView.drawable
            val bm = (drawable as? BitmapDrawable)?.bitmap ?: return
            ImageSaver.saveToGallery(this, bm)
            return
        }
    }

    /**
     * Builds the shared "tiket" base params plus the ticket id and the sub_cmd. The !! throws if
     * createBaseParams returns null.
     */
    private fun buildTiketParams(data: DepositTicket, action: String): HashMap<String, String> {
        val params = RequestBuilder(this).createBaseParams("tiket")!!
        params["tiket_id"] = data.id.toString()
        params["sub_cmd"] = action
        return params
    }

    /**
     * True only for the last position. With 3 items, index 2 is manual and indices 0 and 1 are
     * presets.
     */
    private fun isInputNominalSelected(index: Int): Boolean {
        return binding.secondSpinner.getAdapter().count - 1 == index
    }

    private fun onSaveClick(view: View) {
        // Below Android 11 (API 30), writing to shared storage needs WRITE_EXTERNAL_STORAGE. If it
        // is granted, the image is saved now. Otherwise permission is requested, and a grant only
        // shows a toast, so the user must tap again. On API 30 and above the image is saved
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (appUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveQrisImage()
            } else {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        } else {
            saveQrisImage()
        }
    }

    /**
     * Captures the image view to a URI through appUtil and offers it to a chooser as a JPEG with a
     * read grant. A failure shows a toast with the exception message. With no QR value nothing
     * happens.
     */
    private fun onShareClick(view: View) {
        if (urlQris.length > 0){
            try {
                val intentShare = Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_STREAM, appUtil.captureViewToUri(binding.imageView)
                    ).setType("image/jpeg").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                startActivity(Intent.createChooser(intentShare, "Bagikan Ke"))
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showToast(context, "Terjadi masalah dalam membagikan qris: ${e.message}")
            }

            return
        }
    }

    private fun onInfoClick(view: View) {

    }

    private fun onHistoryClick(view: View) {
        loadHistory()
    }

    /**
     * Clears the list before sending, so it stays empty while loading and after a network error. A
     * non-zero error_code also leaves it empty, with no message. Unlike the other requests, this
     * one uses ServerUrls.get().ticketUrl.
     */
    private fun loadHistory() {
        if (!network.isConnected) {
            ToastUtil.showNoConnection(this)
            return
        }

        depositHistoryAdapter.clearItems()
        showDefaultProgress()
        val params = RequestBuilder(this).createBaseParams("tiket")!!
        params["sub_cmd"] = "tiket"

        RequestSender().sendAsync(this, ServerUrls.get().ticketUrl, params, object : RequestSender.ResponseCallback {
            override fun onSuccess(response: JSONObject) {
                try {
                    hideProgressDialog()
                    if (response.getInt("error_code") == 0) {
                        val resultArr = response.optJSONArray("result")
                        val items = ArrayList<DepositTicket>()

                        // A missing result array adds an empty list, so the adapter still receives
                        // a call.
                        if (resultArr != null) {
                            val gson = Gson()
                            val len = resultArr.length()
                            for (i in 0 until len) {
                                val json = resultArr.getJSONObject(i).toString()
                                items.add(gson.fromJson(json, DepositTicket::class.java))
                            }
                        }

                        depositHistoryAdapter.addItems(items)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast(context, e.message)
                }
            }

            override fun onError(errorMsg: String) {
                hideProgressDialog()
                ToastUtil.showToast(context, errorMsg)
            }
        })
    }

    /**
     * A grant only confirms with a toast. A denial offers a dialog whose positive button opens
     * this app's settings page.
     */
    private fun onStoragePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            ToastUtil.showToast(this, "Izin akses penyimpanan disetujui, Anda dapat mendownload QRIS")
        } else {
            MaterialAlertDialogBuilder(this)
                .setTitle("Permintaa izin akses")
                .setMessage(getString(R.string.app_name) + " butuh izin akses Penyimpanan. Buka Pengaturan -> Izin Aplikasi -> Penyimpanan -> Izinkan")
                .setNegativeButton("Tutup", null)
                .setPositiveButton("Izinkan") { dialog, which -> openAppSettings(dialog, which) }
                .show()
        }
    }

    private fun openAppSettings(dialog: DialogInterface, which: Int) {
        // The "package" URI with this app's package name makes Settings open this app's own
        // details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(Uri.fromParts("package", getPackageName(), null))
        startActivity(intent)
    }

    /**
     * Requests a new ticket for the given amount and the selected bank, then shows it. The
     * previous image, urlQris and both cards are cleared first, so an older ticket is never shown
     * while the new request runs or after it fails.
     */
    private fun requestDeposit(amount: Int) {
        if (!network.isConnected) {
            ToastUtil.showNoConnection(this)
            return
        }

        binding.imageView.setImageBitmap(null)
        urlQris = ""
        binding.photoCard.setVisibility(android.view.View.GONE)
        binding.detailCard.setVisibility(android.view.View.GONE)

        showDefaultProgress()
        val params = RequestBuilder(this).createBaseParams("tiket")!!
        params["sub_cmd"] = "tiket_new"
        params["jumlah"] = "$amount"

        params["bank"] = binding.firstSpinner.selectedItem.toString()

        RequestSender().sendAsync(this, session.ticketUrl, params, object : RequestSender.ResponseCallback {
            override fun onSuccess(response: JSONObject) {
                try {
                    hideProgressDialog()
                    val errorCode = response.getInt("error_code")
                    if (errorCode != 0) {
                        ErrorDialogHelper.buildErrorDialog(context, response)
                        return
                    }

                    // photoCard becomes visible on any success, even when result is empty and the
                    // labels keep their old text.
                    binding.photoCard.setVisibility(android.view.View.VISIBLE)

                    val resultArr = response.optJSONArray("result")
                    if (resultArr != null && resultArr.length() > 0) {
                        val json = resultArr.getJSONObject(0).toString()
                        val data = Gson().fromJson(json, DepositTicket::class.java)
                        binding.ratingLabel.text = data.status.toString()
                        // Status colour: "OK" uses status_active, "WP" uses status_less_ok, and
                        // anything else, including null, uses status_inactive. The match ignores
                        // case.
                        binding.ratingLabel.setBackgroundTintList(
                            ColorStateList.valueOf(
                                ContextCompat.getColor(context,
                                    if (data.status.equals("OK", ignoreCase = true)) R.color.status_active
                                    else if (data.status.equals("WP", ignoreCase = true)) R.color.status_less_ok
                                    else R.color.status_inactive)
                            )
                        )
                        binding.metaLabel.text = data.info
                        binding.priceLabel.text = "Rp ${appUtil.encodeText(data.amount.toString())}"
                        binding.countLabel.text = data.count
                        binding.statusLabel.text = (data.id ?: "-").toString()
                        binding.sizeLabel.text = data.size ?: "-"

                        // The date row is shown only for a non-empty date, so a blank date takes
                        // no space.
                        val date = data.date
                        if (date != null && date.isNotEmpty()) {
                            binding.dateLabel.visibility = android.view.View.VISIBLE
                            binding.dateLabel.text = date
                        } else {
                            binding.dateLabel.visibility = android.view.View.GONE
                        }

                        val link = data.link
                        if (link != null && link.isNotEmpty()) {
                            binding.footerText.visibility = android.view.View.VISIBLE
                            binding.footerText.text = link
                            // The listener is reset in both branches, so a ticket without a link
                            // cannot reopen a link from an earlier ticket.
                            binding.footerText.setOnClickListener { appUtil.openUrl(link) }
                        } else {
                            binding.footerText.visibility = android.view.View.GONE
                            binding.footerText.setOnClickListener(null)
                        }

                        // A null QRIS value becomes empty, which keeps detailCard hidden and makes
                        // save and share do nothing.
                        urlQris = data.qrisUrl ?: ""
                        AppLogger.log("urlQris = $urlQris")
                        if (urlQris.length > 0) {
                            binding.detailCard.visibility = android.view.View.VISIBLE
                            // An http(s) value is loaded as an image by Glide. Any other value is
                            // drawn as a QR code of its text, as wide as the screen minus 16dp.
                            if (UrlUtils.isHttpUrl(urlQris)) {
                                AppLogger.log("urlQris = url")
                                Glide.with(this@DepositActivity)
                                    .load(urlQris)
                                    .dontAnimate()
                                    .into(binding.imageView)
                            } else {
                                AppLogger.log("urlQris = kode")
                                QrCodeUtils.displayQrCode(
                                    binding.imageView,
                                    urlQris,
                                    appUtil.getScreenWidth() - appUtil.dpToPx(16f)
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast(context, e.message)
                }
            }

            override fun onError(errorMsg: String) {
                hideProgressDialog()
                ToastUtil.showToast(context, errorMsg)
            }
        })
    }

    /**
     * shareButton starts a deposit from either a preset or a typed amount. Preset amounts skip the
     * min/max check that applies to typed amounts.
     */
    override fun onClick(v: View) {
        if (binding.shareButton === v) {
            if (!network.isConnected) {
                ToastUtil.showNoConnection(this)
                return
            }

            if (!isInputNominalSelected(binding.secondSpinner.selectedItemPosition)){
                requestDeposit(listNominal[binding.secondSpinner.selectedItemPosition].toDouble().toInt())
                return
            }

            // Empty or non-numeric input leaves amount at 0, and it is then judged by the same
            // range check below.
            var amount = 0
            try {
                val text: CharSequence = binding.commentInput.text
                if (!TextUtils.isEmpty(text)) amount = text.toString().toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            val config = AppConfig.getInstance()
            // The bounds are inclusive. With a minimum of 10000 and a maximum of 5000000, 9999 and
            // 5000001 are rejected, while 10000 and 5000000 are sent.
            if (amount < config.minimalDeposit || amount > config.maximalDeposit) {
                ToastUtil.showToast(
                    this,
                    "Silakan masukkan nominal antara Rp ${appUtil.encodeText("${config.minimalDeposit}")} - Rp ${appUtil.encodeText("${config.maximalDeposit}")}"
                )
                return
            }

            requestDeposit(amount)
            return
        }
        // cancelButton checks the voucher code. A success shows the server's result text and
        // reveals deleteButton, which applies the code.
        if (v === binding.cancelButton) {
            if (binding.noteInput.text.toString().length == 0) {
                ToastUtil.showToast(this, "Silakan masukkan kode voucher Anda")
                return
            }
            if (!network.isConnected) {
                ToastUtil.showNoConnection(this)
                return
            }

            // The earlier result is hidden before the new check, so a failed check never leaves an
            // old result in view.
            if (binding.nameLabel.isShown){
                binding.nameLabel.visibility = android.view.View.GONE
                binding.deleteButton.visibility = android.view.View.GONE
            }

            showDefaultProgress()
            val params = RequestBuilder(this).createBaseParams("coupon_check")!!
            params["coupon_code"] = binding.noteInput.text.toString()
            RequestSender().sendAsync(this, session.couponCheckUrl, params, object : RequestSender.ResponseCallback {
                override fun onSuccess(response: JSONObject) {
                    try {
                        hideProgressDialog()
                        if (response.getInt("error_code") == 0) {
                            binding.nameLabel.text = response.getString("result")
                            binding.nameLabel.visibility = android.view.View.VISIBLE
                            binding.deleteButton.visibility = android.view.View.VISIBLE
                            return
                        }
                        ErrorDialogHelper.buildErrorDialog(context, response)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.showToast(context, e.message)
                    }
                }

                override fun onError(errorMsg: String) {
                    hideProgressDialog()
                    ToastUtil.showToast(context, errorMsg)
                }
            })
        } else if (v === binding.deleteButton) {
            if (TextUtils.isEmpty(binding.noteInput.text)) {
                ToastUtil.showToast(this, "Silakan masukkan kode voucher Anda")
                return
            }

            if (!network.isConnected) {
                ToastUtil.showNoConnection(this)
                return
            }

            showDefaultProgress()
            val params = RequestBuilder(this).createBaseParams("coupon_apply")!!
            params["coupon_code"] = binding.noteInput.text.toString()

            RequestSender().sendAsync(this, session.couponApplyUrl, params, object : RequestSender.ResponseCallback {
                override fun onSuccess(response: JSONObject) {
                    try {
                        hideProgressDialog()
                        if (response.getInt("error_code") == 0) {
                            binding.noteInput.setText("")
                            binding.nameLabel.text = ""
                            binding.nameLabel.visibility = android.view.View.GONE
                            binding.deleteButton.visibility = android.view.View.GONE
                            ClipboardUtil.copy(context, response.getString("result"))
                            return
                        }
                        ErrorDialogHelper.buildErrorDialog(context, response)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.showToast(context, e.message)
                    }
                }

                override fun onError(errorMsg: String) {
                    hideProgressDialog()
                    ToastUtil.showToast(context, errorMsg)
                }
            })
        }
    }

    companion object
}
