/*
 * Draws a 270-degree gauge from four Paint objects: an outer background band, a filled inner oval,
 * a track arc and a progress arc. initView configures the paints and applies defaults through the
 * setters. onDraw rebuilds two bounding rectangles from the view size and stroke width on every
 * pass and draws the layers in back-to-front order. Colors and stroke width live only in the
 * paints, and the getters read them back from there. onSaveInstanceState copies every value into
 * SavedState, which writes it to a Parcel in a fixed order, and onRestoreInstanceState replays the
 * values through the setters.
 */
package com.bralania.batterysaver.view.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ArcView extends View {
    /**
     * Where the track begins, in degrees clockwise from the positive x axis as Canvas measures
     * angles; the track sweeps 270 degrees counterclockwise from here.
     */
    private float startAngle;
    /**
     * Progress on a 0 to 360 scale, mapped onto the 270-degree track in onDraw; no setter clamps
     * it.
     */
    private float drawAngle;

    private final Paint aboveCirclePaint = new Paint();
    private final Paint belowCirclePaint = new Paint();
    private final Paint circleInnerBackgroundPaint = new Paint();
    private final Paint circleOuterBackgroundPaint = new Paint();

    /**
     * oval bounds the track, the progress arc and the inner fill, and oval2 bounds the outer band;
     * both are reset on every onDraw, so drawing creates no new rectangles.
     */
    private final RectF oval = new RectF();
    private final RectF oval2 = new RectF();

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * attrs and defStyle are not read; defaults go through the setters so the getters report
     * exactly what the paints hold.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        aboveCirclePaint.setAntiAlias(true);
        aboveCirclePaint.setStyle(Paint.Style.STROKE);
        aboveCirclePaint.setStrokeCap(Paint.Cap.ROUND);

        belowCirclePaint.setAntiAlias(true);
        belowCirclePaint.setStyle(Paint.Style.STROKE);
        belowCirclePaint.setStrokeCap(Paint.Cap.ROUND);

        circleInnerBackgroundPaint.setAntiAlias(true);
        circleInnerBackgroundPaint.setStyle(Paint.Style.FILL);

        circleOuterBackgroundPaint.setAntiAlias(true);
        circleOuterBackgroundPaint.setStyle(Paint.Style.STROKE);

        // With a start of 45 the track runs counterclockwise to 45 - 270 = -225, which is 135
        // degrees, leaving a 90-degree opening at the bottom.
        setStartAngle(45f);
        setDrawAngle(0f);
        setAboveCircleColor(0xff239D39);
        setBelowCircleColor(0xff2A373E);

        // Converts 10dp to pixels for this screen, for example 20px at density 2.
        setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

        // Both backgrounds default to zero alpha, so those layers draw nothing visible until a
        // color is set.
        setCircleInnerBackgroundColor(0x00000000);
        setCircleOuterBackgroundColor(0x00000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The larger of width and height, used below as the outer band's stroke width.
        float longestWidth;
        if (getWidth() < getHeight()) {
            longestWidth = getHeight();
        } else {
            longestWidth = getWidth();
        }

        // The outer band's stroke of width longestWidth is centred on oval2, so its inner edge
        // falls strokeWidth inside the view edge. For a 200x200 view with stroke 10, oval2 is
        // (-90,-90,290,290), and the stroke covers everything outside (10,10,190,190), clipped to
        // the view.
        oval2.set(0 - longestWidth / 2 + getStrokeWidth(), 0 - longestWidth / 2 + getStrokeWidth(), getWidth() + longestWidth / 2 - getStrokeWidth(), getHeight() + longestWidth / 2 - getStrokeWidth());

        circleOuterBackgroundPaint.setStrokeWidth(longestWidth);
        canvas.drawArc(oval2, startAngle, -270, false, circleOuterBackgroundPaint);

        // Insetting by half the stroke keeps the centred stroke inside the view: with width 200
        // and stroke 10 the oval spans 5 to 195, so the stroke covers 0 to 200.
        oval.set(getStrokeWidth() / 2, getStrokeWidth() / 2, getWidth() - getStrokeWidth() / 2, getHeight() - getStrokeWidth() / 2);
        canvas.drawOval(oval, circleInnerBackgroundPaint);
        canvas.drawArc(oval, startAngle, -270, false, belowCirclePaint);

        // The arc spans 270 degrees, so a full 360 draw angle is scaled down to it
        float drawAngle360 = drawAngle * 0.75f;
        // The progress arc always starts at 135 degrees, the end of the track when startAngle is
        // 45, and sweeps clockwise. A drawAngle of 180 becomes a 135-degree sweep ending at 270,
        // the top of the circle.
        canvas.drawArc(oval, 135, drawAngle360, false, aboveCirclePaint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());

        // Colors and stroke width come back from the paints; no separate fields hold them.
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
        // Expects the Parcelable built by onSaveInstanceState; any other type makes this cast
        // throw ClassCastException.
        SavedState ss = (SavedState) state;

        // The superclass must restore its own part of the state before this view's values are
        // reapplied.
        super.onRestoreInstanceState(ss.getSuperState());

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

    /**
     * Read from the above paint only, because setStrokeWidth keeps the above and below paints
     * equal; the outer paint's width is set separately in every onDraw.
     */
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
     * Set the inner of circle background color,default color have none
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
     * Carries the seven drawing values across view re-creation, chained onto the superclass's
     * saved state.
     */
    private static class SavedState extends BaseSavedState {

        public float startAngle;
        public float drawAngle;
        public int aboveCircleColor;
        public int belowCircleColor;
        public float strokeWidth;
        public int circleInnerBackgroundColor;
        public int circleOuterBackgroundColor;

        /**
         * Constructor called from {@link ArcView#onSaveInstanceState()}
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel in) {
            // super(in) must read the parent's data first, and the fields must then be read in
            // exactly the order writeToParcel writes them, since a Parcel holds no field names.
            super(in);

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
