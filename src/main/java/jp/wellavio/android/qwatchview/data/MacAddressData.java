package jp.wellavio.android.qwatchview.data;

/**
 * A model's MAC address range; min and max are 12 hex digits without separators.
 */
public class MacAddressData {
    private final String model;
    private final String min;
    private final String max;

    public MacAddressData(String model, String min, String max) {
        this.model = model;
        this.min = min;
        this.max = max;
    }

    public String getModel() { return model; }
    public String getMin() { return min; }
    public String getMax() { return max; }
}
