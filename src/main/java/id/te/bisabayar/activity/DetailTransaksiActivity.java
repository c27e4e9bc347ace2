/*
 * Shows one transaction as a two-column label/value table with no header. onCreate takes the
 * transaction from the intent's parcelable extra, or else loads it from AppDatabaseHelper by the
 * "trx_id" extra and clears isLocal. showDetail then builds the rows, and the options menu hands
 * the same transaction and flag to CetakStrukActivity for printing. isLocal decides how a missing
 * receipt is filled in and how the purchase flag for printing is derived.
 */
package id.te.bisabayar.activity;

import model.OnlineTransaction;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import app.adapter.TableRowAdapter;
import app.prefs.AppDatabaseHelper;
import app.prefs.BillTypes;
import app.util.ReceiptRenderer;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.model.TableColumnWeightModel;

import java.util.ArrayList;

import androidx.core.content.res.ResourcesCompat;

public final class DetailTransaksiActivity extends BaseActivity {
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }

   public static final DetailTransaksiActivity.Companion COMPANION = new DetailTransaksiActivity.Companion((DefaultConstructorMarker)null);
   /**
    * Null until onCreate, and stays null when neither the extra nor the database lookup yields a
    * transaction; showDetail then draws nothing and the print item does nothing.
    */
   private OnlineTransaction transaction;
   /**
    * True when the transaction came from the intent extra, false after the database fallback in
    * onCreate.
    */
   private boolean isLocal = true;

   /**
    * Builds the rows in a fixed order, label first and value second, and binds them to the table;
    * returns without touching the view when no transaction is set.
    */
   private final void showDetail() {
      if (transaction != null) {
         String title;
         String receipt;
         OnlineTransaction trx = transaction;
         String type = trx.productType;
         // Product type is matched to a category label ignoring case, and any type not listed
         // falls back to the transaction description; "PLN-Prabayar" gives "PLN Prabayar", while
         // "game" gives the description.
         if (StringsKt.equals(type, "pulsa-data", true)) {
            title = "Pulsa-Data";
         } else if (StringsKt.equals(type, "voucher", true) || StringsKt.equals(type, "custom-voucher", true)) {
            title = "Voucher";
         } else if (StringsKt.equals(type, "pln-prabayar", true)) {
            title = "PLN Prabayar";
         } else if (!StringsKt.equals(type, "tagihan-lain", true) && !StringsKt.equals(type, "custom-tagihan-lain", true)) {
            title = trx.description;
         } else {
            title = "Tagihan Lain";
         }

         ArrayList details = new ArrayList();
         details.add(new String[]{"ID Trx", trx.trxId});
         details.add(new String[]{"Tanggal", trx.trxDate});
         details.add(new String[]{"Kode", trx.trxCode});
         details.add(new String[]{"Deskripsi", trx.description});
         details.add(new String[]{"Harga", "Rp " + appUtil.formatNumber("" + trx.price)});
         details.add(new String[]{"Tujuan", trx.destination});
         details.add(new String[]{"Status", trx.status});
         details.add(new String[]{"SN Reff", trx.snReff});
         details.add(new String[]{"Saldo", "Rp " + appUtil.formatNumber("" + trx.balance)});
         details.add(new String[]{"Pesan", trx.message});
         details.add(new String[]{"Nama Pelanggan", trx.customerName});
         details.add(new String[]{"Telp Pelanggan", trx.customerPhone});
         details.add(new String[]{"Detail Pelanggan", trx.customerDetail});
         details.add(new String[]{"Kategori", title});
         // a stored receipt that is empty or the text "null" counts as missing
         if (TextUtils.isEmpty(trx.receipt) || StringsKt.equals(trx.receipt.trim(), "null", true)) {
            // With no stored receipt, the isLocal case shows a notice pointing to the print
            // action, while the other case renders a receipt fetched online by transaction id.
            if (isLocal) {
               receipt = "Struk tidak tampil karena tidak tersimpan di lokal, silakan klik cetak struk untuk mencetak dari struk online";
            } else {
               receipt = ReceiptRenderer.render(context, ReceiptRenderer.getOnlineReceipt(trx.trxId));
            }
         } else {
            receipt = ReceiptRenderer.render(context, trx.receipt);
         }

         // Throws if the chosen receipt text is null, before it becomes a row value.
         Intrinsics.checkNotNull(receipt);
         details.add(new String[]{"Struk", receipt});
         String amountText = "-";
         // -1.0 marks an amount as absent and is shown as "-"; any other value is formatted with
         // the "Rp " prefix. The admin and fine amounts below follow the same rule, so bill 150000
         // becomes "Rp " plus its formatted number.
         if (!Intrinsics.areEqual(trx.bill, -1.0D)) {
            amountText = "Rp " + appUtil.formatNumber(String.valueOf(trx.bill));
         }

         details.add(new String[]{"Tagihan", amountText});
         amountText = "-";
         if (!Intrinsics.areEqual(trx.admin, -1.0D)) {
            amountText = "Rp " + appUtil.formatNumber(String.valueOf(trx.admin));
         }

         details.add(new String[]{"Admin", amountText});
         amountText = "-";
         if (!Intrinsics.areEqual(trx.fine, -1.0D)) {
            amountText = "Rp " + appUtil.formatNumber(String.valueOf(trx.fine));
         }

         details.add(new String[]{"Denda", amountText});
         // Two columns weighted 1:3, so the value column gets three quarters of the width.
         TableColumnWeightModel columnModel = new TableColumnWeightModel(2);
         columnModel.setColumnWeight(0, 1);
         columnModel.setColumnWeight(1, 3);
         TableView tabel = (TableView)this.findViewById(2131362774);
         // alternating row colours
         Function2<Integer, String[], Drawable> bg = new Function2<Integer, String[], Drawable>() {
            @Override
            public Drawable invoke(Integer rowIndex, String[] rowData) {
               return new ColorDrawable(ResourcesCompat.getColor(DetailTransaksiActivity.this.getResources(),
                     rowIndex % 2 == 1 ? 2131100522 : 2131100520, null));
            }
         };
         tabel.setDataRowBackgroundProvider((rowIndex, rowData) -> rowBackground(bg, rowIndex, rowData));
         tabel.setHeaderVisible(false);
         tabel.setColumnModel(columnModel);
         tabel.setDataAdapter(new TableRowAdapter(this, details));
      }

   }

   /**
    * Bridges the table's background callback, which passes row data as Object, to the Function2,
    * casting each row to the String[] pair built in showDetail.
    */
   private static final Drawable rowBackground(Function2<Integer, String[], Drawable> provider, int rowIndex, Object rowData) {
      return provider.invoke(rowIndex, (String[])rowData);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131558457);
      this.setTitle("Detail Transaksi");
      // The parcelable extra is tried first; only its absence triggers the database lookup below.
      this.transaction = (OnlineTransaction)androidx.core.content.IntentCompat.getParcelableExtra(this.getIntent(), "data_trx_online", OnlineTransaction.class);
      if (this.transaction == null) {
         AppDatabaseHelper database = AppDatabaseHelper.getInstance();
         this.transaction = database.getTransaction(this.getIntent().getStringExtra("trx_id"));
         this.isLocal = false;
      }

      this.showDetail();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(2131689477, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == 2131362001) {
         OnlineTransaction trx = transaction;
         if (trx != null) {
            boolean isPurchase;
            // The purchase flag comes from the transaction itself when isLocal; otherwise it is
            // true for any product type that BillTypes does not treat as postpaid.
            if (isLocal) {
               isPurchase = trx.isPurchase();
            } else {
               isPurchase = !BillTypes.isPostpaidCategory(trx.productType);
            }

            // Passes the stored receipt, id and price together with the purchase flag and the
            // negated isLocal flag.
            CetakStrukActivity.startCetakStruk(trx.receipt, this, trx.trxId, trx.price, isPurchase, !isLocal, true);
         }

         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }
}
