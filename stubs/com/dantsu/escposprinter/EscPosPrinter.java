// Stand-in for the DantSu ESC/POS EscPosPrinter fork the code uses (library not on Maven): lays out "[L]/[C]/[R]"
// formatted text on lines of the printer's width, previews it, and sends it as ESC/POS bytes to a DeviceConnection.
package com.dantsu.escposprinter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class EscPosPrinter {

	private final DeviceConnection printerConnection;
	private final int printerDpi;
	private final int printerNbrCharactersPerLine;

	/** printerConnection may be null for a printer that only formats and previews text. */
	public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) throws EscPosConnectionException {
		this.printerConnection = printerConnection == null ? null : printerConnection.connect();
		this.printerDpi = printerDpi;
		this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
	}

	public EscPosPrinter disconnectPrinter() {
		if (printerConnection != null) printerConnection.disconnect();
		return this;
	}

	/** The text as printed: each line's [L]/[C]/[R] columns share the line width equally; other tags are dropped. */
	public String parseFormattedText(Context context, String text) {
		StringBuilder out = new StringBuilder();
		int width = Math.max(1, printerNbrCharactersPerLine);
		for (String line : text.replaceAll("<[^>]+>", "").split("\n", -1)) {
			String[] columns = line.split("(?=\\[[LCR]\\])");
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				String column = columns[i];
				boolean tagged = column.matches("\\[[LCR]\\][\\s\\S]*");
				char align = tagged ? column.charAt(1) : 'L';
				if (tagged) column = column.substring(3);
				int pad = (i == columns.length - 1 ? width - width / columns.length * i : width / columns.length) - column.length();
				int before = pad <= 0 ? 0 : align == 'R' ? pad : align == 'C' ? pad / 2 : 0;
				row.append(spaces(before)).append(column).append(spaces(pad - before));
			}
			String laidOut = row.toString().replaceAll("\\s+$", "");
			do {
				out.append(laidOut, 0, Math.min(width, laidOut.length())).append('\n');
				laidOut = laidOut.substring(Math.min(width, laidOut.length()));
			} while (!laidOut.isEmpty());
		}
		return out.substring(0, out.length() - 1);
	}

	/** A view showing the text as parseFormattedText lays it out, in a fixed-width font. */
	public View getFormattedView(Context context, String text) {
		TextView view = new TextView(context);
		view.setTypeface(Typeface.MONOSPACE);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.WHITE);
		view.setText(parseFormattedText(context, text));
		return view;
	}

	public EscPosPrinter printFormattedText(Context context, String text) throws EscPosConnectionException {
		return printFormattedText(context, text, 20);
	}

	/** Prints the text, then feeds the paper by mmFeedPaper millimetres. */
	public EscPosPrinter printFormattedText(Context context, String text, int mmFeedPaper) throws EscPosConnectionException {
		if (printerConnection == null) throw new EscPosConnectionException("Unable to connect to printer.");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(0x1B);
		bytes.write(0x40);
		byte[] body = (parseFormattedText(context, text) + "\n").getBytes(StandardCharsets.ISO_8859_1);
		bytes.write(body, 0, body.length);
		for (int dots = Math.round(mmFeedPaper * printerDpi / 25.4f); dots > 0; dots -= 255) {
			bytes.write(0x1B);
			bytes.write(0x4A);
			bytes.write(Math.min(dots, 255));
		}
		printerConnection.write(bytes.toByteArray());
		printerConnection.send();
		return this;
	}

	private static String spaces(int count) {
		return count <= 0 ? "" : String.format("%" + count + "s", "");
	}
}
