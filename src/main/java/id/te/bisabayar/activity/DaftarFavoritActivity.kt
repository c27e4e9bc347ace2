/*
 * Shows the favorite contacts stored in the local database as a list. Tapping one returns its
 * number to the calling screen; the list can also be added to, edited, deleted, searched, exported
 * and imported. loadContacts reads the database on an IO coroutine into the shared contacts list,
 * then refills the adapter on the main thread. Search filters that in-memory list, so it only sees
 * what the last load returned. All four result launchers are field initializers, so they are
 * registered before the activity starts. Each launcher's callback feeds one of the handlers below.
 */
package id.te.bisabayar.activity

import app.adapter.NotificationAdapter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.contract.PickContactContract
import app.prefs.AppDatabaseHelper
import app.ui.binding.FabListBinding
import app.ui.binding.FormCardBinding
import id.te.bisabayar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Contact
import app.util.FavoriteExporter
import app.util.ToastUtil

/**
 * Activity ini menampilkan daftar nomor favorit yang bisa dipilih
 */
class DaftarFavoritActivity : BaseActivity() {

    private lateinit var binding: FabListBinding
    private lateinit var adapter: NotificationAdapter
    /**
     * Holds the pending debounced search so that each new query can cancel the previous one before
     * it touches the adapter.
     */
    private var searchJob: Job? = null

