// Stand-in for DantSu ESC/POS's DeviceConnection (library not on Maven). The printer is a device: the bytes sent
// are appended to SENT, where a test can read them, instead of going to a socket or a USB endpoint.
package com.dantsu.escposprinter.connection;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.ByteArrayOutputStream;

public abstract class DeviceConnection {

	public static final ByteArrayOutputStream SENT = new ByteArrayOutputStream();

	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private boolean connected;

	public boolean isConnected() {
		return connected;
	}

	public DeviceConnection connect() throws EscPosConnectionException {
		connected = true;
		return this;
	}

	public DeviceConnection disconnect() {
		connected = false;
		data.reset();
		return this;
	}

	public void write(byte[] bytes) {
		data.write(bytes, 0, bytes.length);
	}

	public void send() throws EscPosConnectionException {
		if (!connected) throw new EscPosConnectionException("Unable to send data to device.");
		synchronized (SENT) {
			SENT.write(data.toByteArray(), 0, data.size());
		}
		data.reset();
	}
}
