/*
 * Keeps the app's local SQLite store of transactions, chat messages, delivery addresses, cart
 * items and contacts behind one shared helper that init creates and getInstance returns. onCreate
 * builds the full schema by running the same ordered schema steps that onUpgrade applies one
 * version at a time, so a fresh install and an upgraded one end with the same tables and columns.
 * Each data method opens the writable database, runs one or a few statements, and maps cursor rows
 * to model objects such as OnlineTransaction, Address, ChatMessage, CartItem and Contact. All
 * reading and writing methods are synchronized on the helper instance, so calls through the shared
 * helper run one at a time.
 */
package app.prefs;

import model.ChatMessage;
import model.Contact;
import model.OnlineTransaction;

import model.Address;
import model.CartItem;
import model.Product;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared helper set by init. It stays null until init runs, and each later init call replaces
     * it with a new helper.
     */
    private static AppDatabaseHelper instance;

    /**
     * Schema step for version 1, covering the transaction table and the chat table. Later schema
     * steps alter both tables, so this step must run before them.
     */
    private synchronized void createTransactionTables(SQLiteDatabase sQLiteDatabase) {
        // The column order here fixes the positions that the read methods use for the first eleven
        // transaction columns, 0 col_id through 10 col_msg. Columns added later by ALTER TABLE go
        // after these, so those positions do not shift.
        sQLiteDatabase.execSQL("CREATE TABLE tbl_transaksi(col_id INTEGER PRIMARY KEY, col_trx_id TEXT, col_trx_datetime TEXT, col_trx_code TEXT, col_trx_description TEXT, col_trx_price DOUBLE, col_trx_destination TEXT, col_trx_status TEXT, col_trx_sn_reff TEXT, col_saldo DOUBLE, col_msg TEXT, fitur TEXT, col_nama_cust TEXT, col_telp_cust TEXT, col_detail_cust TEXT, col_struk TEXT);");
        // getChatMessages reads chat rows by position: 0 col_id, 1 chat_msg, 2 chat_time, 3
        // chat_from, 4 chat_status. chat_category, added by the version 3 step, comes after them.
        sQLiteDatabase.execSQL("CREATE TABLE tbl_chat(col_id INTEGER PRIMARY KEY, chat_msg TEXT, chat_time TEXT, chat_from TEXT, chat_status INTEGER DEFAULT 1);");
    }

    /**
     * Schema step for version 2. Unlike the other steps, an SQLException here is printed and
     * swallowed, so onCreate and onUpgrade go on to the next step even when this statement fails.
     */
    private synchronized void createAddressTable(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("CREATE TABLE tbl_alamat (col_id INTEGER PRIMARY KEY, id_propinsi INTEGER, nama_propinsi TEXT,id_kota INTEGER, nama_kota TEXT, id_kecamatan INTEGER, nama_kecamatan TEXT, kodepos TEXT, alamat TEXT, nama_penerima TEXT, telp_penerima TEXT, alamat_utama INTEGER DEFAULT 0);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Version 3 step. Chat rows that already exist get the category 'trx' through the column
     * default.
     */
    private synchronized void addChatCategoryColumn(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE tbl_chat ADD COLUMN chat_category TEXT DEFAULT 'trx'");
    }

    /**
     * Version 4 step. Transactions that already exist get an empty category through the default.
     */
    private synchronized void addTransactionCategoryColumn(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE tbl_transaksi ADD COLUMN col_category TEXT DEFAULT ''");
    }

    /**
     * Version 5 step. saveCartItem, getCartItem and deleteCartItemByProduct find cart rows by
     * id_produk, not by col_id.
     */
    private synchronized void createCartTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE tbl_cart(col_id INTEGER PRIMARY KEY, id_produk INTEGER, detail_produk TEXT, jumlah_produk INTEGER DEFAULT 1, warna_produk TEXT, catatan_produk TEXT);");
    }

    /**
     * Version 6 step. It needs the address table from the version 2 step, and addresses that
     * already exist get NULL coordinates.
     */
    private synchronized void addAddressCoordinateColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE tbl_alamat ADD COLUMN latitude TEXT");
        sQLiteDatabase.execSQL("ALTER TABLE tbl_alamat ADD COLUMN longitude TEXT");
    }

    /**
     * Version 7 step. Transactions that already exist get -1 in all three billing columns through
     * the defaults.
     */
    private synchronized void addBillingColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE tbl_transaksi ADD COLUMN col_tagihan DOUBLE DEFAULT -1");
        sQLiteDatabase.execSQL("ALTER TABLE tbl_transaksi ADD COLUMN col_admin DOUBLE DEFAULT -1");
        sQLiteDatabase.execSQL("ALTER TABLE tbl_transaksi ADD COLUMN col_denda DOUBLE DEFAULT -1");
    }

    /**
     * Version 8 step. is_sync starts at 0 when an insert does not give it.
     */
    private synchronized void createContactTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE tbl_contact(col_id INTEGER PRIMARY KEY, name TEXT, number TEXT, is_sync INTEGER DEFAULT 0);");
    }

    /**
     * Private, so callers go through init. When the version passed here is raised, onUpgrade needs
     * a matching step, because a stored database at a lower version is brought up only through
     * onUpgrade.
     */
    private AppDatabaseHelper(Context context) {
        super(context, "bisabayar.db", null, 8);
    }

    /**
     * Must run before getInstance is used. Each call builds a new helper and drops the reference
     * to the previous one.
     */
    public static void init(Context context) {
        instance = new AppDatabaseHelper(context);
    }

    /**
     * Returns null if init has not run yet.
     */
    public static AppDatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Runs only when the database file does not exist yet. It calls every schema step in version
     * order, the same order onUpgrade uses, because the ALTER steps need the tables created before
     * them.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        createTransactionTables(sQLiteDatabase);
        createAddressTable(sQLiteDatabase);
        addChatCategoryColumn(sQLiteDatabase);
        addTransactionCategoryColumn(sQLiteDatabase);
        createCartTable(sQLiteDatabase);
        addAddressCoordinateColumns(sQLiteDatabase);
        addBillingColumns(sQLiteDatabase);
        createContactTable(sQLiteDatabase);
    }

    // Applies every schema step added after the installed version.
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // The checks are separate ifs, not else-ifs, so an install several versions behind runs
        // every step it missed, in order. For example, oldVersion 5 skips the first four checks
        // and runs the steps for 6, 7 and 8.
        if (oldVersion < 2) {
            createAddressTable(sQLiteDatabase);
        }
        if (oldVersion < 3) {
            addChatCategoryColumn(sQLiteDatabase);
        }
        if (oldVersion < 4) {
            addTransactionCategoryColumn(sQLiteDatabase);
        }
        if (oldVersion < 5) {
            createCartTable(sQLiteDatabase);
        }
        if (oldVersion < 6) {
            addAddressCoordinateColumns(sQLiteDatabase);
        }
        if (oldVersion < 7) {
            addBillingColumns(sQLiteDatabase);
        }
        if (oldVersion < 8) {
            createContactTable(sQLiteDatabase);
        }
    }

    public synchronized void deleteChatOlderThan(int days) {
        // The day count is built into the SQL text. With days = 30 the cut-off is datetime('now',
        // 'localtime', '-30 day'), and older rows are removed. A chat_time that SQLite's
        // datetime() cannot parse yields NULL, so that row fails the comparison and is kept.
        getWritableDatabase().delete("tbl_chat", "datetime(chat_time) < datetime('now', 'localtime', '-" + days + " day')", null);
    }

    public synchronized void deleteTransactionsOlderThan(int days) {
        // Same cut-off rule as deleteChatOlderThan, applied to col_trx_datetime.
        getWritableDatabase().delete("tbl_transaksi", "datetime(col_trx_datetime) < datetime('now', 'localtime', '-" + days + " day')", null);
    }

    /**
     * Returns pending transactions from the last seven days, newest row first. It returns null
     * when none match or when any step throws.
     */
    public synchronized ArrayList getPendingTransactions() {
        ArrayList arrayList;
        arrayList = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Calendar instance2 = Calendar.getInstance();
            // Field 6 is Calendar.DAY_OF_YEAR, so this moves the cut-off back seven days from now.
            instance2.add(6, -7);
            // The cut-off is compared as text. That gives time order because yyyy-MM-dd HH:mm:ss
            // has fixed widths with the largest units first, provided col_trx_datetime is stored
            // in the same pattern.
            Cursor query = getWritableDatabase().query("tbl_transaksi", null, "col_trx_status=? AND col_trx_datetime>=?", new String[]{"pending", simpleDateFormat.format(instance2.getTime())}, (String) null, (String) null, "col_id DESC");
            if (query.getCount() > 0) {
                ArrayList arrayList2 = new ArrayList();
                while (query.moveToNext()) {
                    // Positional reads follow the create order. Strings come from 1 col_trx_id, 2
                    // datetime, 3 code, 4 description, 6 destination, 7 status, 8 col_trx_sn_reff
                    // and 10 col_msg, then doubles from 5 price and 9 col_saldo. Columns added by
                    // later steps are found by name.
                    arrayList2.add(new OnlineTransaction(query.getString(1), query.getString(2), query.getString(3), query.getString(4), query.getString(6), query.getString(7), query.getString(8), query.getString(10), query.getDouble(5), query.getDouble(9), query.getString(query.getColumnIndexOrThrow("fitur")), query.getString(query.getColumnIndexOrThrow("col_nama_cust")), query.getString(query.getColumnIndexOrThrow("col_telp_cust")), query.getString(query.getColumnIndexOrThrow("col_detail_cust")), query.getString(query.getColumnIndexOrThrow("col_struk")), query.getString(query.getColumnIndexOrThrow("col_category")), "", Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("col_tagihan"))), Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("col_admin"))), Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("col_denda")))));
                }
                arrayList = arrayList2;
            }
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Inserts one transaction row with every column set from the arguments, and SQLite assigns
     * col_id. Nothing makes col_trx_id unique, so two calls with one id store two rows.
     */
    public synchronized void insertTransaction(String trxId, String trxDatetime, String trxCode, String trxDescription, double price, String destination, String status, String snReff, double saldo, String message, String feature, String customerName, String customerPhone, String customerDetail, String receipt, String category, double bill, double adminFee, double penalty) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("col_trx_id", trxId);
        contentValues.put("col_trx_datetime", trxDatetime);
        contentValues.put("col_trx_code", trxCode);
        contentValues.put("col_trx_description", trxDescription);
        contentValues.put("col_trx_price", Double.valueOf(price));
        contentValues.put("col_trx_destination", destination);
        contentValues.put("col_trx_status", status);
        contentValues.put("col_trx_sn_reff", snReff);
        contentValues.put("col_saldo", Double.valueOf(saldo));
        contentValues.put("col_msg", message);
        contentValues.put("fitur", feature);
        contentValues.put("col_nama_cust", customerName);
        contentValues.put("col_telp_cust", customerPhone);
        contentValues.put("col_detail_cust", customerDetail);
        contentValues.put("col_struk", receipt);
        contentValues.put("col_category", category);
        contentValues.put("col_tagihan", Double.valueOf(bill));
        contentValues.put("col_admin", Double.valueOf(adminFee));
        contentValues.put("col_denda", Double.valueOf(penalty));
        getWritableDatabase().insert("tbl_transaksi", "", contentValues);
    }

    /**
     * Returns the row count of the transaction table, which is 0 when the table is empty.
     */
    public synchronized int getTransactionCount() {
        int i;
        Cursor rawQuery = getWritableDatabase().rawQuery("SELECT COUNT(*) FROM tbl_transaksi", null);
        i = 0;
        if (rawQuery.moveToNext()) {
            i = rawQuery.getInt(0);
        }
        rawQuery.close();
        return i;
    }

    /**
     * Same counting pattern as getTransactionCount, applied to chat rows.
     */
    public synchronized int getChatCount() {
        int i;
        Cursor rawQuery = getWritableDatabase().rawQuery("SELECT COUNT(*) FROM tbl_chat", null);
        i = 0;
        if (rawQuery.moveToNext()) {
            i = rawQuery.getInt(0);
        }
        rawQuery.close();
        return i;
    }

    /**
     * Updates every row that has the given col_trx_id.
     */
    public synchronized void updateTransactionStatus(String trxId, String status, String snReff, String message, String receipt) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("col_trx_status", status);
        contentValues.put("col_trx_sn_reff", snReff);
        // An empty or null message keeps the stored col_msg. Status, reference and receipt are
        // always overwritten, even with null.
        if (!TextUtils.isEmpty(message)) {
            contentValues.put("col_msg", message);
        }
        contentValues.put("col_struk", receipt);
        getWritableDatabase().update("tbl_transaksi", contentValues, "col_trx_id=?", new String[]{trxId});
    }

    /**
     * Changes only col_struk on the rows that match the id.
     */
    public synchronized void updateTransactionReceipt(String trxId, String receipt) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("col_struk", receipt);
        getWritableDatabase().update("tbl_transaksi", contentValues, "col_trx_id=?", new String[]{trxId});
    }

    public synchronized OnlineTransaction getTransaction(String trxId) {
        // The limit "0, 1" means offset 0 and count 1. With col_id DESC, that picks the most
        // recently inserted row when one id was stored more than once.
        Cursor query = getWritableDatabase().query("tbl_transaksi", null, "col_trx_id=?", new String[]{trxId}, null, null, "col_id DESC", "0, 1");
        // Returns null when no row has the id. The field mapping is the same as in
        // getPendingTransactions.
        OnlineTransaction onlineTransaction = query.moveToNext() ? new OnlineTransaction(query.getString(1), query.getString(2), query.getString(3), query.getString(4), query.getString(6), query.getString(7), query.getString(8), query.getString(10), query.getDouble(5), query.getDouble(9), query.getString(query.getColumnIndexOrThrow("fitur")), query.getString(query.getColumnIndexOrThrow("col_nama_cust")), query.getString(query.getColumnIndexOrThrow("col_telp_cust")), query.getString(query.getColumnIndexOrThrow("col_detail_cust")), query.getString(query.getColumnIndexOrThrow("col_struk")), query.getString(query.getColumnIndexOrThrow("col_category")), "", Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("col_tagihan"))), Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("col_admin"))), Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("col_denda")))) : null;
        query.close();
        return onlineTransaction;
    }

    /**
     * Builds the WHERE clause from only the non-empty filters, each with a ? placeholder, so
     * selectionArgs grows in step with the placeholders. Returns null, not an empty list, when
     * nothing matches.
     */
    public synchronized ArrayList searchTransactions(String destination, String dateFrom, String dateTo, String status, int limit, int offset, String code) {
        ArrayList arrayList;
        // Starts with an always-true term so each filter can append " AND ...". With no filters,
        // every row is eligible.
        String selection = "1=1";
        ArrayList selectionArgs = new ArrayList();
        if (!TextUtils.isEmpty(destination)) {
            selection = (selection + " AND ") + "col_trx_destination" + " LIKE ?";
            // Substring match: a destination of abc becomes the pattern %abc%.
            selectionArgs.add("%" + destination + "%");
        }
        if (!TextUtils.isEmpty(code)) {
            selection = selection + " AND col_trx_code LIKE ?";
            selectionArgs.add("%" + code + "%");
        }
        if (!TextUtils.isEmpty(dateFrom)) {
            // date() drops the time part, so dateFrom and dateTo both include their whole day.
            selection = selection + " AND date(col_trx_datetime) >= date(?)";
            selectionArgs.add(dateFrom);
        }
        if (!TextUtils.isEmpty(dateTo)) {
            selection = selection + " AND date(col_trx_datetime) <= date(?)";
            selectionArgs.add(dateTo);
        }
        if (!TextUtils.isEmpty(status)) {
            // The filter text is checked case-insensitively. Either spelling of the failed status
            // matches rows stored with either spelling, while any other status must equal the
            // stored value exactly.
            if (!status.equalsIgnoreCase("failed") && !status.equalsIgnoreCase("gagal")) {
                selection = selection + " AND col_trx_status=?";
                selectionArgs.add(status);
            } else {
                selection = selection + " AND (col_trx_status=? OR col_trx_status=? )";
                selectionArgs.add("failed");
                selectionArgs.add("gagal");
            }
        }
        // The limit text is offset, then count. Offset 20 with limit 10 gives "20, 10", which
        // returns the 21st to 30th rows, newest first.
        Cursor query = getWritableDatabase().query("tbl_transaksi", null, selection, (String[]) selectionArgs.toArray(new String[selectionArgs.size()]), (String) null, (String) null, "col_id DESC", offset + ", " + limit);
        if (query.getCount() > 0) {
            arrayList = new ArrayList();
            while (query.moveToNext()) {
                arrayList.add(new OnlineTransaction(query.getString(1), query.getString(2), query.getString(3), query.getString(4), query.getString(6), query.getString(7), query.getString(8), query.getString(10), query.getDouble(5), query.getDouble(9), query.getString(query.getColumnIndexOrThrow("fitur")), query.getString(query.getColumnIndexOrThrow("col_nama_cust")), query.getString(query.getColumnIndexOrThrow("col_telp_cust")), query.getString(query.getColumnIndexOrThrow("col_detail_cust")), query.getString(query.getColumnIndexOrThrow("col_struk")), query.getString(query.getColumnIndexOrThrow("col_category")), "", Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("col_tagihan"))), Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("col_admin"))), Double.valueOf(query.getDouble(query.getColumnIndexOrThrow("col_denda")))));
            }
        } else {
            arrayList = null;
        }
        query.close();
        return arrayList;
    }

    /**
     * Inserts an address, then moves the primary mark when needed.
     */
    public synchronized void insertAddress(String recipientName, String provinceId, String provinceName, String cityId, String cityName, String districtId, String districtName, String address, String postalCode, boolean isPrimary, String recipientPhone, String latitude, String longitude) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("nama_penerima", recipientName);
        contentValues.put("id_propinsi", provinceId);
        contentValues.put("nama_propinsi", provinceName);
        contentValues.put("id_kota", cityId);
        contentValues.put("nama_kota", cityName);
        contentValues.put("id_kecamatan", districtId);
        contentValues.put("nama_kecamatan", districtName);
        contentValues.put("alamat", address);
        contentValues.put("kodepos", postalCode);
        contentValues.put("alamat_utama", Integer.valueOf(isPrimary ? 1 : 0));
        contentValues.put("telp_penerima", recipientPhone);
        contentValues.put("latitude", latitude);
        contentValues.put("longitude", longitude);
        long insert = getWritableDatabase().insert("tbl_alamat", "", contentValues);
        // The new row becomes primary when isPrimary is true, when it is the only address, or when
        // no address is primary yet. For example, the first address saved with isPrimary false
        // still becomes primary. setPrimaryAddress also clears the mark that this insert wrote
        // when isPrimary was true, then sets it again on this row.
        if (isPrimary || getAddresses().size() == 1 || getPrimaryAddress() == null) {
            setPrimaryAddress(insert);
        }
    }

    /**
     * Rewrites every column of the row with the given col_id, then applies the same primary rule
     * as insertAddress.
     */
    public synchronized void updateAddress(long id, String recipientName, String provinceId, String provinceName, String cityId, String cityName, String districtId, String districtName, String address, String postalCode, boolean isPrimary, String recipientPhone, String latitude, String longitude) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("nama_penerima", recipientName);
        contentValues.put("id_propinsi", provinceId);
        contentValues.put("nama_propinsi", provinceName);
        contentValues.put("id_kota", cityId);
        contentValues.put("nama_kota", cityName);
        contentValues.put("id_kecamatan", districtId);
        contentValues.put("nama_kecamatan", districtName);
        contentValues.put("alamat", address);
        contentValues.put("kodepos", postalCode);
        contentValues.put("alamat_utama", Integer.valueOf(isPrimary ? 1 : 0));
        contentValues.put("telp_penerima", recipientPhone);
        contentValues.put("latitude", latitude);
        contentValues.put("longitude", longitude);
        getWritableDatabase().update("tbl_alamat", contentValues, "col_id=?", new String[]{"" + id});
        // Passing isPrimary false for the current primary clears its mark in the update above. If
        // no other row is primary, the null check then sets the mark on this row again.
        if (isPrimary || getAddresses().size() == 1 || getPrimaryAddress() == null) {
            setPrimaryAddress(id);
        }
    }

    /**
     * Clears the mark on every primary row before setting it on id, which leaves at most one
     * primary. Running the two updates in the other order would clear the new mark too. An id that
     * has no row leaves no primary at all.
     */
    public synchronized void setPrimaryAddress(long id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("alamat_utama", 0);
        getWritableDatabase().update("tbl_alamat", contentValues, "alamat_utama=?", new String[]{"1"});
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("alamat_utama", 1);
        getWritableDatabase().update("tbl_alamat", contentValues2, "col_id=?", new String[]{"" + id});
    }

    /**
     * Deleting the primary address does not pick a new one, so getPrimaryAddress returns null
     * until a later insert or update sets one.
     */
    public synchronized void deleteAddress(long id) {
        getWritableDatabase().delete("tbl_alamat", "col_id=?", new String[]{"" + id});
    }

    public synchronized ArrayList getAddresses() {
        ArrayList arrayList;
        arrayList = new ArrayList();
        // Puts the primary address first, then the rest by ascending col_id. An empty table gives
        // an empty list, not null.
        Cursor query = getWritableDatabase().query("tbl_alamat", null, null, null, null, null, "alamat_utama DESC, col_id ASC");
        if (query.getCount() > 0) {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("col_id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("nama_penerima");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("id_propinsi");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("nama_propinsi");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("id_kota");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("nama_kota");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("id_kecamatan");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("nama_kecamatan");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("alamat");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("kodepos");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("alamat_utama");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("telp_penerima");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("latitude");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("longitude");
            while (query.moveToNext()) {
                // The phone column is passed before the primary flag, following the Address
                // constructor's parameter order rather than the table's column order. An
                // alamat_utama of 1 becomes true.
                arrayList.add(new Address(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow12), query.getInt(columnIndexOrThrow11) == 1, query.getString(columnIndexOrThrow13), query.getString(columnIndexOrThrow14)));
            }
        }
        query.close();
        return arrayList;
    }

    public synchronized Address getPrimaryAddress() {
        Address address;
        // Reads the first row marked primary and returns null when no row is marked. Column
        // indexes are looked up before moving the cursor, which also works on an empty cursor.
        Cursor query = getWritableDatabase().query("tbl_alamat", null, "alamat_utama=?", new String[]{"1"}, null, null, null);
        int columnIndexOrThrow = query.getColumnIndexOrThrow("col_id");
        int columnIndexOrThrow2 = query.getColumnIndexOrThrow("nama_penerima");
        int columnIndexOrThrow3 = query.getColumnIndexOrThrow("id_propinsi");
        int columnIndexOrThrow4 = query.getColumnIndexOrThrow("nama_propinsi");
        int columnIndexOrThrow5 = query.getColumnIndexOrThrow("id_kota");
        int columnIndexOrThrow6 = query.getColumnIndexOrThrow("nama_kota");
        int columnIndexOrThrow7 = query.getColumnIndexOrThrow("id_kecamatan");
        int columnIndexOrThrow8 = query.getColumnIndexOrThrow("nama_kecamatan");
        int columnIndexOrThrow9 = query.getColumnIndexOrThrow("alamat");
        int columnIndexOrThrow10 = query.getColumnIndexOrThrow("kodepos");
        int columnIndexOrThrow11 = query.getColumnIndexOrThrow("alamat_utama");
        int columnIndexOrThrow12 = query.getColumnIndexOrThrow("telp_penerima");
        int columnIndexOrThrow13 = query.getColumnIndexOrThrow("latitude");
        int columnIndexOrThrow14 = query.getColumnIndexOrThrow("longitude");
        if (query.moveToNext()) {
            address = new Address(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow12), query.getInt(columnIndexOrThrow11) == 1, query.getString(columnIndexOrThrow13), query.getString(columnIndexOrThrow14));
        } else {
            address = null;
        }
        query.close();
        return address;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. chat_status is left to its
     * default of 1.
     */
    public synchronized long insertChat(String message, String time, String from, String category) {
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("chat_msg", message);
        contentValues.put("chat_time", time);
        contentValues.put("chat_from", from);
        contentValues.put("chat_category", category);
        return getWritableDatabase().insert("tbl_chat", "", contentValues);
    }

    /**
     * Pages backward through one category. Returns up to limit messages in ascending id order,
     * taking only ids below beforeId when it is given, or null when none match.
     */
    public synchronized ArrayList getChatMessages(int limit, String beforeId, String category) {
        String selection = "chat_category=?";
        String[] selectionArgs = {category};
        if (!TextUtils.isEmpty(beforeId)) {
            // beforeId goes first in the clause, so the args array is rebuilt with it first to
            // keep placeholders and values in the same order.
            selection = "col_id < ? AND " + selection;
            selectionArgs = new String[]{beforeId, category};
        }
        // Sorts newest first so the limit keeps the latest rows. For example, limit 20 with
        // beforeId "100" fetches the 20 highest ids below 100.
        Cursor query = getWritableDatabase().query("tbl_chat", null, selection, selectionArgs, (String) null, (String) null, "col_id DESC", "" + limit);
        ArrayList arrayList = new ArrayList();
        if (query.getCount() > 0) {
            while (query.moveToNext()) {
                // Reads by position 0 col_id, 1 chat_msg, 3 chat_from, 2 chat_time and 4
                // chat_status, in the order the ChatMessage constructor takes them.
                arrayList.add(new ChatMessage(query.getInt(0), query.getString(1), query.getString(3), query.getString(2), query.getInt(4)));
            }
            // Flips the page into ascending id order.
            Collections.reverse(arrayList);
        } else {
            arrayList = null;
        }
        query.close();
        return arrayList;
    }

    /**
     * Upsert keyed by product id. It updates first and inserts only when no row changed, so each
     * product keeps one cart row. The whole product is stored as Gson JSON, which getCartItem and
     * getCartItems read back.
     */
    public synchronized void saveCartItem(CartItem cartItem) {
        Product product = cartItem.getProduct();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_produk", Integer.valueOf(product.getId()));
        contentValues.put("detail_produk", new Gson().toJson(product));
        contentValues.put("jumlah_produk", Integer.valueOf(cartItem.getQuantity()));
        // Stored as the text form of getColors(), which the readers parse back with new
        // JSONArray(...).
        contentValues.put("warna_produk", cartItem.getColors().toString());
        contentValues.put("catatan_produk", cartItem.getNote());
        if (getWritableDatabase().update("tbl_cart", contentValues, "id_produk=?", new String[]{"" + product.getId()}) == 0) {
            getWritableDatabase().insert("tbl_cart", "", contentValues);
        }
    }

    /**
     * Returns null when the product is not in the cart or its row cannot be rebuilt.
     */
    public synchronized CartItem getCartItem(int productId) {
        CartItem cartItem;
        Cursor query = getWritableDatabase().query("tbl_cart", null, "id_produk=?", new String[]{"" + productId}, null, null, null);
        Gson gson = new Gson();
        if (query.moveToNext()) {
            try {
                Product product = (Product) gson.fromJson(query.getString(query.getColumnIndexOrThrow("detail_produk")), Product.class);
                JSONArray jSONArray = new JSONArray();
                try {
                    String string = query.getString(query.getColumnIndexOrThrow("warna_produk"));
                    // A colors value that is empty or not valid JSON leaves an empty JSONArray
                    // instead of failing the whole item.
                    if (!string.isEmpty()) {
                        jSONArray = new JSONArray(string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cartItem = new CartItem(product, query.getInt(query.getColumnIndexOrThrow("jumlah_produk")), jSONArray, query.getString(query.getColumnIndexOrThrow("catatan_produk")));
            } catch (Exception e2) {
                e2.printStackTrace();
                cartItem = null;
            }
        } else {
            cartItem = null;
        }
        query.close();
        return cartItem;
    }

    /**
     * SUM yields one row even for an empty cart, with NULL as its value. With two rows of quantity
     * 2 and 3, the result is 5.
     */
    public synchronized int getCartTotalQuantity() {
        int i;
        Cursor rawQuery = getWritableDatabase().rawQuery("SELECT SUM(jumlah_produk) FROM tbl_cart", null);
        i = 0;
        if (rawQuery.moveToNext()) {
            i = rawQuery.getInt(0);
        }
        rawQuery.close();
        return i;
    }

    /**
     * Rows that cannot be rebuilt are printed and skipped, so the list can be shorter than the
     * table. The list is never null.
     */
    public synchronized ArrayList getCartItems() {
        ArrayList arrayList = new ArrayList();
        Cursor query = getWritableDatabase().query("tbl_cart", null, null, null, null, null, null);
        Gson gson = new Gson();
        while (query.moveToNext()) {
            try {
                Product product = (Product) gson.fromJson(query.getString(query.getColumnIndexOrThrow("detail_produk")), Product.class);
                JSONArray jSONArray = new JSONArray();
                try {
                    String string = query.getString(query.getColumnIndexOrThrow("warna_produk"));
                    if (!string.isEmpty()) {
                        jSONArray = new JSONArray(string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                arrayList.add(new CartItem(product, query.getInt(query.getColumnIndexOrThrow("jumlah_produk")), jSONArray, query.getString(query.getColumnIndexOrThrow("catatan_produk"))));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        query.close();
        return arrayList;
    }

    /**
     * Removes the cart row for the product, using the same key as saveCartItem.
     */
    public synchronized void deleteCartItemByProduct(int productId) {
        getWritableDatabase().delete("tbl_cart", "id_produk=?", new String[]{"" + productId});
    }

    /**
     * A null where clause deletes every row.
     */
    public synchronized void clearCart() {
        getWritableDatabase().delete("tbl_cart", null, null);
    }

    /**
     * Returns the new col_id, or -1 if the insert fails. The id held in contact is not written.
     */
    public synchronized long insertContact(Contact contact) {
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("name", contact.getName());
        contentValues.put("number", contact.getNumber());
        contentValues.put("is_sync", Integer.valueOf(contact.getSyncStatus()));
        return getWritableDatabase().insert("tbl_contact", "", contentValues);
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has the contact's id.
     */
    public synchronized long updateContact(Contact contact) {
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("name", contact.getName());
        contentValues.put("number", contact.getNumber());
        contentValues.put("is_sync", Integer.valueOf(contact.getSyncStatus()));
        return getWritableDatabase().update("tbl_contact", contentValues, "col_id=?", new String[]{"" + contact.getId()});
    }

    /**
     * Returns the number of rows deleted.
     */
    public synchronized int deleteContact(int id) {
        return getWritableDatabase().delete("tbl_contact", "col_id=?", new String[]{"" + id});
    }

    /**
     * Returns all contacts sorted by name. An empty table gives an empty list, not null.
     */
    public synchronized List<Contact> getContacts() {
        ArrayList arrayList = new ArrayList();
        Cursor query = getWritableDatabase().query("tbl_contact", null, null, null, null, null, "name ASC");
        while (query.moveToNext()) {
            arrayList.add(new Contact(query.getInt(query.getColumnIndexOrThrow("col_id")), query.getString(query.getColumnIndexOrThrow("name")), query.getString(query.getColumnIndexOrThrow("number")), query.getInt(query.getColumnIndexOrThrow("is_sync"))));
        }
        query.close();
        return arrayList;
    }
}
