// Stand-in for the BubbleView library (pw.xiaohaozi.bubbleview, not served by any registry): a layout
// drawn as a coloured speech bubble whose pointer sits on one side, at its start, centre or end.
package pw.xiaohaozi.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class BubbleView extends FrameLayout {

    public enum IndicatorLocation { START, CENTRE, END }

    public enum IndicatorDirection { LEFT, TOP, RIGHT, BOTTOM }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float indicator;
    private final float radius;
    private IndicatorLocation location = IndicatorLocation.CENTRE;
    private IndicatorDirection direction = IndicatorDirection.BOTTOM;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicator = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        fill.setColor(0xFF333333);
    }

    public void setBubbleColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setIndicatorLocation(IndicatorLocation location) {
        this.location = location;
        invalidate();
    }

    public void setIndicatorDirection(IndicatorDirection direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        body.set(direction == IndicatorDirection.LEFT ? indicator : 0, direction == IndicatorDirection.TOP ? indicator : 0,
                direction == IndicatorDirection.RIGHT ? w - indicator : w, direction == IndicatorDirection.BOTTOM ? h - indicator : h);
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean horizontal = direction == IndicatorDirection.TOP || direction == IndicatorDirection.BOTTOM;
        float length = horizontal ? w : h;
        float at = location == IndicatorLocation.START ? radius + indicator * 2
                : location == IndicatorLocation.END ? length - radius - indicator * 2 : length / 2f;
        switch (direction) {
            case TOP:
                path.moveTo(at - indicator, body.top);
                path.lineTo(at, 0);
                path.lineTo(at + indicator, body.top);
                break;
            case BOTTOM:
                path.moveTo(at - indicator, body.bottom);
                path.lineTo(at, h);
                path.lineTo(at + indicator, body.bottom);
                break;
            case LEFT:
                path.moveTo(body.left, at - indicator);
                path.lineTo(0, at);
                path.lineTo(body.left, at + indicator);
                break;
            default:
                path.moveTo(body.right, at - indicator);
                path.lineTo(w, at);
                path.lineTo(body.right, at + indicator);
                break;
        }
        path.close();
        canvas.drawPath(path, fill);
        super.onDraw(canvas);
    }
}
