/*
 * Wraps one Play services TelemetryLoggingClient, built in the constructor with the api option
 * read from the config bundle's "api" string. send turns a batch into TelemetryData made of the
 * batch id and its items, and returns the Task from log so the caller can watch the upload.
 */
package app.client;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLogging;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import app.parcel.ClientConfig;
import app.parcel.ItemBatch;
import app.parcel.Sender;

/**
 * Sends batches through the Play services telemetry client, under the config's api key.
 */
public class SenderImpl implements Sender {
    private final TelemetryLoggingClient client;

    public SenderImpl(Context context, ClientConfig config) {
        client = TelemetryLogging.getClient(context,
                TelemetryLoggingOptions.builder().setApi(config.toBundle().getString("api")).build());
    }

    @Override
    public Task send(ItemBatch order) {
        // The batch id and the item list are passed straight into TelemetryData; nothing is
        // filtered or merged here.
        return client.log(new TelemetryData(order.getBatchId(), order.getItems()));
    }
}
