// Stands in for the Dahua DSS SDK's error type (BusinessException).
package com.android.business.exception;

public class BusinessException extends Exception {

    public BusinessException(String message) {
        super(message);
    }
}
