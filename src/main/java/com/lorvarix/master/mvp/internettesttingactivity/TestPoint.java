/*
 * Describes one speed-test server and builds its download and upload URLs from the host. It is
 * Serializable, so it can travel in an Intent or Bundle.
 */
package com.lorvarix.master.mvp.internettesttingactivity;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class TestPoint implements Serializable {
    private String testPointName;
    private String testPointHost;
    private String testCountry;

    public TestPoint(String testPointName, String testPointHost, String testCountry){
        this.testPointName = testPointName;
        this.testPointHost = testPointHost;
        this.testCountry = testCountry;
    }

    public String getTestPointDownload() {
        return "http://" + testPointHost + "/speedtest/random4000x4000.jpg";
    }

    public String getTestPointUpload() {
        return "http://" + testPointHost + "/speedtest/upload.php";
    }



    @NonNull
    @Override
    public String toString() {
        // Only the name is returned; the host and country are left out.
        return (testPointName);
    }
}
