/*
 * Score entry field that keeps the entered value as an int and reflects it in its background.
 * Digits arrive through setPoint_add, which starts a new number after the field gains focus and
 * otherwise appends the digit; values above 999 are rejected. The listener set by
 * setParentActivity receives Enter presses and focus changes. The background switches between
 * focused and unfocused borders, with a separate variant at 100 or more.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.util.LogUtil;

public class EditPoint extends EditText {

	/**
	 * NoInputScore marks an empty field.
	 */
	static final int NoInputScore = -1;
	static final int InvalidInputScore = -2;
	static final int TON_SCORE = 100;
	static final int MAX_POINT = 999;
	/**
	 * While true, the next digit replaces the value instead of appending to it; a focus gain sets
	 * it and any setPoint call clears it.
	 */
	private boolean focusChanged = true;
	private int mPoint = NoInputScore;

	public interface EditPointListener {
		void OnEnterButton(View v);
		Activity getActivity();
		void onFocusChange_EditPoint(EditPoint edit, boolean hasFocus);
	}

	public EditPoint(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditPoint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attaches the Enter handling for both constructors. Returning false after forwarding
		// Enter leaves the event unconsumed. Other keys and the soft keyboard's action (no event)
		// return true.
		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (parentActivity != null) {
						parentActivity.OnEnterButton(null);
						LogUtil.d("Enter!");
						return false;
					} else {
						LogUtil.d("ParentActivity is null");
					}
				}
				return true;
			}
		});
	}

	public void clear() {
		setText("");
		mPoint = NoInputScore;
		updateBackground();
	}
	
	/**
	 * A value over MAX_POINT leaves the text and value unchanged but still clears focusChanged, so
	 * later digits append to the kept value. The caret moves to the end of the text.
	 */
	public final void setPoint(int point) {
		if (point <= MAX_POINT) {
			mPoint = point;
			String text = String.valueOf(point);
			setText(text);
			setSelection(text.toString().length());
			updateBackground();
		}
		focusChanged = false;
	}
	/**
	 * An empty value counts as 0. e.g. 12 then digit 5 gives 125; 100 then digit 0 gives 1000,
	 * which setPoint rejects, so the value stays 100.
	 */
	public final void setPoint_add(int digit) {
		if (focusChanged) {
			setPoint(digit);
		} else {
			if (mPoint == NoInputScore)
				mPoint = 0;
			int point = mPoint * 10 + digit;
			setPoint(point);
		}
	}

	protected EditPointListener parentActivity;

	/**
	 * Must be called before the field can gain focus, because onFocusChanged calls the listener
	 * without checking for null.
	 */
	protected final void setParentActivity(EditPointListener parent) {
		parentActivity = parent;
		setRawInputType(InputType.TYPE_NULL);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		parentActivity.onFocusChange_EditPoint(this, focused);
		updateBackground();
		if (focused) {
			focusChanged = true;
		}
	}
	
	/**
	 * The row is chosen by focus and the column by whether the value reaches TON_SCORE, e.g.
	 * focused with 140 uses border_focused_ton; an empty field (-1) uses a non-ton border.
	 */
	public final void updateBackground() {
		boolean foc = isFocused();
		int bg[][] = {
				{R.drawable.border, R.drawable.border_ton},
				{R.drawable.border_focused, R.drawable.border_focused_ton}
		};
		
		int point = getPoint();
		int sel = (foc?1:0);
		if (point >= TON_SCORE)
			setBackgroundDrawable(getResources().getDrawable(bg[sel][1]));
		else
			setBackgroundDrawable(getResources().getDrawable(bg[sel][0]));
	}
	
	public final int getPoint() {
		return mPoint;
	}
}
