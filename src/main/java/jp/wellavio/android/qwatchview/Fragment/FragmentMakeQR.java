/*
 * Shows the current camera's QR data as a QR code image. onCreateView sizes a square at 80% of the
 * screen width and starts MakeQRTask. The task encodes the data with ZXing off the UI thread and
 * turns the matrix into a black and white bitmap, and onPostExecute hides the progress bar and
 * shows the image. No image is set when the data is empty, the size is missing or under 100 px, or
 * encoding fails.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class FragmentMakeQR extends FragmentParent {


    public FragmentMakeQR() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.d("onCreateView");
        root = inflater.inflate(R.layout.fragment_makeqr, container, false);


        if (cn != null && CAMM != null) {

            Point size = DisplayUtils.GetDspSize(cn, false);
            if (size != null) {
                // The square side is 80% of the screen width, truncated to int; a 1080 px wide
                // screen gives 864 x 864.
                size.x *= 0.8;
                size.y = size.x;
            }

            ImageView iv = (ImageView) root.findViewById(R.id.imageViewQR);
            ProgressBar pg = (ProgressBar) root.findViewById(R.id.progressBar1);
            String strrowData = CAMM.GetCurrentCaminfo().getCamQRData().strrowData;
            // With empty data no task starts, so the progress bar is hidden here.
            if (strrowData.length() != 0) {
                MakeQRTask task = new MakeQRTask(strrowData, size, iv, pg);
                task.execute();
            } else {
                pg.setVisibility(View.INVISIBLE);
                pg.setIndeterminate(false);
            }

        }
        return root;
    }



    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            return enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top) : null;
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return !enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down) : null;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Takes the data, target size and views in the constructor, so each instance draws one code
     * into one ImageView.
     */
    public class MakeQRTask extends AsyncTask<Void, Void, Bitmap> {

        private ImageView iv;
        private ProgressBar pg;
        private String data;
        private Point size;

        public MakeQRTask(String data, Point size, ImageView iv, ProgressBar pg) {
            super();
            this.data = data;
            this.size = size;
            this.iv = iv;
            this.pg = pg;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap bitmap = null;
            QRCodeWriter code = new QRCodeWriter();

            // Returns no bitmap for missing or empty input or for a side under 100 px, and
            // onPostExecute then leaves the image empty.
            if (size == null || data.length() == 0 || size.x < 100 || size.y < 100) return bitmap;

            BitMatrix bm = null;
            try {
                bm = code.encode(data, BarcodeFormat.QR_CODE, size.x, size.y);
            } catch (WriterException wex) {
                Timber.w(wex);
                return bitmap;
            }

            // ビットマップ作成
            int matW = bm.getWidth();
            int matH = bm.getHeight();
            int[] pixels = new int[matW * matH];
            for (int y = 0; y < matH; y++) {
                for (int x = 0; x < matW; x++) {
                    // Pixels are stored row by row (index y * width + x): opaque black for set
                    // modules and opaque white for the rest.
                    pixels[y * matW + x] = bm.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            bitmap = Bitmap.createBitmap(matW, matH, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matW, 0, 0, matW, matH);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The progress bar is hidden whether or not a bitmap was made.
            pg.setVisibility(View.INVISIBLE);
            pg.setIndeterminate(false);
            if (bitmap != null) iv.setImageBitmap(bitmap);
        }
    }


}
