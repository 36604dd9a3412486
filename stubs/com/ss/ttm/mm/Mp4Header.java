// Part of the stand-ins for the media SDK's recorder and editor (native, not served): the MP4 header that they
// write and read. No encoder or decoder ships here, so a recorded video is a container header only (its length in
// mvhd, its size in tkhd), and the editor learns a video's length and size from that header.
package com.ss.ttm.mm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Mp4Header {
    /** Length in ms, width and height of the video. */
    public final long duration;
    public final int width;
    public final int height;

    private Mp4Header(long duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    /** Writes a video of the length (ms) and size: ftyp, then moov with mvhd and one track's tkhd. */
    public static void write(File file, long duration, int width, int height) throws IOException {
        ByteBuffer out = ByteBuffer.allocate(24 + 8 + 108 + 8 + 92);
        out.putInt(24).put(bytes("ftyp")).put(bytes("isom")).putInt(0x200).put(bytes("isom")).put(bytes("mp41"));
        out.putInt(8 + 108 + 8 + 92).put(bytes("moov"));
        out.putInt(108).put(bytes("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) duration)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        matrix(out);
        out.put(new byte[24]).putInt(2);
        out.putInt(8 + 92).put(bytes("trak"));
        out.putInt(92).put(bytes("tkhd")).putInt(7).putInt(0).putInt(0).putInt(1).putInt(0).putInt((int) duration)
                .put(new byte[8]).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        matrix(out);
        out.putInt(width << 16).putInt(height << 16);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.array());
        }
    }

    private static void matrix(ByteBuffer out) {
        out.putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0)
                .putInt(0x40000000);
    }

    private static byte[] bytes(String type) {
        return type.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The header of the file (its first 64 KB), or null when it is no MP4 that this can read. */
    public static Mp4Header read(String path) {
        byte[] head;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            head = new byte[(int) Math.min(file.length(), 65536)];
            file.readFully(head);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        String text = new String(head, StandardCharsets.ISO_8859_1);
        int mvhd = text.indexOf("mvhd");
        int tkhd = text.indexOf("tkhd");
        if (mvhd < 0 || tkhd < 0) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(head);
        boolean wide = head[mvhd + 4] == 1;
        in.position(mvhd + 8 + (wide ? 16 : 8));
        long timescale = in.getInt() & 0xffffffffL;
        long length = wide ? in.getLong() : in.getInt() & 0xffffffffL;
        in.position(tkhd + 4 + (head[tkhd + 4] == 1 ? 88 : 76));
        int width = in.getInt() >>> 16;
        int height = in.getInt() >>> 16;
        return new Mp4Header(timescale == 0 ? 0 : length * 1000 / timescale, width, height);
    }
}
