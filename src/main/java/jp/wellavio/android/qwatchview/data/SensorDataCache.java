/*
 * Holds one page of sensor chart data as four lists that the constructor stores as passed, without
 * copying or checking them.
 */
package jp.wellavio.android.qwatchview.data;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * One cached page of sensor chart values.
 */
public class SensorDataCache {
    public ArrayList<Entry> entryTemp;
    public ArrayList<Entry> entryHumid;
    public ArrayList<Entry> entryTime;
    /**
     * Axis label strings, kept beside the three entry lists of the same page.
     */
    public ArrayList<String> xVals;

    public SensorDataCache(ArrayList<Entry> entryTemp, ArrayList<Entry> entryHumid,
                           ArrayList<Entry> entryTime, ArrayList<String> xVals) {
        this.entryTemp = entryTemp;
        this.entryHumid = entryHumid;
        this.entryTime = entryTime;
        this.xVals = xVals;
    }
}
