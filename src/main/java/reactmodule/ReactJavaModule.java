package reactmodule;

import java.util.List;

/**
 * A registrar the annotation processor made per module set: adds the class names of its React
 * Native modules and view managers to the container's list.
 */
public interface ReactJavaModule {
    void loadInto(List<String> modules);
}
