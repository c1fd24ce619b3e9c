// Stand-in for com.iarcuschin.simpleratingbar.SimpleRatingBar: a rating view that keeps its rating (0..5 stars,
// whole-star steps), sets it from a touch along its width and tells its listener. Measures to its row of stars;
// nothing is drawn.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    /**
     * Fixed at five stars of 24 dp; the attributes given to the constructor are not read, whereas
     * the library takes the star count and size from XML attributes.
     */
    private final int numberOfStars = 5;
    private final float starSizeDp = 24f;
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        rating = Math.max(0f, Math.min(numberOfStars, value));
        if (listener != null) listener.onRatingChanged(this, rating, fromUser);
    }

    public OnRatingBarChangeListener getOnRatingBarChangeListener() {
        return listener;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = Math.round(starSizeDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * numberOfStars + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setRating((float) Math.ceil(event.getX() / getWidth() * numberOfStars), true);
            performClick();
        }
        return true;
    }
}
