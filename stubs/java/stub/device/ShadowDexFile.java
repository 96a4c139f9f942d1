// Stands in for the runtime's dex index behind dalvik.system.DexFile (a Robolectric shadow of its class listing): the
// app's dex is the build's compiled classes (the app's and its stand-ins'), listed from where this class was loaded.
package stub.device;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

/** Use with {@code @Config(shadows = ShadowDexFile.class)}. */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        String own = ShadowDexFile.class.getName().replace('.', '/') + ".class";
        URL url = ShadowDexFile.class.getClassLoader().getResource(own);
        List<String> names = new ArrayList<>();
        if ("jar".equals(url.getProtocol())) {
            for (JarEntry entry : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
                add(names, entry.getName());
            }
        } else {
            String path = new File(url.getPath()).getPath();
            File root = new File(path.substring(0, path.length() - own.length()));
            list(root, root.getPath().length() + 1, names);
        }
        return Collections.enumeration(names);
    }

    private static void list(File dir, int rootLength, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                list(file, rootLength, names);
            } else {
                add(names, file.getPath().substring(rootLength).replace(File.separatorChar, '/'));
            }
        }
    }

    private static void add(List<String> names, String entry) {
        if (entry.endsWith(".class")) {
            names.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
        }
    }
}
