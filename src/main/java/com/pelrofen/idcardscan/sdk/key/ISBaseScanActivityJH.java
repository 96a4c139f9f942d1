/*
 * Runs a full-screen portrait camera screen that looks for a card in the live preview and passes a
 * matching frame to a recognizer. Frames arrive through a one-shot preview callback and go into a
 * one-slot queue read by DetectThread. That thread asks detectBorder for the card's corners inside
 * a fixed guide rectangle, rotates them into portrait coordinates, and calls recognizeCard once at
 * least three corners sit near the guide's corners. It re-arms the one-shot callback only after it
 * has handled a frame, so frames do not pile up, and it stops getting frames once recognition ends
 * the loop. Preview sizes and centres the camera surface, while DetectView darkens everything
 * outside the guide and draws its corner brackets; a 100 ms handler tick keeps clearing the drawn
 * border.
 */
package com.pelrofen.idcardscan.sdk.key;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

@SuppressLint("InlinedApi")
public class ISBaseScanActivityJH extends Activity implements Camera.PreviewCallback {

    /**
     * Worker thread that takes preview frames from the queue one at a time; width and height hold
     * the size of the most recent real frame.
     */
    public class DetectThread extends Thread {
        int width;
        int height;
        /**
         * Holds one frame. ArrayBlockingQueue.add throws IllegalStateException when the queue is
         * full, so each frame must be taken before the callback is re-armed for the next one.
         */
        ArrayBlockingQueue<byte[]> mPreviewQueue = new ArrayBlockingQueue<byte[]>(1);

        /**
         * A width of zero or less keeps the previous frame size; the stop sentinel passes -1, -1
         * so the stored size stays as it was.
         */
        public void addDetect(byte[] src, int w, int h) {
            if (w > 0) {
                width = w;
                height = h;
            }
            mPreviewQueue.add(src);
        }

        /**
         * Counts matching frames in a row; any frame with fewer than three corner hits resets it
         * to zero.
         */
        int continue_match_time = 0;

        /**
         * Corners are read from the rotated border array: points 4, 1, 2 and 3 (array pairs 6-7,
         * 0-1, 2-3, 4-5) are checked against top-left, top-right, bottom-right and bottom-left. A
         * corner hits when both its x and y are less than 120 pixels from the guide corner.
         */
        public boolean isMatch(int left, int top, int right, int bottom, int[] border) {
            int match = 0;
            if (Math.abs(left - border[7 - 1]) < 120 && Math.abs(top - border[8 - 1]) < 120) {
                ++match;
            }
            if (Math.abs(right - border[1 - 1]) < 120 && Math.abs(top - border[2 - 1]) < 120) {
                ++match;
            }
            if (Math.abs(right - border[3 - 1]) < 120 && Math.abs(bottom - border[4 - 1]) < 120) {
                ++match;
            }
            if (Math.abs(left - border[5 - 1]) < 120 && Math.abs(bottom - border[6 - 1]) < 120) {
                ++match;
            }

            // At least three of the four corners must hit. The counter is incremented before it is
            // compared with 1, so a single such frame is enough to return true.
            if (match > 2) {
                ++continue_match_time;
                if (continue_match_time >= 1) {
                    return true;
                }
            } else {
                continue_match_time = 0;
            }

            return false;
        }

