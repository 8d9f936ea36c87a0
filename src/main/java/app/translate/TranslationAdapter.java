/*
 * Lists saved translations in a RecyclerView and acts on a tapped row through a popup menu.
 * onBindViewHolder fills each row with its text, its translation and a flag drawable picked by
 * language code. A tap copies that entry's text, id, language and bound position into shared
 * fields, then shows a PopupMenuDialog with copy, speak and delete items. onMenuAction acts on
 * those fields, so it works on the row tapped last. Delete removes the row from the favr table by
 * id and from the list.
 */
package app.translate;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import sami.pro.com.Translate.R;

public final class TranslationAdapter extends RecyclerView.Adapter implements PopupMenuDialog.MenuActionListener {

	private ClipboardManager clipboard;
	public Context context;
	public List<TranslationEntry> items;

	String copyText;
	String itemId;
	int position;
	String language;

	/**
	 * Copies the given list, so later changes to the caller's list do not reach the adapter.
	 */
	public TranslationAdapter(Context context, ArrayList<TranslationEntry> items) {
		this.items = new ArrayList<TranslationEntry>(items);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onBindViewHolder(ViewHolder holder, final int i) {
		final FavoriteViewHolder favoriteHolder = (FavoriteViewHolder) holder;
		final TranslationEntry entry = items.get(i);
		favoriteHolder.nameView.setText(entry.text);
		favoriteHolder.name2View.setText(entry.translation);
		// The flag is a drawable named after the language code, e.g. "en" resolves drawable/en,
		// and both Chinese codes share drawable/tw. A code with no such drawable gives identifier
		// 0, and getDrawable then throws Resources.NotFoundException.
		String uri = "drawable/" + entry.languageCode;
		if(entry.languageCode.equals("zh-TW") || entry.languageCode.equals("zh-CN")){
			uri = "drawable/tw";
		}
		int imageResource = context.getResources().getIdentifier(uri, null, context.getPackageName());
		Drawable flag = context.getResources().getDrawable(imageResource);
		favoriteHolder.flagView.setImageDrawable(flag);
		favoriteHolder.itemView.setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(View v) {
				copyText = entry.text;
				itemId = entry.id;
				language = entry.languageCode;
				position = i;
				PopupMenuDialog popup = new PopupMenuDialog(context);
				popup.setListener(TranslationAdapter.this);
				// Item ids 0, 1 and 2 are the cases onMenuAction switches on.
				PopupMenuDialog.MenuItem copyItem = popup.addItem(0, R.string.btncopy);
				copyItem.icon = context.getResources().getDrawable(R.drawable.ic_copy2);
				PopupMenuDialog.MenuItem sayItem = popup.addItem(1, R.string.say);
				sayItem.icon = context.getResources().getDrawable(R.drawable.ic_lock_ringer_on);
				PopupMenuDialog.MenuItem deleteItem = popup.addItem(2, R.string.btndelete);
				deleteItem.icon = context.getResources().getDrawable(R.drawable.ic_delete2);
				popup.show(v);
			}
		});
	}

	@Override
	public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row2, parent, false);
		ViewHolder holder = new FavoriteViewHolder(view);
		return holder;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public final void filter(List<TranslationEntry> entries) {
		// Replaces the list with a copy of entries rather than filtering in place.
		items = new ArrayList<TranslationEntry>(entries);
		notifyDataSetChanged();
	}

	@Override
	public final void onMenuAction(MenuAction menuAction) {
		switch (menuAction.id) {
		case 0:
			clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(copyText);
			Toast.makeText(context, R.string.msg_copy, Toast.LENGTH_LONG).show();
			break;
		case 1:
			playSound(language, copyText);
			break;
		case 2:
			// Deletes the database row whose Id matches the tapped entry, then removes the list
			// entry at the stored position; tapping the third row, for example, gives position 2.
			FavoritesDb favoritesDb = new FavoritesDb(context);
			SQLiteDatabase db = favoritesDb.getWritableDatabase();
			String query = "DELETE FROM  favr where Id=?";
			Log.d("query", query);
			db.execSQL(query, new Object[] { itemId });
			db.close();
			items.remove(position);
			notifyItemRangeRemoved(position, 1);
			notifyDataSetChanged();
			Toast.makeText(context, R.string.msg_delete, Toast.LENGTH_LONG).show();
			break;
		}
	}

	// Plays the text through the online TTS endpoint, prepared off the main thread; falls back to
	// the speech activity on any failure. The player is released when it ends or fails.
	private void playSound(String language, String text) {

		final Intent intent = new Intent();

		intent.putExtra("text", text);
		intent.putExtra("lang", language);
		intent.setAction("example.pro.com.Translate.Speck");
		// FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String encodedTTS;
		// Created before the try so the catch can release it.
		final MediaPlayer mp = new MediaPlayer();
		try {
			encodedTTS = "http://translate.google.com/translate_tts?tl=" + language + "&q=" + URLEncoder.encode(text, "UTF-8") + "&ie=UTF-8&total=1&idx=0&client=t";

			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(encodedTTS);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer player) {
					player.start();
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer player, int what, int extra) {
					player.release();
					context.startActivity(intent);
					// Returning true marks the error as handled, so the completion listener does
					// not also release the player.
					return true;
				}
			});
			// prepareAsync returns at once; playback starts from the prepared listener.
			mp.prepareAsync();
		} catch (Exception e) {
			mp.release();
			context.startActivity(intent);

		}

	}
}
