// Stand-in camera: its parameter store. Query names Group_Sub_Key are kept flat (sorted) and listed as nested XML
// <Group><Sub><Key>value</Key></Sub></Group> under one root element, one element a line without indentation
// (the app's pull parsers take only "\n" between elements as blank).
package camera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ParamStore {
    private final String root;
    private final Map<String, String> values = new TreeMap<>();

    ParamStore(String root) { this.root = root; }

    synchronized String get(String key) { return values.get(key); }

    synchronized void put(String key, String value) { values.put(key, value); }

    synchronized void removeGroup(String group) { values.keySet().removeIf(k -> k.startsWith(group + "_")); }

    /** Keys equal to one of the selectors or below it (selector + "_"); every key when none is given. */
    synchronized String listXml(List<String> selectors) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(root).append(">\n");
        List<String> open = new ArrayList<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (!selected(e.getKey(), selectors)) continue;
            String[] seg = e.getKey().split("_");
            int same = 0;
            while (same < open.size() && same < seg.length - 1 && open.get(same).equals(seg[same])) same++;
            close(x, open, same);
            for (int i = same; i < seg.length - 1; i++) {
                x.append('<').append(seg[i]).append(">\n");
                open.add(seg[i]);
            }
            String k = seg[seg.length - 1];
            x.append('<').append(k).append('>').append(escape(e.getValue()))
                    .append("</").append(k).append(">\n");
        }
        close(x, open, 0);
        return x.append("</").append(root).append(">\n").toString();
    }

    private static boolean selected(String key, List<String> selectors) {
        if (selectors.isEmpty()) return true;
        for (String s : selectors) if (key.equals(s) || key.startsWith(s + "_")) return true;
        return false;
    }

    private static void close(StringBuilder x, List<String> open, int keep) {
        while (open.size() > keep) {
            x.append("</").append(open.remove(open.size() - 1)).append(">\n");
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
