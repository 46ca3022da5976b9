/*
 * Streams microphone audio to a camera in two threads that share one queue. StartSpeaker picks AAC
 * at 48, 8 or 16 kHz or GSM at 16 or 8 kHz from the camera's capabilities, then starts MicCtrl,
 * which records PCM, encodes it with the native encoder and queues the chunks. It then starts
 * VoiceCtrl, which opens the transmit connection and writes queued chunks to its socket. The two
 * threads coordinate through static flags: isReadyTransmit gates queueing, and the stop flags end
 * both loops. StopSpeaker only sets those flags; each thread releases its own recorder, encoder or
 * socket.
 */
package jp.wellavio.android.qwatchview.Communication;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.android.gl2jni.GL2JNILib;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;

import timber.log.Timber;

/**
 * マイク音声をエンコードしてカメラへ送信する。
 */
public class CamSpeak {


	/** ログdefault TAG */
	public static final String TAG = "CamSpeak";

	private static final String AUDIO_AAC = "audio/aac-lc";
	private static final String AUDIO_GSM = "audio/gsm";
	/**
	 * Number of PCM reads merged into one encoder call: each AAC read is encoded alone, while six
	 * GSM reads are merged first.
	 */
	private static final int BUFFER_CNT_AAC = 1;
	private static final int BUFFER_CNT_GSM = 6;
	private static final int BUFFER_SIZE_AAC = 1024;
	/**
	 * GSM read size in bytes, which is 160 16-bit mono samples.
	 */
	private static final int BUFFER_SIZE_GSM = 320;
	private static final String CONTENT_TYPE = "Content-Type";
	/**
	 * Codec codes passed to AACEncoderInit and used as the switch keys in MicCtrl.
	 */
	private static final int ENCODE_TYPE_AAC_16K = 4;
	private static final int ENCODE_TYPE_AAC_48K = 2;
	private static final int ENCODE_TYPE_AAC_8K = 3;
	private static final int ENCODE_TYPE_GSM_16K = 1;
	private static final int ENCODE_TYPE_GSM_8K = 0;

    /**
     * Second argument to AACEncoderInit: 48 kHz uses MPEG4, while 8 and 16 kHz use MPEG2.
     */
    private static final int MPEG4 = 0;

    private static final int MPEG2 = 1;

	private static final int PCM_SAMPLE_RATE_AAC_16K = 16000;
	private static final int PCM_SAMPLE_RATE_AAC_48K = 48000;
	private static final int PCM_SAMPLE_RATE_AAC_8K = 8000;
	private static final int PCM_SAMPLE_RATE_GSM_16K = 16000;
	private static final int PCM_SAMPLE_RATE_GSM_8K = 8000;
	/**
	 * Compared with the handshake status; only STATUS_OK and STATUS_TOO_MANY_USERS are checked
	 * here.
	 */
	private static final int STATUS_CONTENT_TYPE_ERROR = 104;
	private static final int STATUS_ERROR = 109;
	private static final int STATUS_HTTP_UNAUTHORIZED = 103;
	private static final int STATUS_HTTP_UNAUTHORIZED_RETRY = 102;
	private static final int STATUS_OK = 0;
	private static final int STATUS_TOO_MANY_USERS = 101;

	/**
	 * Polled by the mic loop. It is static, so a stop from any instance ends the running recorder
	 * thread.
	 */
	static volatile boolean MicCtrl_StopReq = false;
	/**
	 * The most recent mic thread, which the next StartSpeaker joins before initialising a new
	 * encoder.
	 */
	private static volatile Thread lastMicThread = null;
	static boolean VoiceCtrl_StopReq = false;
	/**
	 * Guards StartSpeaker against a second start; StopSpeaker clears it.
	 */
	static boolean isMicOn		= false;
	/**
	 * Set by the sender once the handshake succeeds; until then the mic thread reads but discards
	 * PCM.
	 */
	static boolean isReadyTransmit = false;
	private URL VoiceCtrlURL;

	private WeakReference<MainActivityQwatchview> cn = null;

	private CamManager CAMM = null;

	/**
	 * Encoded chunks passed from the mic thread to the sender; both the offer and the drain run
	 * under a lock on this instance.
	 */
	private LinkedList<byte[]> VoiceCtrl_DataList = null;
	/**
	 * PCM reads held by the mic thread alone until requiredCount is reached.
	 */
	private LinkedList<byte[]> MicCtrl_DataList = null;

