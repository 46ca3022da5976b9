/*
 * Embeds a native video player in an OpenGL ES 2.0 surface and shares all of its state through
 * static fields, so every instance of the view works on the same values. Setters called on the UI
 * side store a value and raise a flag, and Renderer.onDrawFrame on the GL thread turns each
 * pending flag into one GL2JNILib call, advances the player with step() and pushes position and
 * duration to a fragment of the hosting activity. onSurfaceChanged records the surface size,
 * derives the video area from the aspect mode, initialises the native player when a URL is waiting
 * and the player is idle, and then calls SetVideoSize. resetVideoLayout, setZoom and setMove keep
 * the zoom and the pan offset, with setMove clamping the offset to the displayed video size.
 * ContextFactory creates an ES 2.0 context and ConfigChooser picks a config whose colour sizes
 * match exactly.
 */
package com.android.gl2jni;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Fragment.FragmentLibFull;

import timber.log.Timber;

/**
 * A view container where OpenGL ES graphics can be animated along with other graphics views.
 *
 * <p>Gets its surface and context from the view system.</p>
 */
public class GL2JNIView extends GLSurfaceView {
    private static final boolean DEBUG = false;
    static int mframerate=0;
    /**
     * Denominator for the seekbar value in onDrawFrame, in the same units as
     * GL2JNILib.getPlayerPosition; set through setFileSize before playback.
     */
    static long mfilesize = 0;
    /**
     * An empty string means nothing to play: onSurfaceChanged and onRedumeGLSV only init or start
     * the player when its length is above zero.
     */
    private static String mURL = "";
    /**
     * Raised by Pause on any thread and cleared on the GL thread after GL2JNILib.PlayerPause runs,
     * so each request pauses once.
     */
    private static boolean isPauseQueue = false;
    private static boolean isChangeBackColor = false;
    /**
     * Surface size in pixels, written by onSurfaceChanged and by SetVideoSize when given a nonzero
     * value; setMove clamps the offsets against it.
     */
    private static int mDispWidth = 0;
    private static int mDispHeight = 0;
    /**
     * Size of the video area, derived from the surface in onSurfaceChanged for modes 1 and 2;
     * setMove derives the aspect-corrected size from it.
     */
    private static int mTexWidth = 0;
    private static int mTexHeight = 0;
    /**
     * Aspect mode, where 1 gives a 16:9 area and 2 a 4:3 area in onSurfaceChanged and setMove; any
     * other value uses the texture size unchanged.
     */
    private static int mmode = 0;
    /**
     * Set true in onSurfaceChanged and false when ContextFactory destroys the context.
     */
    private static boolean isReadyGL2View = false;
    private static float mZoom = 1.0f;
    /**
     * True while the view is at 1x with no pan; resetVideoLayout uses it to decide whether to zoom
     * in or restore.
     */
    private static boolean mIsZoomReset = true;
    /**
     * Background colour, sent to the native side in onSurfaceChanged and, after setBackColorView,
     * on the next foreground frame.
     */
    private static byte mR = (byte)0xee;
    private static byte mG = (byte)0xee;
    private static byte mB = (byte)0xee;
    /**
     * Weak, so the static field does not keep the activity alive; onDrawFrame checks it for null
     * on each frame.
     */
    private static WeakReference<MainActivityQwatchview> activityRef;
    /**
     * Pan offset in pixels, changed by setMove and SetVideoSize and forced to zero when the zoom
     * is 1.
     */
    private static int mTop = 0;
    private static int mLeft = 0;
    /**
     * Volatile because setAudioMutemode writes these on one thread and onDrawFrame reads them on
     * the GL thread; mbk_MuteMode is the pending flag for a new mute value.
     */
    private static volatile boolean mMuteMode = false;
    private static volatile boolean mbk_MuteMode = false;

