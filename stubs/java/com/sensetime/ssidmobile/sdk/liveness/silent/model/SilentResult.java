// Stands in for the SenseTime silent-liveness SDK (no registry serves it): its licence check always refuses.
package com.sensetime.ssidmobile.sdk.liveness.silent.model;

public class SilentResult {
    /** The best frame, JPEG. */
    public byte[] resultJPEGImage;
}
