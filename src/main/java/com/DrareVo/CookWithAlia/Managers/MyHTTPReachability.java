package com.DrareVo.CookWithAlia.Managers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class MyHTTPReachability {
    private String url;
    private Boolean reachability;
    
    /**
     * Reports true unless parsing the link, connecting or fetching content throws an IOException;
     * an unknown host is one such case.
     */
    public Boolean isInternetReachable(String link) {
        //URL to connect to
        url = link;
        reachability = true;
        
        try {
            URL url = new URL(this.url);
            HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
            // Fetching the content makes the request actually go out; openConnection alone does
            // not connect. Disconnecting afterwards releases the connection and its stream.
            try {
                urlConnect.getContent();
            } finally {
                urlConnect.disconnect();
            }
            
        } catch (UnknownHostException e) {
            //catch exception
            reachability = false;
        } catch (IOException e) {
            //catch IO exception
            reachability = false;
        }
        return reachability;
    }
}
