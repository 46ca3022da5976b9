/*
 * Connects a GLSurfaceView to the native player in GL2JNILib. It also tracks the zoom and pan
 * state that the player's view size depends on. Every field is static, so UI-thread setters and
 * the GL-thread Renderer share one copy across all instances. Setters for mute, pause and
 * background colour only record a value and raise a flag, and Renderer.onDrawFrame passes each one
 * to GL2JNILib on the next foreground frame. onSurfaceChanged records the display size, works out
 * the texture size for the mode and starts the URL the first time. setMove keeps the pan offsets
 * within bounds set by the zoomed image size and the display size.
 */
package com.android.gl2jni;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import jp.wellavio.android.qwatchview.Activity.LibPlayerActivity;

import timber.log.Timber;

public class playerView extends GLSurfaceView {
    private static final boolean DEBUG = false;
    /**
     * An empty URL means there is nothing to play: onSurfaceChanged and onRedumeGLSV both require
     * a non-zero length before they start the player.
     */
    private static String mURL = "";
    private static int mDispWidth;
    private static int mDispHeight;
    private static int mTexWidth;
    private static int mTexHeight;
    private static float mZoom = 1.0f;
    /**
     * True while the view is at 1x, so that the next resetVideoLayout call zooms in rather than
     * resetting.
     */
    private static boolean mIsZoomReset = true;
    /**
     * Pan offsets in pixels, adjusted by setMove and read by the Renderer each frame.
     */
    private static int mLeft;
    private static int mTop;
    /**
     * Layout mode: 1 uses a 16:9 shape and 2 a 4:3 shape in setMove, and onSurfaceChanged derives
     * the texture size from it.
     */
    private static int mmode;
    /**
     * Set true in onSurfaceChanged and false when the EGL context is destroyed.
     */
    private static boolean isReadyGL2View = false;
    private static boolean isChangeBackColor = false;
    private static byte mR = -18;
    private static byte mG = -18;
    private static byte mB = -18;
    /**
     * volatile because the UI thread writes it and the GL thread reads it in onDrawFrame.
     */
    private static volatile boolean mMuteMode = false;
    private static volatile boolean mbk_MuteMode = false;
    /**
     * Set only by the attribute-set constructor. While it is null, onDrawFrame sends the offsets
     * and zoom but skips everything else, including GL2JNILib.step.
     */
    private static LibPlayerActivity activityRef = null;
    /**
     * Set by Pause and cleared by the Renderer after it calls PlayerPause.
     */
    private static boolean isPauseQueue = false;
    static int mframerate;
    /**
     * Divisor for the seek-bar position computed in onDrawFrame.
     */
    static long mfilesize;

    public boolean getisReadyGL2View(){ return isReadyGL2View;}

    /**
     * Nothing is sent here; the colour reaches GL2JNILib.setBackColor on the next foreground
     * frame.
     */
    public void setBackColorView(byte r, byte g, byte b){
        mR = r;
        mG = g;
        mB = b;
        isChangeBackColor = true;
    }

    /**
     * Raising mbk_MuteMode makes the Renderer call AudioMute once with this value.
     */
    public void setAudioMutemode(boolean mute){
        mMuteMode = mute;
        mbk_MuteMode = true;
    }

    public void setPlayerFrameRate(int framerate){
        mframerate = framerate;
    }

    /**
     * Used for layout inflation: the surface is opaque RGB565 with no depth or stencil bits. The
     * cast throws ClassCastException if the context is not a LibPlayerActivity.
     */
    public playerView(Context context, AttributeSet attrs){
        super(context, attrs);

        init(false, 0, 0);

        activityRef = (LibPlayerActivity) context;
    }

    /**
     * Only stores the request. Playback starts later in onSurfaceChanged or onRedumeGLSV, and
     * onSurfaceChanged overwrites the display size with the real surface size.
     */
    public void PlayURL(String url, int dispWidth, int dispHeight, int mode){
        mURL = url;
        mDispWidth = dispWidth;
        mDispHeight = dispHeight;
        mmode = mode;
    }

    /**
     * Sets the server IP and stores the path as the URL to play; mmode keeps its previous value.
     */
    public void PlaySmb(SmbHttpServer smbHttpServer, String path, String smbIp, int dispWidth, int dispHeight){
        smbHttpServer.SetSmbServerIP( smbIp );

        mURL = path;
        mDispWidth = dispWidth;
        mDispHeight = dispHeight;
    }

