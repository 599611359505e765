/*
 * Asks a Bluetooth or socket transport for one reply byte and maps 0x00, 0x01, 0x02 or 0x04 to
 * codes 1 to 4; any other byte, or no reply, gives -1.
 */
package app.reader;

public class StateReader {
	private app.transport.Transport transport;

	public StateReader(app.transport.BluetoothTransport transport) {
		this.transport = transport;
	}

	public StateReader(app.transport.SocketTransport transport) {
		this.transport = transport;
	}

	public int readState() {
		byte[] bytes = BlockReader.readResponse(transport);
		if (bytes != null) {
			if (bytes[0] == 0x00) return 1;
			else if (bytes[0] == 0x01) return 2;
			else if (bytes[0] == 0x02) return 3;
			else if (bytes[0] == 0x04) return 4;
		}
		return -1;
	}
}
