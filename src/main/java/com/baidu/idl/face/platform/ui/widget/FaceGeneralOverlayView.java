/*
 * Draws a face-tracking overlay on top of another view. setFaces stores the latest FaceInfo array,
 * measures the time since the previous non-empty update as a frame rate, and requests a redraw.
 * onDraw then draws, for each face, its landmark dots and, for 144-value landmark arrays,
 * connecting lines, all scaled by the aspect-ratio factors. It also draws a text block of fps and
 * eye, mouth and head states. Paints and dp-based text positions are built once by initialize,
 * which every constructor calls. drawPose separately projects three rotated axes from three angles
 * onto the canvas.
 */
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.baidu.idl.facesdk.FaceInfo;

import java.text.DecimalFormat;

public class FaceGeneralOverlayView extends View {
    private Paint mPaint;
    private FaceInfo[] mFaces;
    private int mOrientation;
    public static final int DEFAULT_ASPECT_RATIO_X = 1;
    public static final int DEFAULT_ASPECT_RATIO_Y = 1;
    private float mAspectRatioX = DEFAULT_ASPECT_RATIO_X;
    private float mAspectRatioY = DEFAULT_ASPECT_RATIO_Y;
    private int mDisplayOrientation;

    /**
     * Both timestamps start at construction, so the first fps value covers the time from
     * construction to the first non-empty setFaces call.
     */
    private long local_StartingTime = System.nanoTime();
    private long local_EndingTime = System.nanoTime();
    private Float fps = 0f;
    /**
     * These colors are copied into the line and point paints by initDrawConfig during
     * construction, so assigning them afterwards does not change those paints.
     */
    public int pointColor = -16711936;
    public int lineColor = -16776961;
    public int lineColor1 = -16776961;
    public int lineColor2 = -16711936;
    public int lineColor3 = -65536;
    public int layerColor = Color.parseColor("#A0B0E2FF");
    private Paint mShapePaint = new Paint();
    private Paint mShapeLinePaint = new Paint();
    private Paint mShapeCirclePaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Paint mGreenLinePaint = new Paint();
    private Paint mRedLinePaint = new Paint();
    private Paint mBlueLinePaint = new Paint();
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
    private DisplayMetrics mDisplayMetrics = null;

    /**
     * Pixel values converted from dp by initPositionConfig; drawInfo starts its text block at
     * (DRAW_TEXT_X, DRAW_TEXT_Y) and steps down by DRAW_TEXT_HEIGHT per line.
     */
    public int DRAW_TEXT_X = 0;
    public int DRAW_TEXT_Y = 0;
    public int DRAW_TEXT_SIZE = 0;
    public int DRAW_TEXT_HEIGHT = 0;

    public FaceGeneralOverlayView(Context context) {
        super(context);
        initialize();
    }

    public FaceGeneralOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FaceGeneralOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // getPx reads mDisplayMetrics, so it depends on this assignment having run first.
        mDisplayMetrics = getResources().getDisplayMetrics();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setAlpha(128);
        mPaint.setStrokeWidth(25);
        mPaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setTextSize(20);
        mTextPaint.setColor(Color.BLUE);
        mTextPaint.setStyle(Paint.Style.FILL);