        @Override
        public void run() {
            try {
                // The guide rectangle is in raw frame pixels and is worked out once from the first
                // frame's size; -1 marks "not computed yet".
                float cardLeft = -1, cardRight = -1, cardTop = -1, cardBottom = -1;
                for (; ; ) {
                    // 从队列中获取一帧
                    byte[] src = mPreviewQueue.take();
                    // A length-1 array is the stop sentinel queued by stopRun; real NV21 frames
                    // are always longer.
                    if (src.length == 1) {
                        break;
                    }
                    // 首帧时计算取景框在预览帧中的区域
                    if (cardTop < 0) {
                        // The vertical guide spans 90% of the frame height, and its width is that
                        // span times 0.618. For a 1920x1080 frame: top 54, bottom 1026, width
                        // about 600.7, left about 659.6, right about 1260.4.
                        if (mSmallCardRectMode) {
                            cardTop = height * 0.05f;
                            cardBottom = height - cardTop;
                            float w = (cardBottom - cardTop) * 0.618f;
                            cardLeft = (width - w) / 2;
                            cardRight = width - cardLeft;
                        } else {
                            // The default guide spans 75% of the frame height, and its width is
                            // that span divided by 0.618. For a 1920x1080 frame: top 135, bottom
                            // 945, width about 1310.7, left about 304.6, right about 1615.4.
                            cardTop = height * 0.125f;
                            cardBottom = height - cardTop;
                            float w = (cardBottom - cardTop) / 0.618f;
                            cardLeft = (width - w) / 2;
                            cardRight = width - cardLeft;
                        }
                    }

                    // 区域测边
                    int[] border = detectBorder(src, width, height,
                            (int) cardLeft, (int) (height - cardBottom),
                            (int) cardRight, (int) (height - cardTop));
                    // detectBorder was given the vertical bounds measured from the opposite edge
                    // (height - cardBottom, height - cardTop); the guide is symmetric, so these
                    // equal cardTop and cardBottom. With no border found, the overlay is cleared
                    // and the next frame is requested.
                    if (border == null) {
                        mPreview.showBorder(null, false);
                        resumePreviewCallback();
                        continue;
                    }
                    // 将边框坐标旋转到预览方向
                    int bb;
                    // Each corner (x, y) becomes (height - y, x), a 90° clockwise turn into the
                    // portrait view, whose width equals the frame height. In a 1920x1080 frame,
                    // (300, 135) becomes (945, 300).
                    for (int i = 0; i < 4; ++i) {
                        bb = border[2 * i];
                        border[2 * i + 0] = height - border[2 * i + 1];
                        border[2 * i + 1] = bb;
                    }

                    // After the same rotation the guide's x range is [cardTop, cardBottom] and its
                    // y range is [cardLeft, cardRight], which is why the bounds are passed in this
                    // order as left, top, right, bottom.
                    boolean inside = isMatch((int) cardTop, (int) cardLeft, (int) cardBottom, (int) cardRight, border);

                    mPreview.showBorder(border, inside);
                    if (inside) {
                        // 这里传的是全帧数据
                        int ret = recognizeCard(src, width, height);
                        if (ret > 0) {
                            break;
                        } else if (ret == -1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ISBaseScanActivityJH.this, "正面信息识别错误\n请重新扫描正面", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else if (ret == -2) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ISBaseScanActivityJH.this, "请扫描背面", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else if (ret == -3) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ISBaseScanActivityJH.this, "请扫描名片", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else {
                            // 其他返回值结束识别
                            break;
                        }
                    }
                    // This line is only reached when the loop goes on. Every break skips it, so no
                    // further preview callbacks are armed and the camera stops feeding frames.
                    resumePreviewCallback();
                }

            } catch (Exception e) {
                // Also catches the InterruptedException from take; the thread then ends, and
                // onPreviewFrame stops queueing because isAlive is false.
                e.printStackTrace();
            }
        }

        /**
         * Queues the one-byte sentinel; run exits when it takes it.
         */
        public void stopRun() {
            addDetect(new byte[]{0}, -1, -1);
        }
    }

    /**
     * Container that letterboxes the camera SurfaceView and lays the DetectView overlay over
     * exactly the same area. It also chooses the preview, picture and display settings once the
     * surface exists.
     */
    public class Preview extends ViewGroup implements SurfaceHolder.Callback {
        List<Camera.Size> mSupportedPreviewSizes;
        SurfaceView mSurfaceView;
        SurfaceHolder mHolder;
        Camera mCamera;
        ImageView closeImageView;
        Camera.Size mPreviewSize;
        DetectView mDetectView;

        /**
         * The SurfaceView must be added first, because onLayout takes child 0 as the surface; the
         * overlay is added second so it draws on top.
         */
        public Preview(Context context) {
            super(context);
            mSurfaceView = new SurfaceView(context);
            addView(mSurfaceView);
            mDetectView = new DetectView(context);
            addView(mDetectView);
            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            mHolder = mSurfaceView.getHolder();
            mHolder.addCallback(this);
        }

        public void showBorder(int[] border, boolean match) {
            mDetectView.showBorder(border, match);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            if (changed && getChildCount() > 0) {
                final View child = getChildAt(0);

                final int width = r - l;
                final int height = b - t;

                int previewWidth = width;
                int previewHeight = height;
                if (!mBoolSupportPad) {
                    if (mPreviewSize != null) {
                        previewWidth = mPreviewSize.height;
                        previewHeight = mPreviewSize.width;
                    }
                }

                // Center the child SurfaceView within the parent.
                if (width * previewHeight > height * previewWidth) {
                    final int scaledChildWidth = previewWidth * height / previewHeight;
                    child.layout((width - scaledChildWidth) / 2, 0,
                            (width + scaledChildWidth) / 2, height);
                    mDetectView.layout((width - scaledChildWidth) / 2, 0,
                            (width + scaledChildWidth) / 2, height);
                } else {
                    final int scaledChildHeight = previewHeight * width / previewWidth;
                    child.layout(0, (height - scaledChildHeight) / 2,
                            width, (height + scaledChildHeight) / 2);
                    mDetectView.layout(0, (height - scaledChildHeight) / 2,
                            width, (height + scaledChildHeight) / 2);
                }
            }
        }

