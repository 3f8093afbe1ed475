// Stand-in business server (written for this project): PNG images drawn in code, without java.awt.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Writes RGB PNG files (zlib + CRC by hand) and draws captcha codes with a 5x7 pixel font. */
final class Png {

    /** Characters a captcha may hold; each glyph is 7 rows of 5 bits (bit 4 = left). */
    static final String ALPHABET = "23456789ACEFHKPRTXY";
    private static final String[] GLYPHS = {
            "0E11010204081F", "1F02040201110E", "02060A121F0202", "1F101E0101110E", "0608101E11110E",
            "1F010204080808", "0E11110E11110E", "0E11110F01020C", "0E11111F111111", "0E11101010110E",
            "1F10101E10101F", "1F10101E101010", "1111111F111111", "11121418141211", "1E11111E101010",
            "1E11111E141211", "1F040404040404", "11110A040A1111", "11110A04040404"};

    private Png() {
    }

    static byte[] encode(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = rgb[y * w + x];
                        z.write(p >> 16);
                        z.write(p >> 8);
                        z.write(p);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream hdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(hdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", hdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A 100x40 image of the code in dark random colours over light noise. */
    static byte[] captcha(String code, Random r) {
        int w = 100, h = 40, s = 3;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            px[i] = r.nextInt(12) == 0 ? 0xB0B0B0 : 0xF0F4F8;
        }
        for (int k = 0; k < 2; k++) {
            int y0 = r.nextInt(h), y1 = r.nextInt(h);
            for (int x = 0; x < w; x++) {
                px[(y0 + (y1 - y0) * x / w) * w + x] = 0x9AA8B8;
            }
        }
        for (int c = 0; c < code.length(); c++) {
            String g = GLYPHS[ALPHABET.indexOf(code.charAt(c))];
            int color = (r.nextInt(120) << 16) | (r.nextInt(120) << 8) | r.nextInt(160);
            int ox = 8 + c * 22 + r.nextInt(4), oy = 6 + r.nextInt(8);
            for (int row = 0; row < 7; row++) {
                int bits = Integer.parseInt(g.substring(row * 2, row * 2 + 2), 16);
                for (int col = 0; col < 5; col++) {
                    if ((bits & (0x10 >> col)) == 0) continue;
                    for (int dy = 0; dy < s; dy++) {
                        for (int dx = 0; dx < s; dx++) {
                            px[(oy + row * s + dy) * w + ox + col * s + dx] = color;
                        }
                    }
                }
            }
        }
        return encode(w, h, px);
    }

    /** A 120x90 picture whose colours follow the name, for images that are not stored uploads. */
    static byte[] picture(String name) {
        int w = 120, h = 90, hash = name.hashCode();
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = (hash & 0x7F) + x, g = ((hash >> 8) & 0x7F) + y, b = ((hash >> 16) & 0x7F) + (x + y) / 3;
                px[y * w + x] = (Math.min(r, 255) << 16) | (Math.min(g, 255) << 8) | Math.min(b, 255);
            }
        }
        return encode(w, h, px);
    }
}
