/*
 * Immutable parcelable holding scan settings: a retry count, two flags, and a width and height.
 * writeToParcel writes them with SafeParcelWriter.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ScanOptions extends AbstractSafeParcelable {

    /**
     * Reading is done by ScanOptionsCreator, which must use the same field ids as writeToParcel.
     */
    public static final Parcelable.Creator<ScanOptions> CREATOR = new ScanOptionsCreator();

    private final int retries;

    public ScanOptions(int retries, boolean enabled, boolean verbose, int width, int height) {
        this.retries = retries;
        this.enabled = enabled;
        this.verbose = verbose;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private final boolean enabled;

    private final boolean verbose;

    private final int width;
    private final int height;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public int getRetries() {
        return retries;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields go out under ids 1 to 5 in constructor order: retries, enabled, verbose, width,
        // height. Changing an id breaks parcels read by the creator.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.getRetries());
        SafeParcelWriter.writeBoolean(parcel, 2, this.isEnabled());
        SafeParcelWriter.writeBoolean(parcel, 3, this.isVerbose());
        SafeParcelWriter.writeInt(parcel, 4, this.getWidth());
        SafeParcelWriter.writeInt(parcel, 5, this.getHeight());
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
