package scanner;

import android.content.Context;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * Finds the classes of a package in the app's dex file (used when the registrars were not
 * registered at build time).
 */
public final class ModuleClassScanner {
    private ModuleClassScanner() {
    }

    @SuppressWarnings("deprecation")
    public static Set<String> getClassNames(Context context, String packageName) {
        Set<String> names = new HashSet<>();
        DexFile dexFile = null;
        try {
            dexFile = new DexFile(context.getApplicationInfo().sourceDir);
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement();
                if (name.startsWith(packageName)) {
                    names.add(name);
                }
            }
        } catch (Throwable ignore) {
            // no dex to read: nothing found
        } finally {
            if (dexFile != null) {
                try {
                    dexFile.close();
                } catch (Exception ignore) {
                    // closing only
                }
            }
        }
        return names;
    }
}
