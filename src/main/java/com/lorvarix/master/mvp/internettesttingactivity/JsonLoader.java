/*
 * Loads a host list from a JSON asset file into URLs. getURLList reads the asset as one string
 * through readFileFromAssets and expects an array of objects, each with a "host" string. When
 * reading or parsing fails, it returns an empty or partial list instead of throwing.
 */
package com.lorvarix.master.mvp.internettesttingactivity;

import android.content.Context;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonLoader {
    public static List<URL> getURLList(Context activity, String jsonFileName){
        List<URL> urlList = new ArrayList<>();

        try {
            String jsonString = readFileFromAssets(jsonFileName,activity);
            JSONArray jsonArray = new JSONArray(jsonString);
            for(int i=0;i<jsonArray.length();i++) {

                String host = jsonArray.getJSONObject(i).getString("host");
                int port = 80;
                urlList.add(new java.net.URL(host + ":" +port+ "/"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlList;
    }
    public static String readFileFromAssets(String filename,Context context) throws Exception {
        BufferedReader reader = new
                BufferedReader(
                new InputStreamReader(
                        context. getAssets(). open(filename)));

        String message = "";
        String jsonFile="";
        try {
            while ((message = reader.readLine()) != null){
                // Lines are joined with no separator; JSON parsing accepts this because newlines
                // are only whitespace.
                jsonFile+=message;
            }
        } catch (EOFException e) {
            //do nothing
        } finally {
            reader.close();
        }

        return jsonFile;
    }
}
