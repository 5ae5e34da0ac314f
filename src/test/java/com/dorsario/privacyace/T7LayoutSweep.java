package com.dorsario.privacyace;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

// temporary sweep by t7, not a test: deleted after use
@RunWith(RobolectricTestRunner.class)
public class T7LayoutSweep {
    @Test
    public void sweep() throws Exception {
        Activity a = Robolectric.buildActivity(com.dorsario.privacyace.activity.SplashActivity.class).get();
        a.setTheme(android.R.style.Theme_DeviceDefault_Light);
        Resources res = a.getResources();
        String pkg = a.getPackageName();
        Map<String, View> inflated = new HashMap<>();
        for (Field f : com.justlock.applock.security.privacy.fingerprint.free.R.layout.class.getFields()) {
            try {
                View v = LayoutInflater.from(a).inflate(f.getInt(null), new FrameLayout(a), false);
                inflated.put(f.getName(), v);
            } catch (Throwable t0) {
              try {
                FrameLayout host = new FrameLayout(a);
                LayoutInflater.from(a).inflate(f.getInt(null), host, true);
                inflated.put(f.getName(), host);
                System.out.println("SWEEP merge-ok " + f.getName());
              } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                System.out.println("SWEEP INFLATE-FAIL " + f.getName() + ": " + t + " / " + c);
              }
            }
        }
        System.out.println("SWEEP inflated " + inflated.size());
        String[] holders = {"com.norbelor.locker.StringIds", "com.norbelor.locker.DrawableIds", "com.norbelor.locker.ViewIds", "com.norbelor.locker.LayoutIds",
            "com.dormetix.ad.customized.base.ViewIds", "com.dormetix.ad.customized.base.LayoutIds", "com.dormetix.ad.AdViewIds", "com.dormetix.ad.AdLayoutIds",
            "com.dorsario.privacyace.layout.Dimens", "com.dorsario.privacyace.layout.Drawables", "com.dorsario.privacyace.layout.Ids",
            "com.dorsario.privacyace.base.res.ids.ViewIds", "com.dorsario.privacyace.base.res.ids.LayoutIds", "com.dorsario.privacyace.base.res.ids.ColorIds"};
        for (String h : holders) {
            for (Field f : Class.forName(h).getDeclaredFields()) {
                if (f.getType() != int.class || !java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                int v = f.getInt(null);
                String name = null;
                try { name = res.getResourceName(v); } catch (Throwable e) { }
                String expect = null;
                for (String type : new String[]{"id", "layout", "string", "drawable", "dimen", "color", "attr", "style"}) {
                    int id = res.getIdentifier(f.getName(), type, pkg);
                    if (id != 0) expect = type + "/" + f.getName() + "=" + Integer.toHexString(id) + (id == v ? " OK" : "");
                    if (id == v) break;
                }
                System.out.println("HOLDER " + h + "." + f.getName() + "=" + Integer.toHexString(v) + " -> " + name + " | byname " + expect);
            }
        }
        BufferedReader r = new BufferedReader(new FileReader("/tmp/t7/lookups2.txt"));
        String line;
        while ((line = r.readLine()) != null) {
            String[] p = line.split("\\|", -1);
            String idName = p[2].substring(p[2].lastIndexOf('.') + 1);
            int id = p[2].startsWith("android.R") ? res.getIdentifier(idName, "id", "android") : res.getIdentifier(idName, "id", pkg);
            if (id == 0) { System.out.println("SWEEP NO-ID " + line); continue; }
            if (p[1].isEmpty()) { System.out.println("SWEEP NO-LAYOUT " + line); continue; }
            boolean found = false;
            System.out.println("SWEEP check " + p[1] + " " + p[2] + " " + Integer.toHexString(id));
            for (String lay : p[1].split(",")) {
                View root = inflated.get(lay);
                if (root == null) { if (res.getIdentifier(lay, "layout", pkg) == 0) System.out.println("SWEEP NO-LAYOUT-RES " + lay + " " + line); continue; }
                View v = root.findViewById(id);
                if (v == null) continue;
                found = true;
                for (String t : p[3].split(",")) {
                    Class<?> c = resolve(t);
                    if (c == null) System.out.println("SWEEP NO-CLASS " + t + " " + line);
                    else if (!c.isInstance(v)) System.out.println("SWEEP WRONG-TYPE in " + lay + " " + v.getClass().getName() + " " + line);
                }
            }
            if (!found) System.out.println("SWEEP MISSING " + line);
        }
    }

    private static Class<?> resolve(String t) {
        String n = t.startsWith("?") ? t.substring(1) : t;
        String simple = n.substring(n.lastIndexOf('.') + 1);
        for (String c : new String[]{n, "android.widget." + simple, "android.view." + simple, "android.webkit." + simple}) {
            try { return Class.forName(c); } catch (Throwable e) { }
        }
        return null;
    }
}
