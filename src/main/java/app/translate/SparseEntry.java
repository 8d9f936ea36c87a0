package app.translate;

import android.view.View;
import android.view.WindowManager;

/**
 * One open window of an OverlayHost: the view added to the WindowManager, the layout params it was
 * added with, and whether it is hidden.
 */
public final class SparseEntry {

	public final View view;
	public final WindowManager.LayoutParams params;
	public boolean hidden;

	public SparseEntry(View view, WindowManager.LayoutParams params) {
		this.view = view;
		this.params = params;
	}

}