    public static void StopURL(){
        GL2JNILib.PlayerStop();
    }

    /**
     * Deferred: PlayerPause runs on the GL thread in the next foreground frame, not on the
     * caller's thread.
     */
    public static void Pause(){
        isPauseQueue = true;
        Timber.i("isPauseQueue set true");
    }


    /**
     * Toggles between 2x zoomed on the point (x, y) and 1x centred, and returns the new zoom. For
     * example, with a 1920x1080 texture a tap at (800, 400) calls setMove(160, 140).
     */
    public float resetVideoLayout(float x, float y){
        if( mIsZoomReset == true ){
            mIsZoomReset = false;
            mZoom = 2.0f;
            // mZoom is already 2 here, so the setMove below clamps against the 2x image size.
            GL2JNILib.setViewSize(0, 0, 0, 0, mLeft, mTop, mZoom, mmode);

            Timber.i("x:" + x + " y:" + y);
            Timber.i("B mLeft:" + mLeft + " mTop:" + mTop);
            // Shifts the offsets by the distance from the texture centre to the tapped point, so a
            // tap at the exact centre (960, 540 for 1920x1080) adds nothing.
            setMove((int)((mTexWidth/2) - x), (int)((mTexHeight/2) - y));
            Timber.i("A mLeft:" + mLeft + " mTop:" + mTop);

        }else{
            // Back to 1x: offsets are zeroed both here and in the native view size.
            mIsZoomReset = true;
            mZoom = 1.0f;
            mLeft = 0;
            mTop = 0;
            GL2JNILib.setViewSize(0, 0, 0, 0, 0, 0, mZoom, mmode);
        }

        return mZoom;
    }

    /**
     * The native call gets zero offsets, but mLeft and mTop keep their values. The Renderer then
     * sees the zoom change and re-sends the stored offsets together with the new zoom.
     */
    public void setZoom(float zoom){
        mZoom = zoom;
        mIsZoomReset = false;
        GL2JNILib.setViewSize(0, 0, 0, 0, 0, 0, zoom, mmode);
    }

