/*
 * Rebuilds a ScanOptions from a safe-parcel blob. The header gives the end offset, each field is
 * read by its id until that offset, and the five collected values go to the constructor in id
 * order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScanOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int retries = 0;
        boolean enabled = false;
        boolean verbose = false;
        int width = 0;
        int height = 0;
        // Fields may arrive in any order, and an absent field keeps its default. A parcel holding
        // only ids 1 and 4 yields retries and width, false for both flags and height 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: retries = SafeParcelReader.readInt(parcel, header); break;
                case 2: enabled = SafeParcelReader.readBoolean(parcel, header); break;
                case 3: verbose = SafeParcelReader.readBoolean(parcel, header); break;
                case 4: width = SafeParcelReader.readInt(parcel, header); break;
                case 5: height = SafeParcelReader.readInt(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ScanOptions(retries, enabled, verbose, width, height);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScanOptions[size];
    }

}
