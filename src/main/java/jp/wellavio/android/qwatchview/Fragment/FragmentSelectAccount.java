/*
 * Shows the current camera's account usernames in a list and, when one is tapped, opens a QR-code
 * web page built from that account's username and password. Each resume starts a background task
 * that fetches the account list and builds the matching name list. Back on the main thread, both
 * lists are swapped in together with a fresh adapter. The row position then indexes cal directly,
 * so the two lists must stay in the same order. The edit button switches to the account-edit
 * screen.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CamAccount;

import timber.log.Timber;

public class FragmentSelectAccount  extends FragmentParent implements OnClickListener {
	private ListView AccountList = null;
	private ProgressBar pgb = null;
	
	ArrayList<String> arryStrAccount;
	
	/**
	 * Stays null until the first successful load, so taps on the list before then do nothing.
	 */
	List<CamAccount> cal = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Timber.d("onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Timber.d("onCreateView");		
		root = inflater.inflate(R.layout.fragment_selectaccount, container,false );

		this.pgb = (ProgressBar)root.findViewById(R.id.progressBar1);
		
		Button mbtnEditAccount = (Button)root.findViewById(R.id.textbtnEditAccount);
		mbtnEditAccount.setOnClickListener(this);

		arryStrAccount = new ArrayList<String> ();

		AccountList = (ListView)root.findViewById(R.id.listView1);
		AccountList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(cal != null) {
					CAMM.GetCurrentCaminfo().setDirectScheme("");
					Bundle argbundle = new Bundle();
					// The tapped position indexes cal directly, for example row 2 maps to
					// cal.get(2). This holds because the adapter's names were built from cal in
					// the same order.
					argbundle.putString("KEY_MAKEQR_URL", CAMM.GetCurrentCaminfo().GetAccountQRCodeMakePageURL( cal.get(position).username, cal.get(position).password ) );
					cn.ChangeFragment(Constsdef.FragmentType.FragmentWebQRCode,argbundle);
				}
			}	    	
		});
		return root;
	}

	ArrayAdapter<String> mladapter;
	
	@Override
	public void onResume() {
		// A new task is created on every resume because an AsyncTask instance can only be executed
		// once. This also means the list is reloaded each time the fragment comes back.
		LoadCamAccountWork task = new LoadCamAccountWork( pgb );
		task.execute();
		super.onResume();
	}

	public class LoadCamAccountWork extends AsyncTask<Void, Void, Boolean>{
		ProgressBar pg;
		/**
		 * Results are kept in the task and only copied into the fragment's fields in
		 * onPostExecute, so the background thread never touches state the UI reads.
		 */
		List<CamAccount> loadedAccounts = null;
		ArrayList<String> loadedNames = null;
		public LoadCamAccountWork ( ProgressBar pg ){
			super();
			this.pg = pg;
		}
		@Override//ここはメインスレッド
		protected void onPreExecute() {
			if ( pg != null && IsRun() ) {
				pg.setVisibility(ProgressBar.VISIBLE);
				pg.setIndeterminate(true);
			}
		}
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// If the fetch reports failure or CAMM is null, the task returns false.
			if ( CAMM != null && CAMM.GetCurrentCaminfo().getCamAccountListInfo() ) {
				List<CamAccount> list = CAMM.GetCurrentCaminfo().getCamAccountList();
				if ( list != null ) {
					// The names are rebuilt from scratch on each load, so they stay index-aligned
					// with the loaded accounts.
					ArrayList<String> names = new ArrayList<String>();
					for ( int i=0; i < list.size(); i++ ) {
						names.add( list.get(i).username);
					}
					loadedAccounts = list;
					loadedNames = names;
					return true;
				}
			}
			// A false result leaves the previously shown list and cal untouched.
			return false;
		}
		//ここはメインスレッドに戻っている
		@Override
		protected void onPostExecute(Boolean result) {
			Timber.d("onPostExecute start");
			if ( pg != null && IsRun() ) {
				pg.setVisibility(ProgressBar.INVISIBLE);
				pg.setIndeterminate(false);
			}
			// cn serves as the adapter's Context, so nothing is replaced when it is null.
			if ( result && cn != null ) {
				cal = loadedAccounts;
				arryStrAccount = loadedNames;
				mladapter = new ArrayAdapter<String>(cn, android.R.layout.simple_list_item_1, arryStrAccount);
				AccountList.setAdapter(mladapter);
			}
			Timber.d("onPostExecute end");
		}
	}	    


	//ここで処理してやらないとアニメーションは利かない。
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Open-exit and close-enter transitions return null, so only the entering slide-in and
		// exiting slide-out animate. Every other transit is left to the superclass.
		Animation ret = null;
		if ( transit == 4097 ) { // TRANSIT_FRAGMENT_OPEN
			if ( enter ) {
				ret = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
			}
		}else if ( transit == 8194 ){ // TRANSIT_FRAGMENT_CLOSE
			if ( ! enter ) {
				ret = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);
			}
		}else{
			ret = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
		case R.id.textbtnEditAccount:
			// When cn is null the click is ignored.
			if ( cn != null ) cn.ChangeFragment( Constsdef.FragmentType.FragmentWebAccountEdit );
		default:
			break;
		}
	}

	
}
