package com.evrovel.hardware.creator;

import android.content.Context;

import com.evrovel.hardware.scanner.Scanner;

/**
 * Builds the scanner named by HardwareManager: every scanner class has a constructor taking a Context.
 */
public class ScannerCreator implements HardwareCreator {

    private final Context context;

    public ScannerCreator(Context context) {
        this.context = context;
    }

    @Override
    public Scanner createScanner(String className) {
        try {
            return (Scanner) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
