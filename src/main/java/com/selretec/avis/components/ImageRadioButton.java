/*
 * Radio button that hides the standard check mark and instead draws an indicator drawable, read
 * from the first entry of AttrIds.attrBase, centred horizontally over the normal content. On every
 * draw the indicator takes on the button's current drawable state, so its checked and pressed
 * looks come from the drawable's own state handling.
 */
package com.selretec.avis.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RadioButton;

import com.library.ui.res.AttrIds;
import com.avis.android.au.R;

public class ImageRadioButton extends RadioButton {

	private Drawable indicatorDrawable;
	
	public ImageRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final TypedArray attributes = context.obtainStyledAttributes( attrs, AttrIds.attrBase, 0, 0);
		// Index 0 of AttrIds.attrBase holds the indicator. If it is absent, nothing extra is
		// drawn.
		indicatorDrawable = attributes.getDrawable(0);
		attributes.recycle();
		
        try {
			// Replaces the radio circle with R.drawable.empty; if this fails, the error is logged
			// and the default check mark remains.
			setButtonDrawable(R.drawable.empty);
		} catch (Exception e) {
			Log.e("Avis.ImageRadioButton", "setButtonDrawable(R.drawable.empty): ", e );
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (indicatorDrawable != null) {
			indicatorDrawable.setState(getDrawableState());
			// Only bottom and centre-vertical gravity move the indicator; top or any other value
			// leaves y at 0. For example, with a view height of 60 and an indicator height of 20,
			// centring gives y = 20.
			final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int height = indicatorDrawable.getIntrinsicHeight();
			int y = 0;
			switch (verticalGravity) {
			case Gravity.BOTTOM:
				y = getHeight() - height;
				break;
			case Gravity.CENTER_VERTICAL:
				y = (getHeight() - height) / 2;
				break;
			}
			final int width = indicatorDrawable.getIntrinsicWidth();
			// Horizontal placement is always centred; for example, a width of 100 and an indicator
			// width of 30 give x = 35.
			final int x = (getWidth() -   width) /2 ;
			indicatorDrawable.setBounds(x, y, x + width, y + height);
			indicatorDrawable.draw(canvas);
		}
	}
	
}