        /**
         * onPause passes null, which skips the query and leaves the old size list in place.
         * requestLayout makes onMeasure pick mPreviewSize again from the new list.
         */
        public void setCamera(Camera camera) {
            mCamera = camera;
            if (mCamera != null) {
                try {
                    Parameters p = mCamera.getParameters();
                    mSupportedPreviewSizes = p.getSupportedPreviewSizes();
                    requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // If the camera cannot be attached to the surface, a dialog is shown and the activity
            // closes.
            try {
                if (mCamera != null) {
                    mCamera.setPreviewDisplay(holder);
                }
            } catch (Exception e) {
                showFailedDialogAndFinish();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mCamera != null) {
                try {
                    mCamera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mNeedInitCameraInResume = false;
        }

        /**
         * @param sizes  supported preview sizes
         * @param w      reference width
         * @param h      reference height
         * @param height wanted preview height
         * @return the size with a ratio near 1.77 whose height is closest to {@code height}, or null
         */
        private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h,
                                                  int height) {
            // Keeps sizes whose width/height is within 0.2 of w/h and within 0.02 of 1.77, then
            // takes the one whose height is closest to height. With a 1080x1920 view, the target
            // is 1.778 and h is 1080, so 1920x1080 (ratio 1.778, height diff 0) wins over
            // 1280x720.
            final double ASPECT_TOLERANCE = 0.2;
            double targetRatio = (double) w / h;
            if (sizes == null)
                return null;

            Camera.Size optimalSize;
            double minDiff;
            minDiff = Double.MAX_VALUE;
            optimalSize = null;
            // Try to find an size match aspect ratio and size
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                    continue;
                if (Math.abs(size.height - height) < minDiff && Math.abs(ratio - 1.77f) < 0.02) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
            // Cannot find the one match the aspect ratio, ignore the target ratio
            if (optimalSize == null) {
                // This second pass drops the ratio check against w/h but still requires a ratio
                // near 1.77, so it returns null when the camera offers no such size.
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    if (Math.abs(size.height - height) < minDiff && Math.abs(((double) size.width / size.height) - 1.77f) < 0.02) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - height);
                    }
                }
            }
            return optimalSize;
        }

        /**
         * mPreviewSize must already have been chosen by onMeasure. The NV21 format set here is the
         * layout that detectBorder, recognizeCard and yuv2rgba receive.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Now that the size is known, set up the camera parameters and begin
            // the preview.
            if (mCamera != null) {
                try {
                    Parameters parameters = mCamera.getParameters();
                    parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                    parameters.setPreviewFormat(ImageFormat.NV21);

                    requestLayout();
                    mDetectView.setPreviewSize(mPreviewSize.width, mPreviewSize.height);

                    List<Camera.Size> pictureList = parameters.getSupportedPictureSizes();
                    int tempVal = Integer.MAX_VALUE;
                    Camera.Size resultSize = null;
                    // The picture size is the one equal to the preview size if there is one;
                    // otherwise it is the size whose pixel count is closest to 4,000,000. From
                    // 4000x3000 (diff 8,000,000), 1920x1080 (1,926,400) and 2592x1944 (1,038,848),
                    // the last is chosen.
                    for (Camera.Size item : pictureList) {
                        if (item.width == mPreviewSize.width
                                && mPreviewSize.height == item.height) {
                            resultSize = item;
                            break;
                        } else {
                            int s = item.width * item.height - 2000 * 2000;
                            int d = Math.abs(s);
                            if (d < tempVal) {
                                resultSize = item;
                                tempVal = d;
                            }
                        }
                    }
                    if (resultSize != null) {
                        parameters.setPictureSize(resultSize.width, resultSize.height);
                    }
                    // All parameters are applied in one call before the preview starts.
                    mCamera.setParameters(parameters);

                    mCamera.startPreview();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The view is measured only from its spec, not from its children. The wanted preview
         * height is the view width when it lies in 721..1080, otherwise 720. Width and height are
         * passed swapped, so the target ratio is the portrait view's height over width, which
         * matches the camera's landscape sizes.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // We purposely disregard child measurements because act as a
            // wrapper to a SurfaceView that centers the camera preview instead
            // of stretching it.
            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);
            if (mSupportedPreviewSizes != null) {
                int h = width > 720 && width <= 1080 ? width : 720;
                mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes,
                        height, width, h);
            }
        }

    }

    /**
     * Overlay that dims the area outside the guide, draws its corner brackets, can draw
     * placeholder card text, and in debug mode draws the detected border.
     */
    public class DetectView extends View {
        String result;
        Paint paint;

        /**
         * Called from the detect thread and from the handler; postInvalidate can be called off the
         * UI thread and schedules onDraw there.
         */
        public void showBorder(int[] border, boolean match) {
            this.border = border;
            this.match = match;

            postInvalidate();
        }

        /**
         * Preview size in the camera's landscape orientation, set in surfaceChanged. border holds
         * the rotated corner array from DetectThread, or null.
         */
        int previewWidth, previewHeight;
        int[] border;
        boolean match;
        Paint mTextPaint;
        float mNumSize;
        float mDateSize;

        /**
         * Rounded guide outline and its bounds, rebuilt in upateClipRegion whenever the view size
         * changes.
         */
        Path mClipPath = new Path();
        RectF mClipRect = new RectF();
        float mRadius = 12;
        int mRectWidth = 9;

        /**
         * Given in dp and turned into pixels by the constructor; cornerStrokeWidth is replaced
         * there by 4 dp.
         */
        float cornerSize = 30;
        float cornerStrokeWidth = 8;

        /**
         * Radius, rect width, text size and corner sizes are multiplied by the screen density, so
         * at density 3 the 12 dp radius becomes 36 px.
         */
        public DetectView(Context context) {
            super(context);
            paint = new Paint();
            paint.setStyle(Style.STROKE);
            paint.setAntiAlias(true);
            float scale = getResources().getDisplayMetrics().density;
            mRadius *= scale;
            mRectWidth *= scale;
            paint.setTextSize(16 * scale);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mTextPaint = new Paint();
            mTextPaint.setColor(0xffeeeeee);
            mTextPaint.setAntiAlias(true);
            mNumSize = 30f * scale;
            mDateSize = 20f * scale;

            cornerSize *= scale;
            cornerStrokeWidth = 4 * scale;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            upateClipRegion();
            addTipsView((int) mClipRect.top);
        }

