/*
 * Resizes an activity's root content view to the visible window height. After init, each global
 * layout pass compares the visible frame height with the last height applied, and sets the view's
 * height when it differs.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏模式下软键盘弹出时, 把页面高度缩到键盘以上
 */
public class KeyBoardListener {
    private Activity activity;
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass applies a height.
     */
    private int usableHeightPrevious;

    private KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public static KeyBoardListener getInstance(Activity activity) {
        return new KeyBoardListener(activity);
    }

    public void init() {
        // Must be called after setContentView, because it takes the first child of the content
        // frame.
        ViewGroup content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mChildOfContent.getWindowVisibleDisplayFrame(r);
                int usableHeightNow = r.bottom - r.top;
                // Acting only on a change stops requestLayout from retriggering this listener
                // endlessly. For example, a 1920 px frame that shrinks to 1100 when the keyboard
                // opens sets the height to 1100 once.
                if (usableHeightNow != usableHeightPrevious) {
                    mChildOfContent.getLayoutParams().height = usableHeightNow;
                    mChildOfContent.requestLayout();
                    usableHeightPrevious = usableHeightNow;
                }
            }
        });
    }
}
