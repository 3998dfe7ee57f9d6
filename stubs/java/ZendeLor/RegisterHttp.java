// Part of the stand-in for the ZendeLor gomobile library (whose Go code is absent): the native
// replacement (stubs/native/zendelor.c) hands ApiToko.registerUser's HTTP work to this class.
// It POSTs the registration as JSON to <shop API>/register/, with the body
// ShopApi.EndPoint.requestRegister / RequestRegister describe (name, phone, resource, app_version,
// cobrand_id), and returns the server's JSON reply as it came. The shop API is
// AppConfig.BASE_URL_SHOP, unless ZendeLor_2.init was given an http(s) URL (the app gives it the
// build type name, "production"). When no reply comes, it returns {"code":"500","message":..},
// which Shop_API reports as a server connection failure.
package ZendeLor;

import com.draritor.ownNgobrol2.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class RegisterHttp {

    private static final String REGISTER_PATH = "/register/";

    private RegisterHttp() {
    }

    /** Called from native code (zendelor.c). */
    static String register(String initValue, String appVersion, long cobrandId, String name, String phone,
                           String resource) {
        String base = initValue != null && (initValue.startsWith("http://") || initValue.startsWith("https://"))
                ? initValue : AppConfig.BASE_URL_SHOP;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("name", name);
            body.put("phone", phone);
            body.put("resource", resource);
            body.put("app_version", appVersion);
            body.put("cobrand_id", cobrandId);
            byte[] bytes = body.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(base + REGISTER_PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String reply = in != null ? readAll(in) : "";
            if (reply.trim().length() > 0) {
                return reply;
            }
            return error(String.valueOf(status), "HTTP " + status + " with no body");
        } catch (IOException | JSONException e) {
            return error("500", String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            return "{\"code\":\"" + code + "\"}";
        }
    }
}
