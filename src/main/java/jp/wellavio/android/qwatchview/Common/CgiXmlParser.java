package jp.wellavio.android.qwatchview.Common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Flattens a camera's XML reply into a map.
 */
public class CgiXmlParser {

    /**
     * Each element holding text is put under its own name, under its path below the root joined by
     * "_" (so &lt;Video&gt;&lt;Resolution&gt; gives "Video_Resolution", as in param.cgi names) and
     * under its full path from the root. Returns null when the text is not XML.
     */
    public static HashMap<String, String> AnalyzeXML(String xml) {
        Element root = parse(xml);
        if (root == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        collect(root, "", root.getTagName(), map);
        return map;
    }

    /** The document's root element, or null when the text is not XML. */
    static Element parse(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    private static void collect(Element e, String path, String fullPath, HashMap<String, String> map) {
        boolean hasChild = false;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                hasChild = true;
                String name = ((Element) n).getTagName();
                collect((Element) n, path.isEmpty() ? name : path + "_" + name, fullPath + "_" + name, map);
            }
        }
        if (!hasChild) {
            String text = e.getTextContent();
            map.put(e.getTagName(), text);
            map.put(fullPath, text);
            if (!path.isEmpty()) {
                map.put(path, text);
            }
        }
    }
}
