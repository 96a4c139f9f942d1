// Stands in for Luban's (top.zibin:Luban, not on Maven Central) compress callback.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
