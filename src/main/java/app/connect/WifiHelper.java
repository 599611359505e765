/*
 * Controls Wi-Fi for an activity: it switches Wi-Fi on or off, adds and enables saved network
 * configurations, disconnects, and requests Wi-Fi networks from ConnectivityManager.
 * connectToNetwork goes through WifiManager with a configuration built from capability text, while
 * connectToWpa2Network and bindToWifiNetwork go through requestNetwork and the shared
 * WifiNetworkCallback. That callback reads connectivityManager and callback back through the
 * static getters, so both must be set before a network becomes available.
 * networkCallbackRegistered records whether the callback is registered, so a new request can drop
 * the old one first.
 */
package app.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.provider.Settings;

import app.connect.callback.WifiInfoCallback;
import app.util3.StringHelper;

import androidx.annotation.RequiresApi;

import java.net.Socket;

final public class WifiHelper
{
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private ConnectivityManager connectivityManager;
	private String ssid;
	private String bssid;
	private Context context;
	private WifiManager wifiManager;
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private WifiInfoCallback callback;
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private ConnectivityManager.NetworkCallback networkCallback = new WifiNetworkCallback(this);
	/**
	 * True between a successful requestNetwork and unregisterNetwork.
	 */
	private boolean networkCallbackRegistered;


	private WifiHelper(final Context aContext, final WifiManager aWifiManager)
	{
		context = aContext;
		wifiManager = aWifiManager;
	}

	public static ConnectivityManager getConnectivityManager(final WifiHelper aHelper)
	{
		return aHelper.connectivityManager;
	}

	public static WifiInfoCallback getCallback(final WifiHelper aHelper)
	{
		return aHelper.callback;
	}

	public static Socket createSocket()
	{
		return new Socket();
	}

	public static WifiHelper create(final Context aContext)
	{
		// Uses the application context to get WifiManager; null means no Wi-Fi service, and no
		// helper is created.
		final WifiManager wifiManager = (WifiManager) aContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if (wifiManager == null)
		{
			return null;
		}

		return new WifiHelper(aContext, wifiManager);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void requestNetwork(final NetworkRequest request, final ConnectivityManager.NetworkCallback networkCallback)
	{
		// ConnectivityManager rejects a callback object that is already registered, so the
		// previous request is removed before the same callback is reused.
		if (this.networkCallbackRegistered)
		{
			this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
			this.networkCallbackRegistered = false;
		}
		// Fetched again on each request; a null manager leaves the flag false and nothing
		// registered.
		this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (this.connectivityManager != null)
		{
			this.connectivityManager.requestNetwork(request, networkCallback);
			this.networkCallbackRegistered = true;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void unregisterNetwork()
	{
		// Depends on an earlier requestNetwork, since connectivityManager stays null until then.
		this.connectivityManager.unregisterNetworkCallback(networkCallback);
		this.networkCallbackRegistered = false;
	}

	public boolean disableWifi()
	{
		// From Android Q, apps cannot toggle Wi-Fi directly, so this opens the connectivity panel
		// with request code 1 and reports true whatever the user chooses; enableWifi does the
		// same.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
			((Activity) context).startActivityForResult(panelIntent, 1);
			return true;
		}
		else
		{
			return this.wifiManager.setWifiEnabled(false);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.Q)
	public void connectToWpa2Network(final String ssid, final String password, final String bssid)
	{
		// MacAddress.fromString throws IllegalArgumentException for a malformed BSSID, before any
		// request is made.
		final WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
				.setSsid(ssid)
				.setBssid(MacAddress.fromString(bssid))
				.setWpa2Passphrase(password)
				.build();
		final NetworkRequest networkRequest = new NetworkRequest.Builder()
				.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
				.setNetworkSpecifier(wifiNetworkSpecifier)
				.build();
		requestNetwork(networkRequest, networkCallback);
	}

	public boolean connectToNetwork(final String ssid,
									final String password,
									final String bssid,
									String capabilities)
	{
		// Stored in quotes because WifiConfiguration expects quoted names; the scan comparison
		// below uses the unquoted ssid.
		this.ssid = StringHelper.concatThree("\"", ssid, "\"");
		this.bssid = bssid;
		// startScan only starts a scan; getScanResults returns the last finished results, so the
		// target may be missed or found from an older scan.
		this.wifiManager.startScan();

		ScanResult scanResult = null;
		for (ScanResult sr : this.wifiManager.getScanResults())
		{
			if (sr.SSID.equals(ssid) && sr.BSSID.equalsIgnoreCase(this.bssid))
			{
				scanResult = sr;
				break;
			}
		}

		// A matching scan result overrides the caller's capabilities; otherwise the passed text is
		// used, e.g. "[AES][WPA2-PSK]".
		if (scanResult != null)
		{
			capabilities = scanResult.capabilities;
		}

		final WifiConfiguration wifiConfiguration = new WifiConfiguration();

		wifiConfiguration.allowedAuthAlgorithms.clear();
		wifiConfiguration.allowedGroupCiphers.clear();
		wifiConfiguration.allowedKeyManagement.clear();
		wifiConfiguration.allowedPairwiseCiphers.clear();
		wifiConfiguration.allowedProtocols.clear();
		wifiConfiguration.SSID = this.ssid;
		wifiConfiguration.BSSID = bssid;

		// WPA2 is checked before plain WPA because "WPA" also matches "[WPA2-PSK]";
		// "[TKIP][WPA-PSK]" takes this first branch.
		if (capabilities.contains("WPA2") || capabilities.contains("WPA-PSK"))
		{
			wifiConfiguration.preSharedKey = StringHelper.concatThree("\"", password, "\"");
			wifiConfiguration.hiddenSSID = true;
			wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
		}
		else if (capabilities.contains("WPA"))
		{
			wifiConfiguration.preSharedKey = StringHelper.concatThree("\"", password, "\"");
			wifiConfiguration.hiddenSSID = true;
			wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
		}
		else if (capabilities.contains("WEP"))
		{
			wifiConfiguration.hiddenSSID = true;
			wifiConfiguration.wepKeys[0] = StringHelper.concatThree("\"", password, "\"");
			wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfiguration.wepTxKeyIndex = 0;
		}
		else
		{
			// Capabilities naming no WPA or WEP scheme are configured as an open network and the
			// password is ignored.
			wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}

		// addNetwork returns -1 on failure, and enableNetwork then returns false; true disables
		// the other networks so this one is tried.
		final int networkId = this.wifiManager.addNetwork(wifiConfiguration);

		return this.wifiManager.enableNetwork(networkId, true);
	}

	public boolean disconnectNetwork()
	{
		// Short-circuits, so disconnect runs only if disabling the current network succeeded.
		return this.wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId()) && this.wifiManager.disconnect();
	}

	public WifiInfo getConnectionInfo()
	{
		return this.wifiManager.getConnectionInfo();
	}

	public boolean isConnected()
	{
		// COMPLETED means the supplicant has finished association and authentication.
		return getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED;
	}

	public boolean isWifiEnabled()
	{
		return this.wifiManager.isWifiEnabled();
	}

	public void openWifiSettings()
	{
		context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void bindToWifiNetwork(final WifiInfoCallback aCallback)
	{
		this.callback = aCallback;
		// Requests any Wi-Fi network; the callback is set first so onAvailable can report to it.
		requestNetwork(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);
	}

	public boolean enableWifi()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
			((Activity) context).startActivityForResult(panelIntent, 1);
			return true;
		}
		else
		{
			return this.wifiManager.setWifiEnabled(true);
		}
	}

}
