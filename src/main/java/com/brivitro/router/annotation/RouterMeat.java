package com.brivitro.router.annotation;

/**
 * One entry of the router table: a path, its target class and the kind of target.
 */
public class RouterMeat {

    private final RouterType type;
    private final Class<?> destination;
    private final String path;

    private RouterMeat(RouterType type, Class<?> destination, String path) {
        this.type = type;
        this.destination = destination;
        this.path = path;
    }

    public static RouterMeat build(RouterType type, Class<?> destination, String path) {
        return new RouterMeat(type, destination, path);
    }

    public RouterType getType() {
        return type;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public String getPath() {
        return path;
    }
}
