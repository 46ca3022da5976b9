/*
 * Finds the help-page anchor for a tag by reading the guidance.xml asset, and reports the help URL
 * with that anchor to the owning context. The first getHelpPage call starts getList, whose
 * background thread reads the asset and parses it with Simple XML into guidance, url and a
 * tag-to-anchor map. That thread then calls getHelpPage again and passes the resulting URL to the
 * listener. The caller waits at most three seconds, so it gets null when loading has not finished;
 * later calls reuse the loaded map.
 */
package jp.wellavio.android.wificonnect.help;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.core.Persister;

public class HelpPageManager {
    public static ArrayList<String> urllist = new ArrayList<String>();
    private Context context = null;
    private GetGuidanceUrlListener mListener = null;
    private Guidance guidance = null;
    private String xmldata = "";
    private HashMap<String,String> map = new HashMap<>();
    private String url = null;

    /**
     * The context must implement GetGuidanceUrlListener, because both the URL result and load
     * failures are reported through it; any other context fails here with ClassCastException.
     */
    public HelpPageManager(Context context) {
        this.context = context;
        if (context instanceof GetGuidanceUrlListener)
            mListener = ((GetGuidanceUrlListener) context);
        else
            throw new ClassCastException("GetGuidanceUrlListener implemants error at " + context.getClass().getSimpleName());
    }

    /* *
    *  バックグラウンドでguidance.xmlよりurlおよびハッシュリストを取得する。
    *       (1) 読み込み完了後、タグに対応したURLを返す
    * */
    private void getList(int timeout, final String tag) {
        final Thread thread = new Thread(() -> {
            if (context != null) {

                /*  アセットフォルダからguidance.xmlを読込
                 */
                InputStream in = null;
                InputStreamReader inputReader = null;
                BufferedReader bufReader = null;

                try {
                    in = context.getAssets().open("guidance.xml");
                    inputReader = new InputStreamReader(in);
                    bufReader = new BufferedReader(inputReader);
                    // バッファの読み込み
                    xmldata = "";
                    // xmldata is a field rather than a local, which is what lets the lambda append
                    // to it; each line gets its newline back.
                    bufReader.lines().forEach((lineBuffer) -> {
                        xmldata += lineBuffer + '\n';
                    });
                    // パーサに渡す
                    if (xmldata.length() > 0) {
                        parse(xmldata);
                    }
                    // URLに"id"をつける
                    String id = getHelpPage(tag);
                    // The nested getHelpPage finds xmldata filled and reads the map without
                    // reloading. An anchor such as help1 turns url into url#help1. When parsing
                    // failed, url stays null and the listener receives null, on this background
                    // thread rather than the caller's.
                    if (id != null) url += "#" + id;
                    // コールバック
                    mListener.onResponse(url);
                } catch (IOException e) {
                    // A missing or unreadable asset is reported through onErrorResponse instead of
                    // onResponse.
                    mListener.onErrorResponse();
                } finally {
                    try {
                        if (in != null) in.close();
                        if (inputReader != null) inputReader.close();
                        if (bufReader != null) bufReader.close();
                    } catch (IOException e) {
                    }
                }
            }
        });

        thread.start();

        // 待機を行う
        if (timeout > 0) {
            try {
                // Blocks the caller for at most timeout milliseconds; after a timeout the thread
                // keeps running and still calls the listener later, and an interrupt ends the wait
                // silently.
                thread.join(timeout);
            } catch (InterruptedException e) {
            }
        }
    }

    /* *
    *  Guidance.xmlを読み込み完了チェック
    *
    * */
    private boolean IsList() {
        return xmldata.length() > 0;
    }

    /* *
    *  guidance.xmlを解析し、URLとアンカーのリストを作成する
    *
    * */
    private void parse(String xmldata) {
        Persister serializer = new Persister();

        try {
            guidance = serializer.read(Guidance.class, xmldata);
        } catch (Exception e) {
        }

        if (guidance != null) {
            // URLを設定
            url = guidance.url;
            // リストを作成
            for (int i=0; i<guidance.list.size(); i++) {
                // Only records with a non-empty aTag enter the map; a repeated aTag keeps the
                // anchor of the later record.
                if (guidance.list.get(i).aTag.length() > 0)
                map.put(guidance.list.get(i).aTag, guidance.list.get(i).anchor);
            }
        }
    }

    /* *
    *  タグに対応するヘルプページのアンカーを返す
    *
    * */
    public String getHelpPage(String aTag){
        String result = null;
        if(!IsList()) getList(3000, aTag);
        if(guidance == null){
            result = null;
        }else {
            result = map.get(aTag);
        }
        return result;
    }

    /**
     * コールバック
     */
    public interface GetGuidanceUrlListener {
        public void onResponse(String url);
        public void onErrorResponse();
    }
}
