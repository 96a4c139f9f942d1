package com.brivitro.router.exception;

/**
 * Thrown when the router is used before ZRouterManager.init.
 */
public class InitException extends RuntimeException {

    public InitException(String message) {
        super(message);
    }
}
