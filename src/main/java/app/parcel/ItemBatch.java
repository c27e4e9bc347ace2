/*
 * Parcelable batch of MethodInvocation items tagged with an integer id. It is written with
 * SafeParcelWriter under field ids 1 and 2 and read back by ItemBatchCreator.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

public class ItemBatch extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ItemBatch> CREATOR = new ItemBatchCreator();

    private final int batchId;

    /**
     * May be null: the constructor accepts null, and the creator passes null when field 2 is
     * absent.
     */
    private List<MethodInvocation> items;

    public ItemBatch(int batchId, List<MethodInvocation> items) {
        this.batchId = batchId;
        this.items = items;
    }

    public final int getBatchId() {
        return batchId;
    }

    /**
     * Returns the stored list itself, or null if none was set or added.
     */
    public final List<MethodInvocation> getItems() {
        return items;
    }

    /**
     * Creates the list on the first add when it is null.
     */
    public final void addItem(MethodInvocation item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, batchId);
        // The false flag leaves a null list out of the parcel, and the creator then reads it back
        // as null.
        SafeParcelWriter.writeTypedList(parcel, 2, this.items, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
