/*
 * Draws a horizontal progress bar: a full-width rounded track, with a filled part whose length is
 * drawAngle out of 360 of the width, both centred vertically and as tall as the stroke width. The
 * XML attributes are read once, at construction, into four Paint objects and two float fields. The
 * Paints themselves hold the colors and stroke width, and the getters and setters read and write
 * them directly. onSaveInstanceState copies all seven properties into a SavedState, and
 * onRestoreInstanceState pushes them back through the setters, so the two methods must list the
 * same properties.
 */
package com.bralania.batterysaver.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bralania.batterysaver.R;

public class CircleView extends View {
    /**
     * Fill paint for the filled part of the bar; it also holds the stroke width that
     * getStrokeWidth returns and that onDraw uses as the bar height.
     */
    private final Paint aboveCirclePaint;
    private final Paint belowCirclePaint;
    /**
     * Fill paint for the full-width track drawn behind the filled part.
     */
    private final Paint circleInnerBackgroundPaint;
    private final Paint circleOuterBackgroundPaint;
    /**
     * Rectangles for the track (oval) and the filled part (oval2); they are reset on every draw,
     * so onDraw creates no new rectangles.
     */
    private final RectF oval;
    private final RectF oval2;
    /**
     * Filled share of the bar in degrees, where 360 fills the whole width and 180 fills half of
     * it.
     */
    private float drawAngle;
    private float startAngle;