    @Override
    public void onResume() {
        // GLSurfaceView needs the activity to forward onResume and onPause, so super must always
        // be called to resume or pause its render thread.
        Timber.d( "GL2GJNIView onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Timber.d( "GL2JNIView onPause");
        super.onPause();
    }

    @SuppressWarnings("unused")
    public boolean getisReadyGL2View(){
        return isReadyGL2View;
    }

    /**
     * View背景色の設定
     *
     * @param	_mR	R値
     * @param	_mG	G値
     * @param	_mB	B値
     */
    public void  setBackColorView( byte _mR, byte _mG, byte _mB ) {
        // Only stores the colour; it is applied on the GL thread by the next frame that finds the
        // activity in the foreground.
        mR = _mR;
        mG = _mG;
        mB = _mB;
        isChangeBackColor = true;
    }

    /**
     * 音声のMuteMode設定
     *
     * @param	_mMuteMode	ON/OFF
     */
    public void  setAudioMutemode( boolean _mMuteMode ){
        // The value is stored before the flag is raised, so when onDrawFrame sees the flag it
        // reads the new value.
        mMuteMode = _mMuteMode;
        mbk_MuteMode = true;
    }

    /**
     * 再生FrameRate設定
     *
     * @param	FrameRate	再生FrameRate
     */
    public void  setPlayerFrameRate( int FrameRate ){
        mframerate = FrameRate;
    }

    public GL2JNIView(Context context, AttributeSet attrs) {
        // The context must be the hosting activity, otherwise the cast below throws
        // ClassCastException; activityRef is static, so the last view built this way sets it for
        // all.
        super(context, attrs);
        init(false, 0, 0);
        activityRef = new WeakReference<>((MainActivityQwatchview)context);

    }

    /**
     * Playerを開始
     *
     * @param	URL	URL String
     * @param	w	Playerの原子の表示Width
     * @param	h	Playerの原子の表示Height
     * @param	_mode	AspectMode
     */
    public void PlayURL( String URL, int w, int h, int _mode ){
        // Only records the request; the player is initialised in onSurfaceChanged and started by
        // onRedumeGLSV once the sizes are known.
        mURL = URL;
        mDispWidth = w;
        mDispHeight = h;
        mmode = _mode;
    }

    public void PlaySmb( String URL, int w, int h ){
        // Same as PlayURL but keeps the current aspect mode.
        mURL = URL;
        mDispWidth = w;
        mDispHeight = h;
    }

    public static void StopURL(){
        // Calls the native side straight away on the caller's thread, unlike Pause, which waits
        // for the GL thread.
        GL2JNILib.PlayerStop();
    }

    public static void Pause() {
        // Queued for the GL thread; it stays pending while the activity is not in the foreground.
        isPauseQueue = true;
        Timber.i("isPauseQueue set true");
    }

    /**
     * 映像のサイズ復元
     */
    public float resetVideoLayout( float x, float y ){
        // Toggles between 2x zoom centred on the tapped point and 1x with no pan, and returns the
        // new zoom. Example: with a 1920x1080 area and a tap at (1200, 300), setMove gets
        // (960-1200, 540-300) = (-240, 240), added to the current offset and then clamped.
        if( mIsZoomReset == true ){
            mIsZoomReset = false;
            mZoom = 2.0f;
            // The 2x zoom is sent here because setMove below sends only the offsets, with a zoom
            // of 0.0f.
            GL2JNILib.setViewSize(0, 0, 0, 0, mLeft, mTop, mZoom, mmode);
            Timber.i("x:"+x+" y:"+y);
            Timber.i("B mLeft:"+mLeft+" mTop:"+mTop);
            setMove( (int)((mTexWidth/2)-x), (int)((mTexHeight/2)-y));
            Timber.i("A mLeft:"+mLeft+" mTop:"+mTop);
        } else {
            mIsZoomReset = true;
            mZoom = 1.0f;
            mLeft = 0;
            mTop = 0;
            GL2JNILib.setViewSize(0, 0, 0, 0, mLeft, mTop, mZoom, mmode);
        }
        return mZoom;
    }
    public void setZoom( float zoom ){
        // mLeft and mTop keep their values although zero offsets are sent; the next onDrawFrame
        // sees mZoom differ from its copy and resends the zoom with the stored offsets.
        mZoom = zoom;
        mIsZoomReset = false;
        GL2JNILib.setViewSize(0, 0, 0, 0, 0, 0, mZoom, mmode);

    }

    /**
     * Adds (x, y) to the pan offset and then clamps it against the aspect-corrected video size
     * times the zoom, so panning stops at the edges. The clamped result is sent to the native
     * side.
     */
    public void setMove( int  x, int  y ){
        int tw,th,zw,zh;
        tw = mTexWidth;
        th = mTexHeight;
        mLeft += x;
        mTop += y;
        if( mmode == 1 ){
            double w = 16.0;
            double h = 9.0;
            // (1)　
            if(tw>th){
                // 横長表示
                tw = (int)(th/h*w);
            }
            // (2)　
            if(tw<=th){
                // 縦長表示
                th = (int)((tw/w)*h);
            }
            // (3)　
            if(th>mTexHeight){
                Timber.i("th("+th+") > mTexHeight("+mTexHeight+")");
                th = mTexHeight;
                tw = (int)((th/h)*w);
            } else {
                if(tw>mTexWidth){
                    Timber.i("tw("+tw+") > mTexWidth("+mTexWidth+")");
                    tw = mTexWidth;
                    th = (int)((tw/w)*h);
                }
            }

        } else if ( mmode == 2){
            double w = 4.0;
            double h = 3.0;
            // Mode 2 fits a 4:3 box the same way but has no cap; for a 1600x2560 area, th becomes
            // 1600/4*3 = 1200.
            if(tw>th){
                // 横長表示
                tw = (int)(th/h*w);
            }
            if(tw<=th){
                //縦長表示
                th = (int)((tw/w)*h);
            }
        }
        // Example: a 1920x1080 box at zoom 2 gives 3840x2160.
        zw = (int)((double)tw*mZoom);
        zh = (int)((double)th*mZoom);
        Timber.i("B mLeft:"+mLeft+" mTop:"+mTop+" Zoom W:"+zw+" Zoom H:"+zh+" Disp W"+mDispWidth+" Disp H"+mDispHeight+" mZoom:"+mZoom);
        // If the zoomed video fits, the offset may move it within half the spare space; if it is
        // larger, only within half the overflow. With zh 2160 on a 1200 display, mTop is limited
        // to ±480.
        if( zh < mDispHeight ){
            if( mTop < -((double)(mDispHeight - zh)/2.0) ){
                mTop = (int)(-((double)(mDispHeight - zh)/2.0));
            }else if( mTop > ((double)(mDispHeight - zh)/2.0) ) {
                mTop = (int)((double)(mDispHeight - zh)/2.0);
            }
        } else {
            if( mTop < -((double)(zh - mDispHeight)/2.0) ){
                mTop = (int)(-((double)(zh - mDispHeight)/2.0));
            }else if( mTop > ((double)(zh - mDispHeight)/2.0) ) {
                mTop = (int)((double)(zh - mDispHeight)/2.0);
            }
        }

        if( zw < mDispWidth ){
            if( mLeft < -((double)(mDispWidth - zw)/2.0) ){
                mLeft = (int)(-((double)(mDispWidth - zw)/2.0));
            }else if( mLeft > ((double)(mDispWidth - zw)/2.0) ) {
                mLeft = (int)((double)(mDispWidth - zw)/2.0);
            }
        } else {
            if( mLeft < -((double)(zw - mDispWidth)/2.0) ){
                mLeft = (int)(-((double)(zw - mDispWidth)/2.0));
            }else if( mLeft > ((double)(zw - mDispWidth)/2.0) ) {
                mLeft = (int)((double)(zw - mDispWidth)/2.0);
            }
        }

        // At exactly 1x panning is off, whatever the clamps allowed.
        if( mZoom == 1.0f ){
            mLeft = 0;
            mTop = 0;
        }
        Timber.i("A mLeft:"+mLeft+" mTop:"+mTop);
        // The zoom of 0.0f means only the offsets are meant to change here; onDrawFrame also
        // resends them, because they differ from its stored copy.
        GL2JNILib.setViewSize(0, 0, 0, 0, mLeft, mTop, 0.0f, mmode);
    }

    /**
     * A zero size or zero zoom leaves the stored value as it is, while the offsets and mode are
     * always overwritten; all arguments, zeros included, go to the native side as given.
     */
    public static void SetVideoSize( int tw, int th, int dw, int dh, int x, int y, float zoom, int mode ){
        if( th != 0 )
            mTexHeight = th;
        if( tw != 0 )
            mTexWidth = tw;
        if( dh != 0 )
            mDispHeight = dh;
        if( dw != 0 )
            mDispWidth = dw;
        mLeft = x;
        mTop = y;
        if( zoom != 0.0f )
            mZoom = zoom;
        mmode = mode;
        GL2JNILib.setViewSize(tw, th, dw, dh, x, y, zoom, mode );
    };

    public GL2JNIView(Context context, boolean translucent, int depth, int stencil) {
        // Unlike the inflation constructor this does not set activityRef, so onDrawFrame only does
        // its per-frame work if another view has set it.
        super(context);
        init(translucent, depth, stencil);
    }

    public static void onRedumeGLSV(){
        // Starts playback only once a texture size exists, a URL is set and the player reports
        // status 0 and not playing. A second start is tried only if the first returns nonzero, and
        // the mute state is reapplied whatever the result.
        if ( (mDispWidth >= 0) && (mDispHeight >= 0) && (mTexWidth > 0) && (mTexHeight > 0) ){
            // player status 0: stopped
            if( GL2JNILib.isPlayerPlay() == false && mURL.length() > 0 && ( GL2JNILib.getPlayerStatus() == 0 ) ) {
                if(GL2JNILib.PlayerStartURL(mURL)!=0){
                    if(GL2JNILib.PlayerStartURL(mURL)!=0){
                        Timber.d("onRedumeGLSV");
                    }
                }
                GL2JNILib.AudioMute(mMuteMode);
            }
        }
    }

    /**
     * The surface format, context factory and config chooser must be set before setRenderer, which
     * GLSurfaceView requires; translucent surfaces ask for an exact 8888 config and the others for
     * 565 with no alpha.
     */
    private void init(boolean translucent, int depth, int stencil) {

		/* By default, GLSurfaceView() creates a RGB_565 opaque surface.
         * If we want a translucent one, we should change the surface's
		 * format here, using PixelFormat.TRANSLUCENT for GL Surfaces
		 * is interpreted as any 32-bit surface with alpha by SurfaceFlinger.
		 */
        if (translucent) {
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

		/* Setup the context factory for 2.0 rendering.
		 * See ContextFactory class definition below
		 */
        setEGLContextFactory(new ContextFactory());

		/* We need to choose an EGLConfig that matches the format of our surface exactly.
		 * This is going to be done in our custom config chooser.
		 * See ConfigChooser class definition below.
		 */
        setEGLConfigChooser( translucent ?
                new ConfigChooser(8, 8, 8, 8, depth, stencil) :
                new ConfigChooser(5, 6, 5, 0, depth, stencil) );

		/* Set the renderer responsible for frame rendering */
        setRenderer(new Renderer());

    }

    /**
     * Asks EGL for a client version 2 context, which is what the native ES 2.0 rendering needs.
     */
    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {

        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        public EGLContext createContext
                (EGL10 egl, EGLDisplay display, EGLConfig config) {
            Timber.d("creating OpenGL ES 2.0 context");
            // Draining errors first means anything logged after the create call comes from that
            // call.
            checkEglError("Before eglCreateContext", egl);
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
            // The view counts as not ready until the next onSurfaceChanged.
            isReadyGL2View = false;
        }
    }

    /**
     * Runs on the GL thread; its static copies record the last offsets and zoom sent, so the
     * native side is only updated when they change.
     */
    private static class Renderer implements GLSurfaceView.Renderer {

        /**
         * They start at 1.0 and 0, matching the outer defaults, so nothing is sent on the first
         * frame unless the values were changed.
         */
        private static float bk_zoom = 1.0f;
        private static int bk_Top, bk_Left;

        public void onDrawFrame(GL10 gl) {
            // Offsets and zoom are pushed before the activity checks, so they go out even when the
            // activity is missing or in the background.
            if( bk_Top != mTop || bk_Left != mLeft ) {
                GL2JNILib.setViewSize(0, 0, 0, 0, mLeft, mTop, 0.0f, mmode);
                bk_Top = mTop;
                bk_Left = mLeft;
            }
            if( bk_zoom != mZoom ) {
                GL2JNILib.setViewSize(0, 0, 0, 0, mLeft, mTop, mZoom, mmode);
                bk_zoom = mZoom;
            }

            // Returning here leaves the queued flags raised; they run on the first frame after the
            // activity is back in the foreground.
            if( activityRef==null || activityRef.get()==null ){
                return;
            }
            if( !activityRef.get().isForeground() ){
                return;
            }

            // Each flag is set by a setter and cleared here along with its native call, so a
            // request runs once, on the GL thread.
            if(mbk_MuteMode) {
                mbk_MuteMode = false;
                GL2JNILib.AudioMute(mMuteMode);
            }
            if(isPauseQueue) {
                Timber.i("PauseQueue exec");
                GL2JNILib.PlayerPause();
                isPauseQueue = false;
            }
            if(isChangeBackColor){
                GL2JNILib.setBackColor(mR,mG,mB);
                isChangeBackColor = false;
            }
            // step() is called on every frame that reaches this point; a nonzero result is
            // reported only after the player has been initialised.
            if( GL2JNILib.step() != 0 && GL2JNILib.IsInitPlayer() == true ){
                // -106: player stop message
                GL2JNILib.MessageCallback( -106, 0 );
            }
            // Scales the position to 0..1000 for the seekbar; for example, position 2500 with
            // mfilesize 10000 gives 0.25 * 1000 = 250.
            int playerPos  =  (int)( (((double)GL2JNILib.getPlayerPosition()) / ((double)mfilesize)) * 1000.0);
            int playerDuration = (int)GL2JNILib.getPlayerDuration();
            int playerDurationMax = (int)GL2JNILib.getPlayerDurationMax();

            FragmentLibFull fmtCAM;
            if(activityRef!=null && activityRef.get()!=null){
                fmtCAM = (FragmentLibFull)activityRef.get().GetCamFragment(Constsdef.FragmentType.FragmentCamCtrlLibFull );
                // The fragment lookup is done on every frame; when it returns null the UI update
                // is skipped.
                if(fmtCAM != null) {
                    fmtCAM.setSeekbarPos(playerPos);
                    fmtCAM.setTextViewDuration( playerDuration );
                    fmtCAM.setTextViewDurationMax( playerDurationMax );
                }
            }
        }

        /**
         * For mode 1 on a 1920x1200 surface the area becomes 1920x1080; mode 2 uses the whole
         * surface. In both cases the zoom resets to 1.
         */
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Timber.i("onSurfaceChanged");
            GL2JNIView.isReadyGL2View = true;
            mDispWidth  = width;
            mDispHeight = height;
            // mode 1: 16:9, mode 2: 4:3
            if( mmode == 1 ){
                mTexWidth = mDispWidth;
                mTexHeight = (int)((double)mDispWidth/16.0*9.0);
                mZoom = 1.0f;
                mIsZoomReset = true;
            }else if( mmode == 2 ) {
                mTexWidth = mDispWidth;
                mTexHeight = mDispHeight;
                mZoom = 1.0f;
                mIsZoomReset = true;
            }
            // Init runs only when a URL is waiting and the player is idle, so a surface resize
            // does not re-initialise a running player.
            if( GL2JNILib.isPlayerPlay() == false && mURL.length() > 0 && ( GL2JNILib.getPlayerStatus() == 0 ) ) {
                GL2JNILib.init(mDispWidth, mDispHeight,mmode);
                GL2JNILib.setBackColor(mR,mG,mB);
                GL2JNILib.setPlayerTimeout( 10 );
                Timber.i("PlayerStart:end");

            }
            Timber.i("SetVideoSize("+mTexWidth+","+mTexHeight+","+mDispWidth+","+mDispHeight+",0,0,"+mZoom+","+mmode+")");
            // Passes zero offsets, so every surface change re-centres the video.
            GL2JNIView.SetVideoSize(mTexWidth,mTexHeight,mDispWidth,mDispHeight,0,0,mZoom,mmode);
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Timber.i("onSurfaceCreated");
        }
    }

    /**
     * Keeps the configs that meet the depth and stencil minimums and returns the first whose red,
     * green, blue and alpha sizes are exactly the ones requested.
     */
    private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            mRedSize = r;
            mGreenSize = g;
            mBlueSize = b;
            mAlphaSize = a;
            mDepthSize = depth;
            mStencilSize = stencil;
        }

