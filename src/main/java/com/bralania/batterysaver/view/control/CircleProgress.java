/*
 * Draws a circular progress ring with a centred percentage label. The ring is a filled inner disc,
 * a full track circle and an arc whose sweep is progress / max of 360 degrees. setMax accepts only
 * positive values and setProgress wraps values above max; both request a redraw. onDraw derives
 * the sweep and the label text from those two values on every pass. Colors and stroke width live
 * in the Paint objects, and SavedState carries all values through a Parcel so
 * onRestoreInstanceState can reapply them, max before progress.
 */
package com.bralania.batterysaver.view.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircleProgress extends View {
    private int progress = 0;
    /**
     * Divisor for both the sweep and the label; it starts at 0 until initView sets 50, and setMax
     * keeps it positive after that.
     */
    private int max;
    private float startAngle;
    /**
     * Recomputed from progress and max at each draw, so a value given to setDrawAngle lasts only
     * until the next onDraw.
     */
    private float drawAngle;

    private final Paint aboveCirclePaint = new Paint();
    private final Paint belowCirclePaint = new Paint();
    private final Paint circleInnerBackgroundPaint = new Paint();
    private final Paint circleOuterBackgroundPaint = new Paint();
    /**
     * Holds the label's color and size; these are not part of SavedState.
     */
    private Paint textPaint;

    private final RectF oval = new RectF();
    private final RectF oval2 = new RectF();

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Multiplies by the font scale density, so 18sp becomes 36px at a scaledDensity of 2.
     */
    public float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {

        textPaint = new TextPaint();
        textPaint.setColor(0xff252525);
        textPaint.setTextSize(sp2px(getResources(), 18f));
        textPaint.setAntiAlias(true);

        aboveCirclePaint.setAntiAlias(true);
        aboveCirclePaint.setStyle(Paint.Style.STROKE);
        aboveCirclePaint.setStrokeCap(Paint.Cap.ROUND);

        belowCirclePaint.setAntiAlias(true);
        belowCirclePaint.setStyle(Paint.Style.STROKE);

        circleInnerBackgroundPaint.setAntiAlias(true);
        circleInnerBackgroundPaint.setStyle(Paint.Style.FILL);

        circleOuterBackgroundPaint.setAntiAlias(true);
        circleOuterBackgroundPaint.setStyle(Paint.Style.STROKE);

        setStartAngle(90f);
        // setMax must run before setProgress: with max still 0, setProgress(30) would take 30 % 0
        // and throw ArithmeticException.
        setMax(50);
        setProgress(30);
        setAboveCircleColor(0xffFF7043);
        // The track paint starts at zero alpha, so by default only the progress arc and the inner
        // disc show.
        setBelowCircleColor(0x00000000);

        setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

        setCircleInnerBackgroundColor(0xfffafafa);
        setCircleOuterBackgroundColor(0x00000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc is inset by strokeWidth - 1, one pixel less than the ring's inner edge at
        // strokeWidth, so it overlaps the ring by a pixel; with stroke 20 the ring covers 0 to 20
        // from each edge and the disc starts at 19.
        oval2.set(getStrokeWidth() - 1, getStrokeWidth() - 1, getWidth() - (getStrokeWidth() - 1), getHeight() - (getStrokeWidth() - 1));
        oval.set(getStrokeWidth() / 2, getStrokeWidth() / 2, getWidth() - getStrokeWidth() / 2, getHeight() - getStrokeWidth() / 2);
        canvas.drawOval(oval2, circleInnerBackgroundPaint);
        // A full 360-degree track in the below paint sits under the progress arc.
        canvas.drawArc(oval, 0, 360, false, belowCirclePaint);

        // For example, progress 30 with max 50 gives 30 * 7.2 = 216 degrees.
        drawAngle = progress * (360f / max);
        // The default start of 90 is the bottom of the circle in Canvas angles, and the arc grows
        // clockwise from there.
        canvas.drawArc(oval, startAngle, drawAngle, false, aboveCirclePaint);

        String text = getDrawText();
        if (!TextUtils.isEmpty(text)) {

            // ascent is negative, so this sum is usually negative. Placing the baseline at (height
            // - sum) / 2 centres the glyphs vertically; for ascent -14 and descent 4 the baseline
            // sits 5px below the middle.
            float textHeight = textPaint.descent() + textPaint.ascent();
            float textWidth = textPaint.measureText(text);
            canvas.drawText(text, (getWidth() - textWidth) / 2.0f, (getHeight() - textHeight) / 2.0f, textPaint);
        }
    }

    public String getDrawText() {
        // The cast truncates rather than rounds: 30 of 50 gives "60%", and 1 of 3 gives "33%".
        return Integer.toString((int) ((progress / (float) max) * 100)) + "%";
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Set the progress to a specific value, wrapping around when it exceeds the maximum
     */
    public void setProgress(int progress) {
        // A value above max wraps modulo max: with max 50, 70 becomes 20 and 100 becomes 0. A
        // value equal to max stays as a full ring, and negative values are kept as given.
        this.progress = progress;
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored and the previous max stays in place, which keeps the
        // divisions in onDraw and getDrawText away from zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());

        ss.progress = getProgress();
        ss.max = getMax();
        ss.startAngle = getStartAngle();
        ss.drawAngle = getDrawAngle();
        ss.aboveCircleColor = getAboveCircleColor();
        ss.belowCircleColor = getBelowCircleColor();
        ss.strokeWidth = getStrokeWidth();
        ss.circleInnerBackgroundColor = getCircleInnerBackgroundColor();
        ss.circleOuterBackgroundColor = getCircleOuterBackgroundColor();

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        // max is restored first so that setProgress wraps against the saved maximum rather than
        // the current one.
        setMax(ss.max);
        setProgress(ss.progress);
        setStartAngle(ss.startAngle);
        setDrawAngle(ss.drawAngle);
        setAboveCircleColor(ss.aboveCircleColor);
        setBelowCircleColor(ss.belowCircleColor);
        setStrokeWidth(ss.strokeWidth);
        setCircleInnerBackgroundColor(ss.circleInnerBackgroundColor);
        setCircleOuterBackgroundColor(ss.circleOuterBackgroundColor);
    }

    /**
     * Get the angle of start
     *
     * @return getStartAngle the angle of start draw the circle.like 0,90,180,270 for the circle
     */
    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Get the new angle ready to draw on the start angle
     *
     * @return newdrawangle
     */
    public float getDrawAngle() {
        return drawAngle;
    }

    public void setDrawAngle(float drawAngle) {
        this.drawAngle = drawAngle;
    }

    /**
     * Get above circle color
     *
     * @return int color value
     */
    public int getAboveCircleColor() {
        return aboveCirclePaint.getColor();
    }

    /**
     * Set above circle color,like set to 0xff923079
     *
     * @param color set to 0xff923079 like ARGB
     */
    public void setAboveCircleColor(int color) {
        aboveCirclePaint.setColor(color);
    }

    /**
     * Get below arc drawtion color
     *
     * @return int color value
     */
    public int getBelowCircleColor() {
        return belowCirclePaint.getColor();
    }

    /**
     * Set below circle color,just like set above
     *
     * @param color 0xff923079 like ARGB
     */
    public void setBelowCircleColor(int color) {
        belowCirclePaint.setColor(color);
    }

    public float getStrokeWidth() {
        return aboveCirclePaint.getStrokeWidth();
    }

    /**
     * Set the arc draw size
     *
     * @param width line width
     */
    public void setStrokeWidth(float width) {
        aboveCirclePaint.setStrokeWidth(width);
        belowCirclePaint.setStrokeWidth(width);
    }

    /**
     * Get the Circle background color
     *
     * @return int color vaue
     */
    public int getCircleInnerBackgroundColor() {
        return circleInnerBackgroundPaint.getColor();
    }

    /**
     * Set the inner of circle background color
     *
     * @param color 0x004C1831 like ARGB
     */
    public void setCircleInnerBackgroundColor(int color) {
        circleInnerBackgroundPaint.setColor(color);
    }

    public int getCircleOuterBackgroundColor() {
        return circleOuterBackgroundPaint.getColor();
    }

    public void setCircleOuterBackgroundColor(int color) {
        circleOuterBackgroundPaint.setColor(color);
    }

    /**
     * Carries progress, max and the drawing values across view re-creation, chained onto the
     * superclass's saved state.
     */
    private static class SavedState extends BaseSavedState {

        public int progress;
        public int max;
        public float startAngle;
        public float drawAngle;
        public int aboveCircleColor;
        public int belowCircleColor;
        public float strokeWidth;
        public int circleInnerBackgroundColor;
        public int circleOuterBackgroundColor;

        /**
         * Constructor called from {@link CircleProgress#onSaveInstanceState()}
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel in) {
            // After super(in) consumes the parent's data, the fields must be read in the same
            // order writeToParcel writes them.
            super(in);

            progress = in.readInt();
            max = in.readInt();
            startAngle = in.readFloat();
            drawAngle = in.readFloat();
            aboveCircleColor = in.readInt();
            belowCircleColor = in.readInt();
            strokeWidth = in.readFloat();
            circleInnerBackgroundColor = in.readInt();
            circleOuterBackgroundColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(progress);
            out.writeInt(max);
            out.writeFloat(startAngle);
            out.writeFloat(drawAngle);
            out.writeInt(aboveCircleColor);
            out.writeInt(belowCircleColor);
            out.writeFloat(strokeWidth);
            out.writeInt(circleInnerBackgroundColor);
            out.writeInt(circleOuterBackgroundColor);
        }

        /**
         * Used by the platform to rebuild SavedState from a Parcel; it must be a public static
         * field named CREATOR.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