	private AudioRecord audioRecord;

	// MIC
	private int	encodeAACBufSize = 1024;
	/**
	 * Used when the AudioRecord is built, so setOption must come before StartSpeaker.
	 */
	private int	audioSource = MediaRecorder.AudioSource.MIC;
	private static final int[] audioSourceList = new int[] {
			MediaRecorder.AudioSource.VOICE_UPLINK,
			MediaRecorder.AudioSource.VOICE_COMMUNICATION,
			MediaRecorder.AudioSource.MIC
	};

	// 送話状態の変化を通知するコールバックインターフェース
	public interface onSpeakStateChangeListener {
		/**
		 * State 1 means the sender is ready, 2 a mic or encoder failure, 3 a transmit failure and
		 * 4 too many users.
		 */
		public void onSpeakStateChanged(int state, boolean userRequest);
	}
	private onSpeakStateChangeListener listener = null;

	/**
	 * The context must be a MainActivityQwatchview, or the cast throws. It is held weakly so the
	 * activity can still be collected.
	 */
	public CamSpeak(Context cn){
		this.cn = new WeakReference<MainActivityQwatchview>((MainActivityQwatchview) cn);
	}

	public void setOption(int audioSource){
		this.audioSource = audioSource;
	}

	public void StartSpeaker(int deviceIndex, onSpeakStateChangeListener listener){

		this.listener = listener;

		// An already running session is left alone, but the listener has still been replaced.
		if( isMicOn){
			return;
		}else{
			try{
				// The earlier session's mic thread must end first: it releases the recorder and
				// uninits the encoder, which would undo the init below.
				Thread prev = lastMicThread;
				if (prev != null) {
					MicCtrl_StopReq = true;
					try {
						prev.join();
					} catch (InterruptedException e) {
						Timber.w(e);
					}
				}
				// If the activity is gone, the CamManager from an earlier call is reused.
				if(cn != null && cn.get() != null){
					CAMM = cn.get().GetCamManager();
				}
				Caminfo caminfo = CAMM.GetCaminfo(deviceIndex);

				// An unknown index returns before isMicOn is set, so nothing starts and no
				// callback fires.
				if (caminfo == null) {
					return;
				}

				VoiceCtrlURL = new URL(caminfo.GetStartSpeakerURL());

				isMicOn = true;

				String MicTransmitURL;

				// 対応コーデックごとにエンコーダを初期化してマイク処理を開始する
				if( CamModelUtils.supportAAC48K(caminfo) ){
					// A zero or negative result means init failed: isMicOn is reset and state 2 is
					// reported. Otherwise the result sets the mic read size.
					encodeAACBufSize = GL2JNILib.AACEncoderInit(ENCODE_TYPE_AAC_48K, MPEG4);
					if(encodeAACBufSize <= 0){
						isMicOn = false;
						if(listener != null){
							listener.onSpeakStateChanged(2, true);
						}
						return;
					}
					MicCtrl( ENCODE_TYPE_AAC_48K );
				}else if( CamModelUtils.supportAAC8K(caminfo) ){
					encodeAACBufSize = GL2JNILib.AACEncoderInit(ENCODE_TYPE_AAC_8K, MPEG2);
					if(encodeAACBufSize <= 0){
						isMicOn = false;
						if(listener != null){
							listener.onSpeakStateChanged(2, true);
						}
						return;
					}
					MicCtrl( ENCODE_TYPE_AAC_8K );
				}else if( CamModelUtils.supportAAC16K(caminfo) ){
					encodeAACBufSize = GL2JNILib.AACEncoderInit(ENCODE_TYPE_AAC_16K, MPEG2);
					if(encodeAACBufSize <= 0){
						isMicOn = false;
						if(listener != null){
							listener.onSpeakStateChanged(2, true);
						}
						return;
					}
					MicCtrl( ENCODE_TYPE_AAC_16K );
				}else if( CamModelUtils.isNA220Series(caminfo) ){
					// GSM needs no init here; NA220 models get 16 kHz and all others 8 kHz.
					MicCtrl( ENCODE_TYPE_GSM_16K );
				}else{
					MicCtrl( ENCODE_TYPE_GSM_8K );
				}

				// A version prefixes the path, so version 2 gives
				// "/2/camera-cgi/audio/transmit.cgi"; 0 or below gives no prefix.
				int ver = CamModelUtils.cgiVersion(caminfo);
				if (ver <= 0) {
					MicTransmitURL = "/camera-cgi/audio/transmit.cgi";
				} else {
					MicTransmitURL = "/" + ver + "/camera-cgi/audio/transmit.cgi";
				}

				// The sender starts after the mic thread, and the two run at the same time.
				this.VoiceCtrl(caminfo.GetUserName(),caminfo.GetIPCamPassWord(),
						MicTransmitURL, caminfo.GetProdShortName());

			}catch(MalformedURLException e){
				// The URL is parsed before isMicOn is set, so a bad URL leaves the session off
				// without a callback.
				return;
			}
		}
	}

