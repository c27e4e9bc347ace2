package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

import java.util.ArrayList;

public final class ItemBatchCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields are read until the end offset taken from the object header.
        int end = ParcelReader.readObjectHeaderEnd(parcel);
        // Defaults for absent fields: batchId 0 and items null.
        int batchId = 0;
        ArrayList items = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Unknown ids are skipped so parcels with extra fields still read.
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
                } else {
                    // A repeated id overwrites the value read earlier.
                    items = ParcelReader.readTypedList(parcel, header, Item.CREATOR);
                }
            } else {
                batchId = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureEnd(parcel, end);
        return new ItemBatch(batchId, items);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ItemBatch[size];
    }

}
