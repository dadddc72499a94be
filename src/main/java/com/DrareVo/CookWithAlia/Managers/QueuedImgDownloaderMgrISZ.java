/*
 * Runs image downloads for list cells one at a time, in the order their idx values were first
 * registered. Each entry in imgIDPairArr holds the cell, its idx and a "downloaded" flag stored as
 * the string "true" or "false". Registration and loadingFinished both call
 * newDownloadNotification, which starts the next pending download only when none is running, so
 * loadingFinished must follow every download.
 */
package com.DrareVo.CookWithAlia.Managers;

import com.DrareVo.CookWithAlia.ImageDownloadISZvs1;
import com.DrareVo.CookWithAlia.QueuedCellLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class QueuedImgDownloaderMgrISZ {
    private boolean allDownloaded = true, isDownloading = false;
    private ArrayList<HashMap> imgIDPairArr = new ArrayList<HashMap>();
    
    public QueuedCellLayout registerCell_withFeed(int firstPositionCell, int cellNumbers, int position, QueuedCellLayout receivedCell)
    {
        return null;
    }
    
    public QueuedCellLayout registerCell_withFeed(int idx, QueuedCellLayout receivedCell)
    {
        int exists = checkForAllocation(idx);
        
        // A repeated idx returns the cell stored first instead of queueing a second download.
        if (exists == -1) {
            HashMap newHash = new HashMap();
            newHash.put("QueuedCellLayout", receivedCell);
            newHash.put("idx", String.valueOf(idx));
            newHash.put("downloaded", "false");
            imgIDPairArr.add(newHash);
            allDownloaded = false;
            
            ImageDownloadISZvs1 imgDwn = receivedCell.getImageDownloadView();
            if (imgDwn != null) {
                receivedCell.getImageDownloadView().showProgressBar();
            }
            newDownloadNotification();
        }
        else
        {
            // already registered: hand back the stored cell
            QueuedCellLayout currentLay = (QueuedCellLayout) imgIDPairArr.get(exists).get("QueuedCellLayout");
            receivedCell = currentLay;
        }
        
        return receivedCell;
    }
    
    private int checkForAllocation(int checkedIdx)
    {
        // Returns a list position, not the idx: after registering idx 5 then 2, checking 2 gives
        // 1.
        int idx = -1;
        for (int i=0; i<imgIDPairArr.size(); i++) {
            int currentIdx = Integer.parseInt((String)imgIDPairArr.get(i).get("idx"));
            if (currentIdx == checkedIdx) {
                idx = i;
                break;
            }
        }
        
        return idx;
    }
    
    public void loadingFinished(int position)
    {
        // position indexes imgIDPairArr in registration order, not by the cell's idx.
        imgIDPairArr.get(position).put("downloaded", "true");
        isDownloading = false;
        newDownloadNotification();
    }
    
    public void newDownloadNotification()
    {
        if (!allDownloaded && !isDownloading) {
            // Each scan starts at the front, so the earliest pending entry starts next; if none is
            // found the queue is marked done.
            for (int i=0; i<imgIDPairArr.size(); i++) {
                HashMap currentHash = imgIDPairArr.get(i);
                if (((String)currentHash.get("downloaded")).equalsIgnoreCase("false")) {
                    isDownloading = true;
                    
                    QueuedCellLayout queuedLay = (QueuedCellLayout) currentHash.get("QueuedCellLayout");
                    ImageDownloadISZvs1 currentImg = queuedLay.getImageDownloadView();
                    if (currentImg != null) {
                        currentImg.startDownload();
                        return;
                    }
                }
            }
            allDownloaded = true;
       }
    }
}
