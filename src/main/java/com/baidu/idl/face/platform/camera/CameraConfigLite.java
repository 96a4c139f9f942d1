/*
 * Chooses a camera preview size for the face pipeline and applies it. initFromCameraParameters
 * must run first: it picks a size with getLiteBestPreviewSize and keeps it in cameraResolution,
 * which setDesiredCameraParameters then writes to the camera and corrects to the size the camera
 * reports back. Both pickers compare aspect ratios as long side over short side, so portrait and
 * landscape inputs give the same ratio. Both also fall back to the camera's current preview size
 * when no supported size survives filtering.
 */
package com.baidu.idl.face.platform.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class CameraConfigLite {

    private static final String TAG = "CameraConfigLite";

    /**
     * The bounds are 307200 and 921600 pixels; sizes outside them are discarded by both pickers.
     */
    private static final int MIN_PREVIEW_PIXELS = 640 * 480; // small screen
    private static final int MAX_PREVIEW_PIXELS = 1280 * 720; // 720p

    /**
     * Null until initFromCameraParameters runs; setDesiredCameraParameters dereferences it.
     */
    public Point cameraResolution;

    public void initFromCameraParameters(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        // Width and height are swapped here, which does not change the ratio the picker computes,
        // since it always divides the longer side by the shorter.
        Point screenResolution = new Point(height, width);
        cameraResolution = getLiteBestPreviewSize(parameters, screenResolution);
    }

    public void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();

        if (parameters == null) {
            return;
        }

        List<String> focusModes = new ArrayList<String>();
        focusModes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        focusModes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        focusModes.add(Camera.Parameters.FOCUS_MODE_AUTO);

        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);

        // The camera may apply a different size than the one requested, so the size is read back
        // and cameraResolution is updated to the size the camera actually uses.
        Camera.Parameters afterParameters = camera.getParameters();
        Camera.Size afterSize = afterParameters.getPreviewSize();
        if (afterSize != null && (cameraResolution.x != afterSize.width
                || cameraResolution.y != afterSize.height)) {
            cameraResolution.x = afterSize.width;
            cameraResolution.y = afterSize.height;
        }
    }

    /**
     * Keeps each supported size within the pixel bounds and returns the one whose ratio is closest
     * to the screen's, with no cutoff on the ratio difference.
     */
    public static Point getBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        Point previewSizePoint;
        if (rawSupportedSizes == null) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            previewSizePoint = new Point(defaultSize.width, defaultSize.height);
        } else {
            double screenAspectRatio;
            if (screenResolution.x > screenResolution.y) {
                screenAspectRatio = (double) screenResolution.x / (double) screenResolution.y;
            } else {
                screenAspectRatio = (double) screenResolution.y / (double) screenResolution.x;
            }
            Iterator<Camera.Size> it = rawSupportedSizes.iterator();
            while (it.hasNext()) {
                Camera.Size supportedPreviewSize = it.next();
                int realWidth = supportedPreviewSize.width;
                int realHeight = supportedPreviewSize.height;
                // Entries are removed from the supported-size list in place through the Iterator
                // while it is being walked.
                if (realWidth * realHeight < MIN_PREVIEW_PIXELS) {
                    it.remove();
                    continue;
                }
                if (realWidth * realHeight > MAX_PREVIEW_PIXELS) {
                    it.remove();
                }
            }

            // 最接近
            if (rawSupportedSizes.size() > 0) {
                List<Camera.Size> supportedSizes = new ArrayList<Camera.Size>(rawSupportedSizes);

                final double targetRatio=screenAspectRatio;
                // Sorts a copy by distance from the target ratio; Collections.sort is stable, so
                // ties keep the camera's list order. E.g. with a target of 1920/1080 ≈ 1.778,
                // 1280x720 (distance 0) sorts ahead of 800x600 (ratio 1.333, distance 0.444).
                Collections.sort(supportedSizes, new Comparator<Camera.Size>() {
                    @Override
                    public int compare(Camera.Size lhs, Camera.Size rhs) {
                        double dRatioLhs;
                        double dRatioRhs;
                        if(lhs.width > lhs.height){
                            dRatioLhs = (double)lhs.width /(double)lhs.height;
                        }else{
                            dRatioLhs = (double)lhs.height /(double)lhs.width;
                        }

                        if(rhs.width > rhs.height){
                            dRatioRhs = (double)rhs.width /(double)rhs.height;
                        }else{
                            dRatioRhs = (double)rhs.height /(double)rhs.width;
                        }
                        double dInterceptLhs = Math.abs(dRatioLhs - targetRatio);
                        double dInterceptRhs = Math.abs(dRatioRhs - targetRatio);
                        if (dInterceptLhs < dInterceptRhs) {
                            return -1;
                        }
                        else if (dInterceptLhs > dInterceptRhs) {
                            return 1;
                        }
                        return 0;
                    }
                });

                Camera.Size maxPreviewSize = supportedSizes.get(0);
                previewSizePoint = new Point(maxPreviewSize.width, maxPreviewSize.height);
            } else {
                Camera.Size defaultSize = parameters.getPreviewSize();
                previewSizePoint = new Point(defaultSize.width, defaultSize.height);
            }
        }
        return previewSizePoint;
    }


    /**
     * Like getBestPreviewSize, but it also drops sizes whose ratio differs from the screen's by
     * more than 0.3, then takes the first survivor in the camera's list order rather than the
     * closest one.
     */
    public static Point getLiteBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        Point previewSizePoint;
        if (rawSupportedSizes == null) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            previewSizePoint = new Point(defaultSize.width, defaultSize.height);
        } else {
            double screenAspectRatio;
            if (screenResolution.x > screenResolution.y) {
                screenAspectRatio = (double) screenResolution.x / (double) screenResolution.y;
            } else {
                screenAspectRatio = (double) screenResolution.y / (double) screenResolution.x;
            }
            Iterator<Camera.Size> it = rawSupportedSizes.iterator();
            while (it.hasNext()) {
                Camera.Size supportedPreviewSize = it.next();
                int realWidth = supportedPreviewSize.width;
                int realHeight = supportedPreviewSize.height;
                if (realWidth * realHeight < MIN_PREVIEW_PIXELS) {
                    it.remove();
                    continue;
                }
                if (realWidth * realHeight > MAX_PREVIEW_PIXELS) {
                    it.remove();
                    continue;
                }
                double dAspectRatio;
                if(supportedPreviewSize.width > supportedPreviewSize.height){
                    dAspectRatio = (double)supportedPreviewSize.width / (double)supportedPreviewSize.height;
                }else{
                    dAspectRatio = (double) supportedPreviewSize.height / (double) supportedPreviewSize.width;
                }
                // Example with a 1080x1920 screen (ratio ≈ 1.778): 1920x1080 was already removed
                // for exceeding 921600 pixels; 1280x720 is kept (ratio 1.778, distance 0); 800x600
                // passes the pixel bounds, but its ratio of 1.333 is 0.444 away, so it is removed.
                if (Math.abs(dAspectRatio - screenAspectRatio) > 0.3f) {
                    it.remove();
                    continue;
                }
            }

            // first remaining size whose aspect ratio is close to the screen's
            if (rawSupportedSizes.size() > 0) {
                Log.e(TAG, "Display Size " + screenResolution.x + "-" + screenResolution.y);
                Log.e(TAG, "Preview Size " + rawSupportedSizes.get(0).width + "-" + rawSupportedSizes.get(0).height);

                Camera.Size maxPreviewSize = rawSupportedSizes.get(0);
                previewSizePoint = new Point(maxPreviewSize.width, maxPreviewSize.height);
            } else {
                // An empty list after filtering means no size is close enough, so the camera's
                // current preview size is used without any filtering.
                Camera.Size defaultSize = parameters.getPreviewSize();
                previewSizePoint = new Point(defaultSize.width, defaultSize.height);
            }
        }
        return previewSizePoint;
    }
}
