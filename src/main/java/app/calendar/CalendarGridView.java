/*
 * Lays out a grid whose height, when given as WRAP_CONTENT, is replaced by an explicit height
 * large enough for a heading row and six more rows. Each constructor registers a global-layout
 * listener that reads the first child's height and adds six times a row height. That row height is
 * child 8's height when there are more than 8 children, else 2.5 times the first child's.
 */
package app.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

public final class CalendarGridView extends GridView {
	
    public Context context;
    
   
    /**
     * Both constants are read by CalendarAdapter; the colour string is in #AARRGGBB form for
     * Color.parseColor.
     */
    static final int DEFAULT_HEIGHT = 0;
	static final String DISABLED_TEXT_COLOR = "#ffd7d9db";
    
    public CalendarGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        sizeToContent();
    }
    public CalendarGridView(Context context)
    {
        super(context);
        this.context = context;
        sizeToContent();
    }

	public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
        sizeToContent();
	}

	/**
	 * The params object is changed in place, so after the first successful resize its height is no
	 * longer WRAP_CONTENT and later layout passes leave it alone. Example: a 40px heading and 60px
	 * day row give 40 + 6 × 60 = 400px; without a ninth child, 40 + 6 × 100 = 640px.
	 */
	public final void sizeToContent()
    {
        final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
            	if(getLayoutParams().height == LayoutParams.WRAP_CONTENT)
                {
                    if(getChildAt(0) != null) {
                      try {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.height = getChildAt(0).getHeight();
                        int heightFactor;
                        if(getChildCount() > 8)
                        heightFactor = getChildAt(8).getHeight();
                        else
                        heightFactor = (int)(params.height * 2.5f);
                        params.height = params.height + (6 * heightFactor);
                        setLayoutParams(params);
                      } catch (Exception e) {
						e.printStackTrace();
					}
                    }
                }
            }

			
        });
    }
	
	private float getCol(){
		return 7.6f;
	}
    @Override
    public final void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