    /**
     * Adds the delta to the stored offsets and works out the visible image size for the mode. It
     * scales that size by mZoom and clamps the offsets so the zoomed image stays aligned with the
     * display.
     */
    public void setMove(int dx, int dy){
        int tw=0,th=0;

        tw = mTexWidth;
        th = mTexHeight;
        mLeft = mLeft + dx;
        mTop  = mTop + dy;

        // Mode 1 fits a 16:9 box into the texture. A 1920x1080 texture gives tw = 1080/9*16 = 1920
        // with th unchanged. A portrait 1080x1920 texture keeps tw = 1080 and gets th = 1080/16*9
        // = 607.
        if( mmode == 1 ){

            double ratioW = 16.0d;
            double ratioH = 9.0d;

            if( tw > th ){
                tw = (int)((double)th/ratioH * ratioW);
            }

            if( tw > th ){
                th = th;
            }else{
                th = (int)((double)tw/ratioW * ratioH);
            }


            // Caps the box at the texture size and recomputes the other side so the 16:9 ratio
            // holds.
            if( th > mTexHeight ){
                Timber.i("th(" + th + ") > mTexHeight(" + mTexHeight + ")");
                th = mTexHeight;
                tw = (int)((double)th/ratioH * ratioW);
            }else if( tw > mTexWidth ){
                Timber.i("tw(" + tw + ") > mTexWidth(" + mTexWidth + ")");
                tw = mTexWidth;
                th = (int)((double)tw/ratioW * ratioH);
            }


        }else if( mmode == 2){
            // Mode 2 fits a 4:3 box. For example, a 1920x1080 texture gives tw = 1080/3*4 = 1440,
            // and since 1440 > 1080, th stays 1080.
            double ratioW = 4.0d;
            double ratioH = 3.0d;

            if( tw > th ){
                tw = (int)(th/ratioH * ratioW);
            }

            if( tw <= th ){
                th = (int)(tw/ratioW * ratioH);
            }

        }

        // Both sizes are truncated toward zero after scaling.
        int zoomedWidth = (int)((double)tw * mZoom);
        int zoomedHeight = (int)((double)th * mZoom);

        Timber.i("B mLeft:" + mLeft + " mTop:" + mTop + " Zoom W:" + zoomedWidth + " Zoom H:" + zoomedHeight + " Disp W" + mDispWidth + " Disp H" + mDispHeight + " mZoom:" + mZoom);

        // Step1. 縦チェック
        if( zoomedHeight < mDispHeight ){
            // An image shorter than the display may move by at most half the spare height, so it
            // stays fully on screen. A taller one may move by at most half its overflow, so no gap
            // opens at an edge. For example, display 1080 with zoomed 2160 limits mTop to
            // -540..540.
            if( mTop < -((double)mDispHeight - (double)zoomedHeight) / 2.0 ){
                mTop = (int)(-((double)mDispHeight - (double)zoomedHeight) / 2.0);
            }else if( mTop > ((double) mDispHeight - (double) zoomedHeight) / 2.0){
                mTop = (int)(((double) mDispHeight - (double) zoomedHeight) / 2.0);
            }
        }else {
            if( mTop < -((double)zoomedHeight - (double)mDispHeight)  / 2.0){
                mTop = (int)(-((double)zoomedHeight - (double)mDispHeight) / 2.0);
            }else if( mTop > ((double)zoomedHeight - (double)mDispHeight)  / 2.0){
                mTop = (int)(((double)zoomedHeight - (double)mDispHeight) / 2.0);
            }
        }

        // Step2. 横チェック
        if( zoomedWidth < mDispWidth ){
            // Same rule horizontally. For example, display 1920 with zoomed width 3840 limits
            // mLeft to -960..960.
            if( mLeft < -((double)mDispWidth - (double)zoomedWidth) / 2.0 ){
                mLeft = (int)(-((double)mDispWidth - (double)zoomedWidth) / 2.0);
            }else if( mLeft > ((double) mDispWidth - (double) zoomedWidth) / 2.0){
                mLeft = (int)(((double) mDispWidth - (double) zoomedWidth) / 2.0);
            }
        }else {
            if( mLeft < -((double)zoomedWidth - (double)mDispWidth)  / 2.0){
                mLeft = (int)(-((double)zoomedWidth - (double)mDispWidth) / 2.0);
            }else if( mLeft > ((double)zoomedWidth - (double)mDispWidth)  / 2.0){
                mLeft = (int)(((double)zoomedWidth - (double)mDispWidth) / 2.0);
            }
        }

        // At exactly 1x the clamping is overridden and the image is always centred.
        if( mZoom == 1.0f ){
            mLeft = 0;
            mTop = 0;
        }

        Timber.i("A mLeft:" + mLeft + " mTop:" + mTop);
        // Zoom is passed as 0 with only the offsets meaningful. The Renderer also sees the offsets
        // differ from its last-sent copy and sends them again on the next frame.
        GL2JNILib.setViewSize(0, 0, 0, 0, mLeft, mTop, 0.0f, mmode);
    }

    /**
     * A zero size or zero zoom leaves the stored Java value unchanged, while left, top and mode
     * are always overwritten. GL2JNILib still receives the raw arguments, zeros included.
     */
    public static void SetVideoSize(int texWidth, int texHeight, int dispWidth, int dispHeight, int left, int top, float zoom, int mode){
        if(texHeight !=0 ) mTexHeight = texHeight;
        if(texWidth  !=0 ) mTexWidth  = texWidth;
        if(dispHeight!=0) mDispHeight = dispHeight;
        if(dispWidth !=0) mDispWidth  = dispWidth;

        mLeft = left;
        mTop = top;
        if(zoom != 0.0f)mZoom = zoom;
        mmode = mode;

        GL2JNILib.setViewSize(texWidth, texHeight, dispWidth, dispHeight, left, top, zoom, mode);
    }

    /**
     * Programmatic constructor; it does not set activityRef.
     */
    public playerView(Context context, boolean translucent, int depth, int stencil) {
        super(context);
        init(translucent, depth, stencil);
    }

    /**
     * Restarts playback only once sizes are known, meaning the texture size is positive. That
     * happens after onSurfaceChanged runs in mode 1 or 2, or after SetVideoSize is called with
     * non-zero sizes. The player must also be idle with status 0 and a URL set.
     */
    public static void onRedumeGLSV(){
        if( mDispWidth >= 0 && mDispHeight >= 0 && mTexWidth > 0 && mTexHeight > 0 ) {
            if ((GL2JNILib.isPlayerPlay() == false) && (mURL.length() > 0) && (GL2JNILib.getPlayerStatus() == 0)) {

                // Retry once; if both attempts fail, go back to the top screen
                if (GL2JNILib.PlayerStartURL(mURL) != 0) {
                    if( GL2JNILib.PlayerStartURL(mURL) != 0 ) {
                        // Without an activity reference, a failed restart is silent.
                        if( activityRef != null ){
                            activityRef.goTopFragment();
                        }
                    }
                }
            }
        }
    }


