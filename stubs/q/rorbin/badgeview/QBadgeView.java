// Stand-in for rorbin's QBadgeView: a small red bubble with a number or text drawn over the
// top-right corner of a target view. bindTarget puts the target and the badge into one FrameLayout
// in the target's place. reset() is the call the app's burst animation makes when it ends: the
// badge is gone by then, so it clears it and redraws.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class QBadgeView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();
    /** null: no badge; "": a plain dot; otherwise the text shown. */
    private String badgeText;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
    }

    /** Shows the badge over target's top-right corner. */
    public QBadgeView bindTarget(View target) {
        ViewParent p = target.getParent();
        if (p instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) p;
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout container = new FrameLayout(getContext());
            int w = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
            int h = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT;
            container.addView(target, new FrameLayout.LayoutParams(w, h));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, lp);
        }
        return this;
    }

    /** 0 hides the badge, a negative number shows a dot, more than 99 shows "99+". */
    public QBadgeView setBadgeNumber(int number) {
        return setBadgeText(number == 0 ? null : number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number));
    }

    /** null hides the badge, "" shows a dot. */
    public QBadgeView setBadgeText(String text) {
        badgeText = text;
        invalidate();
        return this;
    }

    /** Called when the burst animation ends: the badge is gone. */
    public void reset() {
        setBadgeText(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes no room of its own, so a wrapping container sizes to the target alone.
        setMeasuredDimension(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = badgeText;
        if (text == null) return;
        float margin = dp(1);
        if (text.isEmpty()) {
            float r = dp(4);
            canvas.drawCircle(getWidth() - margin - r, margin + r, r, backgroundPaint);
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = fm.descent - fm.ascent + dp(4);
        float width = Math.max(height, textPaint.measureText(text) + dp(10));
        bubble.set(getWidth() - margin - width, margin, getWidth() - margin, margin + height);
        canvas.drawRoundRect(bubble, height / 2f, height / 2f, backgroundPaint);
        canvas.drawText(text, bubble.centerX(), bubble.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
