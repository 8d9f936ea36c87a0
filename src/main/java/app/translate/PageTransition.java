package app.translate;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer of the intro pager. STANDARD fades a page out as it slides away.
 */
public final class PageTransition implements ViewPager.PageTransformer {

	public enum Type {
		STANDARD
	}

	private final Type type;

	public PageTransition(Type type) {
		this.type = type;
	}

	@Override
	public void transformPage(View page, float position) {
		if (type == Type.STANDARD) {
			page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
		}
	}
}
