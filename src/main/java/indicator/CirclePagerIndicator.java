/*
 * Draws one dot per adapter page, with a filled dot that slides between them as the pages scroll.
 * The page fields are updated by the pager's callbacks or by setViewPager, and onMeasure and
 * onDraw work out sizes from radius, gap and the adapter's count. When attached with no pager set,
 * the view takes its own id's entry name and searches the view tree for an HBViewPager whose
 * hbPagerIndicator holds that name. It then registers itself with that pager and binds to it.
 */
package indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.renmetra.lib.uicontrols.HBViewPager;

/**
 * A row of dots, one per page of a pager, with the current page's dot filled. The pager feeds it
 * its page events (onPageSelected, onPageScrolled, onPageScrollStateChanged). An HBViewPager
 * whose hbPagerIndicator attribute names this view's id is found and bound when the indicator is
 * attached to the window.
 */
public class CirclePagerIndicator extends View {

    public ViewPager viewPager;
    /**
     * The page left of the filled dot, and how far (0 to 1) it has moved toward the next page;
     * together they place the filled dot.
     */
    public int currentPage;
    public float pageOffset;
    /**
     * The last state passed to onPageScrollStateChanged. onPageSelected acts only while this is
     * idle, so during a scroll only onPageScrolled moves the dot.
     */
    public int scrollState;
    public float radius;
    public float gap;
    public int fillColor = Color.DKGRAY;
    public int pageColor = Color.LTGRAY;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 4 dp and 8 dp in pixels: at density 2 that is an 8 px radius and a 16 px gap.
        radius = 4 * density;
        gap = 8 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        pagePaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager != null) {
            currentPage = pager.getCurrentItem();
        }
        pageOffset = 0f;
        // The page count, and so the wanted width, can change with the pager.
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0f;
            invalidate();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds only when no pager is set yet and the view has an id.
        if (viewPager == null && getId() != View.NO_ID) {
            String myName;
            try {
                // The pager's hbPagerIndicator is compared with this entry name; an id without a
                // resource name throws, and then nothing is bound.
                myName = getResources().getResourceEntryName(getId());
            } catch (Exception e) {
                return;
            }
            HBViewPager pager = findPager(getRootView(), myName);
            if (pager != null) {
                pager.setCirclePagerIndicator(this);
                setViewPager(pager);
            }
        }
    }

    private static HBViewPager findPager(View view, String indicatorName) {
        if (view instanceof HBViewPager) {
            HBViewPager pager = (HBViewPager) view;
            // Calling equals on indicatorName means a pager whose attribute is null never matches.
            if (indicatorName.equals(pager.getHbPagerIndicator())) {
                return pager;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Searches depth first in child order, and the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                HBViewPager found = findPager(group.getChildAt(i), indicatorName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Padding, plus the diameters, plus the gaps between dots, plus 1 px. For example, 3 pages
        // at radius 8 and gap 16 want 48 + 32 + 1 = 81 px besides padding.
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        pagePaint.setColor(pageColor);
        fillPaint.setColor(fillColor);
        float step = 2 * radius + gap;
        float total = count * 2 * radius + (count - 1) * gap;
        // Centres the row; startX is the first dot's centre. A width of 101 with a total of 80 and
        // radius 8 gives 10.5 + 8 = 18.5.
        float startX = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, pagePaint);
        }
        // Page 1 with offset 0.5 and step 32 puts the filled dot at startX + 48, halfway to the
        // third dot.
        float filledX = startX + (currentPage + pageOffset) * step;
        // Drawn last, so it covers the page dot beneath it.
        canvas.drawCircle(filledX, cy, radius, fillPaint);
    }
}
