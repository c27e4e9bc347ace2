package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import app.R
import app.contact.Contact
import app.prefs.AppDatabaseHelper
import J0.f_2
import L5.i_2
import X4.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import y.c_2
import java.io.File
import java.io.FileOutputStream

object FavoriteExporter {

    suspend fun exportFavorites(context: Context) {
        val book = i_2().apply {
            val sheet = k("Daftar Favorit")
            sheet.d(0).apply {
                f(0).v("No.")
                f(1).v("Nama")
                f(2).v("Nomor")
            }

            // Row 0 holds the header, so contact at index 0 goes to row 1 and is numbered "1";
            // import reads the same columns back.
            AppDatabaseHelper.getInstance().contacts.forEachIndexed { index, contact ->
                sheet.d(index + 1).apply {
                    f(0).v((index + 1).toString())
                    f(1).v(contact.name)
                    f(2).v(contact.phone)
                }
            }
        }

        val fileName = "Daftar favorit ${context.getString(R.string.app_name)}.xls"
        // App-specific external directory, so no storage permission is needed; the fixed name
        // means a new export overwrites the previous file.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)

        // The outcome is recorded here and shown later on the main thread, since the write runs on
        // the IO dispatcher.
        var success = true
        var errorMessage = ""
        try {
            withContext(Dispatchers.IO) {
                book.t(FileOutputStream(file))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            success = false
            // A null message becomes the text "null" here.
            errorMessage = e.message.toString()
        }

        withContext(Dispatchers.Main) {
            if (success) {
                f_2.d_2(context)
                    .I("Ekspor daftar favorit berhasil")
                    .h(
                        AppHelper(context).toSpanned("Tersimpan di <b>${file.path}</b>")
                    )
                    .E("Buka file")
                    .v("Tutup")
                    .B { _, _ -> launchViewIntent(context, file) }
                    .G()

                // The chooser opens right away; the dialog's button opens it again on request.
                launchViewIntent(context, file)
            } else {
                context.toast(errorMessage)
            }
        }
    }

    private fun launchViewIntent(context: Context, file: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                action = Intent.ACTION_VIEW
                // Lets the chosen viewer read the content URI without any storage permission of
                // its own.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // The authority must match the provider declared as the package name plus
                // ".provider".
                data = c_2.h(context,
                    "${context.packageName}.provider",
                    file
                )
            }
            context.startActivity(Intent.createChooser(intent, "Buka dengan aplikasi"))
        } catch (e: ActivityNotFoundException) {
            context.toast("Silakan install aplikasi pembaca file")
        }
    }

    suspend fun importFavorites(context: Context, uri: Uri, onImported: () -> Unit) {
        withContext(Dispatchers.IO) {
            try {
                val inputStream = context.contentResolver.openInputStream(uri)

                i_2(inputStream).n(0)
                    .forEach { rowEach ->

                        if (e_2.f(rowEach.b(0).c()) != null) {
                            AppDatabaseHelper.getInstance().insertContact(
                                contact = Contact(
                                    name = rowEach.b(1).c(),
                                    phone = rowEach.b(2).c()
                                )
                            )
                        }
                    }

                inputStream?.close()

                // Toast and callback touch the UI, so they switch to the main thread.
                withContext(Dispatchers.Main) {
                    context.toast("Import favorit berhasil")
                    onImported.invoke()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    f_2.d_2(context)
                        .I("Import favorit gagal")
                        .h("${e.message}\n\nPastikan tabel di excel dengan format No#Nama#Nomor")
                        .E("Tutup")
                        .G()
                }
            }
        }
    }
}
