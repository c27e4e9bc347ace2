package id.te.bisabayar.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.TransactionManager;

/**
 * Periodic poll of every chat category. TransactionManager stores new messages, counts them in
 * NotifPrefs and broadcasts them.
 */
public class ChatWorker extends Worker {

    public ChatWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        new TransactionManager(getApplicationContext()).fetchChatMessages();
        return Result.success();
    }
}
