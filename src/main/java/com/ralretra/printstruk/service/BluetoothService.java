/*
 * Runs a small state machine whose state and thread fields change only inside blocks synchronized
 * on the service. start() keeps at most one AcceptThread listening, and connect() starts a
 * ConnectThread. Whichever gets a socket first calls connected(), which cancels the other threads
 * and hands the socket to a ConnectedThread. A failed attempt or a dropped link calls start()
 * again, so the service falls back to listening until stop(). Handler messages are posted from
 * whatever thread meets the event and are run on the Handler's own thread.
 */
package com.ralretra.printstruk.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Keeps the Bluetooth serial (SPP) link to the receipt printer: one thread listens for an
 * incoming link, one makes an outgoing link, and one holds the open link, reading from it and
 * writing the print bytes to it.
 *
 * The state is reported to the screen's Handler:
 * what 1 = state change (arg1: 0 none, 1 listening, 2 connecting, 3 connected),
 * 2 = bytes read (arg1 count, obj buffer), 3 = bytes written (obj the bytes),
 * 4 = device name (data "device_name"), 5 = message (data "toast"),
 * 6 = connection lost, 7 = unable to connect.
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";

    /**
     * Name of the service record registered while listening for incoming links.
     */
    private static final String NAME = "BTPrinter";
    /** The standard Serial Port Profile UUID that receipt printers answer on. */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * These values are posted as arg1 of the state-change message, so the screen must use the same
     * numbers.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    /**
     * The message codes are private, so the receiving Handler has to match them by value.
     */
    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_READ = 2;
    private static final int MESSAGE_WRITE = 3;
    private static final int MESSAGE_DEVICE_NAME = 4;
    private static final int MESSAGE_TOAST = 5;
    private static final int MESSAGE_CONNECTION_LOST = 6;
    private static final int MESSAGE_UNABLE_CONNECT = 7;

    /**
     * May be null on a device without Bluetooth; both threads that use it check for null first.
     */
    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Changed only through setState, which holds the service lock.
     */
    private int mState;

    public BluetoothService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
        mHandler = handler;
    }

    /**
     * Every change also posts a message, including repeats such as LISTEN after each failed
     * connect, so the screen sees every transition.
     */
    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any link and starts listening for an incoming one.
     */
    public synchronized void start() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        // An existing AcceptThread is kept, so start() never opens a second server socket.
        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
        setState(STATE_LISTEN);
    }

    /**
     * Opens a link to the given printer, dropping any link being made or held.
     */
    public synchronized void connect(BluetoothDevice device) {
        // An earlier attempt is cancelled only in the CONNECTING state. The AcceptThread keeps
        // running, so an incoming link can still win.
        if (mState == STATE_CONNECTING && mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        // The field is set before run() can check mConnectThread == this. Since connect() holds
        // the lock, that check waits until connect() returns.
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * Only one link is kept, so all three threads are cancelled, the listener included.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        // getName() may give null; the value is put in the bundle as it is.
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        // CONNECTED is posted last, after the device name, so the screen already has the name when
        // it sees the state.
        setState(STATE_CONNECTED);
    }

    /**
     * Stops every thread and closes the link.
     */
    public synchronized void stop() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Writes the bytes to the printer. Does nothing unless connected.
     */
    public void write(byte[] out) {
        // The thread is taken under the lock but written to outside it, so a slow write does not
        // block start, stop or connect. A link closed in between makes the write fail inside
        // ConnectedThread.write, which only logs it.
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        r.write(out);
    }

    /**
     * The screen receives UNABLE_CONNECT, then the toast, then the LISTEN state from start(), in
     * that order.
     */
    private void connectionFailed() {
        mHandler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
        sendToast("Unable to connect device");
        BluetoothService.this.start();
    }

    private void connectionLost() {
        mHandler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
        sendToast("Device connection was lost");
        BluetoothService.this.start();
    }

    /**
     * The text goes in the bundle under the key "toast".
     */
    private void sendToast(String text) {
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Waits for an incoming link until one is accepted or it is cancelled.
     */
    private class AcceptThread extends Thread {
        /**
         * Null when there is no adapter or listening failed; run() then returns at once.
         */
        private final BluetoothServerSocket mmServerSocket;

        AcceptThread() {
            BluetoothServerSocket tmp = null;
            try {
                if (mAdapter != null) {
                    tmp = mAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
                }
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "listen() failed", e);
            }
            mmServerSocket = tmp;
        }

        public void run() {
            setName("AcceptThread");
            if (mmServerSocket == null) return;
            BluetoothSocket socket;
            // The loop also ends when accept() throws, which is what closing the server socket in
            // cancel() causes.
            while (mState != STATE_CONNECTED) {
                try {
                    socket = mmServerSocket.accept();
                } catch (IOException e) {
                    break;
                }
                if (socket != null) {
                    // The state is checked under the lock so it cannot change between the switch
                    // and connected().
                    synchronized (BluetoothService.this) {
                        switch (mState) {
                            case STATE_LISTEN:
                            case STATE_CONNECTING:
                                // In CONNECTING an incoming link wins, and connected() cancels the
                                // outgoing attempt.
                                connected(socket, socket.getRemoteDevice());
                                break;
                            case STATE_NONE:
                            case STATE_CONNECTED:
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    Log.e(TAG, "Could not close unwanted socket", e);
                                }
                                break;
                        }
                    }
                }
            }
        }

        /**
         * Closing the server socket unblocks a waiting accept().
         */
        void cancel() {
            try {
                if (mmServerSocket != null) mmServerSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of server failed", e);
            }
        }
    }

    /**
     * Makes the outgoing link; ends in connected() or connectionFailed().
     */
    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        /**
         * The socket stays null if creation throws, for example a SecurityException without
         * permission; run() then reports a failure.
         */
        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
            BluetoothSocket tmp = null;
            try {
                tmp = device.createRfcommSocketToServiceRecord(MY_UUID);
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "create() failed", e);
            }
            mmSocket = tmp;
        }

        public void run() {
            setName("ConnectThread");
            if (mAdapter != null) {
                try {
                    // Discovery is stopped first because an ongoing scan slows the connection
                    // down.
                    mAdapter.cancelDiscovery();
                } catch (SecurityException e) {
                    Log.e(TAG, "cancelDiscovery() failed", e);
                }
            }
            if (mmSocket == null) {
                connectionFailed();
                return;
            }
            try {
                // Blocks until linked or failed; cancel() closing the socket ends it with an
                // IOException.
                mmSocket.connect();
            } catch (IOException | SecurityException e) {
                try {
                    mmSocket.close();
                } catch (IOException e2) {
                    Log.e(TAG, "unable to close() socket during connection failure", e2);
                }
                synchronized (BluetoothService.this) {
                    // Only the current attempt reports. One replaced or cleared by connect, start
                    // or stop stays silent, and connectionFailed's call to start() re-enters the
                    // held lock.
                    if (mConnectThread == this) connectionFailed();
                }
                return;
            }
            synchronized (BluetoothService.this) {
                // Cleared first so connected() does not cancel this thread, which would close the
                // very socket it is about to use.
                mConnectThread = null;
            }
            connected(mmSocket, mmDevice);
        }

        void cancel() {
            try {
                if (mmSocket != null) mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }

    /**
     * Holds the open link: reads what the printer sends back and writes the print bytes.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        /**
         * If getting a stream fails, the field stays null: run() then ends without reporting a
         * loss, and write() does nothing.
         */
        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "temp sockets not created", e);
            }
            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            setName("ConnectedThread");
            // The buffer is reused, so each read posts a clone. For example, a 3-byte read posts
            // arg1 3 and a 256-byte copy whose first 3 bytes are new.
            byte[] buffer = new byte[256];
            int bytes;
            while (true) {
                try {
                    if (mmInStream == null) break;
                    bytes = mmInStream.read(buffer);
                    if (bytes < 0) {
                        // The printer closed the link.
                        lost();
                        break;
                    }
                    mHandler.obtainMessage(MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    // cancel() closing the socket also lands here, so lost() checks whether this
                    // thread is still the current one.
                    lost();
                    break;
                }
            }
        }

        /**
         * Only a link that was not closed on purpose (stop, start or a new connect) counts as lost.
         */
        private void lost() {
            synchronized (BluetoothService.this) {
                // connectionLost() calls start() while the lock is held; Java locks are reentrant,
                // so this does not deadlock.
                if (mConnectedThread == this) connectionLost();
            }
        }

        /**
         * Runs on the caller's thread, not on this one.
         */
        void write(byte[] buffer) {
            if (mmOutStream == null) return;
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
                // The posted array is the caller's own, not a copy.
                mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                // A failed write is only logged and does not change the state.
                Log.e(TAG, "Exception during write", e);
            }
        }

        void cancel() {
            try {
                // Closing the socket makes the blocked read() in run() throw, which ends that
                // loop.
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }
}