    /**
     * The context factory and config chooser must be set before setRenderer, because GLSurfaceView
     * rejects them once a renderer exists.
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

        /* We need to choose an EGLConfig that matches the format of
         * our surface exactly. This is going to be done in our
         * custom config chooser. See ConfigChooser class definition
         * below.
         */
        setEGLConfigChooser( translucent ?
                new ConfigChooser(8, 8, 8, 8, depth, stencil) :
                new ConfigChooser(5, 6, 5, 0, depth, stencil) );

        /* Set the renderer responsible for frame rendering */
        setRenderer(new Renderer());
    }

    /**
     * Creates an OpenGL ES 2.0 context by passing client version 2 in the attribute list.
     */
    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            Timber.d("creating OpenGL ES 2.0 context");
            checkEglError("Before eglCreateContext", egl);
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            // The new context shares no objects with another context.
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            // Errors are only logged; the context is returned as EGL created it, even on failure.
            checkEglError("After eglCreateContext", egl);

            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            egl.eglDestroyContext(display, context);
            // Clears the ready flag, so getisReadyGL2View reports false until the next
            // onSurfaceChanged.
            isReadyGL2View = false;
        }
    }

    /**
     * EGL can queue several errors, so it loops until eglGetError returns EGL_SUCCESS, logging
     * each code in hex.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Timber.e(String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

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
         * A minimum-only query (4 bits per colour, ES2-renderable) that lists candidates. The
         * exact sizes are matched afterwards in the three-argument chooseConfig.
         */
        private static int[] s_configAttribs2 ={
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
            // With a null array this call only counts the matches into num_config[0].
            egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

            int numConfigs = num_config[0];

            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }

            /* Allocate then read the array of minimally matching EGL configs
             */
            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);

            if (DEBUG) {
                printConfigs(egl, display, configs);
            }
            /* Now return the "best" one
             */
            return chooseConfig(egl, display, configs);
        }

        /**
         * Returns the first config with at least the requested depth and stencil bits and exactly
         * the requested RGBA sizes, or null if none qualifies. For example, the opaque chooser
         * (5,6,5,0) skips an 8/8/8/8 config.
         */
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
                                      EGLConfig[] configs) {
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

        /**
         * Returns defaultValue when the query fails. Results pass through the shared mValue
         * scratch array, so a value must be read before the next call.
         */
        private int findConfigAttrib(EGL10 egl, EGLDisplay display,
                                     EGLConfig config, int attribute, int defaultValue) {

            if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
                return mValue[0];
            }
            return defaultValue;
        }

        /**
         * Called only when DEBUG is true, which it is not here.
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
            // attributes and names are parallel arrays read by the same index, so entries must be
            // added or removed in both at once.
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
                    0x3030, // EGL_PRESERVED_RESOURCES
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
                    0x3042 // EGL_CONFORMANT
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
                    "EGL_CONFORMANT"
            };
            int[] value = new int[1];
            for (int i = 0; i < attributes.length; i++) {
                int attribute = attributes[i];
                String name = names[i];
                // On failure the EGL error queue is emptied, so this failure is not reported by a
                // later checkEglError.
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
        /**
         * Scratch buffer reused by every findConfigAttrib call on this chooser.
         */
        private int[] mValue = new int[1];
    }

    /**
     * Runs on the GL thread and applies the recorded UI-side changes once per frame before
     * advancing the player.
     */
    private static class Renderer implements GLSurfaceView.Renderer {
        /**
         * Last zoom and offsets sent from onDrawFrame, used to send only changes.
         */
        private static float bk_zoom = 1.0f;
        private static int bk_Top = 0;
        private static int bk_Left = 0;

        public void onDrawFrame(GL10 gl) {
            // These updates happen before the foreground check, so pan and zoom still reach the
            // player while the activity is in the background.
            if (mTop != bk_Top || mLeft != bk_Left) {
                GL2JNILib.setViewSize(0, 0, 0, 0, mLeft, mTop, 0.0f, mmode);
                bk_Top = mTop;
                bk_Left = mLeft;
            }

            if (mZoom != bk_zoom) {
                GL2JNILib.setViewSize(0, 0, 0, 0, mLeft, mTop, mZoom, mmode);
                bk_zoom = mZoom;
            }

            if( activityRef != null ) {
                // While in the background, queued mute, pause and colour changes stay pending and
                // step is not called.
                if (activityRef.isForeground() == false) return;
                // mbk_MuteMode is a pending flag, not a previous value; it is cleared just before
                // the mute state is read and applied.
                if (mbk_MuteMode) {
                    mbk_MuteMode = false;
                    GL2JNILib.AudioMute(mMuteMode);
                }

                if (isPauseQueue == true) {
                    Timber.i("PauseQueue exec");
                    GL2JNILib.PlayerPause();
                    isPauseQueue = false;
                }


                if (isChangeBackColor == true) {
                    GL2JNILib.setBackColor(mR, mG, mB);
                    isChangeBackColor = false;
                }


                // The message is sent only when step returns non-zero and the player reports
                // itself initialised.
                int ret = GL2JNILib.step();
                if (ret != 0 && GL2JNILib.IsInitPlayer() == true) {
                    GL2JNILib.MessageCallback(-106, 0);
                }

                long pos = GL2JNILib.getPlayerPosition();
                // Position as a per-thousand share of mfilesize, truncated. For example, pos
                // 5,000,000 with mfilesize 20,000,000 gives 250.
                int sekpos = (int) (((double) pos / mfilesize) * (double) 1000);
                int playerdur = (int) GL2JNILib.getPlayerDuration();
                int playerDur = (int) GL2JNILib.getPlayerDurationMax();

                if (activityRef != null) {
                    activityRef.setSeekbarPos(sekpos);
                    activityRef.setTextViewDuration(playerdur);
                    activityRef.setTextViewDurationMax(playerDur);
                }
            }
        }


        /**
         * Records the real surface size and derives the texture size for the mode, resetting the
         * zoom to 1x. It starts the player if it is idle, then pushes all sizes to GL2JNILib.
         */
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Timber.i("onSurfaceChanged");

            isReadyGL2View = true;
            mDispWidth = width;
            mDispHeight = height;

            if( mmode == 1 ){
                mTexWidth  = mDispWidth;
                // 16:9 texture derived from the width. For example, width 1920 gives height 1080.
                mTexHeight = (int)( ( (double)mDispWidth / 16.0d) * 9.0d );
                mZoom = 1.0f;
                mIsZoomReset = true;
            }else if( mmode == 2 ){
                mTexWidth = mDispWidth;
                mTexHeight = mDispHeight;
                mZoom = 1.0f;
                mIsZoomReset = true;
            }

            // 動画プレーヤーの開始
            if ((GL2JNILib.isPlayerPlay() == false) && (mURL.length() > 0) && (GL2JNILib.getPlayerStatus() == 0)) {
                // Same idle conditions as onRedumeGLSV. init runs first, followed by the
                // background colour and timeout, before the URL is started.
                GL2JNILib.init(mDispWidth, mDispHeight, mmode);

                GL2JNILib.setBackColor(mR, mG, mB);
                GL2JNILib.setPlayerTimeout(10);

                // Retry once; report the failure if both attempts fail
                if (GL2JNILib.PlayerStartURL(mURL) != 0) {
                    if (GL2JNILib.PlayerStartURL(mURL) != 0) {
                        GL2JNILib.MessageCallback(-100, 0);
                        // Returning here also skips AudioMute and the SetVideoSize call below, so
                        // the view size is not pushed after a failed start.
                        return;
                    }
                }
                GL2JNILib.AudioMute(mMuteMode);
                Timber.i("PlayerStart:end");
            }

            Timber.i("SetVideoSize("+ mTexWidth+","+mTexHeight+","+mDispWidth+","+mDispHeight+",0,0,"+mZoom+","+mmode+")");
            // Offsets are passed as zero, which also resets the stored mLeft and mTop.
            playerView.SetVideoSize( mTexWidth, mTexHeight, mDispWidth, mDispHeight, 0, 0, mZoom, mmode);
        }


        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Timber.i("onSurfaceCreated");
        }

    }

    public long getFileSize(){
        return mfilesize;
    }
    public void setFileSize( long fs ){
        mfilesize = fs;
    }
}
