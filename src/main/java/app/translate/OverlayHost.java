/*
 * Drives floating windows for a Service subclass, which supplies content, layout params, texts and
 * icons through the abstract methods. onStartCommand calls show, close, or close for every id of
 * the class. show creates a window from createWindow and createLayoutParams on first use and adds
 * it to the WindowManager. hide animates it away and posts a notification whose tap and dismissal
 * come back through getRestoreIntent and createCloseIntent, and close removes it. All three read
 * and change windows. Each command and each close ends with a check that stops the service once
 * its class has no window left.
 */
package app.translate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * A Service that shows floating windows through the WindowManager. Each window is kept in
 * windows under the service's class and the window's id. The intents it reads: action "SHOW"
 * (or none) shows the window whose id is in the extra "id", "CLOSE" closes it, and "CLOSE_ALL"
 * closes every window of the class. The service stops itself once no window is left.
 */
public abstract class OverlayHost extends Service {

	/**
	 * Used when an intent carries no id extra, and by startOverlay.
	 */
	public static final int DEFAULT_ID = 0;
	public static final String ACTION_SHOW = "SHOW";
	public static final String ACTION_CLOSE = "CLOSE";
	public static final String ACTION_CLOSE_ALL = "CLOSE_ALL";
	public static final String EXTRA_ID = "id";
	/**
	 * A WindowParams x or y of this value centres the window on that axis.
	 */
	public static final int CENTRE = Integer.MIN_VALUE + 1;
	/**
	 * Channel of the hide notifications on API 26 and up. It is created again on each hide, which
	 * does not add a second channel with the same id.
	 */
	private static final String CHANNEL_ID = "overlay";

	/**
	 * The open windows of this service, by class and id.
	 */
	public final TypedSparseMap windows = new TypedSparseMap();

	/**
	 * Size and place of a window, as createWindowParams returns it. x and y are offsets from the
	 * left and top, or CENTRE. createLayoutParams copies width and height straight into the
	 * WindowManager params.
	 */
	public static class WindowParams {
		public final int id;
		public final int width;
		public final int height;
		public final int x;
		public final int y;

