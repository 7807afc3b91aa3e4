/*
 * Package-private unchecked exception that just passes its message to RuntimeException.
 */
package com.talrarex.aero.launcher.common.exception;

final class QuitCockroachException extends RuntimeException {

	public QuitCockroachException(String message) {
		super(message);
	}
}
