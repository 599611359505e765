/*
 * Shared static constants: state codes and single-bit byte masks that the status readers test
 * against bytes of a device response.
 */
package app.flags;

public class Flags {

	public static int count = 0;
	public static int stateOn = 1;
	public static int stateOff = 2;
	public static byte mask0x02 = 0x02;
	public static byte mask0x04 = 0x04;
	public static byte mask0x08 = 0x08;
	public static byte mask0x20 = 0x20;
	public static byte mask0x40 = 0x40;
	/**
	 * -128 is 0x80 stored as a signed byte.
	 */
	public static byte mask0x80 = -128;
	public static byte mask0x08Alt = 0x08;
	public static byte mask0x20Alt = 0x20;
	public static byte mask0x02Alt = 0x02;
}
