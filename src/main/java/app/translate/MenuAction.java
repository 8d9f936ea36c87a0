package app.translate;

/**
 * The item chosen in a PopupMenuDialog, by the id it was added with.
 */
public final class MenuAction {
	public final int id;

	public MenuAction(int id) {
		this.id = id;
	}
}
