/*
 * Plain holder for one favorite row, filled by FavoritesDb's query methods.
 */
package app.translate;

public final class FavoriteItem {
	public String id;
	public String name;
	public String name2;
	public String lang;
	public String url;
}
