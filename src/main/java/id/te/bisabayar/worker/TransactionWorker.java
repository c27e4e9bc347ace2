package id.te.bisabayar.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;

import app.network.TransactionManager;
import app.prefs.AppDatabaseHelper;

import model.OnlineTransaction;

/**
 * Periodic status check of the pending transactions of the last week. TransactionManager updates
 * each record, counts changes in NotifPrefs and broadcasts them.
 */
public class TransactionWorker extends Worker {

    public TransactionWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        ArrayList pending = AppDatabaseHelper.getInstance().getPendingTransactions();
        if (pending != null) {
            TransactionManager manager = new TransactionManager(getApplicationContext());
            for (Object item : pending) {
                OnlineTransaction trx = (OnlineTransaction) item;
                manager.checkTransactionStatus(trx.productType, trx.destination, trx.trxId, trx.trxDate, trx.trxCode);
            }
        }
        return Result.success();
    }
}