        /**
         * Draws two placeholder text lines centred horizontally, the first at 35/54 of the given
         * height and the second one sixth of the height lower. The paint passed in is mTextPaint,
         * so its alignment and size apply to both lines.
         */
        public void drawVisualNumber(Canvas canvas, float width, float height, Paint paint, float numSize) {
            float centerX = width / 2f;

            float centerH = (35f * height) / 54f;

            paint.setTextAlign(Align.CENTER);
            mTextPaint.setTextSize(numSize);

            canvas.drawText(" 0000  0000  0000  0000", centerX, centerH, paint);


            canvas.drawText("      00/00", centerX, centerH + height / 6F, mTextPaint);

        }

        @Override
        public void onDraw(Canvas canvas) {
            // 绘制取景框
            canvas.save();
            // DIFFERENCE leaves the inside of the rounded guide untouched, so only the area around
            // it is covered with semi-transparent black.
            canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
            canvas.drawColor(0xAA000000);
            canvas.restore();
            // 绘制数字
            if (mPreviewForBankCard) {
                canvas.save();
                // In the default mode the guide is tall. The canvas is moved to its top-right
                // corner and turned 90°, so the text runs along the long side with the guide's
                // height and width swapped.
                if (!mSmallCardRectMode) {
                    canvas.translate(mClipRect.right, mClipRect.top);
                    canvas.rotate(90, 0, 0);
                    drawVisualNumber(canvas, mClipRect.height(), mClipRect.width(), mTextPaint, mNumSize);
                } else {
                    canvas.translate(mClipRect.left, mClipRect.top);
                    drawVisualNumber(canvas, mClipRect.width(), mClipRect.height(), mTextPaint, mNumSize * 4 / 5f);
                }
                canvas.restore();
            }

            // The border is in portrait frame pixels, whose width equals previewHeight, so one
            // scale factor maps both axes onto the view. With a 1080-pixel frame and a 1080-pixel
            // view the ratio is 1.
            if (mDebugMode && border != null) {
                paint.setStrokeWidth(3);
                paint.setColor(Color.BLUE);
                float ratio = (float) getWidth() / previewHeight;
                canvas.drawLine(border[0] * ratio, border[1] * ratio,
                        border[2] * ratio, border[3] * ratio, paint);
                canvas.drawLine(border[2] * ratio, border[3] * ratio,
                        border[4] * ratio, border[5] * ratio, paint);
                canvas.drawLine(border[4] * ratio, border[5] * ratio,
                        border[6] * ratio, border[7] * ratio, paint);
                canvas.drawLine(border[6] * ratio, border[7] * ratio,
                        border[0] * ratio, border[1] * ratio, paint);
            }
            // The match colour is used while the latest border lies within tolerance of the guide;
            // the normal colour is used otherwise, including after the handler clears the border.
            if (match) {
                paint.setColor(mColorMatch);
            } else {
                paint.setColor(mColorNormal);
            }
            // Each corner is drawn as two strokes about cornerSize long. They are inset by half
            // the stroke width so the full stroke stays inside the guide's edges.
            float cornerSize = this.cornerSize;
            float cornerStrokeWidth = this.cornerStrokeWidth;
            paint.setStrokeWidth(cornerStrokeWidth);

            canvas.drawLine(mClipRect.left, mClipRect.top + cornerStrokeWidth / 2,
                    mClipRect.left + cornerSize + cornerStrokeWidth / 2,
                    mClipRect.top + cornerStrokeWidth / 2, paint);

            canvas.drawLine(mClipRect.left + cornerStrokeWidth / 2, mClipRect.top + cornerStrokeWidth / 2,
                    mClipRect.left + cornerStrokeWidth / 2,
                    mClipRect.top + cornerSize + cornerStrokeWidth / 2, paint);


            canvas.drawLine(mClipRect.right - cornerSize - cornerStrokeWidth / 2,
                    mClipRect.top + cornerStrokeWidth / 2,
                    mClipRect.right,
                    mClipRect.top + cornerStrokeWidth / 2, paint);
            canvas.drawLine(mClipRect.right - cornerStrokeWidth / 2, mClipRect.top + cornerStrokeWidth / 2,
                    mClipRect.right - cornerStrokeWidth / 2,
                    mClipRect.top + cornerSize + cornerStrokeWidth / 2, paint);

            canvas.drawLine(mClipRect.right - cornerSize - cornerStrokeWidth / 2,
                    mClipRect.bottom - cornerStrokeWidth / 2,
                    mClipRect.right,
                    mClipRect.bottom - cornerStrokeWidth / 2, paint);
            canvas.drawLine(mClipRect.right - cornerStrokeWidth / 2,
                    mClipRect.bottom - cornerSize - cornerStrokeWidth / 2,
                    mClipRect.right - cornerStrokeWidth / 2,
                    mClipRect.bottom - cornerStrokeWidth / 2, paint);

            canvas.drawLine(mClipRect.left,
                    mClipRect.bottom - cornerStrokeWidth / 2,
                    mClipRect.left + cornerSize + cornerStrokeWidth / 2,
                    mClipRect.bottom - cornerStrokeWidth / 2, paint);
            canvas.drawLine(mClipRect.left + cornerStrokeWidth / 2,
                    mClipRect.bottom - cornerSize - cornerStrokeWidth / 2,
                    mClipRect.left + cornerStrokeWidth / 2,
                    mClipRect.bottom - cornerStrokeWidth / 2, paint);
            if (mDebugMode) {// just for debug
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(1);
                canvas.drawText("preview：" + previewWidth + "," + previewHeight, 100, 50, paint);
            }
        }

