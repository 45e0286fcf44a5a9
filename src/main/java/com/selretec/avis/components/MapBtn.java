/*
 * View that draws one text string rotated by -90 degrees, so it reads from bottom to top. The
 * two-argument attribute constructor reads enabled, text, colour and text size from
 * AttrIds.attrGroup. The other constructors keep white text, the default size and an empty string.
 * onMeasure sizes the height from the text's length, because the rotated text runs vertically.
 */
package com.selretec.avis.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.library.ui.res.AttrIds;

public class MapBtn extends View {

	private Paint paint;
	private String text;
	private Rect padding;
	
	public MapBtn(Context context) {
		super(context);
		init();
	}

	public MapBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MapBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
		// Index 0 is enabled (default true). Index 1 is the text (left empty if absent). Index 2
		// is the colour (default white). Index 3 is the size in pixels, applied only when above 0.
		final TypedArray attributes = context.obtainStyledAttributes(attrs, AttrIds.attrGroup );
		setEnabled( attributes.getBoolean(0,true ));
		final String text = attributes.getString(1);
		if (text != null ) this.text = text;
		paint.setColor( attributes.getColor(2, Color.WHITE ) );
		final int textSize = attributes.getDimensionPixelOffset(3,0);
		if ( textSize > 0 ) {
			paint.setTextSize( textSize );
		}
		attributes.recycle();
	}
	private void init() {
		paint = new Paint();
		paint.setColor( Color.WHITE );
		paint.setAntiAlias( true );
		text = "";
		padding = new Rect();
		// Without a background the padding stays empty. The padding is read only once, at
		// construction.
		if (getBackground() != null) getBackground().getPadding( padding );
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
	  	// The width is always the spec size, whatever the mode.
	  	final int widthSpecSize  = MeasureSpec.getSize(widthMeasureSpec);
	  	final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
	  	int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	 	if (heightSpecMode != MeasureSpec.EXACTLY) {
	 		// The needed height is the text's measured width plus the vertical view padding; for
	 		// example, 80 px of text with 10 px top and bottom needs 100. AT_MOST caps this at the
	 		// offered size and UNSPECIFIED uses it as is. onDraw, in contrast, centres using the
	 		// background padding rect.
	 		final int heightNeeded = ((int)paint.measureText( text )) + getPaddingTop() + getPaddingBottom();
	 		heightSize = (heightSpecMode == MeasureSpec.AT_MOST) ? Math.min( heightNeeded, heightSize ) : heightNeeded;
	 	 }
	 	setMeasuredDimension(widthSpecSize, heightSize);
	}
	  
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// the text is drawn rotated by -90 degrees, centered inside the background padding
		final float baseLineX = padding.left - paint.ascent()+((getWidth() - padding.left - padding.right + paint.ascent())/2);
		final float textWidth = paint.measureText( text );
		
		// After rotation, the text extends upward from the baseline, so the baseline sits
		// textWidth below the top of the centred span. For example, a height of 100, text 60 long
		// and no padding give y = 80, so the text covers 20 to 80.
		final float baseLineY = padding.top + textWidth + (getHeight() - padding.top - padding.bottom - textWidth)/2;
		
		// Translating before rotating makes the rotation pivot at the start of the baseline.
		canvas.translate(baseLineX, baseLineY);
		canvas.rotate( -90 );
		canvas.drawText(text,0,0, paint);
	}

}
