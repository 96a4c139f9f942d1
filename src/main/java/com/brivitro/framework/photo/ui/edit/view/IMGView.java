/*
 * Shows a bitmap scaled to fit and centred, and records edits in the bitmap's own pixel
 * coordinates so they land in the same place on screen and in the export. A drag in DOODLE or
 * MOSAIC mode builds a pending path. On release the listener is told, and the path becomes an edit
 * only when doodle() or mosaic() is called. Edits form a stack with a redo stack beside it.
 * getBitmap replays them onto a copy and crops to the last clip, while onDraw shows them
 * uncropped.
 */
package com.brivitro.framework.photo.ui.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.brivitro.framework.photo.ui.edit.core.IMGMode;

import java.util.ArrayList;
import java.util.List;

import text.TextItem;

/**
 * The image being edited and the user's edits on it: pen strokes, mosaic strokes, texts and a clip
 * frame, kept in image coordinates with undo/redo. A finished drag is reported to the listener, which
 * keeps it as a doodle or mosaic; {@link #getBitmap()} renders the image with its edits.
 */
public class IMGView extends View {

    public interface OnEditListener {
        void onEditChanged();
    }

    /**
     * Kinds of Edit; a CLIP records only a crop rectangle and is never drawn as a stroke.
     */
    private static final int DOODLE = 0;
    private static final int MOSAIC = 1;
    private static final int TEXT = 2;
    private static final int CLIP = 3;

    /**
     * One edit of any kind; fields its kind does not use are null or 0 (stroke: path and colour,
     * text: text and colour, clip: clip).
     */
    private static final class Edit {
        final int kind;
        final Path path;
        final int color;
        final TextItem text;
        final RectF clip;

        Edit(int kind, Path path, int color, TextItem text, RectF clip) {
            this.kind = kind;
            this.path = path;
            this.color = color;
            this.text = text;
            this.clip = clip;
        }
    }

    private Bitmap image;
    private IMGMode mode = IMGMode.NONE;
    private int penColor = Color.RED;
    /**
     * edits is the undo stack in drawing order; undone holds edits taken off it, the last undone
     * at the end.
     */
    private final List<Edit> edits = new ArrayList<>();
    private final List<Edit> undone = new ArrayList<>();
    private Path pending;
    private RectF pendingClip;
    /**
     * Image coordinates of the touch down, the fixed corner of a clip frame.
     */
    private float downX;
    private float downY;
    private OnEditListener listener;
    /**
     * toView maps image pixels to view pixels; toImage is its inverse, used to map touches.
     */
    private final Matrix toView = new Matrix();
    private final Matrix toImage = new Matrix();

    public IMGView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
        pending = null;
        // Entering CLIP starts the frame around the whole image; any other mode drops the frame,
        // and every switch discards a pending stroke.
        pendingClip = mode == IMGMode.CLIP && image != null ? new RectF(0, 0, image.getWidth(), image.getHeight()) : null;
        invalidate();
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    /** Keeps the finished drag as a pen stroke. */
    public void doodle() {
        keepPending(DOODLE);
    }

    /** Keeps the finished drag as a mosaic stroke. */
    public void mosaic() {
        keepPending(MOSAIC);
    }

    /**
     * The pen colour is read now, so a colour set after the drag but before keeping still applies
     * to this stroke.
     */
    private void keepPending(int kind) {
        if (pending == null) {
            return;
        }
        add(new Edit(kind, pending, penColor, null, null));
        pending = null;
    }

    public void addText(TextItem text) {
        if (text == null || text.getText() == null || text.getText().isEmpty()) {
            return;
        }
        add(new Edit(TEXT, null, text.getColor(), text, null));
    }

    /** Applies the clip frame drawn in clip mode. */
    public void save() {
        // A frame with zero width or height is not applied; once a frame is applied it is gone and
        // touches pass through until a mode is set again.
        if (pendingClip == null || pendingClip.isEmpty()) {
            return;
        }
        add(new Edit(CLIP, null, 0, null, new RectF(pendingClip)));
        pendingClip = null;
        mode = IMGMode.NONE;
    }

    private void add(Edit edit) {
        // A new edit clears the redo stack, so redo cannot bring back edits from before it.
        edits.add(edit);
        undone.clear();
        invalidate();
    }

