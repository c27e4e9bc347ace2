// Stand-in for DantSu ESC/POS's UsbPrintersConnections (library not on Maven): finds an attached USB printer.
package com.dantsu.escposprinter.connection.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbPrintersConnections {

	/** The first attached device with a printer-class interface, or null. */
	public static UsbConnection selectFirstConnected(Context context) {
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		if (usbManager == null) return null;
		for (UsbDevice device : usbManager.getDeviceList().values())
			for (int i = 0; i < device.getInterfaceCount(); i++)
				if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)
					return new UsbConnection(usbManager, device);
		return null;
	}
}
