/*
 * Bundles three values behind plain getters and setters; nothing links them, so callers must keep
 * the information list, the page list and the JSON consistent themselves.
 */
package jp.wellavio.appinformation.data;

import java.util.List;

import jp.wellavio.appinformation.InformationBase;

/** The pages to show, the information they come from, and the scenes JSON built from them. */
public class ScenesData {
    private String json;
    private List<InformationBase> listInformation;
    private List<PageData> listPageData;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public List<InformationBase> getListInformation() {
        return listInformation;
    }

    /**
     * The list reference is stored, not copied, so the caller's later changes show through here.
     */
    public void setListInformation(List<InformationBase> listInformation) {
        this.listInformation = listInformation;
    }

    public List<PageData> getListPageData() {
        return listPageData;
    }

    public void setListPageData(List<PageData> listPageData) {
        this.listPageData = listPageData;
    }
}
