package jp.wellavio.android.qwatchview.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    /** Reads "model:min-max;model:min-max"; entries that do not fit are skipped. */
    public static List<MacAddressData> parseList(String spec) {
        List<MacAddressData> list = new ArrayList<>();
        for (String item : spec.split(";")) {
            String[] p = item.trim().split(":(?=[0-9A-Fa-f]{12}-)|-(?=[0-9A-Fa-f]{12}$)");
            if (p.length == 3 && p[1].matches("[0-9A-Fa-f]{12}") && p[2].matches("[0-9A-Fa-f]{12}")) {
                list.add(new MacAddressData(p[0], p[1].toUpperCase(), p[2].toUpperCase()));
            }
        }
        return Collections.unmodifiableList(list);
    }
}
