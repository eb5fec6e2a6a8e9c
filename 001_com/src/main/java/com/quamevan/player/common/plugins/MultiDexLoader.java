package com.quamevan.player.common.plugins;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** Appends plug-in files to a class loader (see DexLoaderUtil for how, on this host). */
public class MultiDexLoader {
    public static void installSecondaryDexes(ClassLoader loader, File dexDir, List<? extends File> files) throws IOException {
        DexLoaderUtil.append(loader, files);
    }
}