        initDrawConfig();
        initPositionConfig();
    }

    private void initDrawConfig() {
        mShapePaint = new Paint();
        mShapePaint.setStrokeWidth(4);
        mShapePaint.setColor(Color.BLUE);

        mTextPaint = new Paint();
        mTextPaint.setStrokeWidth(4);
        mTextPaint.setColor(Color.BLUE);
        mShapeLinePaint = new Paint();
        mShapeLinePaint.setStrokeWidth(4);
        mShapeLinePaint.setColor(lineColor);
        mGreenLinePaint = new Paint();
        mGreenLinePaint.setStrokeWidth(4);
        mGreenLinePaint.setColor(lineColor2);
        mRedLinePaint = new Paint();
        mRedLinePaint.setStrokeWidth(4);
        mRedLinePaint.setColor(lineColor3);
        mBlueLinePaint = new Paint();
        mBlueLinePaint.setStrokeWidth(4);
        mBlueLinePaint.setColor(lineColor1);
        mShapeCirclePaint = new Paint();
        mShapeCirclePaint.setStrokeWidth(6);
        mShapeCirclePaint.setColor(pointColor);
    }

    /**
     * At a density factor of 2.0, the block starts at x=60, y=240, with 40 px text and 60 px
     * between lines; the int casts truncate fractional pixels.
     */
    private void initPositionConfig() {

        DisplayMetrics dm = getResources().getDisplayMetrics();

        DRAW_TEXT_X = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, dm);
        DRAW_TEXT_Y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, dm);
        DRAW_TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, dm);
        DRAW_TEXT_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, dm);
    }

    private int getPx(int dimensionDp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionDp, mDisplayMetrics);
    }

    /**
     * A null or empty array clears the faces but still invalidates, so the previous marks are not
     * drawn again; the fps value only changes on non-empty updates.
     */
    public void setFaces(FaceInfo[] mfaces) {
        if (mfaces == null || mfaces.length <= 0) {
            this.mFaces = null;
        } else {
            this.mFaces = mfaces;
            this.local_EndingTime = System.nanoTime();
            // The gap is in nanoseconds, and the +1 keeps the divisor non-zero for two updates in
            // the same nanosecond. A gap of 33,333,333 ns gives about 30.0 fps.
            fps = Float.valueOf(1e9f / (local_EndingTime - local_StartingTime + 1));
            this.local_StartingTime = local_EndingTime;
        }
        invalidate();
    }

    /**
     * Does not invalidate, so new factors take effect on the next redraw. Every landmark
     * coordinate is multiplied by them, x by the first and y by the second.
     */
    public void setAspectRatio(float x, float y) {
        mAspectRatioX = x;
        mAspectRatioY = y;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setDisplayOrientation(int mdisplayOrientation) {
        mDisplayOrientation = mdisplayOrientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFaces != null && mFaces.length > 0) {
            for (FaceInfo face : mFaces) {
                drawFaceMark(canvas, face);
            }
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    private void drawFaceMark(Canvas canvas, FaceInfo face) {
        drawShape(canvas, face.landmarks);
        drawInfo(canvas, face, fps);
    }

    /**
     * Landmarks are packed as x,y pairs, so point k sits at shape[2k] and shape[2k+1].
     */
    public void drawShape(Canvas canvas, int shape[]) {
        Paint paint = mShapePaint;
        // Only a 144-value array (72 points) gets connecting lines. Each part row lists point
        // indices, and consecutive pairs are joined. A row that repeats its first index closes a
        // loop. nPoints holds each row's length.
        if (shape.length == 144) {
            int nComponents = 9;
            int[] mouth = new int[]{58, 66, 67, 68, 62, 69, 70, 71, 58};
            int nPoints[] = new int[]{13, 10, 9, 10, 9, 11, 3, 9, 9};
            int[][] part = new int[][]{{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
                    {13, 14, 15, 16, 17, 18, 19, 20, 13, 21}, {22, 23, 24, 25, 26, 27, 28, 29, 22},
                    {30, 31, 32, 33, 34, 35, 36, 37, 30, 38}, {39, 40, 41, 42, 43, 44, 45, 46, 39},
                    {47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 47}, {51, 57, 52},
                    {58, 59, 60, 61, 62, 63, 64, 65, 58}, mouth};
            float xy[] = new float[4];
            for (int i = 0; i < nComponents; i++) {
                // For a row of n indices this draws n-1 segments. For {51, 57, 52} it draws 51→57
                // and 57→52.
                for (int j = 0; j < nPoints[i] - 1; j++) {
                    xy[0] = shape[(part[i][j] << 1) + 0];
                    xy[1] = shape[(part[i][j] << 1) + 1];
                    xy[2] = shape[(part[i][j + 1] << 1) + 0];
                    xy[3] = shape[(part[i][j + 1] << 1) + 1];

                    canvas.drawLine(xy[0] * mAspectRatioX, xy[1] * mAspectRatioY, xy[2] * mAspectRatioX, xy[3] * mAspectRatioY, paint);
                }
            }
        }
        // Dots are drawn for arrays of any length with a radius of 2 px. For an odd length, the
        // trailing value is ignored by the integer division.
        for (int i = 0; i < shape.length / 2; i++) {
            canvas.drawCircle(shape[i << 1] * mAspectRatioX, shape[(i << 1) + 1] * mAspectRatioY, 2, paint);
        }
    }

    /**
     * Builds a rotation matrix from the three angles in pose, rotates three axis endpoints of
     * length lineL, keeps only their x and y, and draws each endpoint joined to the origin at
     * (position_x, position_y).
     */
    public void drawPose(Canvas canvas, float[] pose, int lineL, boolean isRightHanded, int position_x, int position_y) {

        // Each angle is scaled by 0.01745329 (π/180) because Math.sin and Math.cos take radians.
        float sx = (float) Math.sin(pose[0] * 0.01745329);
        float cx = (float) Math.cos(pose[0] * 0.01745329);
        float sy = (float) Math.sin(pose[1] * 0.01745329);
        float cy = (float) Math.cos(pose[1] * 0.01745329);
        float sz = (float) Math.sin(pose[2] * 0.01745329);
        float cz = (float) Math.cos(pose[2] * 0.01745329);

        float[] rotationM = new float[9];
        rotationM[0] = cy * cz;
        rotationM[1] = -cy * sz;
        rotationM[2] = sy;
        rotationM[3] = cx * sz + cz * sx * sy;
        rotationM[4] = cx * cz - sx * sy * sz;
        rotationM[5] = -cy * sx;
        rotationM[6] = sx * sz - cx * cz * sy;
        rotationM[7] = cz * sx + cx * sy * sz;
        rotationM[8] = cx * cy;

        int[] starP = new int[2];
        starP[0] = position_x;
        starP[1] = position_y;
        int coordinate = 1;
        // A negative sign flips the second and third axis endpoints, giving the other handedness.
        if (!isRightHanded) {
            coordinate = -1;
        }
        // Stored by coordinate, not by point: p[0..3] are the x values of the origin and the three
        // endpoints, p[4..7] their y values, and p[8..11] their z values. The points are (0,0,0),
        // (lineL,0,0), (0,c·lineL,0) and (0,0,c·lineL).
        float[] p = new float[]{0, lineL, 0, 0, 0, 0, coordinate * lineL, 0, 0, 0, 0, coordinate * lineL};
        float[] dstp = new float[12];
        // Only the first two matrix rows are applied, so z is dropped. With all angles 0, the
        // matrix is the identity. x1 is then the start point, y1 lies lineL to its right, z1 lies
        // c·lineL below it, and z2 falls on the start point.
        dstp[0] = rotationM[0] * p[0] + rotationM[1] * p[4] + rotationM[2] * p[8] + starP[0];
        dstp[1] = rotationM[0] * p[1] + rotationM[1] * p[5] + rotationM[2] * p[9] + starP[0];
        dstp[2] = rotationM[0] * p[2] + rotationM[1] * p[6] + rotationM[2] * p[10] + starP[0];
        dstp[3] = rotationM[0] * p[3] + rotationM[1] * p[7] + rotationM[2] * p[11] + starP[0];
        dstp[4] = rotationM[3] * p[0] + rotationM[4] * p[4] + rotationM[5] * p[8] + starP[1];
        dstp[5] = rotationM[3] * p[1] + rotationM[4] * p[5] + rotationM[5] * p[9] + starP[1];
        dstp[6] = rotationM[3] * p[2] + rotationM[4] * p[6] + rotationM[5] * p[10] + starP[1];
        dstp[7] = rotationM[3] * p[3] + rotationM[4] * p[7] + rotationM[5] * p[11] + starP[1];

        Point x1 = new Point((int) dstp[0], (int) dstp[4]);
        Point y1 = new Point((int) dstp[1], (int) dstp[5]);
        Point z1 = new Point((int) dstp[2], (int) dstp[6]);
        Point z2 = new Point((int) dstp[3], (int) dstp[7]);

        drawLineOnImage(x1, y1, canvas, mGreenLinePaint);
        drawLineOnImage(x1, z1, canvas, mRedLinePaint);
        drawLineOnImage(x1, z2, canvas, mBlueLinePaint);

        String outstr_pitch = "pitch: " + String.format("%.1f", pose[0]);
        String outstr_yaw = "yaw: " + String.format("%.1f", pose[1]);
        String outstr_roll = "roll: " + String.format("%.1f", pose[2]);
        // Each angle label is drawn at the end of its matching axis line, using the same color as
        // that line.
        drawTextOnImage(outstr_pitch, canvas, 20, y1.x, y1.y, 0xff00ff00);
        drawTextOnImage(outstr_yaw, canvas, 20, z1.x, z1.y, 0xffff0000);
        drawTextOnImage(outstr_roll, canvas, 20, z2.x, z2.y, 0xff0000ff);
    }

    private void drawLineOnImage(Point begin, Point end, Canvas canvas, Paint paint) {
        canvas.drawLine(begin.x, begin.y, end.x, end.y, paint);
    }

    /**
     * mTextPaint is shared by all text drawing, so size and color are set on every call rather
     * than relying on earlier state.
     */
    private void drawTextOnImage(String str, Canvas canvas, int textSize, int x, int y, int color) {
        Paint paint = mTextPaint;
        paint.setTextSize(textSize);
        paint.setColor(color);
        canvas.drawText(str, x, y, paint);
    }

    /**
     * Text is drawn only when face.is_live is non-null. Each state value of 1 or -1 picks the
     * opened or closed label, and any other value keeps the plain default label. Every face draws
     * its block at the same start point, so with several faces the blocks overlap.
     */
    private void drawInfo(Canvas canvas, FaceInfo face, float fps) {
        int x = DRAW_TEXT_X;
        int y = DRAW_TEXT_Y;
        int text_size = DRAW_TEXT_SIZE;
        int height_margin = DRAW_TEXT_HEIGHT;

        String fps_str = mDecimalFormat.format(fps) + " fps";
        if (face.is_live != null) {
            String lefteyestr = "Lefteye";
            if (face.get_leftEyeState() == 1) {
                lefteyestr = "Lefteye opened";
            } else if (face.get_leftEyeState() == -1) {
                lefteyestr = "Lefteye closed";
            }
            String righteyestr = "Righteye";
            if (face.get_rightEyeState() == 1) {
                righteyestr = "Righteye opened";
            } else if (face.get_rightEyeState() == -1) {
                righteyestr = "Righteye closed";
            }
            String mouthstr = "not mouth";
            if (face.get_mouthState() == 1) {
                mouthstr = "mouth opened";
            } else if (face.get_mouthState() == -1) {
                mouthstr = "mouth closed";
            }
            String turn_left_str = "yaw";
            if (face.is_live_head_turn_left()) {
                turn_left_str = "turn left";
            }
            String turn_right_str = "yaw";
            if (face.is_live_head_turn_right()) {
                turn_right_str = "turn right";
            }
            String turn_up_str = "pitch";
            if (face.is_live_head_up()) {
                turn_up_str = "head up";
            }
            String turn_down_str = "pitch";
            if (face.is_live_head_down()) {
                turn_down_str = "head down";
            }
            // Eight lines are drawn in a fixed order, each one DRAW_TEXT_HEIGHT below the
            // previous, all in the same size and color.
            drawTextOnImage(fps_str, canvas, text_size, x, y, 0xff0000ff);
            y += height_margin;
            drawTextOnImage(lefteyestr, canvas, text_size, x, y, 0xff0000ff);
            y += height_margin;
            drawTextOnImage(righteyestr, canvas, text_size, x, y, 0xff0000ff);
            y += height_margin;
            drawTextOnImage(mouthstr, canvas, text_size, x, y, 0xff0000ff);
            y += height_margin;
            drawTextOnImage(turn_left_str, canvas, text_size, x, y, 0xff0000ff);
            y += height_margin;
            drawTextOnImage(turn_right_str, canvas, text_size, x, y, 0xff0000ff);
            y += height_margin;
            drawTextOnImage(turn_up_str, canvas, text_size, x, y, 0xff0000ff);
            y += height_margin;
            drawTextOnImage(turn_down_str, canvas, text_size, x, y, 0xff0000ff);
        }
    }
}
