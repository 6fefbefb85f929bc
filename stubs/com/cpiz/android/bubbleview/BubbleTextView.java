// Stand-in for the BubbleView library (com.cpiz.android.bubbleview, not served by any registry): a text
// view drawn inside a rounded speech bubble whose arrow points down.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class BubbleTextView extends AppCompatTextView {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float arrow;
    private final float radius;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Arrow size, corner radius and fill are fixed here and the arrow always points down; the
        // BubbleView library sets these, arrow direction included, through attributes.
        arrow = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        fill.setColor(0xCC000000);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        body.set(0, 0, getWidth(), getHeight() - arrow);
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        float mid = getWidth() / 2f;
        path.moveTo(mid - arrow, body.bottom);
        path.lineTo(mid, getHeight());
        path.lineTo(mid + arrow, body.bottom);
        path.close();
        canvas.drawPath(path, fill);
        super.onDraw(canvas);
    }
}
