// Stand-in for DantSu ESC/POS's UsbConnection (library not on Maven): a printer reached over USB.
package com.dantsu.escposprinter.connection.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.dantsu.escposprinter.connection.DeviceConnection;

public class UsbConnection extends DeviceConnection {

	private final UsbDevice device;

	public UsbConnection(UsbManager usbManager, UsbDevice device) {
		this.device = device;
	}

	public UsbDevice getDevice() {
		return device;
	}
}
