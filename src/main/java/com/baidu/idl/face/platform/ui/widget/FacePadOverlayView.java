/*
 * Draws face-tracking results over a camera preview. A caller passes FaceInfo arrays to setFaces,
 * which stores or clears them and requests a redraw. For each face, onDraw then draws landmark
 * polylines and dots, a horizontal line and a point at the face center, a 3D axis gizmo with
 * pitch/yaw/roll labels, and an FPS label. All face coordinates are multiplied by the aspect-ratio
 * factors to map detector-space positions onto the view. Paints are built once and shared, and the
 * helpers set the color or text size they need before each use; setFPS and setAspectRatio only
 * store values for the next redraw.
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

public class FacePadOverlayView extends View {
    /**
     * Default aspect ratio. Default aspect ratio is `1:1`.
     */
    public static final int DEFAULT_ASPECT_RATIO_X = 1;
    public static final int DEFAULT_ASPECT_RATIO_Y = 1;

    /**
     * Faces drawn by onDraw; setFaces keeps this either null or non-empty.
     */
    private FaceInfo[] mFaces;
    private Paint mPaint;
    private float mAspectRatioX = DEFAULT_ASPECT_RATIO_X;
    private float mAspectRatioY = DEFAULT_ASPECT_RATIO_Y;
    private int mOrientation;
    private int mDisplayOrientation;

    private long local_StartingTime = System.nanoTime();
    private long local_EndingTime = System.nanoTime();
    private float mFps;
    private long mFrameTime;

    public int pointColor = Color.GREEN;
    public int lineColor = Color.BLUE;
    public int lineColor1 = Color.BLUE;
    public int lineColor2 = Color.GREEN;
    public int lineColor3 = Color.RED;
    public int layerColor = Color.parseColor("#A0B0E2FF");

    private Paint mShapePaint = new Paint();
    private Paint mShapeLinePaint = new Paint();
    private Paint mShapeCirclePaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Paint mGreenLinePaint = new Paint();
    private Paint mRedLinePaint = new Paint();
    private Paint mBlueLinePaint = new Paint();

    /**
     * Formats the FPS value to one decimal place, e.g. 24.37 becomes "24.4".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
    private DisplayMetrics mDisplayMetrics = null;

    /**
     * Pixel values computed from dp by initPositionConfig; only DRAW_TEXT_X is read by the drawing
     * code shown.
     */
    public int DRAW_TEXT_X = 0;
    public int DRAW_TEXT_Y = 0;
    public int DRAW_TEXT_SIZE = 0;
    public int DRAW_TEXT_HEIGHT = 0;
    /**
     * Shared by onDraw for the center line and point; onDraw sets its color right before each
     * draw, so only its style carries over between calls.
     */
    private Paint mRectPaint = new Paint();

    public FacePadOverlayView(Context context) {
        super(context);
        initialize();
    }

    public FacePadOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FacePadOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // Cached so getPx can convert dp without looking the metrics up again; it must be set
        // before getPx is used.
        mDisplayMetrics = getResources().getDisplayMetrics();

        // Stroke Paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setAlpha(128);
        mPaint.setStrokeWidth(25);
        mPaint.setStyle(Paint.Style.STROKE);

        // Text Paint
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setTextSize(20);
        mTextPaint.setColor(Color.BLUE);
        mTextPaint.setStyle(Paint.Style.FILL);

        // Runs after the paints above, so any paint it assigns again replaces the one configured
        // here.
        initDrawConfig();
        initPositionConfig();

        this.getResources().getDisplayMetrics();
    }

    private int getPx(int value) {
        // Converts dp to whole pixels by truncation, e.g. 30 dp at density 3 gives 90.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mDisplayMetrics);
    }

    /**
     * Paint colors are read from the public color fields at this moment, so changing pointColor or
     * the line colors after construction does not recolor these paints.
     */
    private void initDrawConfig() {
        // Shape Line
        mShapePaint = new Paint();
        mShapePaint.setStrokeWidth(4);
        mShapePaint.setColor(Color.BLUE);

        // Text Paint
        mTextPaint = new Paint();
        mTextPaint.setStrokeWidth(4);
        mTextPaint.setColor(Color.BLUE);

        // Line Paint
        mShapeLinePaint = new Paint();
        mShapeLinePaint.setStrokeWidth(4);
        mShapeLinePaint.setColor(lineColor);

        // Line Paint
        mGreenLinePaint = new Paint();
        mGreenLinePaint.setStrokeWidth(4);
        mGreenLinePaint.setColor(lineColor2);

        // Line Paint
        mRedLinePaint = new Paint();
        mRedLinePaint.setStrokeWidth(4);
        mRedLinePaint.setColor(lineColor3);

        // Line Paint
        mBlueLinePaint = new Paint();
        mBlueLinePaint.setStrokeWidth(4);
        mBlueLinePaint.setColor(lineColor1);

        // Circle Paint
        mShapeCirclePaint = new Paint();
        mShapeCirclePaint.setStrokeWidth(6);
        mShapeCirclePaint.setColor(pointColor);
    }

    private void initPositionConfig() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Scales by the screen density, e.g. at density 2 this gives X 60, Y 240, size 60 and
        // height 60 pixels.
        DRAW_TEXT_X = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        DRAW_TEXT_Y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, dm);
        DRAW_TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        DRAW_TEXT_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
    }

    public void setFPS(float fps) {
        mFps = fps;
    }

    public void setFrameTime(long time) {
        mFrameTime = time;
    }

    public void setFaces(FaceInfo[] faces) {
        // A null or empty array is stored as null, so onDraw needs only one check; invalidate runs
        // in both branches so a cleared face list also clears the overlay.
        if (faces == null || faces.length <= 0) {
            mFaces = null;
        } else {
            mFaces = faces;
            this.getResources().getDisplayMetrics();
        }

        invalidate();
    }

    /**
     * Does not invalidate; the new factors apply on the next redraw, such as the one triggered by
     * setFaces.
     */
    public void setAspectRatio(float x, float y) {
        mAspectRatioX = x;
        mAspectRatioY = y;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setDisplayOrientation(int displayOrientation) {
        // Unlike setOrientation, this forces a redraw.
        mDisplayOrientation = displayOrientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mFaces != null && mFaces.length > 0) {
            for (FaceInfo face : mFaces) {
                drawFaceMark(canvas, face);
                mRectPaint.setColor(Color.RED);
                // Horizontal line through the face center spanning the scaled width, e.g. center x
                // 100, width 80 and ratio 2 give a line from x 280 to x 120.
                canvas.drawLine(face.mCenter_x * mAspectRatioX + face.mWidth / 2 * mAspectRatioX, face.mCenter_y * mAspectRatioY,
                        face.mCenter_x * mAspectRatioX - face.mWidth / 2 * mAspectRatioX, face.mCenter_y * mAspectRatioY, mRectPaint);
                mRectPaint.setColor(Color.GREEN);
                canvas.drawPoint(face.mCenter_x * mAspectRatioX, face.mCenter_y * mAspectRatioY, mRectPaint);
            }
            drawFaceRect(canvas);
        } else {
            // With no faces, nothing is drawn and the view stays transparent over the preview.
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * 画脸部关键点，人脸姿态角度
     *
     * @param canvas 画布
     * @param face   人脸信息
     */
    private void drawFaceMark(Canvas canvas, FaceInfo face) {
        drawShape(canvas, face.landmarks);
        drawInfo(canvas, face, mFps);
        // 画人脸三维角度
        if (face.headPose != null && face.headPose.length == 3) {
            // The gizmo is drawn at a fixed point (150, 150) with 50-pixel axes, so with several
            // faces every gizmo is drawn in the same place.
            drawPose(canvas, face.headPose, 50, false, 150, 150);
        }
    }

    /**
     * 画人脸关键点及其连线
     *
     * @param canvas 画布
     * @param points 脸部关键点坐标
     */
    public void drawShape(Canvas canvas, int[] points) {
        // Mutates the shared paint: yellow for the contour lines, then blue for the dots, so it is
        // left blue on return.
        Paint paint = mShapePaint;
        paint.setColor(Color.YELLOW);

        // 72个特征点
        if (points.length == 144) {
            int componentNum = 9;
            int[] component0 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
            int[] component1 = {13, 14, 15, 16, 17, 18, 19, 20, 13, 21};
            int[] component2 = {22, 23, 24, 25, 26, 27, 28, 29, 22};
            int[] component3 = {30, 31, 32, 33, 34, 35, 36, 37, 30, 38};
            int[] component4 = {39, 40, 41, 42, 43, 44, 45, 46, 39};
            int[] component5 = {47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 47};
            int[] component6 = {51, 57, 52};
            int[] component7 = {58, 59, 60, 61, 62, 63, 64, 65, 58};
            int[] component8 = {58, 66, 67, 68, 62, 69, 70, 71, 58};
            // Each entry equals the length of the matching component array; a component that
            // repeats its first index closes its outline, e.g. component2 goes from 22 around to
            // 22.
            int[] component_length = {13, 10, 9, 10, 9, 11, 3, 9, 9};
            int[][] components = {component0, component1, component2, component3, component4, component5, component6, component7, component8};
            float[] pct = new float[4];
            for (int i = 0; i < componentNum; ++i) {
                // Joins each consecutive pair of indices, so a component of n indices yields n-1
                // segments.
                for (int j = 0; j < component_length[i] - 1; ++j) {
                    pct[0] = points[(components[i][j]) << 1];
                    pct[1] = points[((components[i][j]) << 1) + 1];
                    pct[2] = points[(components[i][j + 1]) << 1];
                    pct[3] = points[((components[i][j + 1]) << 1) + 1];

                    canvas.drawLine(pct[0] * mAspectRatioX,
                            pct[1] * mAspectRatioY, pct[2] * mAspectRatioX,
                            pct[3] * mAspectRatioY, paint);
                }
            }
        }

        paint.setColor(Color.BLUE);

        // 画所有人脸特征点的位置关系
        int circleR = 2;    //画笔的实心圆半径
        // Dots are drawn for any length of array, not just 144; an odd trailing value is ignored
        // by the halving.
        for (int k = 0; k < points.length / 2; ++k) {
            canvas.drawCircle(points[k << 1] * mAspectRatioX,
                    points[(k << 1) + 1] * mAspectRatioY, circleR, paint);
        }
    }

    /**
     * 画人脸三维角度(pitch,yaw,roll)
     *
     * @param canvas 画布
     * @param pose   人脸姿态角度
     */
    public void drawPose(Canvas canvas, float[] pose, int lineL, boolean isRightHanded, int position_x, int position_y) {
        // Multiplying by 0.01745329 converts degrees to radians; pose[0], pose[1] and pose[2] are
        // pitch, yaw and roll, as the labels below show.
        float s1 = (float) Math.sin(pose[0] * 0.01745329);
        float c1 = (float) Math.cos(pose[0] * 0.01745329);
        float s2 = (float) Math.sin(pose[1] * 0.01745329);
        float c2 = (float) Math.cos(pose[1] * 0.01745329);
        float s3 = (float) Math.sin(pose[2] * 0.01745329);
        float c3 = (float) Math.cos(pose[2] * 0.01745329);

        // Row-major 3x3 rotation equal to Rx(pitch) * Ry(yaw) * Rz(roll); with all angles zero it
        // is the identity.
        float[] pose_matrix = new float[9];
        pose_matrix[0] = c2 * c3;
        pose_matrix[1] = -c2 * s3;
        pose_matrix[2] = s2;
        pose_matrix[3] = c1 * s3 + c3 * s1 * s2;
        pose_matrix[4] = c1 * c3 - s1 * s2 * s3;
        pose_matrix[5] = -c2 * s1;
        pose_matrix[6] = s1 * s3 - c1 * c3 * s2;
        pose_matrix[7] = c3 * s1 + c1 * s2 * s3;
        pose_matrix[8] = c1 * c2;

        int location_x = position_x;
        int location_y = position_y;

        // With flag -1 the Y and Z axes point toward negative values, so the Y axis is drawn
        // upward on screen.
        int flag = -1;
        if (isRightHanded) {
            flag = 1;
        }

        // rows are x, y, z; columns are origin, axisX, axisY, axisZ
        float[] points4 = {0, lineL, 0, 0, 0, 0, flag * lineL, 0, 0, 0, 0, flag * lineL};
        // draw line
        float[] dst_points4 = new float[12];
        // Applies only the first two matrix rows, dropping depth, and shifts by the anchor. With
        // zero pose, lineL 50 and anchor (150, 150), the origin is (150, 150), X is (200, 150), Y
        // is (150, 100), and Z falls back onto the origin.
        for (int i = 0; i < 4; ++i) {
            dst_points4[i] = pose_matrix[0] * points4[i] + pose_matrix[1]
                    * points4[i + 4] + pose_matrix[2] * points4[i + 8] + location_x;

            dst_points4[i + 4] = pose_matrix[3] * points4[i] + pose_matrix[4]
                    * points4[i + 4] + pose_matrix[5] * points4[i + 8] + location_y;
        }
        //顺序为axisX axisY axisZ
        // line from start to axisX,axisY,axisZ
        Point startPoint = new Point((int) dst_points4[0], (int) dst_points4[4]);
        Point axisXPos = new Point((int) dst_points4[1], (int) dst_points4[5]);
        Point axisYPos = new Point((int) dst_points4[2], (int) dst_points4[6]);
        Point axisZPos = new Point((int) dst_points4[3], (int) dst_points4[7]);

        // Axis colors come from lineColor2, lineColor3 and lineColor1 as captured when
        // initDrawConfig ran.
        drawLineOnImage(startPoint, axisXPos, canvas, mGreenLinePaint);
        drawLineOnImage(startPoint, axisYPos, canvas, mRedLinePaint);
        drawLineOnImage(startPoint, axisZPos, canvas, mBlueLinePaint);

        String outstr_pitch = "pitch: " + String.format("%.1f", pose[0]);
        String outstr_yaw = "yaw: " + String.format("%.1f", pose[1]);
        String outstr_roll = "roll: " + String.format("%.1f", pose[2]);
        int text_size = 30;

        drawTextOnImage(outstr_pitch, canvas, text_size,
                axisXPos.x, axisXPos.y, Color.BLUE);

        drawTextOnImage(outstr_yaw, canvas, text_size,
                axisYPos.x, axisYPos.y, Color.YELLOW);

        drawTextOnImage(outstr_roll, canvas, text_size,
                axisZPos.x, axisZPos.y, Color.BLUE);
        // Placed 50 pixels below the Z-axis tip, at the X tip's x; in the zero-pose example above
        // that is (200, 200).
        drawTextOnImage("姿态角度", canvas, text_size,
                axisXPos.x, axisZPos.y + 50, Color.YELLOW);
    }

    private void drawLineOnImage(Point p1, Point p2, Canvas canvas, Paint paint) {
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
    }

    private void drawTextOnImage(String str, Canvas canvas, int text_size,
                                 int x, int y, int color) {
        // Changes the shared text paint; each call sets both size and color, so earlier calls
        // leave nothing behind that matters.
        Paint paint = mTextPaint;
        paint.setTextSize(text_size);
        paint.setColor(color);

        canvas.drawText(str, x, y, paint);
    }


    /**
     * 绘制提示文字
     *
     * @param canvas 画布
     * @param face   人脸信息
     * @param fps    当前帧率
     */
    private void drawInfo(Canvas canvas, FaceInfo face, float fps) {
        // 绘制FPS
        int textX = DRAW_TEXT_X;
        // X follows the density-scaled DRAW_TEXT_X, but Y is a fixed 300 pixels whatever the
        // screen density.
        int textY = 300;
        int text_size = 30;

        String fps_str = "Fps " + mDecimalFormat.format(fps);

        if (face.is_live != null) {
            // live states are queried, but only the FPS text is drawn
            if (face.get_leftEyeState() == 1 || face.get_leftEyeState() != -1) {
            }
            if (face.get_rightEyeState() == 1 || face.get_rightEyeState() != -1) {
            }
            if (face.get_mouthState() == 1 || face.get_mouthState() != -1) {
            }
            if (face.is_live_head_turn_left()) {
            }
            if (face.is_live_head_turn_right()) {
            }
            if (face.is_live_head_up()) {
            }
            if (face.is_live_head_down()) {
            }

            // Drawn once for each face whose is_live is non-null, all at the same spot, so several
            // faces overdraw one label.
            drawTextOnImage(fps_str, canvas, text_size, textX, textY, Color.YELLOW);
        }
    }

    private void drawFaceRect(Canvas canvas) {
        // Only configures mRectPaint and draws nothing; the final color is green, and the stroke
        // style persists into the next frame's center line and point.
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.YELLOW);
        mRectPaint.setColor(Color.GREEN);
    }
}
