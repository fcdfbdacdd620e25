/*
 * Runs the two phases of a speed test on one shared SpeedTestSocket: a download to the first host
 * in the list, then an upload to the next one. Each attempt removes its host from the front of the
 * list, and an error retries the same phase with the following host; an empty list ends the run
 * with NOHOST. The end of the download posts DOWNLOADCOMPLETED to a Handler, which starts the
 * upload. Progress in Mbps and the end of each phase go to the attached view.
 */
package com.lorvarix.master.mvp.internettesttingactivity.speedtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvarix.master.mvp.internettesttingactivity.Const;
import com.lorvarix.master.mvp.internettesttingactivity.ConnectObject;
import com.lorvarix.master.mvp.internettesttingactivity.TestPoint;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.IRepeatListener;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.model.SpeedTestMode;

import java.util.List;

public class Presenter implements InterfaceImp.Presenter {
    Context context;
    /**
     * A single socket serves both phases, which is why each start calls forceStopTask first and
     * why stopAll can halt whichever phase is running.
     */
    SpeedTestSocket speedTestSocket;
    Thread uploadThread;
    Thread downloadThread;
    InterfaceImp.View mView;
    private Handler handler;
    /**
     * The same list object passed to onGoClick, not a copy, so each remove(0) also shrinks the
     * caller's list.
     */
    private List<ConnectObject> fastest;
    /**
     * Records the current phase so that the shared error listener retries the same phase.
     */
    private boolean isDownloading = false;

    public Presenter(Context context) {
        this.context = context;
        speedTestSocket = new SpeedTestSocket();
        // Registered once, this listener receives progress and errors for both phases.
        speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
            @Override
            public void onCompletion(SpeedTestReport report) {
            }

            @Override
            public void onError(SpeedTestError speedTestError, String errorMessage) {
                // Retry the current phase with the next host
                if (isDownloading) {
                    startDownload();
                } else {
                    startUpload();
                }
            }

            @Override
            public void onProgress(float percent, SpeedTestReport report) {
                // Converts bits per second to Mbps by dividing by 1,048,576 (2^20). For example,
                // 10,485,760 bit/s gives 10.0. longValue drops the fractional bits.
                double mbps = (report.getTransferRateBit().longValue()) / 1.048576E06;
                // The report's mode, not isDownloading, decides which view method receives the
                // value.
                if (report.getSpeedTestMode().equals(SpeedTestMode.UPLOAD)) {
                    mView.showUpload(mbps);
                }
                else {
                    mView.showDownload(mbps);
                }


            }
        });
        // Handler() binds to the looper of the constructing thread; the activity builds this
        // presenter in onCreate, so DOWNLOADCOMPLETED is handled on the main thread.
        handler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Const.DOWNLOADCOMPLETED:
                        startUpload();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void attachView(InterfaceImp.View view) {
        mView = view;

    }

    @Override
    public void detachView() {
        mView = null;

    }

    private void startDownload() {
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Empty list: report NOHOST and reset the screen instead of starting a transfer.
                if (fastest.size() > 0) {
                    try {
                        ConnectObject connectObject = fastest.get(0);
                        fastest.remove(0);
                        // Set before the transfer starts so that any error during it is routed
                        // back to startDownload.
                        isDownloading = true;
                        TestPoint testPoint = new TestPoint("", connectObject.host, "");
                        Log.d("nhatnhat", "onGoClick: " + testPoint.getTestPointDownload());
                        speedTestSocket.forceStopTask();
                        // Downloads repeatedly for a 10000 ms window, and the IRepeatListener's
                        // onCompletion fires when that window ends.
                        speedTestSocket.startDownloadRepeat(testPoint.getTestPointDownload(), 10000, new IRepeatListener() {
                            @Override
                            public void onCompletion(SpeedTestReport report) {
                                // The view is told first, so late download reports are ignored
                                // before the upload starts.
                                mView.updateMeter();
                                Message message = Message.obtain();
                                message.what = Const.DOWNLOADCOMPLETED;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onReport(SpeedTestReport report) {

                            }
                        });

                    } catch (Exception e) {
                        mView.onError(Const.CHECKYOURCONNECTION);
                        // A failure to start ends the whole run, and uploadFinished returns the
                        // screen to idle.
                        mView.uploadFinished();
                    }
                } else {
                    mView.onError(Const.NOHOST);
                    mView.uploadFinished();
                }
            }
        });
        downloadThread.start();
    }

    /**
     * Download speed
     */
    @Override
    public void onGoClick(List<ConnectObject> hosts) {
        fastest = hosts;
        startDownload();
    }

    private void startUpload() {
        uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (fastest.size() > 0) {
                    try {
                        ConnectObject connectObject = fastest.get(0);
                        fastest.remove(0);
                        isDownloading = false;
                        speedTestSocket.forceStopTask();
                        TestPoint testPoint = new TestPoint("", connectObject.host, "");
                        // Uploads repeatedly for 10000 ms, with each upload sized at 30000000
                        // octets.
                        speedTestSocket.startUploadRepeat(testPoint.getTestPointUpload(), 10000, 30000000, new IRepeatListener() {
                            @Override
                            public void onCompletion(SpeedTestReport report) {
                                // The end of the upload window is the normal end of a test.
                                mView.uploadFinished();
                            }

                            @Override
                            public void onReport(SpeedTestReport report) {

                            }
                        });

                    } catch (Exception e) {
                        mView.onError(Const.CHECKYOURCONNECTION);
                        mView.uploadFinished();
                    }
                } else {
                    mView.onError(Const.NOHOST);
                    mView.uploadFinished();
                }
            }
        });
        uploadThread.start();
    }

    @Override
    public void stopAll() {
        // Stops only the socket's current transfer; the worker threads just start transfers and
        // end by themselves.
        speedTestSocket.forceStopTask();
    }
}
