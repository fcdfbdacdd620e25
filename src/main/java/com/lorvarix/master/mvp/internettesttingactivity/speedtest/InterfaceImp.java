/*
 * Defines the contract between the speed-test screen and its presenter: the view receives speed
 * updates and phase ends, and the presenter is started with a host list and can be stopped.
 */
package com.lorvarix.master.mvp.internettesttingactivity.speedtest;

import com.lorvarix.master.mvp.internettesttingactivity.BaseView;
import com.lorvarix.master.mvp.internettesttingactivity.ConnectObject;

import java.util.List;

public class InterfaceImp {
    interface View extends BaseView {


        /**
         * Signals the end of the download phase, before upload begins.
         */
        void updateMeter();

        void showDownload(Double mbps);

        void showUpload(Double mbps);

        void uploadFinished();
    }

    interface Presenter {
        /**
         * Attach view
         *
         * @param view view
         */
        void attachView(View view);


        /**
         * <p>
         * Dettach view
         */
        void detachView();

        /**
         * Starts the test; the presenter consumes hosts from the front of this list.
         */
        void onGoClick(List<ConnectObject> hosts);

        void stopAll();
    }


}
