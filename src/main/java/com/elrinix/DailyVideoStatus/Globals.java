/*
 * Holds app-wide static state: a shared list of saved video paths and the folder name that Display
 * also writes to. listAllImages fills that list from one directory.
 */
package com.elrinix.DailyVideoStatus;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Globals {
    /**
     * Never cleared in this class, so each listAllImages call appends and scanning a folder twice
     * lists every file twice.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
    public static String Edit_Folder_name = "Daily Video Status";

    /**
     * Walks listFiles from last to first, keeping paths containing ".mp4" over 1024 bytes. A null
     * listing (not a directory, or unreadable) prints "Empty Folder"; a truly empty folder prints
     * nothing.
     */
    public static void listAllImages(File imagesDir) {
        File[] fList = imagesDir.listFiles();
        if (fList != null) {
            int i = fList.length - 1;
            while (i >= 0) {
                String filepath = fList[i].toString();
                Log.d("" + fList[i].length(), "" + fList[i].length());
                if (fList[i].length() > 1024) {
                    if (filepath.contains(".mp4")) {
                        IMAGEALLARY.add(filepath);
                    } else if (filepath.contains(".mp4")) {
                        IMAGEALLARY.add(filepath);
                    } else if (filepath.contains(".mp4")) {
                        IMAGEALLARY.add(filepath);
                    }
                } else {
                    Log.i("Invalid Video", "Delete Video");
                }
                i--;
                System.out.println(filepath);
            }
            return;
        }
        System.out.println("Empty Folder");
    }
}
