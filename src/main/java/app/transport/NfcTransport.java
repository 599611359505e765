/*
 * Collects written bytes in memory and sends them to an NFC tag over IsoDep as APDU commands.
 * setTag must be called first. write only appends to the buffer, and flush cuts the buffer into
 * chunks of at most 0xF000 bytes, wraps each chunk with a four-byte header, compressing it when
 * chaining is on, and sends the chunks in order. After a failed chunk the rest stays pending, and
 * the next flush first calls send(true) and then continues. read always returns -1, and close
 * sends an empty command.
 */
package app.transport;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.connect.compress.codec.Compressor;
import app.connect.compress.holder.OutputLength;
import app.connect.nfc.ApduCommand;

public final class NfcTransport extends Transport {

	private static final int MAX_CHUNK_SIZE = 0xF000;

	private IsoDep isoDep;
	private Ndef ndef;

	private ByteArrayOutputStream buffer;
	/**
	 * Unsent remainder of a flush; it stays non-null from a failed chunk until a later flush
	 * finishes the data.
	 */
	private ByteArrayInputStream pendingInput;

	private int timeout2 = 300;
	/**
	 * Set by a failed chunk send; it makes the next flush call send(true) before sending more
	 * data.
	 */
	private boolean retry = false;
	private boolean chaining = true;
	private ApduCommand apduCommand;

	public NfcTransport() {
		this.buffer = new ByteArrayOutputStream();
		this.apduCommand = new ApduCommand();
	}

	/**
	 * Joins the arrays in order into one new array.
	 */
	private byte[] concat(byte[]... bytes) {
		int count = 0;
		for (final byte[] part : bytes) {
			count += part.length;
		}

		final byte[] result = new byte[count];
		int pos = 0;
		for (final byte[] part : bytes) {
			final int length = part.length;
			if (length != 0) {
				System.arraycopy(part, 0, result, pos, length);
				pos += length;
			}
		}

		return result;
	}

	/**
	 * The header is 0x1D, then 0x81 for compressed or 0x80 for raw data, then the payload length
	 * in two bytes, low byte first; zero bytes pad the payload to a multiple of four. For example
	 * 10 raw bytes give 1D 80 0A 00, the data and 2 zero bytes (4 - 10 % 4), 16 bytes in all.
	 */
	private byte[] wrapChunk(byte[] data) {
		byte[] result;
		final int size = data.length;
		if (chaining) {
			// compressed chunk
			final int BUFFER_SIZE = 16384;
			int[] intBuffer = new int[BUFFER_SIZE];
			OutputLength state = new OutputLength();
			// For a full 0xF000 chunk this is 61440+3840+67=65347, which is under 65536, so the
			// two-byte length fits.
			final int compressBound = size + (size / 16) + 64 + 3;
			final byte[] compressBuffer = new byte[compressBound];
			Compressor.compress(data, size, compressBuffer, state, intBuffer);
			// Trims the output to the length that compress reported in state.
			data = Arrays.copyOf(compressBuffer, state.value);
			final int sizeGzip = data.length;
			final byte[] header = {
					0x1D,
					(byte) 0x81,
					(byte) (sizeGzip & 0xFF),
					(byte) ((sizeGzip >> 8) & 0xFF)
			};
			final int pad = 4 - sizeGzip % 4;
			if (pad == 4) {
				result = concat(header, data);
			} else {
				result = concat(header, data, new byte[pad]);
			}

		} else {
			final byte[] header = {
					0x1D,
					(byte) 0x80,
					(byte) (size & 0xFF),
					(byte) ((size >> 8) & 0xFF)
			};
			final int pad = 4 - size % 4;
			if (pad == 4) {
				result = concat(header, data);
			} else {
				result = concat(header, data, new byte[pad]);
			}

		}

		return result;
	}

	public void setTag(Tag nfcTag) {
		isoDep = IsoDep.get(nfcTag);
		ndef = Ndef.get(nfcTag);
	}

	public byte[] readNdefText() {
		try {
			ndef.connect();
			NdefMessage message = ndef.getNdefMessage();
			if (message != null) {
				// Only the first record is checked; if it is not a text record the method returns
				// null.
				NdefRecord record = message.getRecords()[0];
				if (Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
					return record.getPayload();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		} finally {
			try {
				ndef.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean isConnected() {
		// Always true, because flush and transmitOk connect and close IsoDep on each call.
		return true;
	}

	@Override
	public int read(byte[] out, int off, int len) {
		return -1; // reading is not supported
	}

	@Override
	public boolean write(byte[] data, int off, int len) {
		buffer.write(data, off, len);
		return true;
	}

	@Override
	public void close() {
		if (isoDep != null) {
			this.transmitOk();
		}
	}

	@Override
	public boolean setTimeout(int timeoutMillis) {
		// Kept apart from Transport.timeout, which is why getTimeout is overridden; it is applied
		// to IsoDep at each connect.
		timeout2 = timeoutMillis;
		return true;
	}

	@Override
	public int getTimeout() {
		return timeout2;
	}

	public void resetBuffer() {
		buffer.reset();
	}

	public void setChaining(boolean chaining) {
		this.chaining = chaining;
	}

	/**
	 * Sends an empty command over the iso dep NFC device
	 *
	 * @return true if the response was OK
	 */
	public boolean transmitOk() {
		try {
			isoDep.connect();
			isoDep.setTimeout(timeout2);
			apduCommand.setIsoDep(isoDep);
			if (apduCommand.sendEmpty() == ApduCommand.Result.CMD_OK) {
				isoDep.close();
				return true;
			}
			isoDep.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends internal buffer over APDU on iso dep NFC device in form of chain
	 *
	 * @return true if send was successful
	 */
	public boolean flush() {
		try {
			isoDep.connect();
			isoDep.setTimeout(timeout2);
			apduCommand.setIsoDep(isoDep);
			if (retry) {
				if (apduCommand.send(true) != ApduCommand.Result.CMD_OK) {
					retry = true;
					isoDep.close();
					return false;
				}
				retry = false;
			}

			final byte[] b = new byte[MAX_CHUNK_SIZE];
			// A fresh flush snapshots the buffer and clears it, so later writes wait for the next
			// flush, while a resumed flush keeps reading the old snapshot.
			if (pendingInput == null) {
				byte[] data = buffer.toByteArray(); // get whole buffer as array to iterate it
				pendingInput = new ByteArrayInputStream(data);
				buffer.reset(); // clean input buffer
			}
			int bytesRead;
			byte[] chunk;
			while ((bytesRead = pendingInput.read(b, 0, MAX_CHUNK_SIZE)) != -1) {
				chunk = Arrays.copyOf(b, bytesRead);
				chunk = wrapChunk(chunk);
				apduCommand.setData(chunk);
				// The stream is already past this chunk, so the next flush reads on from the
				// following chunk once send(true) succeeds.
				if (apduCommand.send(false) != ApduCommand.Result.CMD_OK) {
					retry = true;
					isoDep.close();
					return false;
				}
				retry = false;
			}
			pendingInput = null;
			isoDep.close();
		} catch (IOException e) {
			// An IOException returns false without setting retry and leaves pendingInput where it
			// was.
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
