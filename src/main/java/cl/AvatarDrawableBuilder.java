/*
 * Builds a round name avatar as a Drawable. The setters chain and only store values. text() copies
 * those values into a NameDrawable, so setter calls made afterwards do not change avatars already
 * built. The drawable keeps at most the last two characters of the name. It fills a circle in one
 * of four colours chosen from the name's hash, can add a white ring, and centres the letters on
 * the circle.
 */
package cl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A name avatar for a person without a picture: a round background in a colour picked by the name,
 * the last two characters of the name on it, and a border.
 */
public class AvatarDrawableBuilder {
    /**
     * The palette. The name's hash, made non-negative, modulo its length picks the background, so
     * the same name always gets the same colour.
     */
    private static final int[] COLORS = {
            Color.parseColor("#3F7CF7"), Color.parseColor("#2BB673"),
            Color.parseColor("#F5A623"), Color.parseColor("#9B59B6")
    };

    private int width;
    private int height;
    private int textSize;
    private int textColor = Color.WHITE;
    private int borderWidth;

    public AvatarDrawableBuilder width(int width) {
        this.width = width;
        return this;
    }

    public AvatarDrawableBuilder height(int height) {
        this.height = height;
        return this;
    }

    public AvatarDrawableBuilder textSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public AvatarDrawableBuilder textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public AvatarDrawableBuilder borderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    /** Builds the avatar for the name. */
    public Drawable text(String name) {
        // A null name is handled as an empty one, so the avatar shows no letters.
        return new NameDrawable(name == null ? "" : name, this);
    }

    static final class NameDrawable extends Drawable {
        final String text;
        private final int width;
        private final int height;
        private final int borderWidth;
        private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);

        NameDrawable(String name, AvatarDrawableBuilder builder) {
            // Keeps the tail of longer names: "Lee" becomes "ee", while a name of one or two
            // characters is kept whole.
            text = name.length() > 2 ? name.substring(name.length() - 2) : name;
            width = builder.width;
            height = builder.height;
            borderWidth = builder.borderWidth;
            // The mask clears the sign bit, because Java's % keeps the sign and a negative index
            // would throw. For example, a hash of -7 masks to 2147483641, and 2147483641 % 4 gives
            // colour 1.
            background.setColor(COLORS[(name.hashCode() & Integer.MAX_VALUE) % COLORS.length]);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(Color.WHITE);
            letters.setColor(builder.textColor);
            letters.setTextSize(builder.textSize);
            letters.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            // The radius comes from the smaller side, so the circle fits inside non-square bounds.
            float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;
            canvas.drawCircle(cx, cy, radius, background);
            if (borderWidth > 0) {
                // A stroke is centred on its path, so the path is pulled in by half the width.
                // With radius 40 and width 4 the ring spans 36 to 40 and stays inside the filled
                // circle.
                canvas.drawCircle(cx, cy, radius - borderWidth / 2f, border);
            }
            // Ascent is negative and descent positive, so subtracting their mean moves the
            // baseline until the glyphs sit centred on cy rather than above it.
            canvas.drawText(text, cx, cy - (letters.descent() + letters.ascent()) / 2, letters);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            background.setAlpha(alpha);
            letters.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            background.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, because the corners outside the circle are left undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
