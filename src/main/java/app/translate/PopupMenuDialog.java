/*
 * Items are collected with addItem. show then builds a fresh PopupMenu from them at an anchor view
 * on each call and reports the chosen item's id to the listener as a MenuAction.
 */
package app.translate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of items (id, text, icon) shown at an anchor view; the chosen item goes to the listener.
 */
public final class PopupMenuDialog {

	public interface MenuActionListener {
		void onMenuAction(MenuAction menuAction);
	}

	public static final class MenuItem {
		final int id;
		final int textRes;
		/**
		 * Set by the caller after addItem; show copies it into the menu item.
		 */
		public Drawable icon;

		MenuItem(int id, int textRes) {
			this.id = id;
			this.textRes = textRes;
		}
	}

	private final Context context;
	private final List<MenuItem> items = new ArrayList<MenuItem>();
	private MenuActionListener listener;

	public PopupMenuDialog(Context context) {
		this.context = context;
	}

	public void setListener(MenuActionListener listener) {
		this.listener = listener;
	}

	public MenuItem addItem(int id, int textRes) {
		MenuItem item = new MenuItem(id, textRes);
		items.add(item);
		return item;
	}

	public void show(View anchor) {
		PopupMenu popup = new PopupMenu(context, anchor);
		for (MenuItem item : items) {
			// The item's place in the list sets its order, and its id is what the listener later
			// receives.
			popup.getMenu().add(0, item.id, items.indexOf(item), item.textRes).setIcon(item.icon);
		}
		// setForceShowIcon exists only from API 29; below that the icons are set but not forced
		// on.
		if (Build.VERSION.SDK_INT >= 29) {
			popup.setForceShowIcon(true);
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(android.view.MenuItem menuItem) {
				// The listener is read at click time, so one set after show still gets the choice.
				// With none set, the click is still consumed.
				if (listener != null) {
					listener.onMenuAction(new MenuAction(menuItem.getItemId()));
				}
				return true;
			}
		});
		popup.show();
	}
}