        /**
         * Stored only for the debug drawing above.
         */
        public void setPreviewSize(int w, int h) {
            previewWidth = w;
            previewHeight = h;
        }

        /**
         * Mirrors DetectThread's guide in view coordinates. In the default mode on a 1080x1920
         * view: x from 135 to 945, height 810/0.618 ≈ 1310.7, y from about 304.6 to 1615.4, the
         * same numbers as for a 1920x1080 frame after rotation.
         */
        public void upateClipRegion() {
            float x1, y1, x2, y2;
            if (mSmallCardRectMode) {
                x1 = getWidth() * 0.05f;
                x2 = getWidth() - x1;
                y1 = (getHeight() - (x2 - x1) * 0.618f) / 2;
                y2 = getHeight() - y1;
            } else {
                x1 = getWidth() * 0.125f;
                x2 = getWidth() - x1;
                y1 = (getHeight() - (x2 - x1) / 0.618f) / 2;
                y2 = getHeight() - y1;
            }

            mClipPath.reset();
            mClipRect.set(x1, y1, x2, y2);
            mClipPath.addRoundRect(mClipRect, mRadius, mRadius, Path.Direction.CW);
        }
    }

    /**
     * Does nothing when there is no camera, no parameters, no flash mode list, or no torch mode.
     * Parameters are written only when the mode actually changes.
     */
    public static void turnLightOn(Camera mCamera) {
        if (mCamera == null)
            return;
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        String flashMode = parameters.getFlashMode();
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            // Turn on the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Same checks as turnLightOn, but switches to FLASH_MODE_OFF.
     */
    public static void turnLightOff(Camera mCamera) {
        if (mCamera == null)
            return;
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            // Turn off the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        }
    }


    /**
     * Chosen in onCreate as the first back-facing camera; it stays 0 when none is found.
     */
    int defaultCameraId;

    Camera mCamera;

    private final String TAG = "ISCardScanActivity";

    int cameraCurrentlyLocked;

    int tipFontSize;

    String mTips = null;

    /**
     * -1 is 0xFFFFFFFF, opaque white, and is also the fallback when the extra is missing.
     */
    private int tipFontColor = -1;
    private Preview mPreview;
    private boolean mPreviewForBankCard = false;

    /**
     * Only ORIENTATION_VERTICAL changes behaviour: it turns on mSmallCardRectMode. Any other
     * value, or no value, keeps the default tall guide.
     */
    public static final String ORIENTATION_HORIZONTAL = "ORIENTATION_HORIZONTAL";
    public static final String ORIENTATION_VERTICAL = "ORIENTATION_VERTICAL";
    public static final String EXTRA_KEY_ORIENTATION = "EXTRA_KEY_ORIENTATION";
    public static final String EXTRA_KEY_TIPS = "EXTRA_KEY_TIPS";

    TextView tips;

    public static final String EXTRA_KEY_COLOR_MATCH = "EXTRA_KEY_COLOR_MATCH";
    public static final String EXTRA_KEY_COLOR_NORMAL = "EXTRA_KEY_COLOR_NORMAL";
    public static final String EXTRA_KEY_SHOW_CLOSE = "EXTRA_KEY_SHOW_CLOSE";
    public static final String EXTRA_KEY_TIPS_FONT_SIZE = "EXTRA_KEY_TIPS_FONT_SIZE";

    public static final String EXTRA_KEY_TIPS_FONT_COLOR = "EXTRA_KEY_TIPS_FONT_COLOR";

    public static final String EXTRA_KEY_DEBUG_MODE = "EXTRA_KEY_DEBUG_MODE";


    RelativeLayout mRootView;

    public static final String EXTRA_KEY_BOOL_ALL_SCREEN = "EXTRA_KEY_BOOL_ALL_SCREEN";
    public static final String EXTRA_KEY_APP_KEY = "EXTRA_KEY_APP_KEY";

    boolean mDebugMode = false;
    boolean mSmallCardRectMode = false;
    /**
     * These defaults are replaced in onCreate whenever an intent is present, by the extras or by
     * the white and green fallbacks there.
     */
    private int mColorNormal = 0xFF2A7DF3;
    private int mColorMatch = 0xFF01D2FF;
    private boolean mShowClose = false;

    public final static String EXTRA_KEY_BOOL_SUPPORT_PAD_UI = "EXTRA_KEY_BOOL_SUPPORT_PAD_UI";

    /**
     * Filled from EXTRA_KEY_BOOL_ALL_SCREEN, default true; when true the preview fills the whole
     * Preview view.
     */
    private boolean mBoolSupportPad = false;

    /**
     * The guide is given as left, top, right, bottom in frame pixels; the result is four x, y
     * corner pairs in frame pixels. This version always returns null, so the detect loop clears
     * the overlay and requests another frame every time.
     */
    public int[] detectBorder(byte[] src, int w, int h, int left, int top, int right, int bottom) {
        return null;
    }

    /**
     * @return greater than 0 when recognized; -1, -2 and -3 are reported to the user, other values stop scanning
     */
    public int recognizeCard(byte[] src, int w, int h) {
        // This version returns 0, so the first matching frame ends the detect loop.
        return 0;
    }

    /**
     * Converts an NV21 frame to a Bitmap by JPEG-encoding it at quality 80 and decoding the
     * result. If border is given, it crops to the border's bounding box and rotates by orientation
     * degrees, plus 90 in vertical mode. Any failure, such as a box outside the image, returns
     * null.
     */
    public Bitmap yuv2rgba(byte[] src, int w, int h, int[] border, int orientation) {
        try {
            YuvImage image = new YuvImage(src, ImageFormat.NV21, w,
                    h, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, w, h),
                    80, stream);
            Bitmap b = BitmapFactory.decodeByteArray(stream.toByteArray(), 0,
                    stream.size());
            // Bounding box of the four corners. For (100,200), (900,210), (905,700) and (95,690)
            // the crop starts at (95,200) and is 810x500.
            if (border != null) {
                int t1 = Integer.MAX_VALUE;
                int t2 = 0;
                int t3 = Integer.MAX_VALUE;
                int t4 = 0;
                for (int i = 0; i < 4; i++) {
                    int v = border[2 * i + 0];
                    t1 = Math.min(t1, v);
                    t2 = Math.max(t2, v);
                    v = border[2 * i + 1];
                    t3 = Math.min(t3, v);
                    t4 = Math.max(t4, v);
                }
                Matrix mm = new Matrix();
                mm.postRotate(orientation);
                if (mSmallCardRectMode) {
                    mm.postRotate(90);
                }
                Bitmap cropped = Bitmap.createBitmap(b, t1, t3, t2 - t1, t4 - t3, mm, false);
                // The full-frame bitmap is freed once the cropped copy exists.
                b.recycle();
                b = cropped;
            }
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only TYPE_BANKCARD enables the placeholder number text and the bank-card tip string.
     */
    public void setCardType(int type) {
        mPreviewForBankCard = type == TYPE_BANKCARD;
    }

    /**
     * Runs because of the one-shot callback, so it needs re-arming for every frame. The first
     * frame starts the detect thread and the 100 ms overlay-clearing tick.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Parameters parameters = camera.getParameters();
        Size size = parameters.getPreviewSize();

        if (mDetectThread == null) {
            mDetectThread = new DetectThread();
            mDetectThread.start();
            mHandler.sendEmptyMessageDelayed(100, 100);
        }
        // After the thread has ended, frames are dropped. mDetectThread stays non-null, so a new
        // thread is never started.
        if (mDetectThread.isAlive()) {
            mDetectThread.addDetect(data, size.width, size.height);
        }
    }

    protected final int TYPE_BANKCARD = 0;
    protected final int TYPE_IDCARD = 1;
    DetectThread mDetectThread;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDetectThread != null && mDetectThread.isAlive()) {
            mDetectThread.stopRun();
        }
        mHandler.removeMessages(100);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCamera != null) {
            Camera b = mCamera;
            mCamera = null;
            try {
                b.setOneShotPreviewCallback(null);
                mPreview.setCamera(null);
                b.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updatePreviewUI(RelativeLayout mRootView, Camera camera) {
    }

    public void closePreviewUI() {
    }


    /**
     * Set once the tips and buttons are added, so later size changes do not add them again.
     */
    boolean mHasAddTips = false;

    /**
     * Called from DetectView.onSizeChanged with the guide's top edge in pixels. It builds the tip
     * text and, when mShowClose is set, a close button and a torch toggle loaded from assets.
     */
    public void addTipsView(int top) {
        if (mHasAddTips) {
            return;
        }

        tips = new TextView(this);
        tips.setTextSize(tipFontSize);
        tips.setTextColor(tipFontColor);
        if (mPreviewForBankCard) {
            tips.setText(Resource.getTipsString(true));
        } else {
            tips.setText(mTips);
        }
        ImageView closeIV = new ImageView(this);
        ImageView flashIV = new ImageView(this);

        LayoutParams closeLP = null, flashLP = null;
        if (mSmallCardRectMode) {
            LayoutParams paramsTips = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tips.setGravity(Gravity.CENTER_HORIZONTAL);
            paramsTips.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            // The tip line sits 50 dp above the top of the guide and is centred across the screen.
            paramsTips.topMargin = (int) (top
                    - 50 * (getResources().getDisplayMetrics().density));
            mRootView.addView(tips, paramsTips);

            float scale = getResources().getDisplayMetrics().density;

            if (mShowClose) {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();//解析图片参数对象
                    opts.inSampleSize = 1;//不压缩
                    InputStream is = getAssets().open("cui_close.png");

                    Bitmap cBit = BitmapFactory.decodeStream(is, null, opts);
                    is.close();

                    closeIV.setImageBitmap(cBit);
                    closeLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    closeLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    closeLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    closeLP.leftMargin = ((int) (20 * scale));
                    closeLP.topMargin = ((int) (30 * scale));
                    closeLP.width = ((int) (30 * scale));
                    closeLP.height = ((int) (30 * scale));
                    closeIV.setFocusableInTouchMode(false);
                    closeIV.setOnClickListener(new OnClickListener() {
                        public void onClick(View bankCard) {
                            Intent data = null;
                            // A result code of 0 is Activity.RESULT_CANCELED, returned with no
                            // data.
                            setResult(0, data);
                            finish();
                        }
                    });

                    BitmapFactory.Options opts0 = new BitmapFactory.Options();//解析图片参数对象
                    opts0.inSampleSize = 1;//不压缩

                    InputStream is1 = getAssets().open("cui_flash.png");

                    Bitmap fOpen = BitmapFactory.decodeStream(is1, null, opts0);

                    InputStream is2 = getAssets().open("cui_flash_close.png");

                    Bitmap fClose = BitmapFactory.decodeStream(is2, null, opts0);
                    is1.close();
                    is2.close();

                    // If either torch image fails to decode, the method returns here without
                    // adding the buttons or setting mHasAddTips.
                    if (fOpen == null) {
                        return;
                    }
                    if (fClose == null) {
                        return;
                    }
                    flashIV.setImageBitmap(fClose);
                    flashLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    flashLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    flashLP.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    flashLP.rightMargin = ((int) (20 * scale));
                    flashLP.bottomMargin = ((int) (80 * scale));
                    flashLP.width = ((int) (60 * scale));
                    flashLP.height = ((int) (60 * scale));
                    flashIV.setFocusableInTouchMode(false);
                    // The toggle keeps its own on/off state, starting off to match the fClose
                    // image. It uses the current mCamera, so after onPause the torch calls return
                    // at once.
                    flashIV.setOnClickListener(new OnClickListener() {
                        boolean mOpenLight = false;

                        public void onClick(View v) {
                            mOpenLight = !mOpenLight;

                            if (mOpenLight) {
                                flashIV.setImageBitmap(fOpen);
                                turnLightOn(mCamera);
                            } else {
                                flashIV.setImageBitmap(fClose);
                                turnLightOff(mCamera);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            float scale = getResources().getDisplayMetrics().density;

            LayoutParams paramsTips = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
            // A rotated view turns about its centre. With ALIGN_PARENT_RIGHT and this negative
            // margin, its centre lands 20 dp from the right edge. For a 1080 px screen at density
            // 3: margin 60 - 540 = -480, right edge at 1560, centre at 1020.
            paramsTips.rightMargin = ((int) (20 * scale) - screenWidth / 2);

            tips.setRotation(90);
            tips.setGravity(Gravity.CENTER);
            paramsTips.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            paramsTips.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            mRootView.addView(tips, paramsTips);
            if (mShowClose) {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();//解析图片参数对象
                    opts.inSampleSize = 1;//不压缩
                    InputStream is = getAssets().open("cui_close.png");

                    Bitmap cBit = BitmapFactory.decodeStream(is, null, opts);
                    is.close();
                    if (cBit == null) {
                        return;
                    }

                    closeIV.setImageBitmap(cBit);
                    closeLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    closeLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    closeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    closeLP.rightMargin = ((int) (20 * scale));
                    closeLP.bottomMargin = ((int) (30 * scale));
                    closeIV.setFocusableInTouchMode(false);
                    closeIV.setRotation(90);
                    closeIV.setOnClickListener(new OnClickListener() {
                        public void onClick(View bankCard) {
                            Intent data = null;
                            setResult(0, data);
                            finish();
                        }
                    });

                    BitmapFactory.Options opts0 = new BitmapFactory.Options();//解析图片参数对象
                    opts0.inSampleSize = 1;//不压缩

                    InputStream is1 = getAssets().open("cui_flash.png");

                    Bitmap fOpen = BitmapFactory.decodeStream(is1, null, opts0);

                    InputStream is2 = getAssets().open("cui_flash_close.png");

                    Bitmap fClose = BitmapFactory.decodeStream(is2, null, opts0);
                    is1.close();
                    is2.close();

                    if (fOpen == null) {
                        return;
                    }
                    if (fClose == null) {
                        return;
                    }
                    flashIV.setImageBitmap(fClose);
                    flashLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    flashLP.addRule(RelativeLayout.ALIGN_TOP, -1);
                    flashLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    flashLP.rightMargin = ((int) (20 * scale));
                    flashLP.topMargin = ((int) (30 * scale));
                    flashIV.setFocusableInTouchMode(false);
                    flashIV.setRotation(90);
                    flashIV.setOnClickListener(new OnClickListener() {
                        boolean mOpenLight = false;

                        public void onClick(View v) {
                            mOpenLight = !mOpenLight;
                            if (mOpenLight) {
                                flashIV.setImageBitmap(fOpen);
                                turnLightOn(mCamera);
                            } else {
                                flashIV.setImageBitmap(fClose);
                                turnLightOff(mCamera);
                            }
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        }
        // Close and torch buttons are added only when their layout params were built, meaning
        // every asset needed for them was loaded.
        if (mShowClose) {
            if (closeLP != null)
                mRootView.addView(closeIV, closeLP);
            if (flashLP != null)
                mRootView.addView(flashIV, flashLP);
        }

        mHasAddTips = true;
    }

    /**
     * True when the surface was not destroyed since the last resume, so surface callbacks will not
     * run again and onResume must replay them.
     */
    boolean mNeedInitCameraInResume = false;

    @Override
    public void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open(defaultCameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            showFailedDialogAndFinish();
            return;
        }

        cameraCurrentlyLocked = defaultCameraId;
        mPreview.setCamera(mCamera);
        setDisplayOrientation();

        try {
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The surface still exists, so surfaceCreated and surfaceChanged are called by hand to
        // attach the new camera and start its preview; the handler tick is restarted too.
        if (mNeedInitCameraInResume) {
            mPreview.surfaceCreated(mPreview.mHolder);
            mPreview.surfaceChanged(mPreview.mHolder, 0,
                    mPreview.mSurfaceView.getWidth(), mPreview.mSurfaceView.getHeight());
            mHandler.sendEmptyMessageDelayed(100, 100);
        }
        mNeedInitCameraInResume = true;
    }

    /**
     * Requests one more preview frame. It is called from the detect thread after each handled
     * frame and does nothing once onPause has cleared mCamera.
     */
    private void resumePreviewCallback() {
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the back-camera rule: (sensor orientation - display rotation + 360) % 360. A sensor
     * mounted at 90 on a portrait display at ROTATION_0 gives 90.
     */
    public void setDisplayOrientation() {
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(defaultCameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result = (info.orientation - degrees + 360) % 360;
        try {
            mCamera.setDisplayOrientation(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled; its OK button closes the activity.
     */
    public void showFailedDialogAndFinish() {

        new AlertDialog.Builder(this).setMessage(Resource.getCameraErrorString())
                .setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).create().show();
    }

    /**
     * Message 100 reposts itself every 100 ms; removing pending copies first keeps a single tick
     * queued even when several places send it. Each tick clears the border and match colour while
     * a camera is open, so a border stays visible only while detection keeps redrawing it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            this.removeMessages(100);
            this.sendEmptyMessageDelayed(100, 100);
            if (mCamera != null) {
                mPreview.showBorder(null, false);
            }
        }
    };

    boolean isFlight = false;

    /**
     * Returns false for a null list instead of throwing.
     */
    public boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        Intent intent = getIntent();
        String orientation = null;
        if (intent != null) {
            orientation = intent.getStringExtra(EXTRA_KEY_ORIENTATION);
            // When an intent is present, the field defaults are replaced: the match colour falls
            // back to white and the normal colour to green.
            mColorMatch = intent.getIntExtra(EXTRA_KEY_COLOR_MATCH, 0xffffffff);
            mColorNormal = intent.getIntExtra(EXTRA_KEY_COLOR_NORMAL, 0xff00ff00);
            mTips = intent.getStringExtra(EXTRA_KEY_TIPS);
            mShowClose = intent.getBooleanExtra(EXTRA_KEY_SHOW_CLOSE, false);

            tipFontSize = intent.getIntExtra(EXTRA_KEY_TIPS_FONT_SIZE, 16);
            tipFontColor = intent.getIntExtra(EXTRA_KEY_TIPS_FONT_COLOR, tipFontColor);

            mBoolSupportPad = intent.getBooleanExtra(EXTRA_KEY_BOOL_ALL_SCREEN, true);
        }
        if (orientation != null && orientation.equals(ORIENTATION_VERTICAL)) {
            mSmallCardRectMode = true;
        }
        // Create our Preview view and set it as the content of our Activity.
        mPreview = new Preview(this);

        float scale = getResources().getDisplayMetrics().density;

        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(0xaa666666);
        LayoutParams pParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        layout.addView(mPreview, pParams);

        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        lParams.bottomMargin = ((int) (50 * scale));

        setContentView(layout);
        Window g = getWindow();
        g.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        g.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        g.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //半透明虚拟按键bar
        g.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        mRootView = layout;

        // Cameras whose info cannot be read are skipped.
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        numberOfCameras = Camera.getNumberOfCameras();
        //Search for the back facing camera
        for (int i = 0; i < numberOfCameras; i++) {
            try {
                Camera.getCameraInfo(i, camInfo);
                if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    defaultCameraId = i;
                    break;
                }
            } catch (Exception e) {

            }
        }


        // Creates a bcs folder at the external storage root; mkdir leaves an existing folder as it
        // is.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File f1 = new File(path + "/bcs");
        f1.mkdir();

        // Outside debug mode, a tap flips isFlight. Turning it on clears the border, and turning
        // it off posts the overlay tick after one second.
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDebugMode) {
                    return;
                }
                isFlight = !isFlight;
                if (isFlight) {
                    mPreview.showBorder(null, false);
                } else {
                    mHandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        });
    }

    /**
     * Filled in onCreate from Camera.getNumberOfCameras and used only to bound the camera search.
     */
    int numberOfCameras;
}