    public void undo() {
        if (!edits.isEmpty()) {
            // Undo moves the newest edit onto the redo stack and redo takes the last one back:
            // with edits A,B, undo, undo, redo restores A.
            undone.add(edits.remove(edits.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            edits.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        // Both stacks and the pending stroke are emptied; the clip frame and mode stay as they
        // are.
        edits.clear();
        undone.clear();
        pending = null;
        invalidate();
    }

    /** The image with its edits, cut to the last clip; null without an image. */
    public Bitmap getBitmap() {
        if (image == null) {
            return null;
        }
        // Edits are drawn on a mutable ARGB copy, leaving the shown bitmap untouched.
        Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        RectF clip = null;
        // Only the last CLIP in the stack counts, since each one replaces the earlier; clips do
        // not move the strokes.
        for (Edit edit : edits) {
            if (edit.kind == CLIP) {
                clip = edit.clip;
            } else {
                draw(canvas, edit);
            }
        }
        if (clip == null) {
            return out;
        }
        // The crop is held to the image: in a 1000-pixel-wide image a clip from x=900 with width
        // 200 keeps 100 columns; if nothing remains the uncropped copy is returned.
        int left = Math.max(0, (int) clip.left);
        int top = Math.max(0, (int) clip.top);
        int width = Math.min(out.getWidth() - left, (int) clip.width());
        int height = Math.min(out.getHeight() - top, (int) clip.height());
        return width > 0 && height > 0 ? Bitmap.createBitmap(out, left, top, width, height) : out;
    }

    private void draw(Canvas canvas, Edit edit) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Sizes scale with the image: a longest side of 1600 gives a 20-pixel pen, a 60-pixel
        // mosaic brush and 80-pixel text.
        float stroke = Math.max(image.getWidth(), image.getHeight()) / 80f;
        if (edit.kind == TEXT) {
            paint.setColor(edit.color);
            paint.setTextSize(stroke * 4);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(edit.text.getText(), image.getWidth() / 2f, image.getHeight() / 2f, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (edit.kind == MOSAIC) {
            int cells = 32;
            // The image is shrunk 32 times and enlarged back without filtering, so each 32x32
            // block takes one colour (1024x768 becomes 32x24, then blocky 1024x768); the stroke
            // paints with this texture, and Math.max keeps tiny images at least 1 pixel.
            Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / cells), Math.max(1, image.getHeight() / cells), false);
            Bitmap blocks = Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), false);
            paint.setShader(new BitmapShader(blocks, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setStrokeWidth(stroke * 3);
        } else {
            paint.setColor(edit.color);
            paint.setStrokeWidth(stroke);
        }
        canvas.drawPath(edit.path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        updateMatrix();
        canvas.save();
        canvas.concat(toView);
        canvas.drawBitmap(image, 0, 0, null);
        for (Edit edit : edits) {
            // Clips are not applied on screen; the crop shows only in getBitmap.
            if (edit.kind != CLIP) {
                draw(canvas, edit);
            }
        }
        if (pending != null) {
            // A stroke not yet kept is drawn with the current mode and colour.
            draw(canvas, new Edit(mode == IMGMode.MOSAIC ? MOSAIC : DOODLE, pending, penColor, null, null));
        }
        if (pendingClip != null) {
            Paint frame = new Paint();
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(Color.WHITE);
            frame.setStrokeWidth(Math.max(image.getWidth(), image.getHeight()) / 200f);
            canvas.drawRect(pendingClip, frame);
        }
        canvas.restore();
    }

    private void updateMatrix() {
        // CENTER fits the whole image and centres it: a 2000x1000 image in a 1000x1000 view is
        // scaled by 0.5 and moved down 250. The 1-pixel minimum keeps the scale non-zero before
        // layout, so the inverse exists.
        toView.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                new RectF(0, 0, Math.max(1, getWidth()), Math.max(1, getHeight())), Matrix.ScaleToFit.CENTER);
        toView.invert(toImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null || mode == IMGMode.NONE) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        // Touches are mapped into image coordinates, so edits keep their place whatever the view's
        // size.
        toImage.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = point[0];
                downY = point[1];
                if (mode != IMGMode.CLIP) {
                    // Each down starts a new pending path, dropping one that was never kept.
                    pending = new Path();
                    pending.moveTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == IMGMode.CLIP) {
                    // The frame runs from the down point to the finger, with min/max ordering its
                    // corners for any drag direction.
                    pendingClip = new RectF(Math.min(downX, point[0]), Math.min(downY, point[1]), Math.max(downX, point[0]), Math.max(downY, point[1]));
                } else if (pending != null) {
                    pending.lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release ends the stroke at the lift point and leaves keeping it to the listener;
                // in CLIP mode the frame just stays for save().
                if (mode != IMGMode.CLIP && pending != null) {
                    pending.lineTo(point[0], point[1]);
                    if (listener != null) {
                        listener.onEditChanged();
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the gesture keeps its move and up events coming to this view.
        return true;
    }
}
