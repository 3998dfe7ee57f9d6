/*
 * Relays connectivity broadcasts to the home screen. On each change it shows a connecting state,
 * waits two seconds, then sets the network flag and a progress state, and when connected asks the
 * XMPP core to connect. Nothing happens when the broadcast has no extras or the home screen has no
 * live instance.
 */
package com.draritor.ownNgobrol2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getExtras() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // The connection state is read once when the broadcast arrives, not after the delay.
            final boolean connected = networkInfo != null && networkInfo.isConnected();

            if(Act_Home.getInstance() != null) {
                Act_Home.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Act_Home.getInstance().connectingNetwork();

                        // The 2000 ms delay gives the connecting state time to show. The instance
                        // is checked again because the screen may be gone by then.
                        App.getContext().handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(Act_Home.getInstance() != null) {
                                    // Progress state 1 is passed when connected and 2 otherwise.
                                    // State 3 is set afterwards when the broadcast reports no
                                    // connectivity at all, replacing the earlier value.
                                    if (connected) {
                                        Act_Home.getInstance().setIsNetwork(true);
                                        Act_Home.getInstance().setProgressBarConnection(1);
                                        if(XmppService.xmppCore!=null) {
                                            XmppService.xmppCore.connect();
                                        }
                                    } else {
                                        Act_Home.getInstance().setIsNetwork(false);
                                        Act_Home.getInstance().setProgressBarConnection(2);
                                    }

                                    if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                                        Act_Home.getInstance().setIsNetwork(false);
                                        Act_Home.getInstance().setProgressBarConnection(3);
                                    }
                                }
                            }
                        }, 2000);
                    }
                });
            }
        }

    }
}
