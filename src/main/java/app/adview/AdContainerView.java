/*
 * Hosts a single ad child view, sizes it and centers it. The ad listener, size and unit id live in
 * a delegate object that the constructor creates, and the getters and setters reach them only
 * through that delegate. onMeasure takes the first child's measured size when that child is
 * present and not gone; otherwise it uses the delegate's ad size converted to pixels. onLayout
 * then centers that same child within the view's bounds.
 */
package app.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.vm0;

import i2.t2_2;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class AdContainerView extends ViewGroup {

    @NotOnlyInitialized
    private t2_2 adDelegate;

    protected AdContainerView(Context context) {
        super(context);
        adDelegate = new t2_2();
    }

    public final AdListener getAdListener() {
        return adDelegate.d();
    }

    public final AdSize getAdSize() {
        return adDelegate.e();
    }

    public final String getAdUnitId() {
        return adDelegate.m();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        // An absent or gone child leaves nothing to place.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            return;
        }
        int measuredWidth = childAt.getMeasuredWidth();
        int measuredHeight = childAt.getMeasuredHeight();
        // Centering example: a 400 px wide view with a 320 px child gives childLeft = (400 - 320)
        // / 2 = 40. An odd leftover rounds down, and a child wider than the view gets a negative
        // offset, so it overhangs both edges equally.
        int childLeft = ((right - left) - measuredWidth) / 2;
        int childTop = ((bottom - top) - measuredHeight) / 2;
        childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize adSize;
        int width;
        int height;
        View childAt = getChildAt(0);
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            // A NullPointerException from the delegate is caught and logged, and the size is then
            // treated as unset, so the view asks for 0 by 0 before minimums are applied.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                vm0.e("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                width = 0;
                height = 0;
            }
        } else {
            // A visible child is measured against this view's own specs, and its measured size
            // becomes the size this view wants.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // The wanted size is first raised to the suggested minimum and then resolved against each
        // spec. For example, a 320 px want resolves to 300 under AT_MOST 300 and to 500 under
        // EXACTLY 500.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void setAdListener(AdListener listener) {
        adDelegate.t(listener);
    }

    public final void setAdSize(AdSize adSize) {
        adDelegate.u(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        adDelegate.w(adUnitId);
    }
}
