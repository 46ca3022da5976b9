package jp.co.wellavio.touclientlibrary.broker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Out-of-band command to a device through the centre server's broker: the LAN AT command goes
 * by POST (form pin, command) to /oob; the answer is the device's XML reply.
 */
public class BrokerOob {

    /**
     * @param useHttps https (true) or http to the centre server
     * @return the reply text, null on failure or a status other than 200
     */
    public String oob(String command, String pinCode, String centerAddr, int centerPort, boolean useHttps) {
        HttpURLConnection http = null;
        try {
            URL url = new URL((useHttps ? "https" : "http") + "://" + centerAddr + ":" + centerPort + "/oob");
            http = (HttpURLConnection) url.openConnection();
            http.setConnectTimeout(10000);
            http.setReadTimeout(10000);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "pin=" + URLEncoder.encode(pinCode, "UTF-8") + "&command=" + URLEncoder.encode(command, "UTF-8");
            try (OutputStream os = http.getOutputStream()) {
                os.write(body.getBytes("UTF-8"));
            }
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream is = http.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = is.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
    }
}
