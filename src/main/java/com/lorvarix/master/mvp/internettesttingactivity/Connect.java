/*
 * Measures TCP connect time to a list of hosts on port 80 with ten worker threads, and reports the
 * results sorted fastest first. Each thread takes URLs from the shared list through the
 * synchronized getHost, times a connect with a 1500 ms timeout, and appends the result through
 * setFastestHost. Hosts that fail or time out are only logged and are left out of the result. The
 * list passed in is emptied as hosts are handed out.
 */
package com.lorvarix.master.mvp.internettesttingactivity;

import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Connect {
    private PingManagerCallBack pingManagerCallBack;
    List<URL> urls;
    private int workCount = 0;
    /**
     * This is also the number of empty-list calls that getHost counts before reporting completion,
     * because each thread exits after its first null.
     */
    private int threadSize = 10;
    private ConnectObject fastestHost = new ConnectObject();
    private List<ConnectObject> sortedHost = new ArrayList<>();
    private boolean forceStop = false;

    public Connect(List<URL> urls, PingManagerCallBack pingManagerCallBack) {
        this.urls = urls;
        this.pingManagerCallBack=pingManagerCallBack;
        pingManagerCallBack.onStart();
        for(int i=0;i<threadSize;i++) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    URL mURL;
                    while (true) {
                        if ((mURL =getHost()) != null) {
                            try {
                                long timeStart = System.currentTimeMillis();
                                Socket socket = new Socket();
                                int port = 80;
                                SocketAddress socketAddress = new InetSocketAddress(mURL.getHost(), port);
                                socket.connect(socketAddress, 1500);
                                socket.close();
                                long timeEnd = System.currentTimeMillis();
                                ConnectObject connectObject = new ConnectObject();
                                connectObject.setHost(mURL.getHost());
                                connectObject.setConnectTime((int)(timeEnd - timeStart));
                                setFastestHost(connectObject);
                                Log.d("hosttest", "host: " + mURL.getHost()+ "  ping: " + (timeEnd - timeStart));
                            } catch (Exception ex) {
                                Log.d("hosttest", "host: " + mURL.getHost()+ex.toString() );
                            }
                        } else {
                            Log.d("hosttest", "brea: ");
                            break;
                        }
                    }
                }
            }).start();
        }
    }
    /**
     * Runs under the object lock, so only one thread at a time removes a URL or counts a finished
     * worker. Returning null ends the caller's loop.
     */
    synchronized URL getHost() {
        if(forceStop) {
            return null;
        }

        if(urls.isEmpty()) {
            workCount++;
            // Only the last of the ten threads to find the list empty sorts and calls onCompleted.
            // The callback therefore runs once, on that worker thread and not on the main thread.
            if(workCount==threadSize){
                Collections.sort(sortedHost, new Comparator<ConnectObject>() {
                    @Override
                    public int compare(ConnectObject connectObject, ConnectObject t1) {
                        // Sorts ascending by connectTime: results of 40 ms and 25 ms end up
                        // ordered 25, then 40.
                        return (connectObject.connectTime==t1.connectTime)?0:((connectObject.connectTime<t1.connectTime)?-1:1);
                    }
                });
                Log.d("hosttest","COMPLETE????????????????????????????????????????????: ");
                pingManagerCallBack.onCompleted(sortedHost);
                }
                return null;
        }

        URL furl = urls.get(0);
        urls.remove(0);
        return furl;
    }

    synchronized void setFastestHost(ConnectObject host){
        sortedHost.add(host);
    }

    synchronized ConnectObject getFastestHost() {
        return fastestHost;
    }

    /**
     * After this, getHost returns null before counting workers. Threads exit after their current
     * probe, and onCompleted is not called.
     */
    public synchronized void StopAll() {
        forceStop = true;
    }

    public interface PingManagerCallBack{
        void onStart();
        void onCompleted(List<ConnectObject> sortedHost);

    }
}
