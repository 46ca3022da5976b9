/*
 * Stores bitmaps in an on-disk LRU cache keyed by lower-cased strings, reusing the application's
 * shared DiskLruCache when it has one and otherwise opening a cache in a directory chosen by
 * storage state. put compresses a bitmap to JPEG bytes and writes that byte array, through Java
 * serialization, into entry slot 0; get reads the array back and decodes it into a Bitmap.
 * putASync and getASync run the same calls on new threads, and getASync delivers its result on the
 * UI thread of the Activity passed to the constructor.
 */
package jp.wellavio.android.qwatchview.Common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;

import jp.wellavio.android.qwatchview.QwatchViewApplication;

import timber.log.Timber;

public class DiskCache {

	/**
	 * Passed to DiskLruCache.open together with VALUE_COUNT; one value per entry is why every read
	 * and write uses index 0.
	 */
	private final int APP_VERSION = 1;
	private final int VALUE_COUNT = 1;
	private final String TAG = "DiskCache";
	private DiskLruCache mDiskLruCache = null;
	//ディスクキャッシュ最大サイズ(100M)
	private final long CACHE_SIZE = 100 * 1024 * 1024;
	/**
	 * Held weakly so the cache does not keep the Activity alive; getASync skips the callback once
	 * it has been collected.
	 */
	private WeakReference<Context> contextRef;

	public interface DiskCacheListener { void onGetBitmap(Bitmap bitmap); }

	/**
	 * コンストラクタ.
	 */
	public DiskCache(final Context context) {

		contextRef = new WeakReference<>(context);

		QwatchViewApplication application = QwatchViewApplication.getInstance();
		// A cache opened below is kept only in this instance and is not stored back on the
		// application.
		mDiskLruCache = application.mDiskLruCache;
		if(mDiskLruCache == null){
			File cacheDir = getDiskCacheDir(contextRef.get(), TAG);
			try {
				mDiskLruCache =
						DiskLruCache.open(cacheDir, APP_VERSION, VALUE_COUNT, CACHE_SIZE);
			} catch (final IOException e) {
				// Only logged, so mDiskLruCache keeps its null value.
				Timber.w( e);
			}
		}
	}

	/**
	 * putASync.
	 * @param key put key.
	 * @param image put image.
	 */
	public void putASync(final String key, final Bitmap image) {

		// The boolean result of put is discarded.
		Thread thr = new Thread(() -> put(key, image));
		thr.start();
	}

	/**
	 * put.
	 * @param key put key.
	 * @param image put image.
	 * @return set result.
	 */
	public boolean put(String key, final Bitmap image) {

		// Every key-based method lower-cases the key, so "Img1" and "img1" name the same entry.
		key = key.toLowerCase();
		try {
			final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
			// DiskLruCache returns null while another edit on the same key is in progress, which
			// is reported as a failed put.
			if (editor == null) {
				return false;
			}
			// bitmapはそれ自身のオブジェクトの保存に特化したObjectOutputStreamに保存
			ObjectOutputStream ostream = new ObjectOutputStream(editor.newOutputStream(0));
			// The stored value is a serialized byte[], so get must read it with ObjectInputStream
			// and cast it back.
			ostream.writeObject(serializeBitmap(image));
			ostream.close();

			editor.commit();

		} catch (final IOException e) {
			Timber.w( e);
			return false;
		}
		return true;
	}

	/**
	 * serializeBitmap.
	 *
	 * @param bitmap serialize target bitmap.
	 * @return result byte array data.
	 */
	private byte[] serializeBitmap(Bitmap bitmap) {

		final ByteArrayOutputStream bstream = new ByteArrayOutputStream();
		// bitmapをJPEG形式で50%の品質で、保存先のByteArrayOutputStreamにコピーする
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bstream);
		return bstream.toByteArray();
	}

	/**
	 * getASync.
	 *
	 * @param key   get key.
	 * @param listener callback.
	 */
	public void getASync(final String key, final DiskCache.DiskCacheListener listener) {
		Thread thread = new Thread(() -> {
			// Raised priority because the result is meant for display.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
			final Bitmap bitmap = get(key);
			// The context is cast to Activity, so getASync needs an Activity-backed DiskCache.
			if (listener != null && contextRef != null && contextRef.get() != null) {
				((Activity)contextRef.get()).runOnUiThread(() -> listener.onGetBitmap(bitmap));
			}
		});
		thread.start();
	}


	/**
	 * get.
	 *
	 * @param key get key.
	 * @return get bitmap.
	 */
	public Bitmap get(String key) {

		Bitmap ret = null;

		BufferedInputStream buffin = null;
		ObjectInputStream oin = null;
		key = key.toLowerCase();
		DiskLruCache.Snapshot snapshot;
		try {
			// A null snapshot means no entry for the key, and get then returns null.
			snapshot = mDiskLruCache.get(key);
			if (snapshot != null) {
				InputStream in = snapshot.getInputStream(0);
				buffin = new BufferedInputStream(in);
				oin = new ObjectInputStream(buffin);
				byte[] bitmapData = (byte[]) oin.readObject();
				ret = BitmapFactory.decodeByteArray(bitmapData, 0,
						bitmapData.length);
				snapshot.close();
			}
		} catch (final IOException | ClassNotFoundException e) {
			Timber.w( e);
		}
		// Null for a missing key or any read or decode failure.
		return ret;
	}

	/**
	 * isCache.
	 *
	 * @param key key.
	 * @return is cache.
	 */
	public boolean isCache(String key) {

		boolean ret = false;
		key = key.toLowerCase();
		DiskLruCache.Snapshot snapshot;
		try {
			// Opens a snapshot only to test presence and closes it at once; an IOException is
			// reported as false.
			snapshot = mDiskLruCache.get(key);
			if (snapshot != null) {
				ret = true;
				snapshot.close();
			}
		} catch (final IOException e) {
		}

		return ret;
	}

	/**
	 * remove.
	 *
	 * @param key key.
	 */
	public void remove(String key) {

		key = key.toLowerCase();
		try {
			mDiskLruCache.remove(key);
		} catch (final IOException e) {
			Timber.w( e);
		}
	}

	/**
	 * clearAll.
	 *
	 * @return result.
	 */
	public boolean clearAll() {

		try {
			// DiskLruCache.delete closes the cache and removes all of its stored files.
			mDiskLruCache.delete();
		} catch (final IOException e) {
			Timber.w( e);
			return false;
		}
		return true;
	}

	private static File getDiskCacheDir(final Context context, final String uniqueName) {

		final String cachePath;
		// External storage is used when mounted or when it is not removable; otherwise the
		// internal cache directory is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || !isExternalStorageRemovable()) {
			cachePath = getExternalCacheDir(context).getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	public static boolean isExternalStorageRemovable() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		}
		// Before Gingerbread the check is unavailable, so storage is treated as removable.
		return true;
	}

	public static File getExternalCacheDir(final Context context) {

		if (hasExternalCacheDir()) {
			return context.getExternalCacheDir();
		}

		// Before Froyo we need to construct the external cache dir ourselves
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		// Builds the path <external storage>/Android/data/<package>/cache/ by hand.
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

	public static boolean hasExternalCacheDir() {

		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
}
