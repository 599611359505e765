/*
 * Reads a 64-byte USB status block and packs chosen bits of its first three bytes into one int of
 * flags, or returns -1 when the transfer fails.
 */
package app.reader;

import app.flags.Flags;
import app.transport.UsbTransport;

public final class ExtendedStatusReader {
	private UsbTransport device;

	public ExtendedStatusReader(UsbTransport device) {
		this.device = device;
	}

	public int readExtendedStatus() {
		byte[] block = BlockReader.readBlock(device);
		if (block != null) {
			// Each set bit adds its own power of two; for example block[0]=0x22 gives 1+2=3.
			int status = 0;
			if ((block[0] & Flags.mask0x02) == Flags.mask0x02) status += 1;
			if ((block[0] & Flags.mask0x20) == Flags.mask0x20) status += 2;
			if ((block[0] & Flags.mask0x40) == Flags.mask0x40) status += 4;
			// Both sides are sign-extended, so a set top bit gives -128 on each side and the test
			// holds.
			if ((block[0] & Flags.mask0x80) == Flags.mask0x80) status += 8;
			if ((block[1] & Flags.mask0x08Alt) == Flags.mask0x08Alt) status += 16;
			if ((block[2] & 0x01) == 0x01) status += 32;
			if ((block[2] & 0x02) == 0x02) status += 64;
			if ((block[2] & 0x04) == 0x04) status += 128;
			if ((block[2] & 0x08) == 0x08) status += 256;
			if ((block[2] & 0x10) == 0x10) status += 512;
			if ((block[2] & 0x20) == 0x20) status += 1024;
			if ((block[2] & 0x40) == 0x40) status += 2048;
			return status;
		}
		return -1;
	}
}
