/*
 * Groups fixed int constants under three nested holders by kind: view ids, layouts and drawables.
 * Each is a static final int set from a literal, so the Java compiler inlines the value into any
 * class that reads it; changing a number here therefore means recompiling every class that uses
 * it, or those classes keep the old value. The holders have no methods and no instance state, so
 * they serve only as named namespaces; Id.corner and Drawable.corner share a simple name but are
 * separate fields with different values.
 */
package app.translate;

public final class ResourceIds {

	public static final class Id
	{
		public static final int body = 2131558590;
		public static final int content = 2131558586;
		public static final int corner = 2131558591;
		public static final int description = 2131558544;
		public static final int icon = 2131558497;
		public static final int menu = 2131558588;
		public static final int titlebar = 2131558587;
		public static final int title = 2131558413;
		public static final int window_icon = 2131558589;	
	}

	public static final class Layout {
		public static final int drop_down_list_item = 2130903070;
		public static final int system_window_decorators = 2130903099;
	}
	
	public static final class Drawable {
		public static final int border = 2130837592;
		public static final int border_focused = 2130837593;
		public static final int close = 2130837602;
		public static final int corner = 2130837624;
		public static final int cornertow = 2130837625;
		public static final int hide = 2130837639;
		public static final int ic_menu_moreoverflow_normal_holo_dark = 2130837647;
		public static final int ic_menu_moreoverflow_normal_holo_dark2 = 2130837648;
		public static final int ic_menu_moreoverflow_normal_holo_light = 2130837649;
		public static final int maximize = 2130837661;
		public static final int move121 = 2130837662;
		public static final int move1212 = 2130837663;
		public static final int themebar1 = 2130837689;
		public static final int themebar2 = 2130837690;
		public static final int themebar3 = 2130837691;
		public static final int themebarcustom = 2130837692;
		public static final int themebarold = 2130837693;
		public static final int themewin1 = 2130837694;
		public static final int themewin2 = 2130837695;
		public static final int themewin3 = 2130837696;
		public static final int themewincustom = 2130837697;
		public static final int themewinold = 2130837698;
	}
	
}
