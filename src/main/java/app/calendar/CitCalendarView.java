/*
 * Provides a month calendar control: a header row with previous and next buttons around a
 * month-year label, placed above a seven-column grid whose cells come from a CalendarAdapter. The
 * attribute constructors call setup, which reads the locale, date formats, colors, fonts, date
 * limits and swipe mode from XML attributes. attach then binds the activity and fragment, can swap
 * in an external month label, and creates the adapter, so refreshCalendar and the paths that call
 * it need attach to have run first. The field calendar holds the shown month and is shared by
 * navigation, the label and the adapter, while the selected day lives in the adapter. Each day
 * click sends the date and that day's events to the fragment.
 */
package app.calendar;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.SearchBar;
import app.controls.ViewStyler;
import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.media.DateUtils;
import app.screen2.ResourceHelper;
import utils.CalendarUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.ListControl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own grid item-click listener and header-button click listener, and fills the
 * list-control contract mostly with empty or null answers.
 */
public final class CitCalendarView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener, ListControl
{
	public CommonControlDetails		commonDetails;
	public String fontCellText, fontSelectedText, fontCurrentText, fontHeaderText;
	public int fontCellTextSize, fontSelectedTextSize, fontCurrentTextSize, fontHeaderTextSize;
	public TextView              monthLabel;
	public CalendarGridView      grid;
	public boolean circleShape;
    public CalendarAdapter       adapter;
    public Context	 context;
    public RelativeLayout	headerLayout;
    public Calendar calendar;

    /**
     * Field initializers run after the RelativeLayout constructor returns, so getContext() is
     * already set here; the listener reads gestureMode on every fling, so changing the mode later
     * takes effect at once.
     */
    public final GestureDetector gestureDetector = new GestureDetector(CitCalendarView.this.getContext(), new SwipeGestureListener());

    /**
     * headerIdAttr and monthYearLabelIdAttr are only stored by setup and read in attach;
     * eventDateKey falls back to the data key when empty.
     */
    public String headerIdAttr, monthYearLabelIdAttr, eventDateKey, cellBgColorKey;
    
    public int selectedCellBackground;     
    public int cellTextColor;
    public int selectedTextColor;
    public int currentDateTextColor;
    public int weekDayTextColor;
    public int highlightedTextColor;
    public int currentDateCellBackground;
    public int currentDateCellSelectedBackground;
    public int inactiveCellBackground;
    public int dayIndicatorHeaderColor;
    public int highlightedBackground;
    public int dotColor;
    public int selectedDotColor;
    public int maxNumberOfDots;
    /**
     * 0 turns swipe navigation off, 1 selects horizontal flings and 2 vertical ones, as checked in
     * SwipeGestureListener.onFling.
     */
    public int gestureMode = 0;
    
    public int selectedCellBorderColor;
    public int normalCellBorderColor;
    public TextView prevButton;
    public TextView nextButton;
    public Locale locale;
    public String selectedFormatPattern, displayFormatPattern, monthYearPattern;
    /**
     * selectedDateFormat is the output format and displayDateFormat the shown one; getData and
     * setSelectedDate build fresh US-locale formatters from the pattern strings instead of using
     * these objects.
     */
    public SimpleDateFormat displayDateFormat, selectedDateFormat,monthYearFormat;
	public ViewStyler controlUtils;
	/**
	 * A null limit means navigation is unbounded in that direction; both are parsed with
	 * displayDateFormat.
	 */
	public Date minDate, maxDate;
	public String keyToDisplay;
	public String keyToDataSource;
	public EventLoader eventDataHelper;
	public CITCoreActivity coreActivity;
	public CITCoreFragment coreFragment;
	/**
	 * updateButtonStates enables or disables these buttons by their forwardNavButton flag and does
	 * nothing while the list is empty.
	 */
	public ArrayList<HBButton> dayButtons = new ArrayList<HBButton>();
	/**
	 * Looked up from the fragment by this control's type in attach and again on every day click.
	 */
	public PickerOption dataSourceControl;

	
	
