/*
 * Avatar handling shared by the NgobrolID and group services: the hash the clients compare to
 * decide whether to download again, and the small copy ("avasmall") the server derives from an
 * uploaded avatar. Avatars travel as Base64 text (the app's ImageCoder: JPEG, lines of 76).
 */
package standin.xmpp;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.imageio.ImageIO;

final class Avatars {

    private Avatars() {
    }

    /** Hex MD5 of the image bytes, so the same picture always gives the same hash. */
    static String hash(String base64) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes(base64));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The image scaled to size x size and encoded as JPEG Base64 (as the app's small avatar
     * files are square). When the data is no image Java can read, the data itself is kept.
     */
    static String thumbnail(String base64, int size) {
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(bytes(base64)));
            if (source == null) return base64;
            BufferedImage small = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(source, 0, 0, size, size, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "jpg", out);
            return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(out.toByteArray());
        } catch (Exception | LinkageError e) {
            return base64;
        }
    }

    private static byte[] bytes(String base64) {
        return Base64.getMimeDecoder().decode(base64.trim());
    }
}
