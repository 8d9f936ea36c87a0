/*
 * Supplies the settings an OverlayHost asks for about its window: tag, size and placement, flags,
 * title and notification texts, icon, close and restore intents, and show and hide animations. The
 * window's content itself is left empty.
 */
package app.translate;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import sami.pro.com.Translate.R;

public class MultiWindowFloater extends OverlayHost {

	@Override
	public void onCreateContent(FrameLayout container) {

	}

	@Override
	public String getWindowTag() {

		return "MultiWindow";
	}

	@Override
	public WindowParams createWindowParams(int id) {
		return new WindowParams(id, 400, 300, CENTRE, CENTRE);
	}

	@Override
	public final int getFlags() {

		// Value 1 | 32 | 64 | 2048 = 2145, following the bit order in WindowFlags.
		return WindowFlags.FLAG_TITLE_BAR | WindowFlags.FLAG_BIT_05 | WindowFlags.FLAG_BIT_06 | WindowFlags.FLAG_BIT_11;
	}

	@Override
	public final String getTitle() {
		return getResources().getString(R.string.app_name);
	}

	@Override
	public final String getClosedMessage() {
		return getResources().getString(R.string.closed_floating_window);
	}

	@Override
	public final Intent createCloseIntent(int id) {
		// The close intent targets this same class, carrying the window id in the "id" extra and
		// the action "CLOSE".
		return new Intent(this, getClass()).putExtra("id", id).setAction("CLOSE");
	}

	@Override
	public final int getIconRes() {
		return R.drawable.ic_trans;
	}

	@Override
	public final String getNotificationTitle() {
		return getResources().getString(R.string.app_name);
	}

	@Override
	public final String getRestoreText() {
		return getResources().getString(R.string.restore_floating_window);
	}

	@Override
	public final Intent getRestoreIntent(int id) {
		return createRestoreIntent(this, getClass(), id);
	}

	@Override
	public final Animation getShowAnimation(int id) {
		// The show animation resource is used only when the inherited windows lookup already has
		// an entry for this class and id; otherwise the host's default applies.
		if (windows.get(getClass(), id) != null) {
			return AnimationUtils.loadAnimation(this, R.anim.show);
		} else {
			return super.getShowAnimation(id);
		}
	}

	@Override
	public final Animation getHideAnimation() {
		return AnimationUtils.loadAnimation(this, R.anim.hide);
	}

}
