// Stand-in for DantSu ESC/POS's EscPosConnectionException (library not on Maven): the printer could not be reached.
package com.dantsu.escposprinter.exceptions;

public class EscPosConnectionException extends Exception {

	public EscPosConnectionException(String message) {
		super(message);
	}
}
