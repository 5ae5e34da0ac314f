/* Stand-in for the ad networks' image servers: the ad stand-ins' image URLs point here, a server on 127.0.0.1 inside this process that answers every GET with a plain grey PNG of the asked size, so ad images load without network. */
package com.example.ads;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ImageHost {
    private static int port;

    private ImageHost() {
    }

    /**
     * The URL of a width x height placeholder image under path (e.g. "fb/123/icon.png"); starts
     * the server on first use.
     */
    public static synchronized String url(String path, int width, int height) {
        if (port == 0) {
            try {
                port = start();
            } catch (IOException e) {
                throw new IllegalStateException("image host cannot listen", e);
            }
        }
        return "http://127.0.0.1:" + port + "/" + path + "?w=" + width + "&h=" + height;
    }

    private static int start() throws IOException {
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread("ad-image-host") {
            @Override
            public void run() {
                while (true) {
                    try {
                        serve(server.accept());
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    private static void serve(Socket socket) throws IOException {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            String request = in.readLine();
            String line;
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            String target = request == null ? "" : request.split(" ")[1];
            byte[] body = png(param(target, "w"), param(target, "h"));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(body);
            out.flush();
        } finally {
            socket.close();
        }
    }

    private static int param(String target, String name) {
        int at = target.indexOf(name + "=");
        if (at < 0) {
            return 1;
        }
        int end = target.indexOf('&', at);
        return Integer.parseInt(target.substring(at + name.length() + 1, end < 0 ? target.length() : end));
    }

    /** An 8-bit RGB PNG of one light grey. */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        byte[] row = new byte[1 + width * 3];
        Arrays.fill(row, 1, row.length, (byte) 0xCC);
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes("ISO-8859-1");
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
