/*
 * Reads a 64-byte USB status block and packs bits 0x02 to 0x80 of its first byte, plus bit 0x08 of
 * its second, into an int of flags, or -1 when the transfer fails.
 */
package app.reader;

import app.flags.Flags;
import app.transport.UsbTransport;

public final class StatusReader {
	private UsbTransport device;

	public StatusReader(UsbTransport device) {
		this.device = device;
	}

	public int readStatus() {
		byte[] block = BlockReader.readBlock(device);
		if (block != null) {
			// For example block[0]=0x06 and block[1]=0x08 give 1+2+128=131.
			int status = 0;
			if ((block[0] & Flags.mask0x02) == Flags.mask0x02) status += 1;
			if ((block[0] & Flags.mask0x04) == Flags.mask0x04) status += 2;
			if ((block[0] & Flags.mask0x08) == Flags.mask0x08) status += 4;
			if ((block[0] & 0x10) == 0x10) status += 8;
			if ((block[0] & Flags.mask0x20) == Flags.mask0x20) status += 16;
			if ((block[0] & Flags.mask0x40) == Flags.mask0x40) status += 32;
			if ((block[0] & Flags.mask0x80) == Flags.mask0x80) status += 64;
			if ((block[1] & Flags.mask0x08) == Flags.mask0x08) status += 128;
			return status;
		}
		return -1;
	}
}
