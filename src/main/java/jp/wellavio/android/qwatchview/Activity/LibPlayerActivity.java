/*
 * Shows one camera snapshot full screen. On each resume it restarts a local SmbHttpServer and, if
 * the launching intent supplied a path, user, password and title, runs a background task. That
 * task fetches the image over HTTP, PNG-encodes it into an HTML page and loads the page into a
 * WebView. Pause stops the server again, and onStop asks the native player view to stop its URL on
 * a worker thread. The playback controls (seek bar, pause button, time labels, GL view) start
 * hidden. readAviHeader parses an AVI header into the frame count and size fields.
 */
package jp.wellavio.android.qwatchview.Activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.gl2jni.SmbHttpServer;
import com.android.gl2jni.playerView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Communication.CamConnect;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class LibPlayerActivity extends FragmentActivity implements  View.OnClickListener,   SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so the lock is shared by every instance of this activity; setSeekbarPos clears it
     * once the scaled position comes within 500000 of seekcheck.
     */
    private static boolean isSeekBarLock = false;

    private SmbHttpServer server = null;

    private SeekBar seekBar = null;
    private ImageButton pauseButton = null;
    private Button btDone = null;
    private ProgressBar  progressBar = null;

    private TextView timeNowView = null;
    private TextView timeMaxView = null;
    private TextView txTitle = null;

    /**
     * Compared with playfilesize scaled by the seek bar value in setSeekbarPos; the lock is
     * released only when the two are within 500000 of each other.
     */
    private long seekcheck=0;
    private long playfilesize=0;
    /**
     * Filled by readAviHeader from the avih chunk; they stay 0 until a header has been parsed.
     */
    private long m_aviTotalFrames;
    private long m_aviWidth;
    private long m_aviHeight;

    private boolean isStartSeek = false;

    /**
     * Copied from the intent extras in onCreate. onResume fetches the image only when all four are
     * non-null and non-empty.
     */
    private String ipath = "";
    private String iusr = "";
    private String ipass = "";
    private String ititle = "";

    private WebView imageWebView;

    private playerView glv;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            final int msgid = msg.what;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d( "onCreate");
        setContentView(R.layout.activity_lib_player);
        ActionBar ab = getActionBar();
        if(ab != null)ab.hide();

        // getStringExtra returns null for an absent key, which overwrites the initial values;
        // onResume checks for both null and zero length.
        Intent it = getIntent();
        if(it != null) {
            ipath = it.getStringExtra("path");
            iusr = it.getStringExtra("usr");
            ipass = it.getStringExtra("pass");
            ititle = it.getStringExtra("title");
        }

        InitLayout();
    }

    /**
     * Binds the views, registers this activity as click and seek listener, and hides every
     * playback control; only the WebView is made visible later, by ShowImgFileWork.
     */
    private void  InitLayout(){

        progressBar  = (ProgressBar)findViewById(R.id.Fragmentlibfull_pgwait);
        pauseButton =(ImageButton)findViewById(R.id.Fragmentlibfull_pausebtn);
        pauseButton.setVisibility(View.INVISIBLE);
        pauseButton.setOnClickListener(this);
        pauseButton.setImageResource(android.R.drawable.ic_media_pause);
        btDone =(Button)findViewById(R.id.Fragmentlibfull_donebtn);
        btDone.setOnClickListener(this);
        txTitle = (TextView)findViewById(R.id.Fragmentlibfull_titletext);
        timeNowView =(TextView)findViewById(R.id.textView_TimeNow);
        timeNowView.setTextColor(Color.WHITE);
        timeNowView.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
        timeNowView.setVisibility(View.INVISIBLE);
        timeMaxView =(TextView)findViewById(R.id.textView_TimeMax);
        timeMaxView.setTextColor(Color.WHITE);
        timeMaxView.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
        timeMaxView.setVisibility(View.INVISIBLE);
        seekBar =(SeekBar)findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(this);
        // The seek bar runs from 0 to 1000, the same scale setSeekbarPos divides playfilesize by.
        seekBar.setMax(1000);
        seekBar.setProgress(0);
        seekBar.setVisibility(View.INVISIBLE);

        glv = findViewById(R.id.GL2ViewLib);
        if(glv != null) {
            glv.setVisibility(View.INVISIBLE);
            glv.setBackColorView((byte)0,(byte)0,(byte)0);
        }
        imageWebView = (WebView)findViewById(R.id.lib_imgview);
        imageWebView.setVisibility(View.INVISIBLE);
        imageWebView.getSettings().setJavaScriptEnabled( true );
        imageWebView.getSettings().setLoadWithOverviewMode( true );
        imageWebView.getSettings().setUseWideViewPort( true );
        imageWebView.getSettings().setBuiltInZoomControls( true);
        imageWebView.getSettings().setSupportZoom(true);
        // Returning false from shouldOverrideUrlLoading keeps URL loads inside this WebView; the
        // other overrides have empty bodies.
        imageWebView.setWebViewClient( new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                return false;
            }
            @Override
            public void onPageStarted( WebView view, String url, Bitmap favicon ) {
            }
            @Override
            public void onPageFinished( WebView view, String url ) {
            }
            @Override
            public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
            }
            @Override
            public void onReceivedHttpAuthRequest( WebView view, HttpAuthHandler handler, String host, String realm ) {
            }
        } );
    }

    /**
     * Passing true clears FLAG_FULLSCREEN and false adds it; onResume passes false in landscape,
     * so the landscape view runs with the fullscreen flag set.
     */
    public void setFullScreen(boolean full_flg) {
        if (full_flg) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * true pins the activity to portrait, false lets the system choose the orientation again.
     */
    public void setLockPortrait(boolean lock_flg)
    {
        if(lock_flg) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public void onConfigurationChanged(Configuration filter) {
        super.onConfigurationChanged(filter);
    }

    public boolean isForeground() {
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Fetches one image and turns it into an HTML page. onPreExecute shows the spinner and WebView
     * on the main thread, doInBackground downloads and encodes the image into html, and
     * onPostExecute loads html into the WebView.
     */
    public class ShowImgFileWork  extends AsyncTask<Void, Void, Void>
    {
        ProgressBar pg =null;
        String usr =null;
        String pass =null;
        String path =null;
        String title =null;
        Constsdef.SaveLocation type;
        Bitmap  bmp = null;

        public ShowImgFileWork(ProgressBar _pg, String _usr,String _pass ,String _path,String _title,Constsdef.SaveLocation _type) {
            pg = _pg;
            usr = _usr;
            pass = _pass;
            path= _path;
            title= _title;
            type = _type;
        }

        String html = "";
        @Override
        protected void onPreExecute(){
            // The WebView and the title are revealed only when a progress bar was passed in.
            if(pg!=null){
                pg.setVisibility(View.VISIBLE);
                pg.setIndeterminate(true);

                imageWebView.setVisibility(View.VISIBLE);
                txTitle.setText(title);
            }
        }
        @Override
        protected Void doInBackground(Void... params){
            Timber.d( "doInBackground start");
            CamConnect mcnct = new CamConnect();
            // Only LocSDCard is fetched; for any other type bmp stays null and the task ends
            // without building a page.
            if (type == Constsdef.SaveLocation.LocSDCard) {
                final int timeout = 5000;
                // The snapshot is read only on HTTP status 200; any other status, or a timeout
                // after 5000, leaves bmp null.
                int status = mcnct.get(path, usr, pass, this, timeout);
                if (status == 200) {
                    bmp = mcnct.getsnapshot();
                }
            }
            // Returning here leaves html unchanged; onPostExecute still runs, loads it and hides
            // the spinner.
            if (bmp == null) {
                return null;
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The quality value of 100 is ignored for PNG. A failed compress ends the task the
            // same way as a missing bitmap.
            if(!bmp.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                return null;
            }
            byte[] imgbuff = os.toByteArray();
            String base64EncodedImage = new String(Base64.encode(imgbuff,Base64.DEFAULT));
            // String.format turns each %% into a single % and puts the base64 text at %s. The img
            // tag therefore gets height=100% in this template and width=100% in the next one.
            final String imgStringheight = "<body bgcolor=\"#000000\" marginheight=\"0\" marginwidth=\"0\"><table border=\"0\" width=\"100%%\" height=\"100%%\"><tr><td valign=\"middle\" align=\"center\"><img height=100%% class=\"of-contain\"  src=\"data:image/png;base64,%s\"></td></tr></table> </body>";
            final String imgStringwidth = "<body bgcolor=\"#000000\" marginheight=\"0\" marginwidth=\"0\"><table border=\"0\" width=\"100%%\" height=\"100%%\"><tr><td valign=\"middle\" align=\"center\"><img width=100%% class=\"of-contain\"  src=\"data:image/png;base64,%s\"></td></tr></table> </body>";

            // fit the image to the screen height in landscape, to the width in portrait
            if (isLandscape()) {
                html = String.format(imgStringheight, base64EncodedImage);
            } else {
                html = String.format(imgStringwidth, base64EncodedImage);
            }
            Timber.d( "doInBackground end");
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            Timber.d( "onPostExecute start");

            // Both must be non-null; with pg null neither the page load nor the spinner reset
            // happens.
            if (imageWebView != null && pg != null) {
                imageWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                pg.setVisibility(View.INVISIBLE);
                pg.setIndeterminate(false);
            }
            Timber.d( "onPostExecute end");
        }
    }


    /**
     * A running server is stopped before a new one is bound to SmbHttpServer.port(). If the
     * constructor throws IOException the field stays null. Every resume starts a new
     * ShowImgFileWork, so returning to the activity fetches the image again.
     */
    protected void onResume() {
        if (server != null) {
            server.stop();
            server = null;
        }
        try {
            server = new SmbHttpServer(SmbHttpServer.port());
        } catch (IOException ioe) {
            Timber.w(ioe);
            server = null;
        }

        // For example, an intent with an empty title skips the fetch entirely and the WebView
        // stays hidden.
        if(ipath != null && iusr != null && ipass != null && ititle != null
                && ipath.length()!=0 && iusr.length()!=0 && ipass.length()!=0 && ititle.length()!=0){
            if(isLandscape())setFullScreen(false);
            new ShowImgFileWork(progressBar, iusr, ipass, ipath,ititle, Constsdef.SaveLocation.LocSDCard).execute();
        }
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
        stopPlayer();
    }

    protected void onPause() {
        super.onPause();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * The static playerView.StopURL runs on a new thread, so onStop returns without waiting for
     * it; nothing joins that thread.
     */
    private void stopPlayer() {
        Thread thread = new Thread(new Runnable () {
            public void run () {
                playerView.StopURL();
            }
        });
        thread.start();
    }

    public boolean isLandscape(){
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Both branches call getSize, so the flag does not change the result: the point holds the
     * current display width and height.
     */
    public Point GetDspSize(boolean islandscape){
        Display disp = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        if (islandscape) {
            disp.getSize(point);
        } else {
            disp.getSize(point);
        }
        return point;
    }

    @Override
    public void onClick(View v) {
        // Only the done button is handled, and it closes the activity; clicks on the pause button,
        // also registered in InitLayout, fall through.
        final int bid = v.getId();
        if(bid == R.id.Fragmentlibfull_donebtn){
            finish();
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    /**
     * Scales playfilesize by max/1000: with playfilesize 8000000 and max 250, filesize is 2000000.
     * While the lock is set and no seek has started, the lock is released when seekcheck lies
     * within 500000 of that value, e.g. 2300000. Message 2 is then posted to handler.
     */
    public void setSeekbarPos(int max) {
        long filesize = (long)(playfilesize / 1000.0 * max);
        if(isSeekBarLock && !isStartSeek) {
            if(seekcheck + 500000 >= filesize && seekcheck - 500000 <= filesize)isSeekBarLock = false;
        }
        handler.sendEmptyMessage(2);
    }

    public void setTextViewDuration(int max) {
        handler.sendEmptyMessage(3);
    }
    public void setTextViewDurationMax(int max) {
        handler.sendEmptyMessage(4);
    }

    public void goTopFragment(){
    }


    /**
     * Expects the chunk ids at fixed offsets, compared case-insensitively: RIFF at 0, AVI at 8,
     * LIST at 12, hdrl at 20 and avih at 24. Returns -1 on a read error or at the first mismatch.
     * Otherwise it fills m_aviTotalFrames, m_aviWidth and m_aviHeight and returns 0.
     */
    public int readAviHeader(InputStream aviStream) {
        final int BUFFLEN = 128;
        final int offset_fame = 48;
        final int offset_width = 64;
        final int offset_height = 68;
        byte buffer[] = new byte[BUFFLEN];
        char magic[] = new char[5];
        int idx = 0;
        try {
            // A single read call of up to 128 bytes; every later offset indexes into this buffer.
            aviStream.read(buffer, 0, BUFFLEN);
        } catch (IOException e) {
            Timber.i( "readAviHeader: IOException read");
            return -1;
        }
        idx++;
        magic[0] = (char) buffer[idx - 1];
        idx++;
        magic[1] = (char) buffer[idx - 1];
        idx++;
        magic[2] = (char) buffer[idx - 1];
        idx++;
        magic[3] = (char) buffer[idx - 1];
        magic[4] = '\0';
        String headerSting = String.format("%c%c%c%c", magic[0], magic[1], magic[2], magic[3]);
        if (headerSting.equalsIgnoreCase("RIFF") == false) {
            return -1;
        }
        // Skips the four-byte RIFF size field, moving idx from 4 to 8.
        idx += 4;//skip
        idx++;
        magic[0] = (char) buffer[idx - 1];
        idx++;
        magic[1] = (char) buffer[idx - 1];
        idx++;
        magic[2] = (char) buffer[idx - 1];
        idx++;
        magic[3] = (char) buffer[idx - 1];
        magic[4] = '\0';
        headerSting = String.format("%c%c%c%c", magic[0], magic[1], magic[2], magic[3]);
        if (headerSting.equalsIgnoreCase("AVI ") == false) {
            return -1;
        }
        idx++;
        magic[0] = (char) buffer[idx - 1];
        idx++;
        magic[1] = (char) buffer[idx - 1];
        idx++;
        magic[2] = (char) buffer[idx - 1];
        idx++;
        magic[3] = (char) buffer[idx - 1];
        magic[4] = '\0';
        headerSting = String.format("%c%c%c%c", magic[0], magic[1], magic[2], magic[3]);
        if (headerSting.equalsIgnoreCase("LIST") == false) {
            return -1;
        }
        // Skips the LIST size field, moving idx from 16 to 20.
        idx += 4;//skip
        idx++;
        magic[0] = (char) buffer[idx - 1];
        idx++;
        magic[1] = (char) buffer[idx - 1];
        idx++;
        magic[2] = (char) buffer[idx - 1];
        idx++;
        magic[3] = (char) buffer[idx - 1];
        magic[4] = '\0';
        headerSting = String.format("%c%c%c%c", magic[0], magic[1], magic[2], magic[3]);
        if (headerSting.equalsIgnoreCase("hdrl") == false) {
            return -1;
        }
        idx++;
        magic[0] = (char) buffer[idx - 1];
        idx++;
        magic[1] = (char) buffer[idx - 1];
        idx++;
        magic[2] = (char) buffer[idx - 1];
        idx++;
        magic[3] = (char) buffer[idx - 1];
        magic[4] = '\0';
        headerSting = String.format("%c%c%c%c", magic[0], magic[1], magic[2], magic[3]);
        Timber.i("readAviHeader avih:"+headerSting);
        if (headerSting.equalsIgnoreCase("avih") == false) {
            return -1;
        }
        // little-endian 32-bit values from the avih chunk
        m_aviTotalFrames = (((long) (buffer[3+offset_fame]&0xff)) << 24) + (((long) (buffer[2+offset_fame]&0xff)) << 16) + (((long) (buffer[1+offset_fame]&0xff)) << 8) + ((long) (buffer[offset_fame]&0xff));
        Timber.i("readAviHeader TotalFrames:"+m_aviTotalFrames);
        m_aviWidth = (((long) (buffer[3+offset_width]&0xff)) << 24) + (((long) (buffer[2+offset_width]&0xff)) << 16) + (((long) (buffer[1+offset_width]&0xff)) << 8) + ((long) (buffer[offset_width]&0xff));
        Timber.i("readAviHeader width:"+m_aviWidth);
        m_aviHeight = (((long) (buffer[3+offset_height]&0xff)) << 24) + (((long) (buffer[2+offset_height]&0xff)) << 16) + (((long) (buffer[1+offset_height]&0xff)) << 8) + ((long) (buffer[offset_height]&0xff));
        Timber.i("readAviHeader height:"+m_aviHeight);
        return 0;
    }
}
