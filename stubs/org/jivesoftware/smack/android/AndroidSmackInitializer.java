// Stand-in for smack-android's AndroidSmackInitializer (smack-android is not on Maven; smack-core is):
// gives smack-core the Base64 encoder that smack-android would, backed by android.util.Base64.
package org.jivesoftware.smack.android;

import android.content.Context;

import org.jivesoftware.smack.util.stringencoder.Base64;

public class AndroidSmackInitializer {

	private static final int FLAGS = android.util.Base64.NO_WRAP;

	public static void initialize(Context context) {
		Base64.setEncoder(new Base64.Encoder() {
			@Override
			public byte[] decode(String string) {
				return android.util.Base64.decode(string, FLAGS);
			}

			@Override
			public String encodeToString(byte[] input) {
				return android.util.Base64.encodeToString(input, FLAGS);
			}

			@Override
			public String encodeToStringWithoutPadding(byte[] input) {
				return android.util.Base64.encodeToString(input, FLAGS | android.util.Base64.NO_PADDING);
			}

			@Override
			public byte[] encode(byte[] input) {
				return android.util.Base64.encode(input, FLAGS);
			}
		});
	}
}
