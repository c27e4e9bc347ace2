package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.AbstractParcelable;
import app.safeparcel.ParcelWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch id plus a list of items, written to the Parcel as fields 1 and 2.
 */
public class ItemBatch extends AbstractParcelable {

    public static final Parcelable.Creator<ItemBatch> CREATOR = new ItemBatchCreator();

    private final int batchId;

    /**
     * Not final, because addItem creates the list on first use when the batch was built with null.
     */
    private List<Item> items;

    public ItemBatch(int batchId, List<Item> items) {
        this.batchId = batchId;
        this.items = items;
    }

    public final int getBatchId() {
        return batchId;
    }

    /**
     * Returns the stored list itself, not a copy. It stays null until addItem runs if none was
     * given.
     */
    public final List<Item> getItems() {
        return items;
    }

    public final void addItem(Item item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, batchId);
        ParcelWriter.writeList(parcel, 2, this.items, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