	/**
	 * Can be called from the worker threads on error. Clearing the listener drops any callbacks
	 * they raise afterwards.
	 */
	public void StopSpeaker(){
		if( isMicOn ){
			isMicOn = false;
			MicCtrlStopReq();
			VoiceCtrlStopReq();
		}
		isReadyTransmit = false;
		listener = null;
	}

	private void MicCtrlStopReq(){
		MicCtrl_StopReq = true;
	}
	private void VoiceCtrlStopReq(){
		VoiceCtrl_StopReq = true;
	}

	/**
	 * Builds and starts the recorder thread for the chosen codec. That thread records, encodes and
	 * queues audio until a stop request or a failure, then releases the recorder and the AAC
	 * encoder.
	 */
	private void MicCtrl(final int mediatype){

		// Cleared before the thread starts, so a stop that comes before it runs still ends it.
		MicCtrl_StopReq = false;
		Thread MicCtrlThread = new Thread(() -> {

		int readdata_size = 0;
		int pcmlen = 0;
		byte[] readdata = null,pcm = null, aac = null;

		try{
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

			int bufferSize = 0;
			int sampleRate = 0;
			// バッファ準備
			if(MicCtrl_DataList == null){
				// Both queues are emptied at each start so audio from an earlier session is never
				// sent.
				MicCtrl_DataList = new LinkedList<byte[]>();
			}
			MicCtrl_DataList.clear();
			if(VoiceCtrl_DataList == null){
				VoiceCtrl_DataList = new LinkedList<byte[]>();
			}
			VoiceCtrl_DataList.clear();

			// マイクの読み込みサイズとサンプリングレートの設定---------
			switch (mediatype) {
				case ENCODE_TYPE_AAC_48K:
					sampleRate = PCM_SAMPLE_RATE_AAC_48K;
					// 16-bit samples take two bytes each, so an init result of 1024 gives
					// 2048-byte reads.
					bufferSize = encodeAACBufSize * 2;
					break;
				case ENCODE_TYPE_AAC_8K:
					sampleRate = PCM_SAMPLE_RATE_AAC_8K;
					bufferSize = encodeAACBufSize * 2;
					break;
				case ENCODE_TYPE_AAC_16K:
					sampleRate = PCM_SAMPLE_RATE_AAC_16K;
					bufferSize = encodeAACBufSize * 2;
					break;
				case ENCODE_TYPE_GSM_16K:
					sampleRate = PCM_SAMPLE_RATE_GSM_16K;
					bufferSize = BUFFER_SIZE_GSM;
					break;
				default:
					sampleRate = PCM_SAMPLE_RATE_GSM_8K;
					bufferSize = BUFFER_SIZE_GSM;
					break;
			}

			// 最小バッファサイズと読み込みサイズを比較して適切な録音バッファサイズを設定する。
			int minBufSize = AudioRecord.getMinBufferSize(
					sampleRate,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);

			if (mediatype == ENCODE_TYPE_AAC_48K || mediatype == ENCODE_TYPE_AAC_8K || mediatype == ENCODE_TYPE_AAC_16K){
				// The read size grows in whole encoder frames until it exceeds the platform
				// minimum. For example, reads of 2048 bytes against a minimum of 3840 grow to
				// 4096, and the recorder buffer then becomes 16384. GSM keeps the platform
				// minimum.
				while (bufferSize <= minBufSize){
					bufferSize += (encodeAACBufSize * 2);
				}
				minBufSize = bufferSize * 4;
			}

			// マイクの初期化--------------------------
			if (audioRecord != null){
				audioRecord.release();
				audioRecord = null;
			}
			audioRecord = new AudioRecord(audioSource,
					sampleRate,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					minBufSize);

			// 初期化完了まで待つ---------
			for (int i = 0; i < 5; i++) {
				// Waits up to five times 200 ms for initialisation, then starts recording anyway;
				// a failure then lands in the catch below.
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					Thread.sleep(200);
				} else {
					break;
				}
			}
			// マイク録音開始
			audioRecord.startRecording();
			// マイク状態が正しいかの確認。------
			for (int i = 0; i < 5; i++) {
				// If recording still has not begun after about a second, the loop's else branch
				// reports state 2 on its first pass.
				if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					Thread.sleep(200);
				} else {
					break;
				}
			}

			while (MicCtrl_StopReq == false) {

				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					// A fresh array is needed on each read because the array itself is queued.
					readdata = new byte[bufferSize];
					// マイクバッファからbufferサイズだけ読み込む
					readdata_size = audioRecord.read(readdata, 0, bufferSize);
					if (isReadyTransmit) {
						// エンコードタイミングになるまでバッファにため続ける
						if (readdata_size != bufferSize) {
							Timber.e("Encode small readdata " + readdata_size);
							try {
								Thread.sleep(20);
							} catch (Exception e) {
								// 割り込みは無視
							}
							continue;
						}

						MicCtrl_DataList.offer(readdata);
					}
					int requiredCount = (mediatype == ENCODE_TYPE_AAC_48K || mediatype == ENCODE_TYPE_AAC_8K || mediatype == ENCODE_TYPE_AAC_16K) ? BUFFER_CNT_AAC : BUFFER_CNT_GSM;

					if (MicCtrl_DataList.size() >= requiredCount) {
						// 複数のバッファを1つにマージ
						int count = MicCtrl_DataList.size();
						// For GSM this gives 6 × 320 = 1920 bytes of PCM for each encoder call.
						pcmlen = count * readdata_size;
						pcm = new byte[pcmlen];

						for (int i = 0; i < count; i++) {
							byte[] temp = MicCtrl_DataList.poll();
							System.arraycopy(temp, 0, pcm, i * readdata_size, readdata_size);
						}

						// エンコードを実施
						if (mediatype == ENCODE_TYPE_AAC_48K || mediatype == ENCODE_TYPE_AAC_8K || mediatype == ENCODE_TYPE_AAC_16K) {
							aac = GL2JNILib.AACEncode(pcm);

						}else {
							aac = GL2JNILib.AudioEncoderEncode(pcm);
						}
						if(aac != null){
							Timber.d("###### AACEncode completed. aaclen:" + aac.length + ", pcmlen:" + pcmlen);
							// This takes the same lock the sender holds while it drains the queue.
							synchronized (CamSpeak.this) {
								VoiceCtrl_DataList.offer(aac);
							}
						}else{
							Timber.e("Encode Failed");
						}
					}
					try {
						Thread.sleep(5);
					} catch (Exception e) {
						// 割り込みは無視
					}
				} else {
					// Recording stopped on its own: report state 2, then stop both threads.
					Timber.d("AudioRecord stopped");
					onSpeakStateChangeListener l = listener;
					if (l != null) {
						l.onSpeakStateChanged(2, true);
					}
					// マイクエラーになった場合停止
					StopSpeaker();
					break;
				}
			} // while end

			// This runs after a stop request or the break: it releases the recorder and
			// uninitialises the AAC encoder, which GSM does not need.
			if( audioRecord != null ){
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					audioRecord.stop();
				}
				audioRecord.release();
				audioRecord = null;
			}
			// AAC コーデックのクリーンナップ---------------------------
			if( mediatype == ENCODE_TYPE_AAC_48K || mediatype == ENCODE_TYPE_AAC_8K || mediatype == ENCODE_TYPE_AAC_16K ){
				GL2JNILib.AACEncoderUninit();
			}
		}catch(Exception e){
			Timber.w(e);
			onSpeakStateChangeListener l = listener;
			if (l != null) {
				l.onSpeakStateChanged(2, true);
			}
			// マイクエラーになった場合停止
			StopSpeaker();

		}
	});
	// The thread is recorded before it starts so the next StartSpeaker can join it.
	lastMicThread = MicCtrlThread;
	MicCtrlThread.start();
}

	/**
	 * Starts the sender thread. It performs the handshake through DigestTransmit, then writes
	 * merged encoded chunks to the socket every 20 ms until stopped. It always closes the stream
	 * and socket at the end.
	 */
	private void VoiceCtrl(String name,String password,String url,String prodShortName) {

		Thread ans = new Thread(() -> {

			BufferedOutputStream bos = null;
			DigestTransmit.TransmitData transMitData = null;
			String host;
			int port;

			try{
				VoiceCtrl_StopReq = false;
				if(VoiceCtrl_DataList == null){
					VoiceCtrl_DataList = new LinkedList<byte[]>();
				}
				host = VoiceCtrlURL.getHost();
				// getPort gives -1 when the URL names no port, and that value is passed on
				// unchanged.
				port = VoiceCtrlURL.getPort();

				// The handshake is given a callback that sets the mic stop flag.
				transMitData = new DigestTransmit().readyToTransmit(name, password, url, host, port,
						this::MicCtrlStopReq, prodShortName);

				Timber.d("transmit.cgi status:" + transMitData);
				if( transMitData.getStatus() == STATUS_OK ){
					// 準備完了
					isReadyTransmit = true;
					// If a stop arrived during the handshake, bos stays null, so the loop is
					// skipped and the socket is closed.
					if(! VoiceCtrl_StopReq){

						if(listener != null){
							listener.onSpeakStateChanged( 1, true);
						}
						bos = new BufferedOutputStream(transMitData.getSocket().getOutputStream());
					}

					while(VoiceCtrl_StopReq == false && bos != null ){

						Timber.d("write voice length:" + VoiceCtrl_DataList.size());
						if (VoiceCtrl_DataList.size() > 0) {
							//読み込むバイトサイズを決定する
							byte[] aacMerged;
							synchronized (CamSpeak.this) {
							int count = VoiceCtrl_DataList.size();
							int total = 0;
							for (int i = 0; i < count; i++) {
								byte[] temp = VoiceCtrl_DataList.get(i);
								total += temp.length;
								if (total > 10000) {
									Timber.d("aac size is larger than the limit : " + total);
									// The chunk that crosses 10000 bytes is still included. For
									// example, chunks of 4000, 4000 and 4000 reach totals of 8000
									// and then 12000, so all three go out as one 12000-byte write.
									count = i+1; //プラス1すると 最後の要素が含まれる
									break;
								}
							}

							//バイト配列に1度にコピーする
							int offset = 0;
							aacMerged = new byte[total];
							for (int j = 0; j < count; j++)
							{
								byte[] temp = VoiceCtrl_DataList.poll();
								int len = temp.length;
								System.arraycopy(temp, 0, aacMerged, offset, len); //移動コピー
								offset = offset + len;
							}
							}
							// The write happens outside the lock so the mic thread is never
							// blocked by network I/O.
							bos.write(aacMerged);
							bos.flush();
						}

						try {
							Thread.sleep(20);
						} catch (Exception e) {
							Timber.w("VoiceCtrl Exception:" + e.toString());
						}
					}//while-end
				}else{
					if (listener != null){
						Timber.w("voice ctrl status error : " + transMitData);
						// A busy camera reports state 4 and any other refusal state 3. The log
						// line is written only when a listener is set.
						if (transMitData.getStatus() == STATUS_TOO_MANY_USERS) {
							listener.onSpeakStateChanged(4, true);
						} else {
							listener.onSpeakStateChanged(3, true);
						}
					}
					StopSpeaker();
				}
			}catch(Exception e){
				Timber.w(e);
				if(listener != null){
					listener.onSpeakStateChanged(3, true);
				}
				StopSpeaker();
			}
			// transmit完了後ストリームクローズ
			try {
				if( bos != null ){
					bos.flush();
					bos.close();
				}
			} catch (IOException e) {
				Timber.w(e);
			}
			try {
				if( transMitData != null && transMitData.getSocket() != null ){
					transMitData.getSocket().close();
				}
			} catch (IOException e) {
				Timber.w(e);
			}
		});
		ans.start();
	}


	public void debugByteLog(String id, byte[] data){
		if(data == null){
			Timber.d("a: id=" + id);
		}else{
			Timber.d("b: id=" + id + ", :" + debugByteToStr(data));
		}
	}

	/**
	 * Each byte becomes two lowercase hex digits, including negative bytes, so {0x0A, (byte)0xFF}
	 * gives "0aff".
	 */
	public String debugByteToStr(byte[] data) {
		StringBuffer sb = new StringBuffer();
		int i;
		for(i = 0; i < data.length; i++){
			sb.append(String.format("%02x",data[i]));
		}
		return sb.toString();
	}
}
