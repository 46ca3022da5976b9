/*
 * Decides which information pages, terms and app notices, need to be shown and opens
 * InformationActivity with them. Each public presentOn variant works off the main thread: it
 * builds a list of InformationBase objects, and makePages asks each in order whether it has
 * something to show, blocking until every answer arrives. Qualifying pages are collected together
 * with the objects they came from. When at least one page results, JSON is attached and the
 * activity is started on the main thread, with startActivityForResult when an Activity is given.
 */
package jp.wellavio.appinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wellavio.appinformation.activity.InformationActivity;
import jp.wellavio.appinformation.data.DefaultData;
import jp.wellavio.appinformation.data.PageData;
import jp.wellavio.appinformation.data.ScenesData;
import jp.wellavio.appinformation.listener.ExistNewInformationNoUpdateListener;

public class InfoPages {

    /**
     * Request code passed to startActivityForResult by the Activity overload; the calling activity
     * can match it in onActivityResult.
     */
    public static final int ACTIVITY_REQ = 223;

    /**
     * アプリの最新お知らせを知らせるメッセージ画面の表示
     * @param context コンテキスト
     */
    public void presentOn(final Context context) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                InformationBase ab = new AppInformation(context);
                InformationBase tb = new TermsInformation(context);
                // Terms are added before app information, so their page comes first; being
                // offline-only, they show the offline URL instead of fetched content.
                tb.mOfflineOnly = true;
                List<InformationBase> informations = new ArrayList<InformationBase>();
                informations.add(tb);
                informations.add(ab);
                // context is typed Context here, so this resolves to the Context overload, which
                // starts the activity without waiting for a result.
                presentOn(context, informations);
            }
        });
        thread.start();
    }

    /**
     * アプリの最新お知らせを知らせるメッセージ画面の表示
     * @param context コンテキスト
     */
    public void presentOnOptinOut(final Activity context, final boolean devShare, final String privacyUrl,final String appName) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The information objects get the application context, while the Activity itself
                // is kept for starting the screen.
                InformationBase ab = new AppInformation(context.getApplicationContext(),appName);
                InformationBase tb = new TermsInformationOptInOut(context.getApplicationContext(),appName);
                // The casts below hold because tb was just created as TermsInformationOptInOut;
                // mDevShare and privacyUrl end up in every PageData made from it.
                tb.mOfflineOnly = true;
                ((TermsInformationOptInOut) tb).mDevShare = devShare;
                ((TermsInformationOptInOut) tb).privacyUrl = privacyUrl;
                List<InformationBase> informations = new ArrayList<InformationBase>();
                informations.add(tb);
                informations.add(ab);
                // Here context is an Activity, so the Activity overload is chosen at compile time
                // and the screen opens with startActivityForResult and ACTIVITY_REQ.
                presentOn(context, informations);
            }
        });
        thread.start();
    }

    /**
     * アプリの最新お知らせを知らせるメッセージ画面の表示
     * @param context コンテキスト
     */
    public void presentOnOptinOut(final Activity context, final boolean devShare, final String privacyUrl) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                InformationBase ab = new AppInformation(context.getApplicationContext());
                InformationBase tb = new TermsInformationOptInOut(context.getApplicationContext());
                tb.mOfflineOnly = true;
                ((TermsInformationOptInOut) tb).mDevShare = devShare;
                ((TermsInformationOptInOut) tb).privacyUrl = privacyUrl;
                List<InformationBase> informations = new ArrayList<InformationBase>();
                informations.add(tb);
                informations.add(ab);
                presentOn(context, informations);
            }
        });
        thread.start();
    }

    /**
     * アプリの最新お知らせを知らせるメッセージ画面の表示
     * @param context コンテキスト
     * @param appName アプリ名
     */
    public void presentOn(final Context context, final String appName) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                InformationBase ab = new AppInformation(context, appName);
                InformationBase tb = new TermsInformation(context, appName);
                tb.mOfflineOnly = true;
                List<InformationBase> informations = new ArrayList<InformationBase>();
                informations.add(tb);
                informations.add(ab);
                presentOn(context, informations);
            }
        });
        thread.start();
    }
    /**
     * 情報画面を表示する
     * @param context コンテキスト
     * @param informations 表示する情報
     */
    public void presentOn(final Context context, final List<InformationBase> informations) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // getScenes blocks this thread until every information object has answered.
                final ScenesData data = getScenes(informations);
                final String json = data.getJson();

                // The activity must be started on the main thread, so the intent is posted to a
                // handler on the main looper.
                final Handler handler = new Handler(Looper.getMainLooper());
                // getScenes sets JSON only when at least one page qualified; the screen opens only
                // when JSON is present.
                if(json !=null){
                    if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                final Intent intent = new Intent(context, InformationActivity.class);
                                // Only the filtered information objects travel to the activity,
                                // keyed by position: with terms and app both qualifying, the extra
                                // is {0: terms, 1: app}.
                                intent.putExtra("pages", informationToSerializable(data.getListInformation()));
                                context.startActivity(intent);
                            }
                        });
                    }else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                final Intent intent = new Intent(context, InformationActivity.class);
                                intent.putExtra("pages", informationToSerializable(data.getListInformation()));
                                context.startActivity(intent);
                            }
                        });
                    }

                }

            }
        });
        thread.start();
    }

    /**
     * 情報画面を結果待ちで表示する
     * @param activity アクティビティ
     * @param informations 表示する情報
     */
    public void presentOn(final Activity activity, final List<InformationBase> informations) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                final ScenesData data = getScenes(informations);

                final String json = data.getJson();


                if(json !=null){
                    if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Intent intent = new Intent(activity, InformationActivity.class);
                                intent.putExtra("pages", informationToSerializable(data.getListInformation()));
                                activity.startActivityForResult(intent, ACTIVITY_REQ);
                            }
                        });
                    }else{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Intent intent = new Intent(activity, InformationActivity.class);
                                intent.putExtra("pages", informationToSerializable(data.getListInformation()));
                                activity.startActivityForResult(intent, ACTIVITY_REQ);
                            }
                        });
                    }

                }
            }
        });
        thread.start();
    }

    public ScenesData getScenes(final List<InformationBase> informations) {

        ScenesData data = makePages(informations);

        // With no qualifying page, setJson is never called for this data.
        if(data.getListPageData().size() > 0){
            data.setJson(makeScenes(data.getListPageData()));
        }
        return data;
    }

    /**
     * Handshake flag between makePages' polling loop and each listener callback: cleared before
     * asking an information object, set by its onResult. It is a field rather than a local because
     * the anonymous listener must assign to it.
     */
    private boolean bReturn;

    /**
     * 表示するページを生成する
     * @param informations 表示する情報
     */
    private ScenesData makePages(final List<InformationBase> informations) {

        final List<PageData> onlinesList = new ArrayList<>();
        final List<InformationBase>filterList = new ArrayList<>();

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                for (final InformationBase info : informations) {
                    bReturn = false;
                    // Offline-only objects whose isFirstTimeNoUpdate() is true get their offline
                    // page at once and skip the asynchronous check.
                    if (info.mOfflineOnly==true && info.isFirstTimeNoUpdate() == true) {
                        onlinesList.add(offlinePageData(info));
                        // Every page added to onlinesList is matched by adding its source to
                        // filterList, so the two lists stay index-aligned in every branch.
                        filterList.add(info);
                        continue;
                    }
                    info.isExistNewInformationNoUpdate( new ExistNewInformationNoUpdateListener() {
                        @Override
                        public void onResult(boolean isNew, String responseBody) {
                            // New information with a body: offline-only objects still get the
                            // offline page, while the others get a page whose content argument is
                            // the fetched body, with the offline URL passed after it.
                            if (isNew == true && responseBody != null) {
                                if(info.mOfflineOnly){
                                    onlinesList.add(offlinePageData(info));
                                }else{
                                    PageData data = new PageData(info.mTitle, info.mNextCaption, info.mExitCaption, responseBody, info.mOfflineUrl,info.mDevShare,info.privacyUrl);
                                    onlinesList.add(data);
                                }
                                filterList.add(info);
                            }else if(isNew == false && responseBody == null && info.isFirstTimeNoUpdate() == true){
                                    // Reached with no new information and no body while
                                    // isFirstTimeNoUpdate() is true; any other outcome adds no
                                    // page.
                                    onlinesList.add(offlinePageData(info));
                                    filterList.add(info);
                            }

                            // Each isExistNewInformationNoUpdate implementation must call
                            // onResult, since only this line ends the wait below.
                            bReturn = true;
                        }
                    });

                    // Polls every 10 ms, so objects are asked strictly one after another and pages
                    // keep the order of the input list.
                    while(bReturn == false )
                    {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();
        //全ての処理が終わるのを待つ
        try {
            // The calling thread waits for the worker to finish so the returned lists are
            // complete; an interrupt ends the wait early and the lists may be partial.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //結果を返す
        ScenesData data = new ScenesData();
        data.setListInformation(filterList);
        data.setListPageData(onlinesList);

        return data;
    }

    /**
     * アプリ情報からオフライン表示用のPageDataを取得
     *
     * @param info PageDataを生成するためのアプリ情報
     * @return PageData
     */
    private PageData offlinePageData(InformationBase info) {
        // Offline pages pass the offline URL where online pages pass the fetched body, and an
        // empty string in the slot online pages fill with the offline URL.
        return new PageData(info.mTitle, info.mNextCaption, info.mExitCaption, info.mOfflineUrl, "",info.mDevShare,info.privacyUrl);
    }

    /**
     * Sceneを生成する
     * @param onlineDatas オンライン情報のリスト
     * @return 生成したScene
     */
    private String makeScenes( List<PageData> onlineDatas) {
        //JSON文字列を生成する
        DefaultData defaultData = new DefaultData();
        Gson gson = new Gson();
        String dJson = gson.toJson(defaultData);
        String oJson = gson.toJson(onlineDatas);

        // The result has the form {'default' : <DefaultData JSON>,'online' :<page array JSON>},
        // with the two keys in single quotes.
        String json = "{" +
                "'default' : " + dJson + "," +
                "'online' :" + oJson
                + "}";
        return json;
    }
    public static HashMap<Integer , InformationBase> informationToSerializable(List<InformationBase> infos){
        // Keys run from 0 to n-1 in list order; a HashMap is used because it is Serializable and
        // can be put into an Intent extra.
        HashMap<Integer , InformationBase>imap = new HashMap<>();

        int i = 0;
        for(InformationBase info:infos){
            imap.put(i++ , info);
        }

        return imap;
    }

    /**
     * 設定のリセット(開発者用)
     */
    public void reset(Context con) {
        // Calls reset on one instance of each of the three information types.
        InformationBase ab = new AppInformation(con);
        InformationBase tb = new TermsInformation(con);
        InformationBase tio = new TermsInformationOptInOut(con);

        ab.reset();
        tb.reset();
        tio.reset();
    }
}
