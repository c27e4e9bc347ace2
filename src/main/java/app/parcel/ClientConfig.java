/*
 * Immutable options object for a Google Play services API client. It carries an optional API key,
 * which toBundle exports and which decides equality.
 */
package app.parcel;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public class ClientConfig implements Api.ApiOptions {
    public static final ClientConfig DEFAULT_CONFIG = builder().build();

    private final String apiKey;

    /**
     * The Void argument can only be null and carries nothing.
     */
    ClientConfig(String s, Void configMarker) {
        apiKey = s;
    }

    public static Builder builder() {
        return new Builder(null);
    }

    /**
     * The key is stored under "api" only when set, so a null key yields an empty bundle.
     */
    public final Bundle toBundle() {
        final Bundle bundle = new Bundle();
        final String apiKey = this.apiKey;
        if (apiKey != null) {
            bundle.putString("api", apiKey);
        }
        return bundle;
    }

    /**
     * Two configs are equal when their keys are equal, including when both are null, and hashCode
     * uses the same key.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClientConfig)) {
            return false;
        }
        final ClientConfig other = (ClientConfig) o;
        return Objects.equal(this.apiKey, other.apiKey);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.apiKey);
    }

    public static class Builder
    {
        private String key;

        public ClientConfig build() {
            return new ClientConfig(this.key, null);
        }

        Builder(Void arg) {
        }

    }
}
