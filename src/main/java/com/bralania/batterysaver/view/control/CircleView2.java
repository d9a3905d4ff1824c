/*
 * Draws a ring progress indicator: a full background ring, a colored arc that starts at startAngle
 * and sweeps drawAngle degrees, a filled inner disc, and a wide band around the ring in the outer
 * background color. The attributes come from the same styleable as CircleView and are read once
 * into four Paints and two angle fields, and the getters and setters work directly on those
 * Paints. onDraw works out all geometry from the view size and the stroke width on each pass. The
 * save and restore pair carries all seven properties through a Parcel that is read back by
 * position.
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

public class CircleView2 extends View {
    /**
     * Stroke paint with round caps for the progress arc; it also holds the stroke width that
     * getStrokeWidth returns.
     */
    private final Paint aboveCirclePaint;
    /**
     * Stroke paint for the full 360-degree track under the progress arc.
     */
    private final Paint belowCirclePaint;
    /**
     * Fill paint for the disc inside the ring.
     */
    private final Paint circleInnerBackgroundPaint;
    /**
     * Stroke paint for the band outside the ring. onDraw resets its width to the larger side of
     * the view on every pass, so setStrokeWidth does not change it.
     */
    private final Paint circleOuterBackgroundPaint;
    private final RectF oval;
    private final RectF oval2;
    /**
     * Sweep of the progress arc in degrees, measured from startAngle.
     */
    private float drawAngle;
    /**
     * Angle where the arc begins, in degrees clockwise from the 3 o'clock position, as
     * Canvas.drawArc measures angles.
     */
    private float startAngle;

    /**
     * The Paints and rectangles are created before initView, because the setters it calls write
     * into them.
     */
    public CircleView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        aboveCirclePaint = new Paint();
        belowCirclePaint = new Paint();
        circleInnerBackgroundPaint = new Paint();
        circleOuterBackgroundPaint = new Paint();
        oval = new RectF();
        oval2 = new RectF();
        initView(context, attrs, defStyle);
    }

    public CircleView2(Context context) {
        this(context, null);
    }

    /**
     * This form, used by the layout inflater, passes defStyle 0, so no default style attribute is
     * looked up.
     */
    public CircleView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the same CircleView styleable as the other view. The stroke width defaults to 10dp in
     * pixels.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        aboveCirclePaint.setAntiAlias(true);
        aboveCirclePaint.setStyle(Paint.Style.STROKE);
        // Round caps make each end of the progress arc extend half a stroke width past its angle,
        // for example 5 px at a 10 px stroke.
        aboveCirclePaint.setStrokeCap(Paint.Cap.ROUND);

        belowCirclePaint.setAntiAlias(true);
        belowCirclePaint.setStyle(Paint.Style.STROKE);

        circleInnerBackgroundPaint.setAntiAlias(true);
        circleInnerBackgroundPaint.setStyle(Paint.Style.FILL);

        circleOuterBackgroundPaint.setAntiAlias(true);
        circleOuterBackgroundPaint.setStyle(Paint.Style.STROKE);

        // read custom attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyle, 0);
        setStartAngle(typedArray.getFloat(R.styleable.CircleView_startAngle, 0));
        setDrawAngle(typedArray.getFloat(R.styleable.CircleView_drawAngle, 0));
        setAboveCircleColor(typedArray.getColor(R.styleable.CircleView_aboveCircleColor, Color.BLACK));
        setBelowCircleColor(typedArray.getColor(R.styleable.CircleView_belowCircleColor, Color.LTGRAY));
        setStrokeWidth(typedArray.getDimension(R.styleable.CircleView_strokeWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())));
        setCircleInnerBackgroundColor(typedArray.getColor(R.styleable.CircleView_circleInnerBackgroundColor, Color.TRANSPARENT));
        setCircleOuterBackgroundColor(typedArray.getColor(R.styleable.CircleView_circleOuterBackgroundColor, Color.TRANSPARENT));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

            // The larger side sets the width of the outer band, so the band reaches past the view
            // corners.
            float max = getWidth() < getHeight() ? getHeight() : getWidth();

        // thick ring covering everything outside the circle
        oval2.set(0 - max / 2f + getStrokeWidth(), 0 - max / 2f + getStrokeWidth(), getWidth() + max / 2f - getStrokeWidth(), getHeight() + max / 2f - getStrokeWidth());
        // This stroke extends max/2 on each side of the oval2 outline, so its inner edge lands one
        // stroke width in from the view edge. Example, a 100 x 100 view with stroke 10: max is
        // 100, oval2 is (-40, -40, 140, 140) with radius 90, and the band covers radii 40 to 140
        // from the centre, past the corners at about 71.
        circleOuterBackgroundPaint.setStrokeWidth(max);

        // This band is drawn first, so the disc and both arcs painted after it cover it where they
        // overlap. Passing useCenter false keeps it a band rather than a wedge.
        canvas.drawArc(oval2, 0, 360, false, circleOuterBackgroundPaint);

        // The oval is inset by half the stroke so the centred track stroke stays inside the view.
        // In the 100 x 100 example the oval is (5, 5, 95, 95) and the track covers radii 40 to 50.
        oval.set(getStrokeWidth() / 2f, getStrokeWidth() / 2f, getWidth() - getStrokeWidth() / 2f, getHeight() - getStrokeWidth() / 2f);
        // In that example the disc fills radii 0 to 45, so it reaches under the inner half of the
        // track, which is drawn over it next.
        canvas.drawOval(oval, circleInnerBackgroundPaint);
        // The full track is drawn first; the progress arc then goes on top, using the same oval
        // and stroke width so the two line up.
        canvas.drawArc(oval, 0, 360, false, belowCirclePaint);
        // A drawAngle of 360 or more draws the whole ring.
        canvas.drawArc(oval, startAngle, drawAngle, false, aboveCirclePaint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped, so View's own saved state is kept with these values.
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
        // The cast assumes that onSaveInstanceState produced this state; any other Parcelable type
        // throws ClassCastException.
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
     * The width is read from aboveCirclePaint only; setStrokeWidth keeps belowCirclePaint equal to
     * it.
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
     * Holds the seven properties for saving. The field order in writeToParcel must match the
     * Parcel constructor, because values are read back by position.
     */
    private static class SavedState extends BaseSavedState {

        /**
         * Parcelable requires this exact static field name; the framework calls it to rebuild
         * SavedState from a Parcel.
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
         * Reads back in write order: start angle, draw angle, above and below colors, stroke
         * width, then the inner and outer background colors.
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
         * Used when saving; onSaveInstanceState sets the fields after construction.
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
