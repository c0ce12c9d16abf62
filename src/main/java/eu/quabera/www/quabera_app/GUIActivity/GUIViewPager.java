package eu.quabera.www.quabera_app.GUIActivity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The device screen's pager. While it is not swipeable it takes no touch at all, so a swipe over
 * a tab's content never turns the page; the tabs still change it through setCurrentItem, and the
 * touches go on to the views inside the page.
 */
public class GUIViewPager extends ViewPager {

    private boolean swipeable = true;

    public GUIViewPager(Context context) {
        super(context);
    }

    // Used when the pager is inflated from activity_gui.
    public GUIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeable && super.onInterceptTouchEvent(event);
    }
}