    /**
     * The Paints and rectangles must exist before initView runs, because the setters it calls
     * write straight into them.
     */
    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        aboveCirclePaint = new Paint();
        belowCirclePaint = new Paint();
        circleInnerBackgroundPaint = new Paint();
        circleOuterBackgroundPaint = new Paint();
        oval = new RectF();
        oval2 = new RectF();
        initView(context, attrs, defStyle);
    }

    public CircleView(Context context) {
        this(context, null);
    }

    /**
     * The layout inflater calls this two-argument form; passing defStyle 0 means no default style
     * attribute is looked up.
     */
    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The stroke width defaults to 10dp converted to pixels for this display.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // With FILL style the stroke width is not used as a line width by onDraw; it only sets the
        // bar's height and corner radius.
        aboveCirclePaint.setAntiAlias(true);
        aboveCirclePaint.setStyle(Paint.Style.FILL);

        belowCirclePaint.setAntiAlias(true);
        belowCirclePaint.setStyle(Paint.Style.STROKE);

        circleInnerBackgroundPaint.setAntiAlias(true);
        circleInnerBackgroundPaint.setStyle(Paint.Style.FILL);

        circleOuterBackgroundPaint.setAntiAlias(true);
        circleOuterBackgroundPaint.setStyle(Paint.Style.STROKE);

        // read custom attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyle, 0);
        // Missing attributes fall back to these defaults: angles of 0, so the bar starts empty, a
        // black fill, a light gray below color and transparent backgrounds.
        setStartAngle(typedArray.getFloat(R.styleable.CircleView_startAngle, 0));
        setDrawAngle(typedArray.getFloat(R.styleable.CircleView_drawAngle, 0));
        setAboveCircleColor(typedArray.getColor(R.styleable.CircleView_aboveCircleColor, Color.BLACK));
        setBelowCircleColor(typedArray.getColor(R.styleable.CircleView_belowCircleColor, Color.LTGRAY));
        setStrokeWidth(typedArray.getDimension(R.styleable.CircleView_strokeWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())));
        setCircleInnerBackgroundColor(typedArray.getColor(R.styleable.CircleView_circleInnerBackgroundColor, Color.TRANSPARENT));
        setCircleOuterBackgroundColor(typedArray.getColor(R.styleable.CircleView_circleOuterBackgroundColor, Color.TRANSPARENT));
        // A recycled TypedArray must not be read again, so every value is copied out before this
        // call.
        typedArray.recycle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped, not replaced, so View's own saved state is kept
        // alongside these values.
        final Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.startAngle = getStartAngle();
        savedState.drawAngle = getDrawAngle();
        savedState.aboveCircleColor = getAboveCircleColor();
        savedState.belowCircleColor = getBelowCircleColor();
        savedState.strokeWidth = getStrokeWidth();
        savedState.circleInnerBackgroundColor = getCircleInnerBackgroundColor();
        savedState.circleOuterBackgroundColor = getCircleOuterBackgroundColor();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes that the state came from onSaveInstanceState; any other Parcelable type
        // throws ClassCastException here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setStartAngle(savedState.startAngle);
        setDrawAngle(savedState.drawAngle);
        setAboveCircleColor(savedState.aboveCircleColor);
        setBelowCircleColor(savedState.belowCircleColor);
        setStrokeWidth(savedState.strokeWidth);
        setCircleInnerBackgroundColor(savedState.circleInnerBackgroundColor);
        setCircleOuterBackgroundColor(savedState.circleOuterBackgroundColor);
    }

    public float getStartAngle() {
        return startAngle;
    }

    /**
     * Example: width 200, height 50, stroke 10 and drawAngle 90 give a track of (0, 20, 200, 30)
     * and a filled part of (0, 20, 50, 30), each with corner radius 5, so the ends are
     * semicircles. A drawAngle of 0 gives a zero-width filled part, and values above 360 put its
     * right edge past the view. The track is drawn first, so the filled part covers it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // bounds of the filled part, its length scaled by drawAngle out of 360
        oval2.set(0, getHeight() / 2f - getStrokeWidth() / 2, getDrawAngle() / 360 * getWidth(), getHeight() / 2f + getStrokeWidth() / 2);

        // bounds of the full track
        oval.set(0, getHeight() / 2f - getStrokeWidth() / 2, getWidth(), getHeight() / 2f + getStrokeWidth() / 2);

        // draw the track background
        canvas.drawRoundRect(oval, getStrokeWidth() / 2, getStrokeWidth() / 2, circleInnerBackgroundPaint);
        // draw the filled part
        canvas.drawRoundRect(oval2, getStrokeWidth() / 2, getStrokeWidth() / 2, aboveCirclePaint);
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getDrawAngle() {
        return drawAngle;
    }

    public void setDrawAngle(float drawAngle) {
        this.drawAngle = drawAngle;
    }

    public int getAboveCircleColor() {
        return aboveCirclePaint.getColor();
    }

    public void setAboveCircleColor(int aboveCircleColor) {
        aboveCirclePaint.setColor(aboveCircleColor);
    }

    public int getBelowCircleColor() {
        return belowCirclePaint.getColor();
    }

    public void setBelowCircleColor(int belowCircleColor) {
        belowCirclePaint.setColor(belowCircleColor);
    }

    /**
     * The width is read from aboveCirclePaint only; setStrokeWidth keeps belowCirclePaint at the
     * same value.
     */
    public float getStrokeWidth() {
        return aboveCirclePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        aboveCirclePaint.setStrokeWidth(strokeWidth);
        belowCirclePaint.setStrokeWidth(strokeWidth);
    }

    public int getCircleInnerBackgroundColor() {
        return circleInnerBackgroundPaint.getColor();
    }

    public void setCircleInnerBackgroundColor(int circleInnerBackgroundColor) {
        circleInnerBackgroundPaint.setColor(circleInnerBackgroundColor);
    }

    public int getCircleOuterBackgroundColor() {
        return circleOuterBackgroundPaint.getColor();
    }

    public void setCircleOuterBackgroundColor(int circleOuterBackgroundColor) {
        circleOuterBackgroundPaint.setColor(circleOuterBackgroundColor);
    }

    /**
     * Carries the seven properties through a Parcel. Parcel values are read back by position, so
     * writeToParcel and the Parcel constructor must keep the same field order.
     */
    private static class SavedState extends BaseSavedState {

        /**
         * The framework uses this static field, under exactly this name as Parcelable requires, to
         * rebuild a SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int aboveCircleColor;
        public int belowCircleColor;
        public int circleInnerBackgroundColor;
        public int circleOuterBackgroundColor;
        public float startAngle;
        public float drawAngle;
        public float strokeWidth;

        /**
         * Reads in the order that writeToParcel writes: start angle, draw angle, above and below
         * colors, stroke width, then the inner and outer background colors.
         */
        public SavedState(Parcel in) {
            super(in);
            this.startAngle = in.readFloat();
            this.drawAngle = in.readFloat();
            this.aboveCircleColor = in.readInt();
            this.belowCircleColor = in.readInt();
            this.strokeWidth = in.readFloat();
            this.circleInnerBackgroundColor = in.readInt();
            this.circleOuterBackgroundColor = in.readInt();
        }

        /**
         * Used when saving; onSaveInstanceState fills the fields in afterwards.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.startAngle);
            out.writeFloat(this.drawAngle);
            out.writeInt(this.aboveCircleColor);
            out.writeInt(this.belowCircleColor);
            out.writeFloat(this.strokeWidth);
            out.writeInt(this.circleInnerBackgroundColor);
            out.writeInt(this.circleOuterBackgroundColor);
        }
    }


}
