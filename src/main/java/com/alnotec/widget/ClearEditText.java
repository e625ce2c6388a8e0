package com.alnotec.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText that shows its right-hand drawable only while it is focused and holds text. Tapping
 * that drawable's area clears the text.
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	/**
	 * Drawable object to be drawn on left side.
	 */
	private Drawable leftIcon;

	/**
	 * Whether the widget currently has focus.
	 */
	private boolean hasFocus = true;

	/**
	 * Drawable object to be drawn on right side.
	 */
	private Drawable clearIcon;

	/**
	 * TouchX for right drawable.
	 */
	private int touchX = 0;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context.
	 */
	public ClearEditText(Context context) {
		this(context, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context.
	 * @param attrs
	 *            Attributes.
	 */
	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context.
	 * @param attrs
	 *            Attributes.
	 * @param defStyle
	 *            Attributes style.
	 */
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initDrawables(attrs);
	}

	/**
	 * Set drawables attributes to the widget.
	 */
	private void applyDrawables() {
		try {
			setCompoundDrawablesWithIntrinsicBounds(leftIcon, null,
					null, null);
			attachListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initializing drawable attributes and setting up to widget.
	 * 
	 * @param attrs
	 *            Attributes.
	 */
	private void initDrawables(AttributeSet attrs){
		try {
			// Slots 0 and 2 are the left and right drawables from the attributes. The right one is
			// kept in clearIcon, and applyDrawables then removes it so it appears only once text
			// exists.
			leftIcon = getCompoundDrawables()[0];
			clearIcon = getCompoundDrawables()[2];
			applyDrawables();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attach listeners to the widget.
	 */
	private void attachListeners() {
		try {
			setOnFocusChangeListener(this);
			addTextChangedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				touchX = (int) event.getX();
				// The right compound padding includes the drawable width, so this tests for a tap
				// on the icon. The event is still passed on to super afterwards.
				if ((getWidth() - touchX <= getCompoundPaddingRight())
						&& !TextUtils.isEmpty(getText().toString())) {
					setText("");
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			// The parameter shadows the field, so this. is required.
			this.hasFocus = hasFocus;
			if (hasFocus) {
				onTextChanged(getText(), 0, 0, 0);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// hasFocus starts as true, so text set before any focus change still updates the icon.
		// Changes made while unfocused leave the drawables as they are.
		if (hasFocus) {
			if (TextUtils.isEmpty(s)) {
				setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
			} else {
				// If no right drawable was set at construction, this reads the current right slot.
				// That slot can be null, in which case nothing is shown on the right.
				if (clearIcon == null) {
					clearIcon = getCompoundDrawables()[2];
				}
				setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, clearIcon, null);
			}
		}
	}
}
