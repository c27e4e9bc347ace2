/*
 * Maps a menu item's type, compared in lower case, to a target screen, then starts that screen
 * with the item's label, category and JSON attached. Two kinds of type finish without starting a
 * screen here. "more" shows a MoreMenuSheet when the context is a FragmentActivity. Any unmatched
 * type either opens the item's url through AppHelper or shows the config's coming-soon toast.
 */
package app.prefs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.model.MenuItem2;
import app.purchase.MoreMenuSheet;
import app.util.AppHelper;
import app.util.ToastUtil;

import id.te.bisabayar.activity.BPJSActivity;
import id.te.bisabayar.activity.BillProductActivity;
import id.te.bisabayar.activity.CctvActivity;
import id.te.bisabayar.activity.CustomVoucherActivity;
import id.te.bisabayar.activity.DaftarHargaActivity;
import id.te.bisabayar.activity.DataBonusActivity;
import id.te.bisabayar.activity.DepositActivity;
import id.te.bisabayar.activity.DownlineActivity;
import id.te.bisabayar.activity.MutasiSaldoActivity;
import id.te.bisabayar.activity.PDAMActivity;
import id.te.bisabayar.activity.PLNActivity;
import id.te.bisabayar.activity.PulsaDataActivity;
import id.te.bisabayar.activity.SmsHistoryActivity;
import id.te.bisabayar.activity.TransferSaldoActivity;
import id.te.bisabayar.activity.VoucherActivity;
import id.te.bisabayar.activity.tokoonline.HomeTokoOnlineActivity;
import id.te.bisabayar.setortarik.riwayat.pembelianpenjualan.RiwayatPembayaranPenjualanActivity;

/**
 * Opens the screen of a menu item by its type. Label, category and the item's whole JSON (as
 * "rawData" and "data") go along as extras. Unknown types open their url, if any.
 */
public abstract class MenuRouter {

    public static void openMenuItem(Context context, MenuItem2 item) {
        Class<?> target;
        Intent intent = new Intent();
        // Lower-casing makes the match case-insensitive, so "PLN" and "pln" both reach
        // PLNActivity. A null type would throw NullPointerException here.
        switch (item.getType().toLowerCase()) {
            case "pulsa-data": target = PulsaDataActivity.class; break;
            case "voucher": target = VoucherActivity.class; break;
            case "custom-voucher": target = CustomVoucherActivity.class; break;
            case "pln": target = PLNActivity.class; break;
            case "pdam": target = PDAMActivity.class; break;
            case "bpjs": target = BPJSActivity.class; break;
            // There is no break here. This case adds the custom-tagihan flag and its category,
            // then falls through to the tagihan-lain case, so both types open BillProductActivity
            // on the same intent.
            case "custom-tagihan-lain":
                intent.putExtra("custom-tagihan", true).putExtra("custom-category", item.getCategory());
            case "tagihan-lain": target = BillProductActivity.class; break;
            case "ecommerce": target = HomeTokoOnlineActivity.class; break;
            case "downline": target = DownlineActivity.class; break;
            case "bonus": target = DataBonusActivity.class; break;
            case "sms_history": target = SmsHistoryActivity.class; break;
            case "transfer_saldo": target = TransferSaldoActivity.class; break;
            case "deposit": target = DepositActivity.class; break;
            case "daftar_harga": target = DaftarHargaActivity.class; break;
            case "mutasi": target = MutasiSaldoActivity.class; break;
            case "riwayat_pembelian_penjualan": target = RiwayatPembayaranPenjualanActivity.class; break;
            case "cctv":
            case "streaming": target = CctvActivity.class; break;
            case "more":
                // The home pages open their own sheet; other hosts get the default one.
                if (context instanceof FragmentActivity) {
                    new MoreMenuSheet().show(((FragmentActivity) context).getSupportFragmentManager(), null);
                }
                // Returns before the final startActivity, so no activity is started, and nothing
                // is shown for a host that is not a FragmentActivity.
                return;
            default:
                // An empty or null url shows the toast instead. Either way the method returns
                // without starting an activity.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    new AppHelper(context).openUrl(item.getUrl());
                } else {
                    ToastUtil.showToast(context, AppConfig.getInstance().getInfoComingSoon());
                }
                return;
        }
        // setClass keeps the extras already put for custom-tagihan-lain. The same JSON is sent
        // under both rawData and data, so receivers reading either key get it.
        context.startActivity(intent.setClass(context, target).putExtra("label", item.getLabel())
                .putExtra("category", item.getCategory()).putExtra("rawData", item.getJson()).putExtra("data", item.getJson()));
    }
}