		/* This EGL config specification is used to specify 2.0 rendering.
		 * We use a minimum size of 4 bits for red/green/blue, but will
		 * perform actual matching in chooseConfig() below.
		 */
        private static int EGL_OPENGL_ES2_BIT = 4;
        /**
         * Minimal filter for the first pass: at least 4 bits per colour and ES 2.0 renderable; the
         * exact sizes are checked afterwards.
         */
        private static int[] s_configAttribs2 =
                {
                        EGL10.EGL_RED_SIZE, 4,
                        EGL10.EGL_GREEN_SIZE, 4,
                        EGL10.EGL_BLUE_SIZE, 4,
                        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE
                };

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

		   /* Get the number of minimally matching EGL configurations
		   */
            int[] num_config = new int[1];
            // The first call passes a null array only to learn the count; the second call fills an
            // array of that size.
            egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

            int numConfigs = num_config[0];

            if (numConfigs <= 0) {
                // Thrown when no config passes even the minimal filter.
                throw new IllegalArgumentException("No configs match configSpec");
            }

		   /* Allocate then read the array of minimally matching EGL configs
		   */
            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);

		   /* Now return the "best" one
		   */
            return chooseConfig(egl, display, configs);
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
                                      EGLConfig[] configs) {
            // Example: for a 565 request, an 8888 config is skipped, because red 8 is not 5.
            // Returns null when no config matches.
            for(EGLConfig config : configs) {
                int d = findConfigAttrib(egl, display, config,
                        EGL10.EGL_DEPTH_SIZE, 0);
                int s = findConfigAttrib(egl, display, config,
                        EGL10.EGL_STENCIL_SIZE, 0);

                // We need at least mDepthSize and mStencilSize bits
                if (d < mDepthSize || s < mStencilSize)
                    continue;

                // We want an *exact* match for red/green/blue/alpha
                int r = findConfigAttrib(egl, display, config,
                        EGL10.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(egl, display, config,
                        EGL10.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(egl, display, config,
                        EGL10.EGL_BLUE_SIZE, 0);
                int a = findConfigAttrib(egl, display, config,
                        EGL10.EGL_ALPHA_SIZE, 0);

                if (r == mRedSize && g == mGreenSize && b == mBlueSize && a == mAlphaSize)
                    return config;
            }
            return null;
        }

        private int findConfigAttrib(EGL10 egl, EGLDisplay display,
                                     EGLConfig config, int attribute, int defaultValue) {

            // Reuses the one-element mValue array and returns defaultValue (0 here) when the
            // attribute cannot be read.
            if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
                return mValue[0];
            }
            return defaultValue;
        }

        /**
         * Logs each config in turn, at warning level, through printConfig.
         */
        private void printConfigs(EGL10 egl, EGLDisplay display,
                                  EGLConfig[] configs) {
            int numConfigs = configs.length;
            Timber.w(String.format("%d configurations", numConfigs));
            for (int i = 0; i < numConfigs; i++) {
                Timber.w(String.format("Configuration %d:\n", i));
                printConfig(egl, display, configs[i]);
            }
        }

        private void printConfig(EGL10 egl, EGLDisplay display,
                                 EGLConfig config) {
            // This array and names are read in parallel by index, so both must keep the same
            // length and order.
            int[] attributes = {
                    EGL10.EGL_BUFFER_SIZE,
                    EGL10.EGL_ALPHA_SIZE,
                    EGL10.EGL_BLUE_SIZE,
                    EGL10.EGL_GREEN_SIZE,
                    EGL10.EGL_RED_SIZE,
                    EGL10.EGL_DEPTH_SIZE,
                    EGL10.EGL_STENCIL_SIZE,
                    EGL10.EGL_CONFIG_CAVEAT,
                    EGL10.EGL_CONFIG_ID,
                    EGL10.EGL_LEVEL,
                    EGL10.EGL_MAX_PBUFFER_HEIGHT,
                    EGL10.EGL_MAX_PBUFFER_PIXELS,
                    EGL10.EGL_MAX_PBUFFER_WIDTH,
                    EGL10.EGL_NATIVE_RENDERABLE,
                    EGL10.EGL_NATIVE_VISUAL_ID,
                    EGL10.EGL_NATIVE_VISUAL_TYPE,
                    0x3030, // EGL_PRESERVED_RESOURCES (not in this EGL10)
                    EGL10.EGL_SAMPLES,
                    EGL10.EGL_SAMPLE_BUFFERS,
                    EGL10.EGL_SURFACE_TYPE,
                    EGL10.EGL_TRANSPARENT_TYPE,
                    EGL10.EGL_TRANSPARENT_RED_VALUE,
                    EGL10.EGL_TRANSPARENT_GREEN_VALUE,
                    EGL10.EGL_TRANSPARENT_BLUE_VALUE,
                    0x3039, // EGL_BIND_TO_TEXTURE_RGB
                    0x303A, // EGL_BIND_TO_TEXTURE_RGBA
                    0x303B, // EGL_MIN_SWAP_INTERVAL
                    0x303C, // EGL_MAX_SWAP_INTERVAL
                    EGL10.EGL_LUMINANCE_SIZE,
                    EGL10.EGL_ALPHA_MASK_SIZE,
                    EGL10.EGL_COLOR_BUFFER_TYPE,
                    EGL10.EGL_RENDERABLE_TYPE,
                    0x3042, // EGL_CONFORMANT
            };
            String[] names = {
                    "EGL_BUFFER_SIZE",
                    "EGL_ALPHA_SIZE",
                    "EGL_BLUE_SIZE",
                    "EGL_GREEN_SIZE",
                    "EGL_RED_SIZE",
                    "EGL_DEPTH_SIZE",
                    "EGL_STENCIL_SIZE",
                    "EGL_CONFIG_CAVEAT",
                    "EGL_CONFIG_ID",
                    "EGL_LEVEL",
                    "EGL_MAX_PBUFFER_HEIGHT",
                    "EGL_MAX_PBUFFER_PIXELS",
                    "EGL_MAX_PBUFFER_WIDTH",
                    "EGL_NATIVE_RENDERABLE",
                    "EGL_NATIVE_VISUAL_ID",
                    "EGL_NATIVE_VISUAL_TYPE",
                    "EGL_PRESERVED_RESOURCES",
                    "EGL_SAMPLES",
                    "EGL_SAMPLE_BUFFERS",
                    "EGL_SURFACE_TYPE",
                    "EGL_TRANSPARENT_TYPE",
                    "EGL_TRANSPARENT_RED_VALUE",
                    "EGL_TRANSPARENT_GREEN_VALUE",
                    "EGL_TRANSPARENT_BLUE_VALUE",
                    "EGL_BIND_TO_TEXTURE_RGB",
                    "EGL_BIND_TO_TEXTURE_RGBA",
                    "EGL_MIN_SWAP_INTERVAL",
                    "EGL_MAX_SWAP_INTERVAL",
                    "EGL_LUMINANCE_SIZE",
                    "EGL_ALPHA_MASK_SIZE",
                    "EGL_COLOR_BUFFER_TYPE",
                    "EGL_RENDERABLE_TYPE",
                    "EGL_CONFORMANT",
            };
            int[] value = new int[1];
            for (int i = 0; i < attributes.length; i++) {
                int attribute = attributes[i];
                String name = names[i];
                // When a read fails, the EGL error queue is drained so the stale error is not
                // picked up by a later check.
                if ( egl.eglGetConfigAttrib(display, config, attribute, value)) {
                    Timber.w(String.format("  %s: %d\n", name, value[0]));
                } else {
                    while (egl.eglGetError() != EGL10.EGL_SUCCESS);
                }
            }
        }

        // Subclasses can adjust these values:
        protected int mRedSize;
        protected int mGreenSize;
        protected int mBlueSize;
        protected int mAlphaSize;
        protected int mDepthSize;
        protected int mStencilSize;
        private int[] mValue = new int[1];
    }

    /**
     * Logs every pending EGL error in hex until eglGetError returns EGL_SUCCESS, which also clears
     * the queue.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Timber.e( String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    public long getFileSize() {
        return mfilesize;
    }

    /**
     * Must be set before playback, because the seekbar value in onDrawFrame is divided by it.
     */
    public void setFileSize(long size) {
        mfilesize = size;
    }
}
