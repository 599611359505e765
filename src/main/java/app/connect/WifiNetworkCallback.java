/*
 * Forwards network availability from a ConnectivityManager request to the WifiHelper's
 * WifiInfoCallback, passing the current WifiManager connection info. On Android Q and later it
 * first binds the whole process to the granted network and unregisters itself. The other overrides
 * only call the base class.
 */
package app.connect;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;

public class WifiNetworkCallback extends ConnectivityManager.NetworkCallback
{
    public final WifiHelper wifiHelper;

    public WifiNetworkCallback(final WifiHelper aHelper)
    {
        super();
        wifiHelper = aHelper;
    }

    @Override
    public void onAvailable(@NonNull Network network)
    {
        super.onAvailable(network);
        // Binding routes sockets the process creates afterward, such as those from
        // WifiHelper.createSocket, over this network. Unregistering here does not clear
        // WifiHelper's registered flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            WifiHelper.getConnectivityManager(wifiHelper).bindProcessToNetwork(network); //绑定进程到AP网络
            WifiHelper.getConnectivityManager(wifiHelper).unregisterNetworkCallback(this); //移除网络连接状态的回调
        }
        // Runs on every version and reports WifiManager's connection info rather than the Network
        // object.
        WifiHelper.getCallback(wifiHelper).onNetworkAvailable(wifiHelper.getConnectionInfo());
    }

    @Override
    public void onLosing(@NonNull Network network, int maxMsToLive)
    {
        super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onLost(@NonNull Network network)
    {
        super.onLost(network);
    }

    @Override
    public void onUnavailable()
    {
        super.onUnavailable();
    }
}
