package app.translate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

/**
 * The toolbar that layouts name; BaseActivity makes it the action bar.
 */
public class ToolbarView extends Toolbar {

	public ToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
