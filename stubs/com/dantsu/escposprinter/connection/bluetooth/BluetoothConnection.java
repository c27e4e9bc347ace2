// Stand-in for DantSu ESC/POS's BluetoothConnection (library not on Maven): a printer reached over Bluetooth.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.dantsu.escposprinter.connection.DeviceConnection;

public class BluetoothConnection extends DeviceConnection {

	private final BluetoothDevice device;

	public BluetoothConnection(BluetoothDevice device) {
		this.device = device;
	}

	public BluetoothDevice getDevice() {
		return device;
	}
}
