/*
 * Reads and writes small files as text or bytes. Private files go through Context.openFileOutput
 * and openFileInput, while the SD variant appends UTF-8 text under the app-specific external files
 * directory. Errors are caught inside, so the writers report nothing and the readers return null
 * when a file is missing or unreadable.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {

  /**
   * アプリ内のプライベートフォルダに保存.
   * @param context
   * @param content
   * @param fname
   */
  public static void writeFile(Context context, String content, String fname) {
    // getBytes uses the platform default charset, as new String does in readFile, so text written
    // here comes back the same through readFile.
    writeBinaryFile(context, content.getBytes(), fname);
  }

  /**
   * sdカードに保存.
   * @param context
   * @param content
   * @param fname
   */
  public static void writeSDFile(Context context, String content, String fname) {
      FileUtils.writeExternalStorageFile(context, content, fname);
  }

    /**
   * アプリ内のプライベートフォルダにbyte配列で保存.
   * @param context
   * @param content
   * @param fname
   */
  public static void writeBinaryFile(Context context, byte[] content, String fname) {
    OutputStream out = null;
    try {
      // MODE_PRIVATE replaces any existing file of the same name. Exceptions are swallowed, so a
      // failed write gives the caller no signal.
      out = context.openFileOutput(fname, Context.MODE_PRIVATE);
      out.write(content, 0, content.length);
    } catch (Exception e) {
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (Exception e) {
        }
      }
    }
  }
  /**
   * ファイル読み込み.<br>
   * ファイルを読み込めなかった場合はnull.
   * @param context
   * @param fname
   * @return ファイルの内容を文字列として返す.
   */
  public static String readFile(Context context, String fname) {
    byte[] fileBuffer = FileUtils.readBinaryFile(context, fname);
    if (fileBuffer != null) {
      return new String(fileBuffer);
    }
    return null;
  }

  /**
   * ファイルをバイナリとして読み込む.<br>
   * ファイルを読み込めなかった場合はnull.
   * @param context
   * @param fname
   * @return ファイルの内容をバイナリとして返す.
   */
  public static byte[] readBinaryFile(Context context, String fname) {
    // The existence check looks in getFilesDir, the directory openFileInput reads from, so a
    // missing file returns null before any stream is opened.
    if (!(new File(context.getFilesDir().getPath() + "/" + fname)).exists()) {
      return null;
    }

    byte[] temp = new byte[1024];

    InputStream st = null;
    ByteArrayOutputStream bo = null;
    try {
      st = context.openFileInput(fname);
      bo = new ByteArrayOutputStream();
      int len = 0;
      // Copies in 1024-byte chunks until read returns -1, so the whole file is gathered in memory
      // whatever its length.
      while ((len = st.read(temp)) != -1) {
        bo.write(temp, 0, len);
      }
      return bo.toByteArray();
    } catch (Exception e) {
      return null;
    } finally {
      try {
        if (st != null)
          st.close();
        bo.close();
      } catch (Exception e) {
      }
    }

  }
  //外部ストレージにファイルを保存する
  private static void writeExternalStorageFile(Context context, String sFileData, String filename) {
    File file = new File(context.getExternalFilesDir(null), filename);
    //getExternalFilesDir(null)はアプリ固有のファイルストレージルートディレクトリ
    //直下に保存されたファイルはアプリアンインストールで削除される

    BufferedWriter bw = null;
    try{
      // The true flag opens the file in append mode, so repeated calls add to its end instead of
      // replacing it; text is encoded as UTF-8.
      bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,true), "UTF-8"));
      bw.write(sFileData);
      // The finally block covers the case where write throws before this close is reached.
      bw.close();
    }catch (IOException e){
      e.printStackTrace();
    }finally{
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException e) {
        }
      }
    }
  }
}
