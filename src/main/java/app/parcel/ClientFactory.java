/*
 * Static factories for Sender. createDefault passes DEFAULT_CONFIG, and both build a SenderImpl
 * for the given context.
 */
package app.parcel;

import android.content.Context;

import app.client.SenderImpl;

public abstract class ClientFactory
{
    public static Sender createDefault(Context context) {
        return createWithConfig(context, ClientConfig.DEFAULT_CONFIG);
    }

    public static Sender createWithConfig(Context context, ClientConfig clientConfig) {
        return new SenderImpl(context, clientConfig);
    }
}