		public WindowParams(int id, int width, int height, int x, int y) {
			this.id = id;
			this.width = width;
			this.height = height;
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * One entry of the title bar menu. Its position in the list from createMenuItems becomes its
	 * menu item id, and action runs when it is picked.
	 */
	public static class WindowMenuItem {
		public final int iconRes;
		public final String text;
		public final Runnable action;

		public WindowMenuItem(int iconRes, String text, Runnable action) {
			this.iconRes = iconRes;
			this.text = text;
			this.action = action;
		}
	}

	/**
	 * startService delivers this SHOW intent to onStartCommand, starting the service first if
	 * needed.
	 */
	public static void startOverlay(Context context, Class<? extends OverlayHost> type) {
		context.startService(createRestoreIntent(context, type, DEFAULT_ID));
	}

	public static void closeAll(Context context, Class<? extends OverlayHost> type) {
		context.startService(new Intent(context, type).setAction(ACTION_CLOSE_ALL));
	}

	public static Intent createRestoreIntent(Context context, Class<? extends OverlayHost> type, int id) {
		return new Intent(context, type).putExtra(EXTRA_ID, id).setAction(ACTION_SHOW);
	}

	public abstract void onCreateContent(FrameLayout container);

	public abstract String getWindowTag();

	public abstract WindowParams createWindowParams(int id);

	/**
	 * WindowFlags bits; with FLAG_TITLE_BAR set the window gets a title bar.
	 */
	public abstract int getFlags();

	public abstract String getTitle();

	public abstract int getIconRes();

	public abstract String getNotificationTitle();

	public abstract String getRestoreText();

	public abstract Intent getRestoreIntent(int id);

	public abstract Intent createCloseIntent(int id);

	public abstract String getClosedMessage();

	public int getThemeResId() {
		return android.R.style.Theme_DeviceDefault;
	}

	/**
	 * Called on each tap of the menu button, so the list may differ between taps; the default
	 * gives an empty menu.
	 */
	public List<WindowMenuItem> createMenuItems(int id) {
		return new ArrayList<WindowMenuItem>();
	}

	/**
	 * show asks for this on every call, including when the window is already visible.
	 */
	public Animation getShowAnimation(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
	}

	public Animation getHideAnimation() {
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding returns no interface; windows are driven by start intents and the public
		// methods.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_NOT_STICKY a killed service is not restarted with a null intent, so the
		// intent is read without a null check.
		String action = intent.getAction();
		int id = intent.getIntExtra(EXTRA_ID, DEFAULT_ID);

		// Any action other than CLOSE and CLOSE_ALL, including none, shows the window. For
		// example, action CLOSE with id 3 closes window 3, and with no id extra it closes window
		// 0.
		if (ACTION_CLOSE.equals(action)) {
			close(id);
		} else if (ACTION_CLOSE_ALL.equals(action)) {
			for (int key : windows.getKeysFor(getClass())) {
				close(key);
			}
		} else {
			show(id);
		}
		// Runs after every command, so a CLOSE for an id with no window still stops a service that
		// has nothing open.
		stopIfEmpty();
		return START_NOT_STICKY;
	}

	/**
	 * Creates the window once, or makes a hidden one visible again, and cancels its notification.
	 */
	public void show(int id) {
		// Asked before the window is registered, so a subclass can tell a first show from a
		// restore.
		Animation animation = getShowAnimation(id);
		SparseEntry entry = windows.get(getClass(), id);

		// Three cases: no entry creates and adds the window; a hidden entry is made visible again;
		// a visible one is left alone and returns before the animation.
		if (entry == null) {
			entry = new SparseEntry(createWindow(id), createLayoutParams(id));
			windows.put(getClass(), id, entry);
			windowManager().addView(entry.view, entry.params);
		} else if (entry.hidden) {
			entry.hidden = false;
			entry.view.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		// Uses the same tag and id that hide posts under, so a restored window drops its
		// notification.
		notificationManager().cancel(getClass().getName(), id);
		// Animates the body inside the frame that createWindow returns, not the frame itself.
		entry.view.findViewById(ResourceIds.Id.body).startAnimation(animation);
	}

	/**
	 * Hides the window and posts a notification: a tap restores it, a dismissal closes it.
	 */
	public void hide(int id) {
		final SparseEntry entry = windows.get(getClass(), id);

		// Hiding an already hidden window does nothing, so each hidden window has one
		// notification.
		if (entry == null || entry.hidden) {
			return;
		}
		// Set before the animation starts, so onAnimationEnd can see whether show cleared it
		// meanwhile.
		entry.hidden = true;
		Animation animation = getHideAnimation();
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
			}

			public void onAnimationRepeat(Animation a) {
			}

			public void onAnimationEnd(Animation a) {
				// A show during the animation keeps the window visible.
				if (entry.hidden) {
					entry.view.setVisibility(View.GONE);
				}
			}
		});
		entry.view.findViewById(ResourceIds.Id.body).startAnimation(animation);

		NotificationManager manager = notificationManager();
		Notification.Builder builder;
		// From API 26 a notification must name a channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getNotificationTitle(), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// The window id is the request code of both pending intents, so different windows do not
		// share them.
		int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		builder.setSmallIcon(getIconRes())
				.setContentTitle(getNotificationTitle())
				.setContentText(getRestoreText())
				.setContentIntent(PendingIntent.getService(this, id, getRestoreIntent(id), pendingFlags))
				.setDeleteIntent(PendingIntent.getService(this, id, createCloseIntent(id), pendingFlags))
				.setAutoCancel(true);
		// The tag is the class name, so ids of one subclass do not clash with another's
		// notifications.
		manager.notify(getClass().getName(), id, builder.build());
	}

	/**
	 * Removes the window, drops it from windows, cancels its notification and says so.
	 */
	public void close(int id) {
		SparseEntry entry = windows.get(getClass(), id);

		if (entry == null) {
			return;
		}
		// Removed at once, without the hide animation.
		windowManager().removeView(entry.view);
		windows.removeEntry(id, getClass());
		notificationManager().cancel(getClass().getName(), id);
		Toast.makeText(this, getClosedMessage(), Toast.LENGTH_SHORT).show();
		// close is also reached from the title bar, outside onStartCommand, so it does its own
		// empty check.
		stopIfEmpty();
	}