    /**
     * Points to the number field of the most recently opened form, not the name field.
     * onContactPicked writes the picked number here. It stays null until showFavoritForm has run
     * once.
     */
    private var nameInput: EditText? = null
    /**
     * Latest snapshot from the database. It is written on an IO thread by loadContacts and read by
     * filterContacts.
     */
    private var contacts: List<Contact> = emptyList()
    /**
     * Only checked below Android Q; see runWithStoragePermission.
     */
    private val storagePermission: String = Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Receives the result of the ACTION_OPEN_DOCUMENT picker started for import.
     */
    private var filePickerLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result: androidx.activity.result.ActivityResult -> onFilePicked(result) }
    private val storagePermissionLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) { isGranted: Boolean -> onStoragePermissionResult(isGranted) }
    /**
     * Launched with null input; the callback gets null when the user backs out of the picker.
     */
    private val contactPickerLauncher = registerForActivityResult(PickContactContract()) { uri: Uri? -> onContactPicked(uri) }
    private val contactsPermissionLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) { isGranted: Boolean -> onContactsPermissionResult(isGranted) }

    /**
     * Periksa izin akses storage (penyimpanan)
     */
    private fun runWithStoragePermission(block: () -> Unit) {
        // From Android Q on, the block runs directly. Below Q, it runs only if the permission is
        // already held. Otherwise a request is made, and the grant callback just shows a message,
        // so the user has to repeat the action.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val sudahMemilikiIzin = appUtil.hasPermission(storagePermission)

            if (sudahMemilikiIzin) {
                block()
            } else {
                storagePermissionLauncher.launch(storagePermission)
            }
        } else block()
    }

    /**
     * Ambil data kontak dari database, tampilkan di activity ini
     */
    private fun loadContacts() {
        // An empty database result leaves the adapter cleared. This method is also the refresh
        // path after save, delete and import.
        lifecycleScope.launch(Dispatchers.IO) {
            contacts = AppDatabaseHelper.getInstance().contacts

            withContext(Dispatchers.Main) {
                adapter.clearItems()
                if (contacts.isNotEmpty()) {
                    adapter.addItems(contacts)
                }
            }
        }
    }

    /**
     * Pindahkan nomor kontak yang dipilih ke form, untuk disimpan sebagai favorit
     */
    private fun onContactPicked(result: Uri?) {
        // A cancelled pick gives a null uri and a failed query gives a null cursor; both return
        // without touching the form. cursor.use closes the cursor.
        val uri = result ?: return
        val cursor = contentResolver.query(uri, null, null, null, null) ?: return
        cursor.use {
            if (cursor.moveToFirst()) {
                val selectedMobileNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                // Trims the number, then strips dashes and spaces. For example, " 0812-3456 789 "
                // becomes "08123456789".
                val temp = selectedMobileNumber.trim().replace("-", "").replace(" ", "")
                nameInput?.setText(temp)
            }
        }
    }

    private fun onStoragePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            ToastUtil.show(context, "Izin akses diberikan")
        } else {
            // On denial, offers a shortcut to this app's system settings page, where the
            // permission can be turned on by hand.
            val builder = com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
                .setTitle("Gagal")
                .setMessage("Izin akses penyimpanan ditolak, Anda tidak dapat melakukan ekspor atau impor daftar favorit. " +
                        "Masuk ke pengaturan -> aktifkan izin akses penyimpanan/storage")
                .setNegativeButton("Tutup", null)
                .setPositiveButton("Izinkan") { _, _ ->
                    // Tampilkan halaman "Pengaturan -> Aplikasi" agar user bisa mengubah bagian izin akses
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            builder.show()
        }
    }

    private fun onContactsPermissionResult(isGranted: Boolean) {
        // On a grant, the picker opens right away, so the user does not have to tap the field icon
        // again.
        if (isGranted) {
            contactPickerLauncher.launch(null)
        } else {
            val builder = com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
                .setTitle("Gagal")
                .setMessage("Izin akses kontak ditolak, Anda tidak dapat mengakses kontak")
                .setNegativeButton("Tutup", null)
                .setPositiveButton("Izinkan") { _, _ ->
                    // Tampilkan halaman "Pengaturan -> Aplikasi" agar user bisa mengubah bagian izin akses
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            builder.show()
        }
    }

    private fun onFilePicked(activityResult: androidx.activity.result.ActivityResult) {
        // Import starts only with RESULT_OK, a non-null intent and a non-null uri. It runs on IO,
        // and its callback reloads the list.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val resultIntent = activityResult.data
            if (resultIntent != null) {
                val uri = resultIntent.data
                if (uri != null) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        FavoriteExporter.importFavorites(context, uri) { loadContacts() }
                    }
                }
            }
        }
    }

    /**
     * Cari kontak berdasarkan nama atau nomor
     *
     * - Filtering dilakukan pada daftar kontak yang sudah dimuat (bukan query langsung ke DB)
     * - Pencarian dijalankan setelah jeda, pencarian sebelumnya dibatalkan
     */
    private fun filterContacts(q: String) {
        // Cancelling first means a delayed search still waiting in delay() never publishes a stale
        // result.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch(Dispatchers.IO) {

            // Debounce: a query is applied only if no new one arrives within 1200 ms. Typing "bud"
            // quickly therefore filters once, for "bud".
            delay(1200)

            val result = ArrayList<Contact>()

            // An empty query restores the full loaded list.
            if (q.isEmpty()) {
                result.addAll(contacts)
            } else {

                // The keyword, names and numbers are all lowercased and trimmed. A contact matches
                // when either field contains the keyword as a substring, so "0812" matches the
                // number "081234".
                val keyword = q.lowercase().trim()

                val filteredContacts = contacts.filter {
                    val namaCocok = it.name.lowercase().trim().contains(keyword)
                    val nomorCocok = it.number.lowercase().trim().contains(keyword)
                    namaCocok || nomorCocok
                }

                // With no match the result stays empty, and the list is shown cleared.
                if (filteredContacts.isNotEmpty())
                    result.addAll(filteredContacts)

            }

            withContext(Dispatchers.Main) {
                adapter.clearItems()
                adapter.addItems(result)
            }

        }
    }

    /**
     * Form untuk tambah atau edit favorit (nama dan nomor)
     */
    private fun showFavoritForm(data: Contact?) {
        // A new binding is made for each form. nameInput is repointed so that a contact pick fills
        // this form's number field.
        val formCardBinding = FormCardBinding.inflate(layoutInflater)
        nameInput = formCardBinding.emailInput

        formCardBinding.inputLayout.setEndIconOnClickListener {
            val contactsPermission = Manifest.permission.READ_CONTACTS
            // With READ_CONTACTS already held the picker opens; otherwise the permission is
            // requested, and onContactsPermissionResult opens the picker on a grant.
            if (appUtil.hasPermission(contactsPermission)) contactPickerLauncher.launch(null)
            else contactsPermissionLauncher.launch(contactsPermission)
        }

        val dialog = BottomSheetDialog(context, R.style.RoundedBottomSheetDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(formCardBinding.root)

        formCardBinding.cancelButton.setOnClickListener { dialog.dismiss() }
        // Passes the original contact, so the save handler can tell an add from an edit.
        formCardBinding.saveButton.setOnClickListener { onSaveFavoritClick(formCardBinding, data, dialog) }

        dialog.show()

        // The form is filled after show(). When data is null, the fields stay empty for a new
        // entry.
        if (data != null) {
            formCardBinding.messageView.text = "Edit Favorit"
            formCardBinding.nameInput.setText(data.name)
            formCardBinding.emailInput.setText(data.number)
        }
    }

    /**
     * Klik tombol simpan form kontak
     */
    private fun onSaveFavoritClick(formCardBinding: FormCardBinding, item: Contact?, dialog: BottomSheetDialog) {

        // Inputs are trimmed, so whitespace alone counts as empty. The name is checked before the
        // number. Only the first empty field gets the error and focus, and the dialog stays open.
        val nama = formCardBinding.nameInput.text.toString().trim()
        val nomor = formCardBinding.emailInput.text.toString().trim()

        when {
            nama.isEmpty() -> {
                formCardBinding.nameInput.error = "Wajib diisi"
                formCardBinding.nameInput.requestFocus()
                return
            }
            nomor.isEmpty() -> {
                formCardBinding.emailInput.error = "Wajib diisi"
                formCardBinding.emailInput.requestFocus()
                return
            }
            else -> {

                lifecycleScope.launch(Dispatchers.IO) {

                    // A new contact is inserted. An edited one keeps its id and order, so only the
                    // name and number change.
                    if (item == null) {
                        val contact = Contact(nama, nomor)
                        AppDatabaseHelper.getInstance().insertContact(contact)
                    } else {
                        val contact = Contact(item.id, nama, nomor, item.order)
                        AppDatabaseHelper.getInstance().updateContact(contact)
                    }

                    // Runs only after the database write has finished, so loadContacts sees the
                    // new data.
                    withContext(Dispatchers.Main) {

                        ToastUtil.show(context, "Favorit berhasil disimpan")
                        dialog.dismiss()

                        // Perbaharui tampilan data favorit
                        loadContacts()

                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FabListBinding.inflate(layoutInflater)

        this.title = "Pilih Daftar Favorit"
        setContentView(binding.root)

        // Inisialisasi NotificationAdapter dan atur ke RecyclerView
        adapter = NotificationAdapter(this, object : NotificationAdapter.NotificationListener {

            // Returns the chosen number under the extra "hasil_intent" with RESULT_OK, then closes
            // the screen.
            override fun onItemSelected(data: Contact) {
                val resultIntent = Intent().putExtra("hasil_intent", data.number)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }

            override fun onItemEdited(data: Contact) {
                showFavoritForm(data)
            }

            // Asks for confirmation before deleting. deleteContact returns a count: above zero
            // reloads the list, and zero shows a failure message and leaves the list as it was.
            override fun onItemDeleted(data: Contact) {

                val dialog = com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                    .title("Hapus Favorit")
                    .content(appUtil.fromHtml("Anda yakin menghapus <b>${data.name}</b> dari daftar favorit?"))
                    .negativeText("Batal")
                    .positiveText("Ya")

                dialog.onPositive { _, _ ->

                    lifecycleScope.launch(Dispatchers.IO) {

                        val status = AppDatabaseHelper.getInstance().deleteContact(data.id)

                        withContext(Dispatchers.Main) {
                            if (status > 0) {
                                ToastUtil.show(context, "Favorit berhasil dihapus")
                                // Perbaharui tampilan data favorit
                                loadContacts()
                            } else {
                                ToastUtil.show(context, "Favorit gagal dihapus")
                            }
                        }
                    }

                }.show()

            }

        })

        binding.addButton.setOnClickListener {
            // Untuk tambah nomor
            showFavoritForm(null)
        }

        // The list view is looked up by id rather than through the binding.
        val recyclerView = findViewById<RecyclerView>(R.id.itemsView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.setAdapter(adapter)

        // First load; the search and add actions work from this snapshot.
        loadContacts()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)

        val searchItem = menu.findItem(R.id.action_search)

        // If the action view is not a SearchView, the cast gives null and search is never wired.
        val searchView = searchItem.actionView as SearchView?
        if (searchView != null) {
            searchView.queryHint = "Cari nama atau nomor"
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Both submit and each text change go through filterContacts, so every keystroke
                // restarts the 1200 ms wait.
                override fun onQueryTextSubmit(query: String): Boolean {
                    filterContacts(query)
                    return true
                }

                override fun onQueryTextChange(query: String): Boolean {
                    filterContacts(query)
                    return true
                }
            })
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The export item opens a three-button dialog: positive exports, negative imports, and
        // neutral cancels.
        return if (item.itemId == R.id.action_export) {

            val confirm = com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title("Ekspor/Impor Favorit")
                .content("Ekspor daftar favorit ke file excel dan Impor daftar favorit " +
                        "dari file excel")
                .positiveText("Ekspor")
                .negativeText("Impor")
                .neutralText("Batal")

            // Export runs on an IO coroutine, but only once runWithStoragePermission lets the
            // block through.
            confirm.onPositive { _, _ ->
                runWithStoragePermission { lifecycleScope.launch(Dispatchers.IO) { FavoriteExporter.exportFavorites(context) } }
            }

            confirm.onNegative { _, _ ->
                runWithStoragePermission {
                    // Opens the system document picker limited to openable
                    // "application/vnd.ms-excel" files; the choice goes to onFilePicked.
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.type = "application/vnd.ms-excel"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    filePickerLauncher.launch(intent)
                }
            }

            confirm.show()

            // Returning true marks the export item as handled; any other item falls through to the
            // superclass.
            true
        } else super.onOptionsItemSelected(item)
    }

}
