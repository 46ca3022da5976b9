package jp.wellavio.android.qwatchview.Common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Looks up one value in a camera's XML reply.
 */
public class Xmldic {

    /**
     * The text of the first element whose own name and ancestors end with the "/"-separated path
     * ("Status", "onlineUser/noMoreConnect", "/Area/block1"); "" when there is none or the text
     * is not XML.
     */
    public String get(String xml, String path) {
        Element root = CgiXmlParser.parse(xml);
        if (root == null || path == null) {
            return "";
        }
        String[] names = path.replaceAll("^/+", "").split("/");
        String found = find(root, names);
        return found == null ? "" : found;
    }

    private String find(Element e, String[] names) {
        if (matches(e, names)) {
            return e.getTextContent();
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String found = find((Element) n, names);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean matches(Element e, String[] names) {
        Node n = e;
        for (int i = names.length - 1; i >= 0; i--) {
            if (!(n instanceof Element) || !((Element) n).getTagName().equals(names[i])) {
                return false;
            }
            n = n.getParentNode();
        }
        return true;
    }
}
