/*
 * Lists the user accounts of the current camera and opens a QR code page for the one tapped. Each
 * resume starts LoadCamAccountWork, which reads the account list from CamManager off the main
 * thread. On success it installs the accounts, and their user names as the ListView adapter. A tap
 * uses the same position in camAccounts to build the page URL from that account's user name and
 * password, then asks mainActivity to switch to the QR fragment.
 */
package jp.wellavio.android.qwatchview.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CamAccount;

import timber.log.Timber;

public class SelectAccountActivity extends Activity {

    private ArrayList<String> arryStrAccount;
    ArrayAdapter<String> mladapter;

    private ListView AccountList = null;
    private ProgressBar progressBar = null;

    List<CamAccount> camAccounts=null;

    /**
     * onCreate needs both public fields set before it runs; if either is null, view binding and
     * the click listener are skipped.
     */
    public MainActivityQwatchview mainActivity = null;
    public CamManager CAMM = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_selectaccount);
        // Views are bound only on a fresh start; when the activity is restored from saved state,
        // progressBar and AccountList stay null.
        if (savedInstanceState == null) {
            if(mainActivity == null)return;
            if(CAMM == null)return;

            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            arryStrAccount = new ArrayList<String>();
            AccountList = (ListView) findViewById(R.id.listView1);
            AccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int _pos, long id) {
                    if (camAccounts != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_MAKEQR_URL",CAMM.GetCurrentCaminfo().GetAccountQRCodeMakePageURL(camAccounts.get(_pos).username,camAccounts.get(_pos).password) );
                        mainActivity.ChangeFragment(Constsdef.FragmentType.FragmentWebQRCode,bundle);
                    }
                }
            });
        }
        Timber.d("onCreate");
    }

    public void onResume() {
        // progressBar may still be null here, in which case the task skips the spinner.
        new LoadCamAccountWork(progressBar).execute();
        super.onResume();
    }

    public class LoadCamAccountWork extends AsyncTask<Void, Void, Boolean>
    {
        ProgressBar pg =null;
        List<CamAccount> loadedAccounts = null;
        ArrayList<String> loadedNames = null;
        public LoadCamAccountWork(ProgressBar _pg) {
            pg = _pg;
        }

        @Override
        protected void onPreExecute(){
            if(pg==null)return;
            // The spinner is shown only when this activity is the root of its task.
            if(isTaskRoot()) {
                pg.setVisibility(View.VISIBLE);
                pg.setIndeterminate(true);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params){
            // Returns false, leaving the current list in place, when CAMM is null, the account
            // info request fails or the returned list is null.
            if(CAMM == null)return false;
            if (CAMM.GetCurrentCaminfo().getCamAccountListInfo()) {
                // The accounts are loaded into local lists here and handed to camAccounts and
                // the adapter on the main thread in onPostExecute.
                List<CamAccount> accounts = CAMM.GetCurrentCaminfo().getCamAccountList();

                if (accounts != null) {
                    // A fresh list is built on each load, so a reload does not duplicate
                    // names.
                    ArrayList<String> names = new ArrayList<String>();
                    int idx = 0;
                    for (idx = 0; idx < accounts.size(); idx++) {
                        names.add(accounts.get(idx).username);
                    }
                    loadedAccounts = accounts;
                    loadedNames = names;
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Timber.d( "onPostExecute start");
            if (pg != null && isTaskRoot()) {
                pg.setVisibility(View.INVISIBLE);
                pg.setIndeterminate(false);
            }

            // The accounts and the names are replaced together, so adapter positions keep matching
            // camAccounts.
            if (result) {
                camAccounts = loadedAccounts;
                arryStrAccount = loadedNames;
                mladapter= new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arryStrAccount);
                AccountList.setAdapter(mladapter);
            }
            Timber.d( "onPostExecute end");
        }
    }
}
