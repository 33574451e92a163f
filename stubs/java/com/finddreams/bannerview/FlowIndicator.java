// Small working replacement of the banner view's page indicator interface: told which ViewFlow it follows and when the shown position changes.
package com.finddreams.bannerview;

import android.view.View;

public interface FlowIndicator {

	void setViewFlow(ViewFlow view);

	/** The flow now shows view for this adapter position. */
	void onSwitched(View view, int position);
}
