package com.quamevan.player.common.plugins;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the classes of plug-in files (jars of class files on this host) loadable through a given
 * class loader: each file goes into a child loader of the last one added for it, so classes the
 * given loader already has still win, and loadClass looks through the newest child.
 */
public class DexLoaderUtil {
    private static final Map<ClassLoader, ClassLoader> loaders = new HashMap<>();

    static synchronized void append(ClassLoader loader, List<? extends File> files) throws IOException {
        URL[] urls = new URL[files.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = files.get(i).toURI().toURL();
        }
        loaders.put(loader, new URLClassLoader(urls, lookup(loader)));
    }

    private static synchronized ClassLoader lookup(ClassLoader loader) {
        ClassLoader child = loaders.get(loader);
        return child != null ? child : loader;
    }

    public static void injectAboveEqualApiLevel14(String dexPath, String optDir, String libPath, String dummyClassName)
            throws IOException, ClassNotFoundException {
        ClassLoader loader = DexLoaderUtil.class.getClassLoader();
        append(loader, Collections.singletonList(new File(dexPath)));
        loadClass(loader, dummyClassName);
    }

    public static Class<?> loadClass(ClassLoader loader, String name) throws ClassNotFoundException {
        return Class.forName(name, true, lookup(loader));
    }
}
