/*
 * Checks the custom circle and arc views by drawing them onto RecordingCanvas, which logs drawArc,
 * drawRoundRect and drawText calls instead of painting. It also round-trips each view's saved
 * state through a Parcel into a fresh view. Each test lays the view out at 200 by 200 through
 * draw, compares the logged shapes as a string, and reads the restored values through getters. The
 * last test reads the same values from XML attributes, both from the finish-screen layout and from
 * a built AttributeSet.
 */
package com.bralania.batterysaver.view.control;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.bralania.batterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the shapes drawn, as "arc start sweep" and "roundRect left right". */
    private static class RecordingCanvas extends Canvas {
        final List<String> drawn = new ArrayList<>();
        /**
         * y of the latest drawText call, used to compare where the label is placed in two layouts.
         */
        float textY;

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            drawn.add("arc " + startAngle + " " + sweepAngle);
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            drawn.add("roundRect " + rect.left + " " + rect.right);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn.add("text " + text);
            textY = y;
        }
    }

    private static List<String> draw(View view) {
        // Lays the view out at 200 by 200, so the bounds in the expected strings come from that
        // size.
        view.layout(0, 0, 200, 200);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas.drawn;
    }

    /** Saves the view's state through a Parcel, as a configuration change does, into a new view. */
    private static <T extends View> T saveAndRestore(View view, T restored) throws Exception {
        SparseArray<Parcelable> states = new SparseArray<>();
        // saveHierarchyState keys each state by view id and skips views without one, so both views
        // get id 1.
        view.setId(1);
        view.saveHierarchyState(states);
        Parcel parcel = Parcel.obtain();
        states.get(1).writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads it from the start.
        parcel.setDataPosition(0);
        Field creator = states.get(1).getClass().getField("CREATOR");
        // CREATOR is found by reflection because the state class is known only at run time;
        // setAccessible lets it be read even when that class is not public.
        creator.setAccessible(true);
        // Replacing the in-memory state with the copy read from the parcel makes the test cover
        // the state's Parcelable code, not just the object.
        states.put(1, (Parcelable) ((Parcelable.Creator<?>) creator.get(null)).createFromParcel(parcel));
        parcel.recycle();
        restored.setId(1);
        restored.restoreHierarchyState(states);
        return restored;
    }

    @Test
    public void arcViewDrawsA270DegreeTrackAndKeepsItsState() throws Exception {
        ArcView view = new ArcView(context);
        view.setDrawAngle(180);
        view.setAboveCircleColor(0xff123456);
        view.setStrokeWidth(7);
        // The track arc is drawn twice, from 45 degrees with a -270 sweep. A draw angle of 180
        // becomes a 135 degree sweep: 180 scaled by 270/360.
        assertEquals("[arc 45.0 -270.0, arc 45.0 -270.0, arc 135.0 135.0]", draw(view).toString());

        ArcView restored = saveAndRestore(view, new ArcView(context));
        assertEquals(180f, restored.getDrawAngle(), 0);
        assertEquals(0xff123456, restored.getAboveCircleColor());
        assertEquals(7f, restored.getStrokeWidth(), 0);
    }

    @Test
    public void circleProgressDrawsItsProgressAndKeepsItsState() throws Exception {
        CircleProgress view = new CircleProgress(context);
        view.setMax(50);
        view.setProgress(30);
        // 30 of 50 is 60 %, drawn as a 216 degree sweep (0.6 of 360) after a full background
        // circle.
        assertEquals("[arc 0.0 360.0, arc 90.0 216.0, text 60%]", draw(view).toString());

        // The label is centred on the height: a view 100 px shorter draws it 50 px higher.
        RecordingCanvas square = new RecordingCanvas();
        // Drawn while still laid out at 200 by 200, before the relayout to 200 by 100.
        view.draw(square);
        view.layout(0, 0, 200, 100);
        RecordingCanvas wide = new RecordingCanvas();
        view.draw(wide);
        assertEquals(50f, square.textY - wide.textY, 0.01f);

        CircleProgress restored = saveAndRestore(view, new CircleProgress(context));
        assertEquals(30, restored.getProgress());
        assertEquals(50, restored.getMax());
    }

    @Test
    public void circleProgressWrapsPastMaxAndIgnoresAMaxOfZero() {
        CircleProgress view = new CircleProgress(context);
        view.setMax(0);
        // A max of 0 is not taken, so the max stays 50.
        assertEquals(50, view.getMax());
        view.setProgress(50);
        assertEquals(50, view.getProgress());
        view.setProgress(70);
        // A progress of 50, equal to max, is kept, while 70 wraps to 70 minus 50, which is 20.
        assertEquals(20, view.getProgress());
    }

    @Test
    public void circleViewDrawsABarAndKeepsItsState() throws Exception {
        CircleView view = new CircleView(context);
        view.setDrawAngle(90);
        view.setCircleInnerBackgroundColor(0xff00ff00);
        // A draw angle of 90 fills 90/360 of the 200 px bar, which is 50 px.
        assertEquals("[roundRect 0.0 200.0, roundRect 0.0 50.0]", draw(view).toString());

        CircleView restored = saveAndRestore(view, new CircleView(context));
        assertEquals(90f, restored.getDrawAngle(), 0);
        assertEquals(0xff00ff00, restored.getCircleInnerBackgroundColor());
    }

    @Test
    public void circleView2DrawsAnArcAndKeepsItsState() throws Exception {
        CircleView2 view = new CircleView2(context);
        view.setStartAngle(-90);
        view.setDrawAngle(120);
        view.setCircleOuterBackgroundColor(0xff0000ff);
        // Two full circles are drawn, then the arc from -90 with a 120 degree sweep.
        assertEquals("[arc 0.0 360.0, arc 0.0 360.0, arc -90.0 120.0]", draw(view).toString());

        CircleView2 restored = saveAndRestore(view, new CircleView2(context));
        assertEquals(-90f, restored.getStartAngle(), 0);
        assertEquals(120f, restored.getDrawAngle(), 0);
        assertEquals(0xff0000ff, restored.getCircleOuterBackgroundColor());
    }

    @Test
    public void circleViewsReadTheCircleViewAttributes() {
        // The finish-screen layout sets these attributes in XML on its CircleView2 views.
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_optimize_finish, null);
        CircleView2 complete = (CircleView2) root.findViewById(R.id.circle_complete_2);
        assertEquals(360f, complete.getDrawAngle(), 0);
        assertEquals(0xff1c7ce4, complete.getCircleInnerBackgroundColor());
        assertEquals(-90f, ((CircleView2) root.findViewById(R.id.circle)).getStartAngle(), 0);

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.startAngle, "30").addAttribute(R.attr.drawAngle, "60")
                .addAttribute(R.attr.aboveCircleColor, "#ff0000").addAttribute(R.attr.belowCircleColor, "#00ff00")
                .addAttribute(R.attr.strokeWidth, "4px").addAttribute(R.attr.circleInnerBackgroundColor, "#0000ff")
                .addAttribute(R.attr.circleOuterBackgroundColor, "#ffff00").build();
        CircleView view = new CircleView(context, attrs);
        // Colours parsed from #rrggbb strings come back with full alpha, and 4px gives a stroke
        // width of 4.0.
        assertEquals("30.0 60.0 ffff0000 ff00ff00 4.0 ff0000ff ffffff00", view.getStartAngle() + " " + view.getDrawAngle() + " "
                + Integer.toHexString(view.getAboveCircleColor()) + " " + Integer.toHexString(view.getBelowCircleColor()) + " "
                + view.getStrokeWidth() + " " + Integer.toHexString(view.getCircleInnerBackgroundColor()) + " "
                + Integer.toHexString(view.getCircleOuterBackgroundColor()));
    }
}
