/*
 * Wraps the device NFC adapter for one activity: create obtains the default adapter and builds a
 * helper only when one exists, and the constructor prepares the foreground-dispatch pending
 * intent, intent filters and tech lists that enable and disable hand to the adapter. readTag takes
 * the tag from a dispatched intent and keeps it only if TagValidator accepts its hex UID.
 * parseInfo reads an NDEF text record through NfcTransport and splits it into a Bluetooth map and
 * a Wi-Fi map of connection fields. The adapter is static, so the last successful create sets it
 * for every instance.
 */
package app.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;

import app.connect.nfc.HexUtil;
import app.connect.nfc.TagValidator;
import app.transport.NfcTransport;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class NfcHelper
{
	private Context context;
	/**
	 * Assigned only inside create; disable, enable and isEnabled read it, so they need a prior
	 * create call that returned a helper.
	 */
	private static NfcAdapter adapter;
	private PendingIntent pendingIntent = null;
	private IntentFilter[] intentFilters = null;
	private String[][] techLists = null;

	private NfcHelper(final Context aContext)
	{
		this.context = aContext;
		setupForegroundDispatch(aContext);
	}

	private void setupForegroundDispatch(final Context context) {
		// The intent targets the context's own class and uses FLAG_ACTIVITY_SINGLE_TOP, so a tag
		// reaches the running activity rather than starting a new copy of it.
		Intent intent = new Intent(context, context.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		IntentFilter filters = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
		IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);

		try {
			// The NDEF filter matches only text/plain records; if the type is rejected, the filter
			// is kept without a data type and the trace is printed.
			ndef.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
		}

		// A single inner list means a tag matches this entry only if it supports every technology
		// named in it.
		techLists = new String[][]{new String[]{
				IsoDep.class.getName(),
				Ndef.class.getName(),
				NfcA.class.getName()
		}};
		intentFilters = new IntentFilter[]{ndef, filters};
	}

	public static Context getContext(final NfcHelper aHelper)
	{
		return aHelper.context;
	}

	/**
	 * Inserts a colon after every two characters of a 12-character string, e.g. "A1B2C3D4E5F6"
	 * becomes "A1:B2:C3:D4:E5:F6"; any other length gives null, and a null input throws.
	 */
	private static String formatMac(final String aValueToFormat)
	{
		String link = null;

		if (aValueToFormat.length() == 12)
		{
			StringBuilder sb = new StringBuilder(aValueToFormat);

			// Insertions run from the highest index down, so each colon goes in before the offsets
			// of the remaining insertions are reached and none of them shift.
			sb.insert(10, ":")
					.insert(8, ":")
					.insert(6, ":")
					.insert(4, ":")
					.insert(2, ":");

			link = sb.toString();
		}

		return link;
	}

	public static NfcHelper create(final Context aContext)
	{
		// Gives null on devices without NFC; otherwise the adapter is stored in the static field
		// before the helper is built.
		if ((adapter = NfcAdapter.getDefaultAdapter(aContext)) == null)
		{
			return null;
		}

		return new NfcHelper(aContext);
	}

	/**
	 * Returns null when the payload is null or empty or the encoding is unsupported; otherwise a
	 * map that may hold "BT" and "WIFI" entries. Records are split on ")\n\r" and fields on
	 * "\n\r", and each field value is the text after its first colon.
	 */
	public static Map<String, Map<String, String>> parseInfo(NfcTransport aNfcTransport)
	{
		byte[] payload = aNfcTransport.readNdefText();

		if (payload != null && payload.length != 0)
		{
			/*
             * payload[0] contains the status byte of the text record.
             *
             * bit7 is the Text Encoding Field.
             *
             * if (Bit_7 == 0): The text is encoded in UTF-8 if (Bit_7 == 1):
             * The text is encoded in UTF-16
             *
             * Bits 5 to 0 are the length of the IANA language code.
             */
			final String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
			// 0077 and 0200 are octal masks for the low six bits and bit 7. For a status byte of
			// 0x02, the text is UTF-8, the language code takes bytes 1 and 2, and the text starts
			// at index 3.
			final int languageCodeLength = payload[0] & 0077;

			final String languageCode = new String(payload, 1, languageCodeLength);

			try
			{
				// The text follows the status byte and language code: a 10-byte payload with a
				// 2-byte code yields 7 text bytes from offset 3.
				final String result = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
				final String[] lines = result.split("\\)\n\r");
				Map<String, Map<String, String>> networkInfo = new HashMap<>();

				for (final String line : lines)
				{
					// BT is tested first, so a record containing both markers counts as Bluetooth;
					// a later record of the same kind replaces the earlier map.
					if (line.contains("BT("))
					{
						Map<String, String> contentMapping = new HashMap<>();
						for (final String contents : line.split("\n\r"))
						{
							if (contents.startsWith("NAME"))
							{
								contentMapping.put("NAME", contents.substring(contents.indexOf(":") + 1));
							}
							else if (contents.startsWith("PIN"))
							{
								contentMapping.put("PIN", contents.substring(contents.indexOf(":") + 1).toString());
							}
							else if (contents.startsWith("MAC"))
							{
								final String mac = contents.substring(contents.indexOf(":") + 1);
								// A MAC that is not exactly 12 characters is stored as null.
								contentMapping.put("MAC", formatMac(mac));
							}
						}
						networkInfo.put("BT", contentMapping);
					}
					else if (line.contains("WIFI("))
					{
						Map<String, String> contentMapping = new HashMap<>();
						for (final String contents : line.split("\n\r"))
						{
							if (contents.startsWith("TYPE"))
							{
								contentMapping.put("TYPE", contents.substring(contents.indexOf(":") + 1));
							}
							else if (contents.startsWith("ENCYPTION"))
							{
								contentMapping.put("ENCYPTION", contents.substring(contents.indexOf(":") + 1));
							}
							else if (contents.startsWith("AUTHENTICATION"))
							{
								contentMapping.put("AUTHENTICATION", contents.substring(contents.indexOf(":") + 1));
							}
							else if (contents.startsWith("SSID"))
							{
								contentMapping.put("SSID", contents.substring(contents.indexOf(":") + 1));
							}
							else if (contents.startsWith("PASSWORD"))
							{
								contentMapping.put("PASSWORD", contents.substring(contents.indexOf(":") + 1));
							}
							else if (contents.startsWith("MAC"))
							{
								final String mac = contents.substring(contents.indexOf(":") + 1);
								// The network's MAC is stored as BSSID; "HOSTMAC" does not start
								// with "MAC", so it reaches its own branch below.
								contentMapping.put("BSSID", formatMac(mac));
							}
							else if (contents.startsWith("IP"))
							{
								contentMapping.put("IP", contents.substring(contents.indexOf(":") + 1));
							}
							else if (contents.startsWith("PORT"))
							{
								contentMapping.put("PORT", contents.substring(contents.indexOf(":") + 1));
							}
							else if (contents.startsWith("HOSTMAC"))
							{
								final String mac = contents.substring(contents.indexOf(":") + 1);
								contentMapping.put("HOSTMAC", formatMac(mac));
							}
						}

						// A missing TYPE matches neither branch, and a missing code matches no case.
						// Capabilities use the bracket form of
						// ScanResult.capabilities, e.g. codes 1 and 1 give "[AES][WPA2-PSK]".
						if ("0".equals(contentMapping.get("TYPE")))
						{
							// For type 0, the BSSID taken from MAC is kept and the host MAC is
							// dropped.
							contentMapping.remove("HOSTMAC");
							String capabilities = "";
							switch (String.valueOf(contentMapping.get("ENCYPTION")))
							{
								case "1":
									capabilities = "[AES]";
									break;
							}
							contentMapping.remove("ENCYPTION");
							switch (String.valueOf(contentMapping.get("AUTHENTICATION")))
							{
								case "1":
									capabilities = capabilities + "[WPA2-PSK]";
									break;
							}
							contentMapping.remove("AUTHENTICATION");
							contentMapping.put("CAPABILITIES", capabilities);
						}
						else if ("1".equals(contentMapping.get("TYPE")))
						{
							// For type 1, the host MAC becomes the BSSID; if no HOSTMAC field was
							// present, BSSID ends up null. Codes 4 and 3 give "[AES][WPA2-PSK]".
							String temp = contentMapping.get("HOSTMAC");
							contentMapping.remove("HOSTMAC");
							contentMapping.put("BSSID", temp);
							String capabilities = "";
							switch (String.valueOf(contentMapping.get("ENCYPTION")))
							{
								case "1":
									capabilities = "[WEP_H]";
									break;
								case "2":
									capabilities = "[WEP_A]";
									break;
								case "3":
									capabilities = "[TKIP]";
									break;
								case "4":
									capabilities = "[AES]";
									break;
							}
							contentMapping.remove("ENCYPTION");
							switch (String.valueOf(contentMapping.get("AUTHENTICATION")))
							{
								case "2":
									capabilities = capabilities + "[WPA-PSK]";
									break;
								case "3":
									capabilities = capabilities + "[WPA2-PSK]";
									break;
							}
							contentMapping.remove("AUTHENTICATION");
							contentMapping.put("CAPABILITIES", capabilities);
						}
						// TYPE is removed in every case; any other type keeps its raw ENCYPTION
						// and AUTHENTICATION codes and gets no CAPABILITIES entry.
						contentMapping.remove("TYPE");
						networkInfo.put("WIFI", contentMapping);
					}
				}

				return networkInfo;
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	public void disable()
	{
		// The cast needs the helper to have been created with an Activity; any other context
		// throws ClassCastException.
		adapter.disableForegroundDispatch((Activity) context);
	}

	public void enable()
	{
		// The platform accepts this call only on the main thread while the activity is in the
		// foreground, so it is usually paired with disable when the activity pauses.
		adapter.enableForegroundDispatch((Activity) context, pendingIntent, intentFilters, techLists);
	}

	public Tag readTag(final Intent aIntent)
	{
		// Returns null if the intent carries no tag or if the validator rejects the UID as an
		// uppercase or lowercase hex string of tag.getId().
		final Tag tag = aIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

		if (tag != null)
		{
			final String uid = HexUtil.bytesToHex(tag.getId());
			final TagValidator validator = new TagValidator();
			if (validator.isValid(uid))
			{
				return tag;
			}
		}

		return null;
	}

	public boolean isEnabled()
	{
		return adapter.isEnabled();
	}

	public void showEnableNfcDialog()
	{
		// Builds the prompt on the helper's context; the confirm button is handled by
		// NfcSettingsListener and the cancel button by DismissListener.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage("是否跳转到设置页面打开NFC功能");
		builder.setPositiveButton("确认", new NfcSettingsListener(this));
		builder.setNegativeButton("取消", new DismissListener(this));
		builder.create().show();
	}
}
