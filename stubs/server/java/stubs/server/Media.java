// Part of the stand-in for the app's content server (see StubServer): generated media. A PNG picture whose colours
// come from its name, and a one-second MP4 file (ISO base media file with one video track holding one PNG frame).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Builds media bytes in memory. png writes the signature, an IHDR for 8-bit RGB, one deflated IDAT
 * of filter-0 rows and an IEND, each chunk followed by a CRC32 over its type and data; the colour
 * comes from the name's hashCode, so the same name always gives the same picture. mp4 wraps one
 * such PNG as the single sample of a one-second track and builds moov twice, because the stco
 * offset must point past ftyp, moov and the 8-byte mdat header, and moov's length does not depend
 * on that offset. emptyZip is only the 22-byte end-of-central-directory record with zero entries.
 */
final class Media {
    private Media() {
    }

    /** A w x h RGB picture: a colour from the name's hash, with a lighter diagonal band. */
    static byte[] png(String name, int w, int h) {
        int hash = name.hashCode();
        int r = 64 + (hash & 0x7f), g = 64 + ((hash >> 8) & 0x7f), b = 64 + ((hash >> 16) & 0x7f);
        byte[] rows = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            rows[i++] = 0;
            for (int x = 0; x < w; x++) {
                boolean band = Math.abs((x * h / Math.max(1, w)) - y) < h / 8 + 1;
                rows[i++] = (byte) (band ? Math.min(255, r + 80) : r);
                rows[i++] = (byte) (band ? Math.min(255, g + 80) : g);
                rows[i++] = (byte) (band ? Math.min(255, b + 80) : b);
            }
        }
        Deflater d = new Deflater();
        d.setInput(rows);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream dh = new DataOutputStream(ihdr);
            dh.writeInt(w);
            dh.writeInt(h);
            dh.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------ mp4

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p, 0, p.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        try {
            d.writeInt(8 + body.size());
            d.write(type.getBytes(StandardCharsets.US_ASCII));
            body.writeTo(d);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] ints(int... v) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        try {
            for (int x : v) {
                d.writeInt(x);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    private static final int[] MATRIX = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};

    /** A one-second MP4 of w x h whose single frame is the PNG picture of the name. */
    static byte[] mp4(String name, int w, int h) {
        byte[] frame = png(name, w, h);
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(512), "isommp41".getBytes(StandardCharsets.US_ASCII));
        byte[] moov = moov(w, h, frame.length, 0);
        int offset = ftyp.length + moov.length + 8;
        moov = moov(w, h, frame.length, offset);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp, 0, ftyp.length);
        out.write(moov, 0, moov.length);
        byte[] mdat = box("mdat", frame);
        out.write(mdat, 0, mdat.length);
        return out.toByteArray();
    }

    private static byte[] moov(int w, int h, int sampleSize, int offset) {
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 1000, 0x00010000), bytes(1, 0, 0, 0), new byte[8], ints(MATRIX), new byte[24], ints(2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, 1000, 0, 0), bytes(0, 0, 0, 0, 0, 0, 0, 0), ints(MATRIX), ints(w << 16, h << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, 1000), bytes(0x55, 0xc4, 0, 0));
        byte[] hdlr = box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[12], "VideoHandler\0".getBytes(StandardCharsets.US_ASCII));
        byte[] vmhd = box("vmhd", ints(1), new byte[8]);
        byte[] dinf = box("dinf", box("dref", ints(0, 1), box("url ", ints(1))));
        byte[] name = new byte[32];
        byte[] entry = box("png ", new byte[6], bytes(0, 1), new byte[16], bytes(w >> 8, w, h >> 8, h), ints(0x00480000, 0x00480000, 0),
                bytes(0, 1), name, bytes(0, 0x18, 0xff, 0xff));
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), entry), box("stts", ints(0, 1, 1, 1000)), box("stsc", ints(0, 1, 1, 1, 1)),
                box("stsz", ints(0, 0, 1, sampleSize)), box("stco", ints(0, 1, offset)));
        byte[] minf = box("minf", vmhd, dinf, stbl);
        byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, minf));
        return box("moov", mvhd, trak);
    }

    /** An empty but well-formed zip archive (for resource packs and the update file). */
    static byte[] emptyZip() {
        byte[] z = new byte[22];
        z[0] = 0x50;
        z[1] = 0x4b;
        z[2] = 0x05;
        z[3] = 0x06;
        return z;
    }

    /** The main tabs' icon pack: tab1.png .. tab5.png and their selected forms tab1_s.png .. tab5_s.png, pictures named after the pack. */
    static byte[] tabIconZip(String pack) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (int i = 1; i <= 5; i++) {
                for (String form : new String[]{"", "_s"}) {
                    zip.putNextEntry(new java.util.zip.ZipEntry("tab" + i + form + ".png"));
                    zip.write(png(pack + "-tab" + i + form, 48, 48));
                    zip.closeEntry();
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A 1x1 transparent GIF. */
    static final byte[] GIF = bytes(0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80, 0, 0, 0, 0, 0, 0xff, 0xff, 0xff, 0x21, 0xf9, 4, 1, 0, 0, 0, 0,
            0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0);
}
