package app.helper;

import Wj.A_2;

import Wj.Q_2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import app.config.AppConfig;

import cl.w0_2;

import Wl.a_2;

public final class NetworkMonitor {
    private final A_2 networkState;
    private ConnectivityManager.NetworkCallback networkCallback;
    
    public NetworkMonitor() {
        super();
        AppConfig appConfig = AppConfig.instance;
        networkState = Q_2.a(appConfig.isNetworkAvailable());
    }
    
    public final A_2 getNetworkState() {
        return networkState;
    }
    
    public final void register() {
        unregister();
        a_2.a.f("on register network callback");
        NetworkMonitor.StateNetworkCallback callback = new NetworkMonitor.StateNetworkCallback();
        networkCallback = (ConnectivityManager.NetworkCallback)callback;
        // register
        ConnectivityManager connMng = w0_2.b(AppConfig.instance.getApplication());
        NetworkRequest request = new NetworkRequest.Builder().build();
        connMng.registerNetworkCallback(request, (ConnectivityManager.NetworkCallback)callback);
    }
    
    public final void unregister() {
        a_2.a.f("on unregister network callback");
        ConnectivityManager.NetworkCallback callback = networkCallback;
        if (callback == null) return;
        // if there was a callback, unregister
        ConnectivityManager connMng = w0_2.b(AppConfig.instance.getApplication());
        connMng.unregisterNetworkCallback(callback);
        networkCallback = null;
    }
    
    private final class StateNetworkCallback extends ConnectivityManager.NetworkCallback {
        public StateNetworkCallback() {
            super();
        }
        
        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            a_2.a.f("onLosing");
        }
        
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            a_2.a.f("onLost");
            NetworkMonitor.this.getNetworkState().setValue(Boolean.FALSE);
        }
        
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            a_2.a.f("onAvailable");
            NetworkMonitor.this.getNetworkState().setValue(Boolean.TRUE);
        }
        
        @Override
        public void onUnavailable() {
            super.onUnavailable();
            a_2.a.f("onUnavailable");
            NetworkMonitor.this.getNetworkState().setValue(Boolean.FALSE);
        }
    }
}
