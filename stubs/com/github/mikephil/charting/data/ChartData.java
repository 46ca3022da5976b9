// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): x labels plus the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<T> dataSets;

    /**
     * Any sizes are accepted here, unlike MPAndroidChart, which throws IllegalArgumentException
     * when a set has more entries than there are x values.
     */
    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    static <T> List<T> listOf(T set) {
        List<T> list = new ArrayList<>();
        list.add(set);
        return list;
    }

    public List<String> getXVals() { return xVals; }

    public List<T> getDataSets() { return dataSets; }

    public int getYValCount() {
        int n = 0;
        for (T set : dataSets) n += set.getYVals().size();
        return n;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) set.setDrawValues(enabled);
    }

    public T getDataSetByLabel(String label, boolean ignorecase) {
        for (T set : dataSets) {
            if (ignorecase ? label.equalsIgnoreCase(set.getLabel()) : label.equals(set.getLabel())) return set;
        }
        return null;
    }
}
