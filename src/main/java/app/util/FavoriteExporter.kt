/*
 * Saves the favorite contacts held by AppDatabaseHelper as a one-sheet .xls workbook, with a
 * header row, in the app's external Documents folder, and reads such a workbook back into the
 * database. Export builds the workbook on the caller's dispatcher, writes the file on IO, then
 * shows the result on Main and opens the file through a FileProvider URI. Import reads and inserts
 * rows on IO, and switches to Main only to report the outcome and run the callback.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import app.R
import model.Contact
import app.prefs.AppDatabaseHelper
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

object FavoriteExporter {

    suspend fun exportFavorites(context: Context) {
        val book = HSSFWorkbook().apply {
            val sheet = createSheet("Daftar Favorit")
            sheet.createRow(0).apply {
                createCell(0).setCellValue("No.")
                createCell(1).setCellValue("Nama")
                createCell(2).setCellValue("Nomor")
            }

            // Each data row sits one below its list index, so row 0 stays the header, and the
            // number is written as text; for example, the third contact goes to row 3 with "3".
            AppDatabaseHelper.getInstance().contacts.forEachIndexed { index, contact ->
                sheet.createRow(index + 1).apply {
                    createCell(0).setCellValue((index + 1).toString())
                    createCell(1).setCellValue(contact.name)
                    createCell(2).setCellValue(contact.phone)
                }
            }
        }

        val fileName = "Daftar favorit ${context.getString(R.string.app_name)}.xls"
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)

        // These flags carry the write result out of the IO block so that the dialog or toast runs
        // on Main afterwards; a null exception message becomes the text "null".
        var success = true
        var errorMessage = ""
        try {
            withContext(Dispatchers.IO) {
                FileOutputStream(file).use { book.write(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            success = false
            errorMessage = e.message.toString()
        }

        withContext(Dispatchers.Main) {
            if (success) {
                MaterialDialog.Builder(context)
                    .title("Ekspor daftar favorit berhasil")
                    .content(
                        AppHelper(context).toSpanned("Tersimpan di <b>${file.path}</b>")
                    )
                    .positiveText("Buka file")
                    .negativeText("Tutup")
                    .onPositive { _, _ -> launchViewIntent(context, file) }
                    .show()

                // The chooser opens at once, while the dialog's "Buka file" button calls the same
                // method again.
                launchViewIntent(context, file)
            } else {
                ToastUtil.show(context, errorMessage)
            }
        }
    }

    private fun launchViewIntent(context: Context, file: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                action = Intent.ACTION_VIEW
                // The read grant lets the chosen viewer open the content URI, whose authority must
                // be "<packageName>.provider".
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                data = FileProvider.getUriForFile(context,
                    "${context.packageName}.provider",
                    file
                )
            }
            context.startActivity(Intent.createChooser(intent, "Buka dengan aplikasi"))
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show(context, "Silakan install aplikasi pembaca file")
        }
    }

    suspend fun importFavorites(context: Context, uri: Uri, onImported: () -> Unit) {
        withContext(Dispatchers.IO) {
            try {
                val inputStream = context.contentResolver.openInputStream(uri)

                inputStream.use {
                    HSSFWorkbook(inputStream).getSheetAt(0)
                        .forEach { rowEach ->

                            if (rowEach.getCell(0).stringCellValue.toIntOrNull() != null) {
                                AppDatabaseHelper.getInstance().insertContact(
                                    Contact(
                                        rowEach.getCell(1).stringCellValue,
                                        rowEach.getCell(2).stringCellValue
                                    )
                                )
                            }
                        }
                }

                // The toast and callback run only after every row is inserted, and any exception
                // skips both.
                withContext(Dispatchers.Main) {
                    ToastUtil.show(context, "Import favorit berhasil")
                    onImported.invoke()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    MaterialDialog.Builder(context)
                        .title("Import favorit gagal")
                        .content("${e.message}\n\nPastikan tabel di excel dengan format No#Nama#Nomor")
                        .positiveText("Tutup")
                        .show()
                }
            }
        }
    }
}
