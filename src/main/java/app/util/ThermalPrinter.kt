/*
 * Prints one fixed text on the first connected USB ESC/POS printer. A caller constructs it and
 * calls connectUsb, which registers usbReceiver and asks the system for USB permission. A granted
 * reply opens a UsbConnection, and printText sends the text on an IO coroutine, reporting start
 * and end through PrinterCallback. A missing printer, a reply without a device, or a failed print
 * offers a retry dialog. release disconnects the printer and unregisters the receiver, and is
 * called once printing is finished.
 */
package app.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import app.prefs.AppConfig
import com.dantsu.escposprinter.connection.usb.UsbConnection
import com.afollestad.materialdialogs.MaterialDialog
import id.te.bisabayar.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.CrashLogger
import com.dantsu.escposprinter.EscPosPrinter
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections

class ThermalPrinter(
    private val context: Context,
    private val textToPrint: String,
    private val printListener: PrinterCallback
) {
    /**
     * onPrintStart runs on the thread that calls printText, which is the main thread when reached
     * from the receiver or the dialog. onPrintEnd runs on the main thread once per print, after
     * success or after failure.
     */
    interface PrinterCallback {
        fun onPrintStart()
        fun onPrintEnd()
    }

    /**
     * Holds the printer from the last print so that the next print, or release, can disconnect it.
     */
    private var printer: EscPosPrinter? = null
    fun getPrinterCopy() = printer?.disconnectPrinter()

    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "id.te.bisabayar.USB_PERMISSION" -> {
                    synchronized(this) {
                        // A denied permission ends here: nothing prints and no dialog is shown.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
                            val usbDevice = IntentCompat.getParcelableExtra(intent, UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                            if (null != usbDevice) {
                                val usbConnection = UsbConnection(usbManager, usbDevice)
                                printText(usbConnection)
                            } else {
                                // A reply without a device restarts from connectUsb, which asks
                                // for permission again.
                                showRetryDialog { connectUsb() }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun printText(connection: UsbConnection) {
        printListener.onPrintStart()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                // Any printer left from an earlier attempt is disconnected before it is replaced,
                // including on a retry.
                printer?.disconnectPrinter()
                val config = AppConfig.getInstance()
                // Paper settings come from AppConfig: the dpi, the width in millimetres converted
                // to Float, and the number of characters per line.
                printer = EscPosPrinter(connection, config.printerDpi, config.printerWidthMm.toFloat(), config.printerCharsPerLine)
                // Extra empty lines feed the paper after the text
                printer?.printFormattedText(context, "$textToPrint\n[L]\n[L]\n[L]\n[L]\n[L]", 0)
                withContext(Dispatchers.Main) {
                    printListener.onPrintEnd()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The callback and the dialog run on the main thread. A retry reuses the same
                // connection and does not ask for permission again.
                withContext(Dispatchers.Main) {
                    printListener.onPrintEnd()
                    showRetryDialog { printText(connection) }
                }
            }
        }
    }

    /**
     * Only the positive button runs onTryAgain; Batal has no callback. Any exception while
     * building or showing the dialog is printed and logged, and the caller carries on with no
     * dialog.
     */
    private fun showRetryDialog(onTryAgain: () -> Unit) {
        try {
            MaterialDialog.Builder(context)
                .iconRes(R.drawable.ic_printer)
                .title("Gagal mencetak")
                .content("Periksa kembali koneksi ke printer Anda")
                .negativeText("Batal")
                .onPositive { dialog, action -> onTryAgain() }
                .positiveText("Coba lagi")
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashLogger.log(e)
        }
    }

    fun connectUsb() {
        // Only the first connected USB printer is used.
        val usbConnection = UsbPrintersConnections.selectFirstConnected(context)
        if (usbConnection != null) {
            val action = "id.te.bisabayar.USB_PERMISSION"
            // The broadcast is limited to this package. On Android 12 and later it must be mutable
            // so the system can add the device and the grant extras that usbReceiver reads.
            val usbPermissionIntent = PendingIntent.getBroadcast(
                context, 0, Intent(action).setPackage(context.packageName),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val filter = IntentFilter(action)
            try {
                // If registration fails, the error is logged and the permission request is still
                // sent.
                ContextCompat.registerReceiver(context, usbReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            } catch (e: Exception) {
                e.printStackTrace()
                CrashLogger.log(e)
            }
            usbManager.requestPermission(usbConnection.getDevice(), usbPermissionIntent)
        } else {
            showRetryDialog { connectUsb() }
        }
    }

    fun release() {
        printer?.disconnectPrinter()
        try {
            // Unregistering throws IllegalArgumentException when the receiver was never
            // registered, for example when connectUsb found no printer. That exception is logged
            // and ignored.
            context.unregisterReceiver(usbReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashLogger.log(e)
        }
    }
}
