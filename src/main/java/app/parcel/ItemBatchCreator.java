/*
 * Rebuilds an ItemBatch from a SafeParcel stream by reading tagged fields until the object's end
 * position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ItemBatchCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object, and the loop stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults used when a field is absent: id 0 and a null list.
        int batchId = 0;
        ArrayList items = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Unknown field ids are skipped by their recorded size, so extra fields from
                    // other writers do not break reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                } else {
                    items = SafeParcelReader.createTypedList(parcel, header, MethodInvocation.CREATOR);
                }
            } else {
                batchId = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if reading did not finish exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ItemBatch(batchId, items);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ItemBatch[size];
    }

}