    /**
     * Builds the header and grid, sets defaults, then lets each XML attribute override its
     * default, so any attribute that is absent or fails to parse keeps the value set before it.
     */
    private void setup(AttributeSet attrs)
    {
	   	 // the locale is read first so that all calendars and formats below use it
	     String localeString = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "locale");	     
	     if (!TextUtils.isEmpty(localeString)) {
	    	 // Lowercasing with the US locale keeps the result the same on devices whose default
	    	 // locale changes letter case rules.
	    	 localeString = localeString.trim().toLowerCase(getUsLocale());	    	
			try {    			
    			setLocale(new Locale(localeString));	    		
	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    
	     }
	     
    	ControlAttributeParser parser = new ControlAttributeParser(context, attrs);
    	String name = null;
		// Views without an XML id return a non-positive id, so the resource name lookup is skipped
		// and the name stays null.
		if(getId() >0)
        {
        	name = context.getResources().getResourceEntryName(getId());
        }
		// 1199 is the control type of the calendar
		commonDetails = parser.buildControlDetails(getId(), 1199, name);
    	controlUtils = new ViewStyler(context, this, 1199, commonDetails);
    	
    	calendar = Calendar.getInstance(getLocale());


        // Only compared against WRAP_CONTENT when choosing the grid height below.
        int widgetHeight = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_height",0);
        
        int baseHeight = ResourceHelper.readIntegerAttribute(0, context, attrs, "http://schemas.android.com/apk/res-auto", "calender_base_height");
        
        headerLayout = new RelativeLayout(context);
        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerLayout.setMinimumHeight(baseHeight);
        
        // The header children use ids 1 to 3 and the header 4; the grid's BELOW rule refers to id
        // 4, so the header needs a non-zero id for the layout to place the grid under it.
        headerLayout.setId(4);
        RelativeLayout.LayoutParams prevThemeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        prevThemeParams.leftMargin = 4;
        prevThemeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        prevThemeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
        prevButton = new TextView(context);
        prevButton.setId(1);
        prevButton.setLayoutParams(prevThemeParams);
        prevButton.setOnClickListener(CitCalendarView.this);
        this.headerLayout.addView(prevButton);
        
        RelativeLayout.LayoutParams monthNameDisplayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        monthNameDisplayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        monthNameDisplayParams.addRule(RelativeLayout.CENTER_VERTICAL);        
        monthLabel = new TextView(context);
        monthLabel.setId(2);
        monthLabel.setLayoutParams(monthNameDisplayParams);
		monthLabel.setTextSize(18);
		this.headerLayout.addView(monthLabel);
        
        
        RelativeLayout.LayoutParams nxtThemeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nxtThemeParams.rightMargin = 4;
        nxtThemeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nxtThemeParams.addRule(RelativeLayout.CENTER_VERTICAL);        
        nextButton = new TextView(context);
        nextButton.setLayoutParams(nxtThemeParams);
        nextButton.setId(3);
		nextButton.setOnClickListener(CitCalendarView.this);
		headerLayout.addView(nextButton);
		
        addView(headerLayout);
        
		// Set up and accept default values first
		try 
		{   
			// The defaults must be set before the attribute block, since the setters there ignore
			// empty values and keep whatever is already stored.
			displayFormatPattern = selectedFormatPattern = "dd-MM-yyyy";
			monthYearPattern = "MMMM yyyy";
			selectedDateFormat = displayDateFormat = new SimpleDateFormat("dd-MM-yyyy",  getLocale());
			monthYearFormat = new SimpleDateFormat("MMMM yyyy", getLocale());
			
			cellTextColor = Color.parseColor("#2C2C2C");
			selectedTextColor = Color.parseColor("#FFFFFF");
			currentDateTextColor= Color.parseColor("#FF00FF");
			weekDayTextColor= Color.parseColor("#02B9E1");
			Color.parseColor("#02B9E1");
			selectedCellBackground= Color.parseColor("#ECA89D");
			currentDateCellBackground = Color.parseColor("#ECA89D");
			currentDateCellSelectedBackground = Color.parseColor("#892300");
			inactiveCellBackground = Color.parseColor("#50FFFFFF");
			dayIndicatorHeaderColor = Color.parseColor("#02B9E1");
			dotColor = Color.parseColor("#AACCFF");
			selectedDotColor = Color.parseColor("#FFFF00");
			maxNumberOfDots = 2;		
			setHeaderBackGroundColor("#333333");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        // The grid wraps its content only when the whole view does; any other height, including a
        // fixed size, makes the grid fill the space below the header.
        final int gridHeight = widgetHeight == LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : LayoutParams.FILL_PARENT;
          
        RelativeLayout.LayoutParams relativeLayoutParams_1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, gridHeight);        
        relativeLayoutParams_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	relativeLayoutParams_1.addRule(RelativeLayout.BELOW, headerLayout.getId());        
    	
    	grid = new CalendarGridView(context);
    	grid.setLayoutParams(relativeLayoutParams_1);    	
        grid.setVerticalSpacing(0);
        grid.setHorizontalSpacing(0);
        grid.setNumColumns(7);
        grid.setOnItemClickListener(CitCalendarView.this);
        grid.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        grid.setSelected(false);
        grid.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        grid.setDrawSelectorOnTop(false);
        grid.setSelector(new StateListDrawable());    
        // Horizontal swiping is on by default and is switched off further down only when
        // isSwipeEnable is false.
        setGesture(1); //default value for gesture listener i.e. horizontal.
        grid.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{				
				// A fling that the detector handles stops here; otherwise the grid still gets the
				// event and can report item clicks.
				return gestureDetector.onTouchEvent(event);
			}
		});
        addView(grid, relativeLayoutParams_1);
        
		try {
			// Reading Calendar attributes here
			String tempStorage = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbDisplayKey");
			if(!TextUtils.isEmpty(tempStorage))	{
				tempStorage=ResourceHelper.resolveString(context, tempStorage);
			}
			setKeyToDisplay((tempStorage));
			
			// With no display key in XML, the control's data key is used instead.
			if(TextUtils.isEmpty(this.keyToDisplay)) {
				setKeyToDisplay(getKeyNameToData());
			}
			
			tempStorage = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbDataSourceKey");
			// setKeyToDataSource ignores empty values, so a missing attribute leaves
			// keyToDataSource null.
			tempStorage=ResourceHelper.resolveString(context, tempStorage);
			setKeyToDataSource(tempStorage);

			setKeyNameToCellBgColor(getStringAttribute(attrs, "keyNameToCellBgColor"));			
			setKeyNameToEventDate(getStringAttribute(attrs, "keyNameToEventDate"));
			
			setFontCellText(getStringAttribute(attrs, "fontCellText"));
			setFontSelectedText(getStringAttribute(attrs, "fontSelectedText"));
			setFontCurrentCellText(getStringAttribute(attrs, "fontCurrentText"));
			setFontHeaderText(getStringAttribute(attrs, "fontHeaderText"));

			setFontCellTextSize(getIntAttribute(attrs, "fontCellTextSize"));
			setFontSelectedTextSize(getIntAttribute(attrs, "fontSelectedTextSize"));
			setFontCurrentCellTextSize(getIntAttribute(attrs, "fontCurrentTextSize"));			
			setFontHeaderTextSize(getIntAttribute(attrs, "fontHeaderTextSize"));
						
			// Only views with no background from XML get this fallback color.
			if(this.getBackground()==null)
				setBackgroundColor(Color.parseColor("#FFAACC"));

			
			
			String dateDisplayFormat = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "format");
	        String selectedDateFormat = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "outputFormat");
	        
	        // With a display format and no output format the output becomes dd-MM-yyyy; with no
	        // display format it becomes dd-MM-yyyy and a missing output format is ignored by its
	        // setter, keeping the default set earlier.
	        if(!TextUtils.isEmpty(dateDisplayFormat) ) 
	        {
	        	if(TextUtils.isEmpty(selectedDateFormat))
	        	{
	        		selectedDateFormat = "dd-MM-yyyy";
	        	}
	        }
	        else
	        {
	        	dateDisplayFormat="dd-MM-yyyy"; 
	        }
	        
	        setDateFormatDisplay(dateDisplayFormat);
			setSelectedDateFormat(selectedDateFormat);	
			
	        setMonthYearHeaderDateFromat(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "monthYearFormat"));	        	        
	        // The limits must be read after the display format is set, since they are parsed with
	        // it; coreFragment is still null here, so control names cannot be resolved yet and
	        // only the raw string is parsed.
	        setMinDate(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMinDate"));
			setMaxDate(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxDate"));
			
			String colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "todayCellTextColor");
			setCurrentDateTextColor(colorStr);
			
			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cellTextColor");
			setCellTextColor(colorStr);
			
			colorStr= attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cellTextSelectedColor");
			setSelectedTextColor(colorStr);
			
			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "highlightedCellTextColor");
			setHighlightedTextColor(colorStr);
			
			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "weekendCellTextColor");
			setWeekendCellTextColor(colorStr);
			
			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "dayLabelTextColor");
			setWeekDayTextColor(colorStr);
			// The same attribute colors both the weekday labels and the header label, and the
			// header setter also refreshes the label text.
			setDayIndicatorHeaderColor(colorStr);
						
			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "todayCellBackgroundColor");
			setCurrentDateCellBackgroundColor(colorStr);
			
			
			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "selectedCellBackgroundColor");
			setSelectedCellBackground(colorStr);
			
			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "todayCellSelectedBackgroundColor");
			setCurrentDateCellSelectedBackgroundColor(colorStr);
			
			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "inactiveCellBackgroundColor");
			setInactiveCellBackgroundColor(colorStr);

			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "highlightedCellBackgroundColor");
			setHighlightedBackgroundColor(colorStr);
			
			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "dotColor");
			setDotColor(colorStr);

			colorStr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "selectedDotColor");
			setSelectedDotColor(colorStr);
									
			String numDots = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxNumberOfDots");							
			try {
				// A missing attribute stores -1 and replaces the default of 2, while a non-numeric
				// value throws before the setter runs, so the default of 2 stays.
				setMaxNumberOfDots((!TextUtils.isEmpty(numDots))?Integer.parseInt(numDots):-1);	
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
						
			String setCurrentDate = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setCurrentDate");
			// The adapter does not exist yet, so a valid date only moves calendar to its month; no
			// selection is made and no control action runs until later calls.
			setSelectedDate(setCurrentDate);
			
			boolean isSwipeEnable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", true);
			if (!isSwipeEnable) {
				setGesture(0);
			}
			String normBorderColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cellBorderColor");
			setNormalCellBorderColor(normBorderColor);
			
			String selectBorderColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "selectedCellBorderColor");
			setSelectedCellBorderColor(selectBorderColor);
			
			String isCircle = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "enableCircularCells");
			// Only YES or 1, in any case, turns circular cells on; any other value leaves them
			// off.
			if("YES".equalsIgnoreCase(isCircle) || "1".equalsIgnoreCase(isCircle) ) {
				setCircleShape(true);
			}

			headerIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setHeaderId");
			monthYearLabelIdAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setMonthYearDisplayLabelId");		

			
			
		} catch (Resources.NotFoundException e) {
			Logger2.logError("ExtendedCalendarView", "Calendar View attributes not found error");
			e.printStackTrace();
		}
	
    }
    
	@Override
	public void setData(String data) {
        setSelectedDate(data);
	}
	
	public void setRowControlDetails(ControlRegistry controlRegistry) {		
	}
	
	/**
	 * Applies a new shown date pattern; an empty value is ignored and an invalid pattern throws
	 * inside the try, leaving displayDateFormat as it was.
	 */
	public void setDateFormatDisplay(String dateFormatDisplay) {
		try {
	        if (!TextUtils.isEmpty(dateFormatDisplay)) {
	        	// SimpleDateFormat treats Y as week year and y as calendar year, so dd-MM-YYYY
	        	// becomes dd-MM-yyyy to avoid wrong years around the new year.
	        	dateFormatDisplay = (!TextUtils.isEmpty(dateFormatDisplay)) ? dateFormatDisplay.replace("Y", "y") : dateFormatDisplay;
	        	this.displayFormatPattern = dateFormatDisplay;    	
	        	displayDateFormat = new SimpleDateFormat(this.displayFormatPattern, getLocale()); 
	        }        
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * Same handling as the display format, for the output pattern used by getData and as the
	 * second choice in setSelectedDate.
	 */
	public void setSelectedDateFormat(String selectedDateFormat) {
		try {
	        if (!TextUtils.isEmpty(selectedDateFormat)) {
	        	selectedDateFormat = (!TextUtils.isEmpty(selectedDateFormat)) ? selectedDateFormat.replace("Y", "y") : selectedDateFormat;
				selectedFormatPattern = selectedDateFormat;
				this.selectedDateFormat = new SimpleDateFormat(selectedFormatPattern, getLocale());
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color names; any other
	 * text throws, is caught, and the previous color stays; the single-color setters below follow
	 * the same pattern.
	 */
	public void setCurrentDateCellSelectedBackgroundColor(String currentDateCellSelectedBkgColor) {
		try {
	        if (!TextUtils.isEmpty(currentDateCellSelectedBkgColor)) {   	
	        	currentDateCellSelectedBackground=Color.parseColor(currentDateCellSelectedBkgColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setSelectedCellBackground(String selectedCellBkgColor) {
		try {
	        if (!TextUtils.isEmpty(selectedCellBkgColor)) {
	        	selectedCellBackground=Color.parseColor(selectedCellBkgColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setInactiveCellBackgroundColor(String inactiveCellBackgroundColor) {
		try {
	        if (!TextUtils.isEmpty(inactiveCellBackgroundColor)) {   	
	        	inactiveCellBackground=Color.parseColor(inactiveCellBackgroundColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Changing this color also reformats the month label, so it needs monthLabel and
	 * monthYearFormat set, as they are by this point in setup.
	 */
	public void setDayIndicatorHeaderColor(String dayIndicatorHeaderColor) {
		try {
	        if (!TextUtils.isEmpty(dayIndicatorHeaderColor)) {   	
	        	this.dayIndicatorHeaderColor=Color.parseColor(dayIndicatorHeaderColor);
	        	updateMonthLabel();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setHighlightedBackgroundColor(String highlightedBkgColor) {
		try {
	        if (!TextUtils.isEmpty(highlightedBkgColor))
	        {   	
	        	// parseColorValue returns -1 for text it cannot read, and that result is ignored
	        	// here.
	        	int red = parseColorValue(highlightedBkgColor);
	        	if (red != -1) {
	        		highlightedBackground = red;
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDotColor(String dotColor) {
		try {
	        if (!TextUtils.isEmpty(dotColor)) {   	
	        	this.dotColor=Color.parseColor(dotColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public void setSelectedDotColor(String selectedDotColor) {
		try {
	        if (!TextUtils.isEmpty(selectedDotColor)) {   	
	        	this.selectedDotColor=Color.parseColor(selectedDotColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void setNormalCellBorderColor(String normBorderColor) {
		try {
			// No empty check is needed because parseColorValue returns -1 for empty or null text.
			int red = parseColorValue(normBorderColor);
        	if (red != -1) {
        		normalCellBorderColor = red;
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void setSelectedCellBorderColor(String selectBorderColor) {
		try {
			int red = parseColorValue(selectBorderColor);
        	if (red != -1) {
        		selectedCellBorderColor = red;
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void setCircleShape(boolean isCircle) {
		this.circleShape = isCircle;
		
	}
	
	public void setHighlightedTextColor(String highlghtTextColor) {
		try {
	        if (!TextUtils.isEmpty(highlghtTextColor)) {   	
	        	int red = parseColorValue(highlghtTextColor);
	        	if (red != -1) {
	        		highlightedTextColor = red;
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void setMaxNumberOfDots(int maxDots) {
		this.maxNumberOfDots = maxDots;
	}

	public void setCellTextColor(String cellTextColor) {
		try {
	        if (!TextUtils.isEmpty(cellTextColor)) {   	
	        	this.cellTextColor=Color.parseColor(cellTextColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void setWeekDayTextColor(String weekDayTextColor) {
		try {
	        if (!TextUtils.isEmpty(weekDayTextColor)) {   	
	        	this.weekDayTextColor=Color.parseColor(weekDayTextColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void setCurrentDateCellBackgroundColor(String currentDateCellBkgColor) {
		try {
	        if (!TextUtils.isEmpty(currentDateCellBkgColor)) {   	
	        	currentDateCellBackground=Color.parseColor(currentDateCellBkgColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void setWeekendCellTextColor(String weekendCellTextColor) {
		try {
	        if (!TextUtils.isEmpty(weekendCellTextColor)) {
	        	parseColorValue(weekendCellTextColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void setCurrentDateTextColor(String currentDateTextColor)
	{
		try {
	        if (!TextUtils.isEmpty(currentDateTextColor)) {   	
	        	this.currentDateTextColor=Color.parseColor(currentDateTextColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void setSelectedTextColor(String selectTextColor) {
		try {
	        if (!TextUtils.isEmpty(selectTextColor)) {   	
	        	selectedTextColor=Color.parseColor(selectTextColor);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Colors the whole header layout, not just the month label.
	 */
	public void setHeaderBackGroundColor(String headerBackgroundColor) {
		try {
	        if (!TextUtils.isEmpty(headerBackgroundColor)) {
	        	setMonthTextBackgroundColor(Color.parseColor(headerBackgroundColor));
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMonehtTextBackgroundResource(int resId) {
		headerLayout.setBackgroundResource(resId);
	}

	public void setMonthTextBackgroundColor(int color) {
		headerLayout.setBackgroundColor(color);
	}

	public void setMonthTextBackgroundDrawable(Drawable drawable) {
		headerLayout.setBackground(drawable);
	}

	public void setMonthYearHeaderDateFromat(
			String monthYearHeaderDateFromat) {
		try {
	        if (!TextUtils.isEmpty(monthYearHeaderDateFromat)) {   	
	        	// The Y to y change matches the other pattern setters; an invalid pattern falls
	        	// back to MMMM yyyy in both fields.
	        	monthYearHeaderDateFromat = (!TextUtils.isEmpty(monthYearHeaderDateFromat)) ? monthYearHeaderDateFromat.replace("Y", "y") : monthYearHeaderDateFromat;
	        	this.monthYearPattern = monthYearHeaderDateFromat;
	        	this.monthYearFormat = new SimpleDateFormat(this.monthYearPattern, getLocale());
	        }
	    } catch (Exception e) {	    	
	    	e.printStackTrace();
	    	this.monthYearPattern = "MMMM yyyy"; //set default pattern if any problem arises
	    	this.monthYearFormat = new SimpleDateFormat("MMMM yyyy", getLocale());
	    }
	}

	/**
	 * Stores the label that shows the month and year, styles it unless it came from the
	 * monthYearLabelIdAttr attribute, then writes the current month into it.
	 */
	public void setCurrent(TextView monthLabel)	{
		this.monthLabel=monthLabel;		
		// an explicitly assigned MonthYear label keeps its own styling
		if(this.monthLabel!=null && TextUtils.isEmpty(this.monthYearLabelIdAttr))
		{
			if(!TextUtils.isEmpty(getFontHeaderText()))
			{
				// The header font is passed to the styler as a FONT property.
				controlUtils.applyProperty(Property.FONT, getFontHeaderText());
			}										
			if(getFontHeaderTextSize()>0)
				this.monthLabel.setTextSize(getFontHeaderTextSize());
			this.monthLabel.setTextColor(dayIndicatorHeaderColor);							
		}
		
		updateMonthLabel();
	}	
    

 
	/**
	 * Replaces the next button and registers this view as its listener, so the identity check in
	 * onClick matches the new view.
	 */
	public void setNext(TextView nav)
	{
		if(nav!=null)
		{
			this.nextButton=nav;
			this.nextButton.setOnClickListener(this);	
			String month = getNextMonth();
			setNext(month);
		}
	}
	
	/**
	 * Same as setNext(TextView) for the previous button.
	 */
	public void setPrev(TextView nav)
	{
		if(nav!=null)
		{
			this.prevButton=nav;
			this.prevButton.setOnClickListener(this);
			String month = getPrevMonth();
			setPrev(month);
		}
	}
	
	/**
	 * The drawable is looked up by name through the activity, so nothing changes before attach
	 * sets coreActivity.
	 */
	public void setNext(String month)
	{
		// the month name is not shown, the button only gets the default image
		if(getCoreActivity()!=null && this.nextButton!=null)
		{
			int resId = ResourceHelper.getDrawableResource(getCoreActivity(), "calendar_btn_next");
			this.nextButton.setBackgroundResource(resId);
		}
	}
	
	public void setPrev(String month)
	{
		// the month name is not shown, the button only gets the default image
		if(getCoreActivity()!=null && this.prevButton!=null)
		{
			int resId = ResourceHelper.getDrawableResource(getCoreActivity(), "calendar_btn_previous");
			this.prevButton.setBackgroundResource(resId);				
		}
	}
	
	public String getCurrentMonth()
	{
		// The month name uses the device default locale, not getLocale().
		return calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
	}
	
	/**
	 * Returns the name of the month after the one in calendar, working on a copy so calendar
	 * itself is not moved.
	 */
	public String getNextMonth()
	{
		Calendar next = Calendar.getInstance(getLocale());
		next.setTime(calendar.getTime());
		// In December MONTH equals its actual maximum of 11, so the copy moves to day 1 of month 0
		// of the next year.
		if (next.get(Calendar.MONTH) == next.getActualMaximum(Calendar.MONTH))
	    {
	    	next.set(next.get(Calendar.YEAR) + 1,next.getActualMinimum(Calendar.MONTH), 1);
	     } else {
		    next.set(Calendar.MONTH, next.get(Calendar.MONTH) + 1);
		 }
		return next.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
	}
	
	public String getPrevMonth()
	{
		Calendar prev = Calendar.getInstance(getLocale());
		prev.setTime(calendar.getTime());
		// In January MONTH equals its actual minimum of 0, so the copy moves to day 1 of month 11
		// of the previous year.
		if (prev.get(Calendar.MONTH) == prev.getActualMinimum(Calendar.MONTH))
	    {
	    	prev.set(prev.get(Calendar.YEAR) - 1,prev.getActualMaximum(Calendar.MONTH), 1);
	     } else {
		    prev.set(Calendar.MONTH, prev.get(Calendar.MONTH) - 1);
		 }
		return prev.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
	}
	
	/**
	 * Created on first use and kept, so all callers share one event list.
	 */
	public EventLoader getEventDataHelper()
	{
		if(eventDataHelper==null)
		{
			eventDataHelper = new EventLoader(this);
		}
		return eventDataHelper;
	}
	
	
	public void setData(ArrayList<Object> data)
	{
		// A null or empty list keeps the old events, but the calendar is still redrawn.
		if(data!=null && !data.isEmpty())
		{
			getEventDataHelper().events = data;
		}
		
		refreshCalendar();
	}
	
	/**
	 * Returns the selected day's events, or today's when nothing is selected, or null; it needs
	 * the adapter from attach.
	 */
	public List<Object> getEvents()	{
		CalendarDay day = this.adapter.selectedDay;
		if(day!=null)
		{
			return day.events;
		} else if(this.adapter.today!=null) {
			return this.adapter.today.events;
		}
		return null;
	}
	
	@Override
	public String getData() {
		String selectedDate=null;
		Date date;
		try {

			// No selection gives an empty string rather than null.
			if (this.adapter.selectedDay == null) {				
				selectedDate = "";
				return selectedDate;
			}
			// first try with selectedDateFormat
			Date selectedDay = adapter.selectedDay.toDate();
			try {
				// The output pattern is applied with the US locale, so month names in the result
				// stay in English whatever getLocale() returns.
				selectedDate = new SimpleDateFormat(selectedFormatPattern, getUsLocale()).format(selectedDay);
			} catch (Exception e) {
				// falls back to the display format
			}

			if (selectedDate != null) {
				return selectedDate;
			}

			date = adapter.selectedDay.toDate();
		} catch (Exception e) {
			e.printStackTrace();
			// Reached only if the selected day cannot become a Date; callers then get null.
			return null;
		}

		try {
			// Used only when formatting with the output pattern threw and left selectedDate null.
			selectedDate = new SimpleDateFormat(displayFormatPattern, getUsLocale()).format(date);
		} catch (Exception e) {
			// the date stays null if it cannot be formatted
		}

		return selectedDate;
	}
	
	@Override
	public String getKeyNameToData() {		
		return commonDetails.data;
	}
	
	public String getKeyNameToDataSource()
	{
		return getKeyToDataSource();
	}
	
	@Override
	public String getKeyToDataSource()
	{
		return keyToDataSource;
	}
	
	/**
	 * Empty keys are ignored, so once set the key cannot be cleared through this setter.
	 */
	public void setKeyToDataSource(String key)
	{
		if(!TextUtils.isEmpty(key))
		{
			this.keyToDataSource=key;
		}
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public Object getControlObject() 
	{
		return this;
	}
	
	@Override
	public void applyStyle(ColorStateList colorStates, StateListDrawable stateDrawable,
						   String displayFormat, String outputFormat, String bgColor)
	{
		// Only the color states and state drawable reach the styler; the format and background
		// arguments are not used.
		controlUtils.applyTheme(colorStates, stateDrawable);
		
	}

	@Override
	public boolean isHidden() {
		return getCommonMelmeNixDetails().applyThemeBorderColor;
	}

	@Override
	public boolean isRequired() {
		return getCommonMelmeNixDetails().applyThemeBackgroundColor;
	}
	
	/**
	 * Every branch except VALUE casts obj to String. The min, max and default branches
	 * refresh the calendar, which needs the adapter.
	 */
	@Override 
	public void applyProperty(Property property, Object obj)
	{
		switch (property)
        {
			
            case VALUE:
            	// VALUE goes through the same path as a LOAD response from the API.
            	handleControlData(obj, null, false, null);
            break;
            case CALENDAR_MIN_DATE:
            	setMinDate((String) obj);
            	refreshCalendar();
            	break;
            case CALENDAR_MAX_DATE:
            	setMaxDate((String) obj);
            	refreshCalendar();
        	break;
        	case DATA:
        		// Changing the data key does not redraw the calendar.
        		getCommonMelmeNixDetails().data = (String) obj;
        	break;
            default:
            	controlUtils.applyProperty(property, (String)obj);            	
        	refreshCalendar();
        }
	}

	@Override
	public void handleApiResponse(Object data, ResponseType action, String selectionSessionKey)
	{
		// Any other response type is ignored.
		if (action == ResponseType.LOAD) {
			handleControlData(data, selectionSessionKey, false, null);
		}
	}

	@Override
	public void setSelectionNavigation(boolean forward)
	{
		if (forward) {
			showNextMonth();
		} else {
			showPrevMonth();
		}
		updateButtonStates();
	}

	@Override
	public String getJSONData() {
		return null;
	}

	@Override
	/* This method is used to construct a data object for calendar control, for now single value map is put up as data of control*/
	public LinkedHashMap<String, Object> getMapData() {
		// The map holds one entry, keyed by the control type, whose value is the selected date in
		// the output format.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put(getCommonMelmeNixDetails().controlType, getData());
		return map;
	}

	public void setMapData(LinkedHashMap<String, Object> mapData) 
	{
		
	}

	/**
	 * Accepts 0, 1 or 2 as described for gestureMode; other values make every fling ignored.
	 */
	public void setGesture(int i) {
		gestureMode = i;
	}
	
	
	public void setFontCellText(String text) {
		fontCellText=text;
	}
	public void setFontCurrentCellText(String text) {
		fontCurrentText=text;
	}
	public void setFontSelectedText(String text) {
		fontSelectedText=text;
	}
	public void setFontHeaderText(String text) {
		fontHeaderText=text;
	}
	
	
	public void setFontCellTextSize(int size) {
		fontCellTextSize=size;
	}
	public void setFontCurrentCellTextSize(int size) {
		fontCurrentTextSize=size;
	}
	public void setFontSelectedTextSize(int size) {
		fontSelectedTextSize=size;
	}
	public void setFontHeaderTextSize(int size) {
		fontHeaderTextSize=size;
	}
	
	
	public String getFontCellText() {
		return fontCellText;
	}
	public String getFontCurrentCellText() {
		return fontCurrentText;
	}
	public String getFontSelectedText() {
		return fontSelectedText;
	}
	public String getFontHeaderText() {
		return fontHeaderText;
	}
	
	
	public int getFontCellTextSize() {
		return fontCellTextSize;
	}
	public int getFontCurrentCellTextSize() {
		return fontCurrentTextSize;
	}
	public int getFontSelectedTextSize() {
		return fontSelectedTextSize;
	}
	public int getFontHeaderTextSize() {
		return fontHeaderTextSize;
	}
 

	
	/**
	 * Reads the attribute from the app namespace and then resolves it through
	 * ResourceHelper.resolveString, for values that name a resource.
	 */
	public String getStringAttribute(AttributeSet attrs, String key) {
        String val = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", key);
        val=ResourceHelper.resolveString(context, val);
        return val;
	}

	/**
	 * Returns 0 when the attribute is missing or not an integer, and the size setters treat 0 as
	 * not set.
	 */
	public int getIntAttribute(AttributeSet attrs, String key) {
        
 		String val = getStringAttribute(attrs, key);
        int csize=0;
        if(!TextUtils.isEmpty(val) )
        {
        	try
        	{
        		csize=Integer.parseInt(val);
        	}catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        return csize;
	}
	
	@Override
	public void setSelectedRowItemPosition(int position) 
	{
		
	}

	@Override
	public int getSelectedRowItemPosition() 
	{
		return 0;
	}

	public String getListSelectionViewId() {
		return null;
	}

	public void setListItemControlListner(ListItemControlListener ListItemControlListner) {
		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public ListItemControlListener getListItemControlListner() {
		return null;
	}

	@Override
	public void setSearchBar(SearchBar searchBar) {
		
	}

	public String getKeyNameToCellBgColor() {
		return cellBgColorKey;
	}
	
	public void setKeyNameToCellBgColor(String key) {
		cellBgColorKey=key;
	}
	
	public String getKeyNameToEventDate() {
		// An empty event-date key falls back to the data key, so this is non-empty whenever either
		// key is set.
		if(TextUtils.isEmpty(this.eventDateKey))
		{
			return getKeyNameToData();
		}
		return eventDateKey;
	}
	
	public void setKeyNameToEventDate(String key) {
		eventDateKey=key;
	}
	
	public interface OnDayClickListener
	{
		void onDayClick();
	}

	public void setOnDayClickListener(OnDayClickListener listener)
	{
		if (grid != null) {
			grid.setOnItemClickListener(this);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Looks up the tapped cell, selects it, reports the date through invokeControlAction and
		// then, when attached to a fragment, sends a one-map list describing the selection to
		// onViewReady.
		CalendarDay clickedDay = adapter.getItem(position);
		// only real, enabled days of the month can be selected
		if(clickedDay.day>0 && !clickedDay.disabled)
		{
			adapter.setSelectedDay(clickedDay);
			
			Date clickedDate = clickedDay.toDate();
			String displayDate = null;
			try {
				// If formatting fails, displayDate stays null and null is passed on as the control
				// value.
				displayDate = displayDateFormat.format(clickedDate);
			} catch (Exception e) {
				// the date stays null if it cannot be formatted
			}
			AppUtils.invokeControlAction(coreFragment, displayDate, getKeyNameToData(), CitCalendarView.this, getCommonMelmeNixDetails());
			CITCoreFragment fragment = coreFragment;
			if (fragment != null)
			{
				boolean responseAdded = false;
				dataSourceControl = fragment.getControlByName(commonDetails.controlType);
				
				// Storing this view in the option's extra lets other controls reach it by name, as
				// formatLinkedDate does when it reads option.extra.
				dataSourceControl.extra = this;

				List<Object> list = new ArrayList<Object>();

				Map<String, Object> map = new LinkedHashMap<String, Object>();
				// With control type dob the keys are dob_selected_data for the day's events,
				// cit_dob for the output-format date, and the display key when one is set.
				map.put( getCommonMelmeNixDetails().controlType + "_selected_data", clickedDay.events );
				if (!TextUtils.isEmpty(this.keyToDisplay)) {
					map.put(this.keyToDisplay, getData());
				} 
				map.put("cit_" + getCommonMelmeNixDetails().controlType, getData());
				
				// if data source of this Calendar View is a list control, its selected row is merged in
				if(!CITActivity.isNullOrBlank(dataSourceControl.name))
				{
					PickerOption optionListControl = coreFragment.getControlByName(dataSourceControl.name);
					if(optionListControl!=null && optionListControl.extra instanceof ListControl)
					{
						ListControl listControl = (ListControl) optionListControl.extra;
						// The row item is merged with putAll, so its keys overwrite any matching
						// keys already in the map.
						int row = listControl.getRowPosition(CitCalendarView.this);
						if(row!=-1)
						{
							listControl.setSelectedRowItemPosition(row);
							@SuppressWarnings("unchecked")
							Map<String, Object> tempMap = (LinkedHashMap<String, Object>) listControl.getItem(row);
							map.putAll(tempMap);
							list.add(map);
							responseAdded=true;
						}
					}
				}
				
				// if no row was found, then we are probably in a simple non-table context
				if(!responseAdded) {
					list.add(map);
				}
				// The list always holds exactly one map, either merged with the row item or on its
				// own.
				fragment.onViewReady(getId(), this, (ArrayList<Object>) list);
			}
			
			// Redraws the grid so the new selection shows.
			adapter.notifyDataSetChanged();

		}
		
	}

	@Override
	public void onClick(View v) 
	{
		// Matches by identity, so buttons swapped in by setNext or setPrev must be the ones stored
		// in these fields.
		if(v==nextButton)
		{
			showNextMonth();
		} else if(v==prevButton) {
			showPrevMonth();
		}		
	}

	public String getHbMultipleSelectionSessionKey() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	public CITListView.SelectionType getListSelectionType() {
		return null;
	}

	public String getMultiSelectionKeysJSON() {
		return null;
	}

	public void setSelectView(int position) {
		
	}

	public void setSelectViewByKey(String key) {
		
	}

	public void setSelectedPosition(int position) {
		
	}

	@Override
	public int getRowPosition(View arg0) {
		return 0;
	}

	@Override
	public void clearSelection() {
		
	}

	@Override
	public boolean supportsMultiValue() {
		return false;
	}

	@Override
	public View findRowView(int row, String tag) {
		return null;
	}

	@Override
	public void onRowAction(String eventName, String paramName, String paramValue, int row, View view) {
	
	}

	public ControlRegistry getRowControlDetails() {
		return null;
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return null;
	}

	public void setKeyToDisplay(String selected)
	{
		this.keyToDisplay = selected;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;		
	}

	/**
	 * Moves calendar forward one month unless that passes the end of maxDate's month; calendar.add
	 * clamps the day, so 31 January becomes 28 or 29 February.
	 */
	public void showNextMonth()
	{
    	Calendar newCal = CalendarUtils.getCalendarInstance(getLocale());
    	newCal.setTime(calendar.getTime());
    	newCal.add(Calendar.MONTH, 1);

        if (maxDate != null)
        {
            Calendar maxCal = CalendarUtils.getCalendarInstance(getLocale());
            maxCal.setTime(maxDate);
            maxCal.set(Calendar.DATE, maxCal.getActualMaximum(Calendar.DAY_OF_MONTH));
            CalendarUtils.toEndOfDay(maxCal);
            
            // With maxDate on 15 March, 20 February moves to 20 March, which is not after the end
            // of 31 March, while 31 March would go to 30 April and stay put.
            if (!newCal.getTime().after(maxCal.getTime()))
            {
                calendar.setTime(newCal.getTime());
            } 
        }
        else
        {
            calendar.setTime(newCal.getTime());
        }

        // Runs even when the move was refused, so the label and grid are redrawn either way.
        refreshCalendar();
        updateButtonStates();
    }

    /**
     * Moves calendar back one month unless that goes before the first day of minDate's month.
     */
    public void showPrevMonth()
    {
    	Calendar newCal = CalendarUtils.getCalendarInstance(getLocale());
    	newCal.setTime(calendar.getTime());
        newCal.add(Calendar.MONTH, -1);

        if (minDate != null)
        {
            Calendar minCal = Calendar.getInstance(getLocale());
            minCal.setTime(minDate);
            minCal.set(Calendar.DATE, 1);
            CalendarUtils.toStartOfDay(minCal);

            // With minDate on 10 May, 15 June moves to 15 May, which is not before 1 May, while 15
            // May would go to 15 April and stay put.
            if (!newCal.getTime().before(minCal.getTime()))
            {
            	// call prev only if allowed by arguments
                calendar.setTime(newCal.getTime());            	
            }
        }
        else
        {
            calendar.setTime(newCal.getTime());
        }

        refreshCalendar();
        updateButtonStates();
    }
    
	/**
	 * Repeats the limit tests of showNextMonth and showPrevMonth without moving calendar, then
	 * enables or disables the buttons in dayButtons to match.
	 */
	public void updateButtonStates()
	{
		if(this.dayButtons.size()>0)
		{
			boolean canNext=true;
			boolean canPrev=true;
			
			// recreate local time copy in order to do max/min date comparisons properly
			Calendar localCalNext = CalendarUtils.getCalendarInstance(getLocale());
			localCalNext.setTime(calendar.getTime());
			localCalNext.add(Calendar.MONTH, 1);
			// create calendar copy in order to do max/min date comparisons properly
        	if(maxDate!=null)
        	{
        		Calendar maxDateCopy = CalendarUtils.getCalendarInstance(getLocale());
        		maxDateCopy.setTime(maxDate);
        		maxDateCopy.set(Calendar.DATE, maxDateCopy.getActualMaximum(Calendar.DAY_OF_MONTH));
                CalendarUtils.toEndOfDay(maxDateCopy);
        		Date max = maxDateCopy.getTime();
                if (localCalNext.getTime().after(max))
                {
                	canNext=false;
                }
        	}
        	
			localCalNext = CalendarUtils.getCalendarInstance(getLocale());
			localCalNext.setTime(calendar.getTime());
        	localCalNext.add(Calendar.MONTH, -1);
        	if(minDate!=null)        	
            {
            	Calendar minDateCopy = Calendar.getInstance(getLocale());
            	minDateCopy.setTime(minDate);
            	minDateCopy.set(Calendar.DATE, 1);
                CalendarUtils.toStartOfDay(minDateCopy);        		
        		Date min = minDateCopy.getTime();
                if (localCalNext.getTime().before(min))
                {
                	canPrev=false;
                }
            }
        	
			for(HBButton button : this.dayButtons) {
				// Buttons whose forwardNavButton is false count as back buttons.
				if(!canPrev && !button.forwardNavButton) {
					button.setEnabled(false);
				} else if(!canNext && button.forwardNavButton) {
					button.setEnabled(false);
				} else {
					button.setEnabled(true);
				}
			}		
		}
	}
	
	/**
	 * Redraws the label and navigation images, then rebuilds and redraws the adapter's days; it
	 * needs the adapter created in attach.
	 */
	public void refreshCalendar()
	{         
        updateMonthLabel();
        String month = getNextMonth();
		setNext(month);
		month = getPrevMonth();
		setPrev(month);
        adapter.initBackgrounds();
        adapter.buildDays();
        adapter.notifyDataSetChanged();
        
    }
	
	/**
	 * Reads the date with the display pattern first and the output pattern second, both with the
	 * US locale; a value in yyyy-MM-dd fails a dd/MM/yyyy display pattern at the first separator
	 * and is then read with the output pattern.
	 */
	public void setSelectedDate(String date) {

		try {
			if (!TextUtils.isEmpty(date)) {
				Date selectedDate = null;

				// try with displayDateFormat
				try {
					selectedDate = new SimpleDateFormat(displayFormatPattern, getUsLocale()).parse(date);
				} catch (Exception e) {
					// do nothing
				}

				if (selectedDate == null) {
					try {
						selectedDate = new SimpleDateFormat(selectedFormatPattern, getUsLocale()).parse(date);
					} catch (Exception e) {
						// do nothing
					}
				}

				// Text that fits neither pattern changes nothing.
				if (selectedDate != null) {
					calendar.setTime(selectedDate);
					if (adapter != null) {
						// Calendar.MONTH is zero-based and passed on unchanged, so the day matches
						// the month now held by calendar.
						CalendarDay selected = new CalendarDay(calendar.get(Calendar.DAY_OF_MONTH),
								calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), getLocale());
						Date selectedDay = selected.toDate();
						String displayDate = null;
						try {
							displayDate = displayDateFormat.format(selectedDay);
						} catch (Exception e) {
							// the date stays null if it cannot be formatted
						}
						// The control action is sent before the adapter's selection changes.
						AppUtils.invokeControlAction(coreFragment, displayDate, getKeyNameToData(), CitCalendarView.this, getCommonMelmeNixDetails());
						adapter.setSelectedDay(selected);
						refreshCalendar();
					}
				}
			} else {
				// managing blank dates
				calendar.setTime(Calendar.getInstance(getLocale()).getTime());
				if (adapter != null) {
					AppUtils.invokeControlAction(coreFragment, "", getKeyNameToData(), CitCalendarView.this, getCommonMelmeNixDetails());
					adapter.setSelectedDay(null);
					refreshCalendar();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateMonthLabel() {
		
		if (this.monthLabel != null) {
			try {
				// HBTextView labels receive the text through setData rather than setText.
				if (this.monthLabel instanceof HBTextView) {
					((HBTextView) this.monthLabel).setData(this.monthYearFormat.format(this.calendar.getTime()));
				} else {
					this.monthLabel.setText(this.monthYearFormat.format(calendar.getTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Default gesture listener to detect user swipe
	 *
	 */
	 public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Distance is in pixels of the touch coordinates and velocity in pixels per second, as
		 * reported by GestureDetector.
		 */
		private final static int SWIPE_MIN_DISTANCE = 120;
		private final static int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			if (gestureMode == 1) {
				// A right-to-left swipe shows the next month: a start x of 400 and end x of 250
				// gives 150, above 120, so with enough speed the month advances.
				if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					showNextMonth();
					return true;
				} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					showPrevMonth();
					return true;
				}
			} else if (gestureMode == 2) {
				// In vertical mode an upward swipe shows the next month and a downward one the
				// previous month.
				if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					showNextMonth();
					return true;
				} else if ((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					showPrevMonth();
					return true;
				}
			}
			return false;
		}

	}



@Override
public boolean onTouchEvent(MotionEvent event) {
	// keep the parent from intercepting the swipe that changes the month
    this.requestDisallowInterceptTouchEvent(true);
    // Asks the parent not to intercept touches before the normal handling runs.
    return super.onTouchEvent(event);
}

	@Override
	public void attach(CITCoreActivity activity, CITCoreFragment fragment) {
		
		coreActivity=activity;
		coreFragment=fragment;
		
		dataSourceControl = fragment.getControlByName(getCommonMelmeNixDetails().controlType);
		
		// An external label replaces the built-in one only when the view found by that name is a
		// TextView, and the built-in header is cleared whenever headerIdAttr is set.
		if(!TextUtils.isEmpty(this.headerIdAttr))
		{
			if(!TextUtils.isEmpty(this.monthYearLabelIdAttr))
			{
				View monthNameLabel = fragment.findViewByName(this.monthYearLabelIdAttr);
				if(monthNameLabel!=null && monthNameLabel instanceof TextView)
				{
					setCurrent((TextView)monthNameLabel);
				}
			}
			
			// an external header is used, so the built-in one is emptied
			this.headerLayout.removeAllViews();			
		}
		
		setPrev(prevButton);
		setNext(nextButton);
		setCurrent(monthLabel);
		
		// The adapter gets the same calendar instance, so navigation that moves calendar is seen
		// by the adapter on the next refresh.
		this.adapter = new CalendarAdapter(getCoreActivity(), calendar, this);
		grid.setAdapter(adapter);
	}
	
	/**
	 * A plain date is parsed with the display format; other text is treated as the name of a
	 * linked control and resolved when attached, falling back to parsing the raw text when that
	 * yields nothing; empty input leaves the old limit.
	 */
	public void setMinDate(String dateString) {
		if (!TextUtils.isEmpty(dateString)) {

			if (DateUtils.isPlainDate(dateString)) {
				this.minDate = DateUtils.parseDate(dateString, displayDateFormat);
			} else {
				String formattedMinDate = null;
				try {
					if (coreFragment != null) {
						formattedMinDate = formatLinkedDate(dateString);
					}
					if (!TextUtils.isEmpty(formattedMinDate)) {
						this.minDate = DateUtils.parseDate(formattedMinDate, displayDateFormat);
					} else {
						this.minDate = DateUtils.parseDate(dateString, displayDateFormat);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("error", "parsing date in CITCustomDatePicker");
				}
			}
		}
	}
	
	public void setMaxDate(String dateString) {
		
		try {
			if (!TextUtils.isEmpty(dateString)) {

				if (DateUtils.isPlainDate(dateString)) {
					this.maxDate = DateUtils.parseDate(dateString, displayDateFormat);
				} else {
					String formattedMaxDate = null;
					try {
						if (coreFragment != null) {
							formattedMaxDate = formatLinkedDate(dateString);
						}
						if (!TextUtils.isEmpty(formattedMaxDate)) {
							this.maxDate = DateUtils.parseDate(formattedMaxDate, displayDateFormat);
						} else {
							this.maxDate = DateUtils.parseDate(dateString, displayDateFormat);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("error", "parsing date in CITCustomDatePicker");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// resolves a date given as the name of another control into this calendar's display format
	public String formatLinkedDate(String value) {
		PickerOption option = (coreFragment.getControlByName(value));
		if (option != null && ControlContract.class.isInstance(option.extra)) {
			ControlContract control = (ControlContract) option.extra;
			if (1199 != control.getCommonMelmeNixDetails().position) {
				return control.getData();
			} else {
				CitCalendarView ccd = (CitCalendarView) control.getControlObject();
				if (ccd != null && ccd.selectedDateFormat != null) {
					try {
						return this.displayDateFormat.format((ccd.selectedDateFormat).parse(control.getData()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// An empty result makes setMinDate and setMaxDate parse the raw text instead.
		return "";
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return coreActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return coreFragment;
	}

	public Locale getLocale() {
		// The first call with no locale set stores US, so later calls see the same value.
		if (locale == null) {
			locale = Locale.US;
		}
		return locale;
	}
	
	public Locale getUsLocale() {
		return Locale.US;
	}
	
	@Override
	public void handleControlData(Object data, String selectionSessionKey, boolean defaultResponse, String message) {
		try {
			if(data!=null) {
				// With a data source key the nested value under that key replaces data, unless it
				// is a String or the not-found marker, in which case the original data is kept.
				if(!CITActivity.isNullOrBlank(getKeyToDataSource())) {
					new AppUtils();
					Class<String> stringClass = String.class;
					Object value = AppUtils.getChildMapData(data, getKeyToDataSource());
					if(!stringClass.isInstance(value) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(value))) {
						data = value;
					}
				}
				
				// A list with an event-date key becomes the event list; anything else is reduced
				// by getFormattedResponse with the data key and passed to setData.
				if(!TextUtils.isEmpty(getKeyNameToEventDate()) && data instanceof ArrayList) {
					setData((ArrayList<Object>) data);
				} else {
					new AppUtils();
					setData(AppUtils.getFormattedResponse(data, getCommonMelmeNixDetails().data));
				}	 	
			} else {
				// Null data clears the events when an event-date key exists and always clears the
				// selection.
				if(!TextUtils.isEmpty(getKeyNameToEventDate())) {
					getEventDataHelper().events = new ArrayList<Object>();
				}
				setData("");
			} 
		} catch(Exception e) {
			Logger2.logError("citCalendarView#handleControlData", e.getMessage());
		}		
	}

	@Override
	public CommonControlDetails getCommonMelmeNixDetails() {		
		return commonDetails;
	}

	public ViewStyler getControlCommonUtils() {
		return controlUtils;
	}

	/**
	 * Turns rgba text or a color string into an int, or returns -1 on failure; rgba(255,0,0,0.5)
	 * gives alpha 0.5 times 255 truncated to 127, with red 255 and green and blue 0.
	 */
	public static int parseColorValue(String raw) {
		if (!TextUtils.isEmpty(raw)) {
			try {
				if (raw.contains("rgba")) {
					raw = raw.replace("rgba(", "");
					raw = raw.replace(")", "");
					String[] arr = raw.split(",");
					// the alpha part is a fraction between 0 and 1
					int alpha = (int) (Float.parseFloat(arr[3].trim()) * 255);
					// Only the alpha part is trimmed before parsing, and the red, green and blue
					// parts go to Integer.parseInt as they are.
					return Color.argb(alpha, Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]));
				} else {
					return Color.parseColor(raw);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	// Constructors
	public CitCalendarView(Context context, AttributeSet attrs, int defStyle)
	{
        super(context, attrs, defStyle);
        // context is stored before setup, since setup and its helpers read this field.
        this.context=context;
        setup(attrs);

	}

	/**
	 * Initialize the calendar view from a custom
	 * attribute set.
	 */
	public CitCalendarView(Context context, AttributeSet attrs)
	{
        super(context, attrs);
        this.context=context;
        setup(attrs);
	}

	public CitCalendarView(Context context)
	{
		// This constructor skips setup, so no header, grid, formats or control details are built.
		super(context);
		this.context=context;
	}
}
