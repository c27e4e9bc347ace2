/*
 * Sends an ItemBatch and returns a Play services Task that tracks the result.
 */
package app.parcel;

import com.google.android.gms.tasks.Task;

public interface Sender {
    Task send(ItemBatch order);
}
