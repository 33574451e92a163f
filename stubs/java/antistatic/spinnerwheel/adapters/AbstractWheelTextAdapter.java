// Small working replacement of the android-spinnerwheel text adapter: one TextView per item, text from getItemText.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel's text adapters: subclasses give the item count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	private int textSize = 24;
	private int textColor = 0xFF101010;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Text size in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * The TextView showing the item at index; convertView is reused when it is a TextView.
	 */
	public TextView getItem(int index, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setTextColor(textColor);
		textView.setText(getItemText(index));
		return textView;
	}
}
