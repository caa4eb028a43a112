/*
 * Publishes as a StateFlow whether any network is available; the value starts from AppConfig2 and
 * is then driven by a ConnectivityManager callback. register installs a new StateNetworkCallback
 * after removing any earlier one, and unregister removes it. The callback tracks the set of
 * networks it has seen come up, so losing one network leaves the state true while another remains.
 */
package app.helper;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlowKt;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import java.util.HashSet;
import java.util.Set;

import app.config.AppConfig2;

import org.jetbrains.anko.ServicesKt;

import app.log.AppLogger;

public final class NetworkMonitor {
    private final MutableStateFlow<Boolean> networkState;
    private ConnectivityManager.NetworkCallback networkCallback;
    
    public NetworkMonitor() {
        super();
        AppConfig2 appConfig = AppConfig2.instance;
        networkState = StateFlowKt.MutableStateFlow(appConfig.isNetworkAvailable());
    }
    
    public final MutableStateFlow<Boolean> getNetworkState() {
        return networkState;
    }
    
    public final void register() {
        // Removing the previous callback first keeps at most one callback from this monitor
        // registered, so repeated register calls neither double the state updates nor pile up
        // registrations.
        unregister();
        AppLogger.INSTANCE.f("on register network callback");
        NetworkMonitor.StateNetworkCallback callback = new NetworkMonitor.StateNetworkCallback();
        networkCallback = (ConnectivityManager.NetworkCallback)callback;
        // register
        ConnectivityManager connMng = ServicesKt.getConnectivityManager(AppConfig2.instance.getContext());
        NetworkRequest request = new NetworkRequest.Builder().build();
        connMng.registerNetworkCallback(request, (ConnectivityManager.NetworkCallback)callback);
    }
    
    public final void unregister() {
        AppLogger.INSTANCE.f("on unregister network callback");
        ConnectivityManager.NetworkCallback callback = networkCallback;
        // With nothing registered the call only logs, so a second unregister in a row changes
        // nothing.
        if (callback == null) return;
        // if there was a callback, unregister
        ConnectivityManager connMng = ServicesKt.getConnectivityManager(AppConfig2.instance.getContext());
        connMng.unregisterNetworkCallback(callback);
        networkCallback = null;
    }
    
    private final class StateNetworkCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Holds the networks currently reported available to this callback. Each register creates
         * a new callback, so this set starts empty then.
         */
        private final Set<Network> availableNetworks = new HashSet<>();

        public StateNetworkCallback() {
            super();
        }
        
        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            AppLogger.INSTANCE.f("onLosing");
        }
        
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            AppLogger.INSTANCE.f("onLost");
            availableNetworks.remove(network);
            // Example: with Wi-Fi and cellular both up, losing Wi-Fi leaves one entry and the
            // state stays true; losing cellular next empties the set and the state becomes false.
            NetworkMonitor.this.getNetworkState().setValue(!availableNetworks.isEmpty());
        }
        
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AppLogger.INSTANCE.f("onAvailable");
            availableNetworks.add(network);
            NetworkMonitor.this.getNetworkState().setValue(Boolean.TRUE);
        }
        
        @Override
        public void onUnavailable() {
            super.onUnavailable();
            AppLogger.INSTANCE.f("onUnavailable");
            // Sets false without looking at availableNetworks.
            NetworkMonitor.this.getNetworkState().setValue(Boolean.FALSE);
        }
    }
}
