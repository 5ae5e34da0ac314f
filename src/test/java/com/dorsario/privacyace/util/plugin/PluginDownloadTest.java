package com.dorsario.privacyace.util.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PluginLoader fetches the plugin's JSON {url, checksum, version}, downloads the jar, checks it and
 * moves it into place. Config and jar are served from 127.0.0.1, the descriptor giving the url.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloadTest {
    private final byte[] jar = "PK plugin classes".getBytes();
    private final List<String> paths = new ArrayList<>();
    private HttpServer server;
    private String config;
    private Context context;
    private boolean done;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = exchange.getRequestURI().getPath().endsWith(".json") ? config.getBytes() : jar;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pluginIsFetchedCheckedAndMovedIntoPlace() throws Exception {
        Demo demo = new Demo();
        File old = new File(demo.getJarFile(context).getParentFile(), "demo-0.jar");
        Files.write(old.toPath(), jar);

        load(demo, crc(jar), 1);

        assertArrayEquals(jar, Files.readAllBytes(demo.getJarFile(context).toPath()));
        assertFalse(demo.getTempFile(context).exists());
        assertFalse(old.exists());
        assertFalse(PluginLoader.loading.contains("demo"));
    }

    @Test
    public void badChecksumOrOtherVersionLoadsNothing() throws Exception {
        Demo demo = new Demo();
        load(demo, "1234", 1);
        assertFalse(demo.getJarFile(context).exists());
        assertEquals(2, paths.size());

        // a config for another version is read, and nothing is downloaded
        config = config.replace("\"version\":1", "\"version\":2");
        PluginLoader.load(context, demo, null, 0);
        for (int i = 0; i < 50 && (paths.size() < 3 || PluginLoader.loading.contains("demo")); i++) {
            Thread.sleep(100);
        }
        assertEquals(3, paths.size());
        assertFalse(PluginLoader.loading.contains("demo"));
        assertFalse(demo.getJarFile(context).exists());
    }

    private void load(Demo demo, String checksum, int version) throws InterruptedException {
        config = "{\"url\":\"" + base() + "/demo.jar\",\"checksum\":\"" + checksum + "\",\"version\":" + version + "}";
        done = false;
        PluginLoader.load(context, demo, new Handler(Looper.getMainLooper(), msg -> done = msg.what == 42), 42);
        for (int i = 0; i < 100 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toString(crc.getValue());
    }

    private class Demo extends PluginDescriptor {
        @Override
        public String getName() {
            return "demo";
        }

        @Override
        public String getConfigUrl() {
            return base() + "/demo.json";
        }
    }
}
