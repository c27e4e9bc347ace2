/*
 * Shows one deposit record passed in the intent. It colours a status chip by code and fills
 * optional fields with "-" or hides them. When the record carries a QRIS payload, the code
 * displays it and lets the user save it to the gallery or share it as an image. The qrisUrl field
 * links onCreate to the save and share handlers. An empty value means no code is shown and both
 * actions do nothing. Saving asks for legacy storage permission only below Android 11, and a
 * refusal leads to a dialog that opens the app's system settings.
 */
package id.te.bisabayar.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.model.TransactionItem as HistoryDeposit
import app.ui.binding.CardDetailBinding
import app.util.ImageSaver
import app.util.QrCodeUtils
import app.util.ToastUtil
import app.util.UrlUtils
import com.bumptech.glide.Glide
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import id.te.bisabayar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat

class DetailHistoryDepositActivity : BaseActivity() {
    private lateinit var binding: CardDetailBinding

    private val permissionLauncher = this.registerForActivityResult(RequestPermission()) { result ->
        this.onStoragePermissionResult(
            result
        )
    }

    private var qrisUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("Rincian Deposit")

        binding = CardDetailBinding.inflate(getLayoutInflater())

        setContentView(binding.getRoot())

        // If the extra is missing, nothing is bound and neither button gets a click listener.
        val data = IntentCompat.getParcelableExtra(getIntent(), "detail-history-deposit", HistoryDeposit::class.java)
        if (data != null) {
            binding.authorText.setText(data.status.toString())
            // "OK" maps to the success colour and "WP" to the warning colour, both compared
            // case-insensitively. Any other status gets the danger colour.
            binding.authorText.setBackgroundTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        if (data.status.equals(
                                "OK",
                                true
                            )
                        ) R.color.successForeground else (if (data.status.equals(
                                "WP",
                                true
                            )
                        ) R.color.warningForeground else R.color.dangerForeground)
                    )
                )
            )

            binding.titleText.setText(data.title)

            binding.statusText.setText(
                "Rp " + appUtil.formatNumber(
                    data.amount.toString()
                )
            )

            binding.dateText.setText(data.date)

            // A null price shows as "-", otherwise its string form.
            binding.priceText.setText((data.price ?: "-").toString())

            binding.sourceText.setText(data.source ?: "-")

            // The subtitle and link rows are only made visible when they hold at least one
            // character.
            if (data.subtitle != null && data.subtitle!!.length > 0) {
                binding.subtitleText.setVisibility(View.VISIBLE)
                binding.subtitleText.setText(data.subtitle)
            }

            if (data.link != null && data.link!!.length > 0) {
                binding.footerText.setVisibility(View.VISIBLE)
                binding.footerText.setText(data.link)
                binding.footerText.setOnClickListener(
                    View.OnClickListener { v: View? -> this.openFooterLink(data, v) })
            }

            // A null payload becomes an empty string, which the save and share handlers treat as
            // having no QRIS.
            this.qrisUrl = data.qris ?: ""
            if (this.qrisUrl.length > 0) {
                binding.cardView.setVisibility(View.VISIBLE)
                // A URL is loaded as an image, any other payload is drawn as a QR code
                if (UrlUtils.isHttpUrl(this.qrisUrl)) {
                    Glide.with(this)
                        .load(this.qrisUrl)
                        .dontAnimate()
                        .into(binding.imageView)
                } else {
                    // Drawn at the screen width minus 16 dp as reported by appUtil, so the code
                    // nearly fills the card's width.
                    QrCodeUtils.displayQrCode(
                        binding.imageView,
                        this.qrisUrl,
                        appUtil.getScreenWidth() - appUtil.dpToPx(16.0f)
                    )
                }
            }

            binding.actionButton.setOnClickListener(View.OnClickListener { view: View? ->
                this.onDownloadClicked(
                    view
                )
            })
            binding.secondaryButton.setOnClickListener(View.OnClickListener { view: View? ->
                this.shareQris(
                    view
                )
            })
        }
    }

    /**
     * Expects imageView to hold a BitmapDrawable, either from the loaded image or from the rendered
     * QR.
     */
    private fun saveQrisToGallery() {
        val context = this

        if (this.qrisUrl.length > 0) {
            val d = binding.imageView.getDrawable()
            // If the image view does not hold a bitmap yet, for example while the remote image is
            // still loading, this returns without saving or any message.
            val bm = (d as? BitmapDrawable)?.getBitmap() ?: return
            ImageSaver.saveToGallery(context, bm!!)
        }
    }

    private fun openFooterLink(data: HistoryDeposit, view: View?) {
        appUtil.openUrl(data.link)
    }

    private fun onDownloadClicked(view: View?) {
        // Below API 30 (Android 11) saving needs WRITE_EXTERNAL_STORAGE. If it is missing, a
        // request is launched and the save is not retried, so the user must tap again after
        // granting. From API 30 on, the image is saved directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            if (appUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.saveQrisToGallery()
                return
            }
            this.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        this.saveQrisToGallery()
    }

    private fun shareQris(v: View?) {
        if (this.qrisUrl.length > 0) {
            try {
                // The image view is captured to a URI and sent as JPEG. The read-grant flag lets
                // the receiving app open that URI. Any failure in capturing or starting the
                // chooser is shown as a toast.
                val shareIntent =
                    Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, appUtil.captureViewToUri(binding.imageView))
                        .setType("image/jpeg").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                startActivity(Intent.createChooser(shareIntent, "Bagikan Ke"))
            } catch (e: Exception) {
                e.printStackTrace()

                ToastUtil.show(context, "Terjadi masalah dalam membagikan qris: " + e.message)
            }
        }
    }

    /**
     * A grant only shows a toast telling the user to tap download again. A refusal shows a dialog
     * pointing to the app's permission settings.
     */
    private fun onStoragePermissionResult(result: Boolean) {
        if (result) {
            ToastUtil.show(this, "Izin akses penyimpanan disetujui, Anda dapat mendownload QRIS")
            return
        }

        MaterialAlertDialogBuilder(this)
            .setTitle("Permintaa izin akses")
            .setMessage(getString(R.string.app_name) + " butuh izin akses Penyimpanan. Buka Pengaturan -> Izin Aplikasi -> Penyimpanan -> Izinkan")
            .setNegativeButton("Tutup", null)
            .setPositiveButton("Izinkan") { dialog: DialogInterface?, which: Int -> this.openAppSettings(dialog, which) }
            .show()
    }

    private fun openAppSettings(dialog: DialogInterface?, which: Int) {
        // The package URI opens this app's own details page in system settings, where storage
        // access can be granted by hand.
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri =
            Uri.fromParts("package", getPackageName(), null)
        intent.setData(uri)
        startActivity(intent)
    }

    companion object
}
