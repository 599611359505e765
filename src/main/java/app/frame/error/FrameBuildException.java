/*
 * Signals a failed frame build and carries an ErrorKind, whose matching message toString appends
 * after a fixed prefix.
 */
package app.frame.error;

import app.util3.StringHelper;

public class FrameBuildException extends Exception {

	private final ErrorKind reason;
	
	/**
	 * Reasons why building a frame can fail.
	 */
	public enum ErrorKind {
		ILLEGAL_ARGUMENTS_PAYLOAD_LENGTH_TOO_LONG
	}
	
	public FrameBuildException(final ErrorKind reason) {
		this.reason = reason;
	}
	
	@Override
	public String toString() {
		StringBuilder localStringBuilderRef = StringHelper.newStringBuilder("Build of a frame failed: ");
		// Kinds without a case here yield only the prefix, and a null reason makes this switch
		// throw NullPointerException.
		switch (this.reason) {
		case ILLEGAL_ARGUMENTS_PAYLOAD_LENGTH_TOO_LONG:
			localStringBuilderRef.append("illegal arguments, the payload length is bigger than the length of the payload array.");
			break;
		default:
			break;
		}
		return localStringBuilderRef.toString();
	}
	
}
