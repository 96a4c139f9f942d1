/*
 * Builds, once at class load, a table from each AudioCapture.Status ordinal to a fixed case number
 * from 1 to 5, so a switch can branch on a status through a stable int. Each entry is set in its
 * own try, so a constant missing at run time leaves its slot at 0 instead of stopping class
 * initialisation.
 */
package com.ixtavik.project.media;

public class AudioCaptureStatusSwitchMap {
    public static final int[] $SwitchMap$com$ixtavik$project$media$AudioCapture$Status;

    static {
        // Sized to the enum, so any constant not assigned below maps to 0.
        $SwitchMap$com$ixtavik$project$media$AudioCapture$Status = new int[AudioCapture.Status.values().length];
        try {
            $SwitchMap$com$ixtavik$project$media$AudioCapture$Status[AudioCapture.Status.STATUS_NO_READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ixtavik$project$media$AudioCapture$Status[AudioCapture.Status.STATUS_READY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ixtavik$project$media$AudioCapture$Status[AudioCapture.Status.STATUS_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ixtavik$project$media$AudioCapture$Status[AudioCapture.Status.STATUS_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ixtavik$project$media$AudioCapture$Status[AudioCapture.Status.STATUS_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