	private void stopIfEmpty() {
		// Only windows stored under this subclass's class count.
		if (windows.getKeysFor(getClass()).isEmpty()) {
			stopSelf();
		}
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	private WindowManager.LayoutParams createLayoutParams(int id) {
		WindowParams window = createWindowParams(id);
		// From API 26 overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used below that.
		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		// FLAG_NOT_TOUCH_MODAL lets touches outside the window reach what is behind it.
		// TRANSLUCENT allows a see-through background.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(window.width, window.height,
				type, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

		// For example, x = CENTRE and y = 40 give CENTER_HORIZONTAL | TOP, with x offset 0 and y
		// offset 40 from the top.
		params.gravity = (window.x == CENTRE ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT)
				| (window.y == CENTRE ? Gravity.CENTER_VERTICAL : Gravity.TOP);
		params.x = window.x == CENTRE ? 0 : window.x;
		params.y = window.y == CENTRE ? 0 : window.y;
		params.setTitle(getWindowTag());
		return params;
	}

	/**
	 * The window: a frame around the body, which holds the title bar when FLAG_TITLE_BAR is set, then
	 * the content container.
	 */
	private View createWindow(final int id) {
		// The views below are built with getThemeResId's theme rather than the service's own.
		Context context = new ContextThemeWrapper(this, getThemeResId());
		LinearLayout body = new LinearLayout(context);
		body.setId(ResourceIds.Id.body);
		// The theme's windowBackground becomes the body's background, and the TypedArray is
		// recycled once it has been read.
		TypedArray theme = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		body.setBackground(theme.getDrawable(0));
		theme.recycle();
		body.setOrientation(LinearLayout.VERTICAL);

		if ((getFlags() & WindowFlags.FLAG_TITLE_BAR) != 0) {
			LinearLayout titlebar = new LinearLayout(context);
			titlebar.setId(ResourceIds.Id.titlebar);
			titlebar.setGravity(Gravity.CENTER_VERTICAL);

			ImageView icon = new ImageView(context);
			icon.setId(ResourceIds.Id.window_icon);
			icon.setImageResource(getIconRes());
			titlebar.addView(icon);

			TextView title = new TextView(context);
			title.setId(ResourceIds.Id.title);
			title.setText(getTitle());
			// Width 0 with weight 1 gives the title the room left between the icon and the
			// buttons.
			titlebar.addView(title, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			final ImageButton menu = button(context, titlebar, android.R.drawable.ic_menu_more);
			menu.setId(ResourceIds.Id.menu);
			menu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Items are added with their list position as id, so the click handler maps a
					// chosen item straight back to its entry.
					final List<WindowMenuItem> items = createMenuItems(id);
					PopupMenu popup = new PopupMenu(v.getContext(), v);

					for (int i = 0; i < items.size(); i++) {
						popup.getMenu().add(Menu.NONE, i, i, items.get(i).text).setIcon(items.get(i).iconRes);
					}
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							items.get(item.getItemId()).action.run();
							return true;
						}
					});
					popup.show();
				}
			});
			// The hide button turns the window into a notification.
			button(context, titlebar, android.R.drawable.arrow_down_float).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							hide(id);
						}
					});
			// The close button removes the window for good.
			button(context, titlebar, android.R.drawable.ic_menu_close_clear_cancel).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							close(id);
						}
					});
			body.addView(titlebar, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		FrameLayout content = new FrameLayout(context);
		content.setId(ResourceIds.Id.content);
		// Height 0 with weight 1 gives the content all the height the title bar leaves.
		body.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// Runs once the container is in the body, before show adds the window to the
		// WindowManager.
		onCreateContent(content);
		// The body is held in a frame, so that the animations run on a view with a parent view.
		FrameLayout frame = new FrameLayout(context);
		frame.addView(body);
		return frame;
	}

	/**
	 * Appends an image button to the end of the bar, so buttons appear in call order: menu, hide,
	 * close.
	 */
	private static ImageButton button(Context context, LinearLayout bar, int iconRes) {
		ImageButton button = new ImageButton(context);
		button.setImageResource(iconRes);
		bar.addView(button);
		return button;
	}

}
