/*
 * Hosts a floating translation window. onCreateContent builds the view, restores two language
 * choices and the backend mode from shared preferences, and wires two buttons; each button
 * translates the input into its own language. A press is first answered from a stored local
 * favorite; otherwise it runs GoogleTranslateTask, queues a JSON GET or a form POST on the
 * application's request queue, or runs MicrosoftTranslateTask. Every successful path writes
 * through FavoritesDb and shows the result through reloadFavorites, which rebuilds the list from
 * storage. The statics activeLang, firstLangCode, secondLangCode, firstLang and secondLang carry
 * the current choice to the request and listener classes, which read them when a reply arrives.
 */
package app.translate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Logger;

import sami.pro.com.Translate.R;

public class TranslateWindow extends MultiWindowFloater {

	RecyclerView recyclerView = null;
	private TranslationAdapter adapter = null;
	/**
	 * Rebuilt from storage by reloadFavorites and passed to each new adapter. The text watcher
	 * filters its contents.
	 */
	private ArrayList<TranslationEntry> items = new ArrayList<TranslationEntry>();

	EditText inputText;
	private Button firstLangButton;
	private Button secondLangButton;
	private Button clearButton;

	/**
	 * Created during field initialisation with this window as context. The button handlers,
	 * listeners and tasks write through this instance, while reloadFavorites reads through a
	 * helper of its own.
	 */
	FavoritesDb favorites = new FavoritesDb(this);

	ProgressBar progressBar;

	/**
	 * Replaced on every GoogleTranslateTask run. lastResult keeps the most recent reply and is
	 * read right after the blocking get().
	 */
	GoogleTranslator translator = null;
	TranslationResult lastResult;

	private ClipboardManager clipboard = null;

	/**
	 * Set on each button press that goes on to a request, and read by the tasks and listeners when
	 * they finish. A second press before a reply arrives therefore changes the text that the first
	 * reply is stored with.
	 */
	String sourceText;
	/**
	 * Codes such as "en" or "zh-TW", read from preferences in onCreateContent. Static, so
	 * TranslateRequest and the listeners reach them without a window reference.
	 */
	static String firstLangCode = "";
	static String secondLangCode = "";
	static Language firstLang;
	static Language secondLang;
	/**
	 * "lang1" means the first button was pressed: the text goes into the first language, from the
	 * second. "lang2" is the reverse. Only the two button handlers assign it.
	 */
	static String activeLang;
	private LinearLayoutManager layoutManager;

	/**
	 * Endpoint for mode 3; TranslateRequest posts its form fields to this address.
	 */
	private String translateUrl = "http://www.appsbackend.example/transdb/get_trans.php";

	/**
	 * Credentials for MicrosoftTranslateTask. They are loaded from the id and sec preferences in
	 * onCreateContent and handed to Translate before every request.
	 */
	static String appId;
	static String appSecret;

	/**
	 * Chosen backend: 1 runs GoogleTranslateTask, 2 queues a JSON GET request and 3 posts to
	 * translateUrl. 0 or any other value runs MicrosoftTranslateTask.
	 */
	int translationMode = 0;

	/**
	 * Size last computed by createWindowParams. Static, so the value is shared by every instance
	 * of this window.
	 */
	private static int windowWidth;
	private static int windowHeight;

	/**
	 * Builds the content in a fixed order. Views are looked up before preferences restyle them,
	 * and the language fields are filled before reloadFavorites runs and before the listeners are
	 * attached, so a press after this method sees them set.
	 */
	@Override
	public final void onCreateContent(FrameLayout container) {
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.widget3, container, true);

		ConsentInformation consentInformation = ConsentInformation.getInstance(TranslateWindow.this);

		// Screen tracking is skipped only when the user chose non-personalised ads and the
		// location is in the EEA or unknown; every other combination is tracked.
		if (!(consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED
				&& consentInformation.isRequestLocationInEeaOrUnknown())) {
			// Send a screen view when the window is displayed to the user.
			MainApplication.getInstance().trackScreen("TransWindow");
		}

		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// Loaded once and applied below to both language buttons and the input field.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/stc.otf");

		inputText = (EditText) view.findViewById(R.id.editText1);

		firstLangButton = (Button) view.findViewById(R.id.ben);
		secondLangButton = (Button) view.findViewById(R.id.bar);
		clearButton = (Button) view.findViewById(R.id.calc_clear_txt_Prise);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_trans);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, null));
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

		try {
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(TranslateWindow.this);
			// listpref picks one of four button backgrounds through the strings "1" to "4". Any
			// other value falls back to bt1, and so does any exception while reading or applying
			// the preference.
			String buttonStyle = sharedPref.getString("listpref", "1");

			if (buttonStyle.equals("1")) {
				firstLangButton.setBackgroundResource(R.drawable.bt1);
				secondLangButton.setBackgroundResource(R.drawable.bt1);
			} else if (buttonStyle.equals("2")) {
				firstLangButton.setBackgroundResource(R.drawable.bt2);
				secondLangButton.setBackgroundResource(R.drawable.bt2);
			} else if (buttonStyle.equals("3")) {
				firstLangButton.setBackgroundResource(R.drawable.bt3);
				secondLangButton.setBackgroundResource(R.drawable.bt3);
			} else if (buttonStyle.equals("4")) {
				firstLangButton.setBackgroundResource(R.drawable.bt4);
				secondLangButton.setBackgroundResource(R.drawable.bt4);
			} else {
				firstLangButton.setBackgroundResource(R.drawable.bt1);
				secondLangButton.setBackgroundResource(R.drawable.bt1);
			}

		} catch (Exception e) {
			// The exception is reported through trackException and not rethrown, so the window
			// still opens, with the default style.
			firstLangButton.setBackgroundResource(R.drawable.bt1);
			secondLangButton.setBackgroundResource(R.drawable.bt1);
			MainApplication.getInstance().trackException(e);
		}

		firstLangButton.setTypeface(font);
		secondLangButton.setTypeface(font);
		inputText.setTypeface(font);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(TranslateWindow.this);
		// The literal "null" is the default for a missing key, so the check below treats a missing
		// key, an empty value and the text "null" alike.
		appId = prefs.getString("id", "null");
		appSecret = prefs.getString("sec", "null");

		if (appId.equals("") || appSecret.equals("") || appId.equals("null")
				|| appSecret.equals("null")) {

			try {
				// ConfigFetcher is started with the URL from UrlConfig, and both keys are read
				// again from the same preferences right after execute returns.
				new ConfigFetcher(TranslateWindow.this).execute(UrlConfig.buildUrl());
				appId = prefs.getString("id", "null");
				appSecret = prefs.getString("sec", "null");
			}

			catch (Exception e) {
				// A failure while starting the fetch only shows a toast; appId and appSecret keep
				// the values read before.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "\u064fError Load Data",
						Toast.LENGTH_LONG).show();
			}
		}

		// The default 4 is not a handled mode, so with no stored preference the
		// MicrosoftTranslateTask path is used.
		translationMode = prefs.getInt("type_transltion", 4);

		// The stored code is compared with each handled code in turn, and at most one comparison
		// matches because the codes differ. The default "NULL" matches none of them, so the button
		// keeps its layout text and firstLang keeps its previous value, which is null on first use
		// in the process.
		firstLangCode = prefs.getString("preflang", "NULL");

		if (firstLangCode.equals("ar")) {
			firstLangButton.setText(getResources().getString(R.string.ar));
			// Language.valueOf takes an enum constant name, so each code is paired by hand with a
			// name such as ARABIC; a name missing from the enum would throw
			// IllegalArgumentException.
			firstLang = Language.valueOf("ARABIC");
		}

		if (firstLangCode.equals("en")) {
			firstLangButton.setText(getResources().getString(R.string.en));
			firstLang = Language.valueOf("ENGLISH");
		}
		if (firstLangCode.equals("fr")) {
			firstLangButton.setText(getResources().getString(R.string.fr));
			firstLang = Language.valueOf("FRENCH");
		}
		if (firstLangCode.equals("ja")) {
			firstLangButton.setText(getResources().getString(R.string.ja));
			firstLang = Language.valueOf("JAPANESE");
		}
		if (firstLangCode.equals("ko")) {
			firstLangButton.setText(getResources().getString(R.string.ko));
			firstLang = Language.valueOf("KOREAN");
		}
		if (firstLangCode.equals("ru")) {
			firstLangButton.setText(getResources().getString(R.string.ru));
			firstLang = Language.valueOf("RUSSIAN");
		}
		if (firstLangCode.equals("it")) {
			firstLangButton.setText(getResources().getString(R.string.it));
			firstLang = Language.valueOf("ITALIAN");
		}
		if (firstLangCode.equals("de")) {
			firstLangButton.setText(getResources().getString(R.string.de));
			firstLang = Language.valueOf("GERMAN");
		}
		if (firstLangCode.equals("hi")) {
			firstLangButton.setText(getResources().getString(R.string.hi));
			firstLang = Language.valueOf("HINDI");
		}

		// The Chinese codes keep their region suffix, zh-TW and zh-CN, and use the TW and CN
		// string resources.
		if (firstLangCode.equals("zh-TW")) {
			firstLangButton.setText(getResources().getString(R.string.TW));
			firstLang = Language.valueOf("CHINESE_TRADITIONAL");
		}
		if (firstLangCode.equals("zh-CN")) {
			firstLangButton.setText(getResources().getString(R.string.CN));
			firstLang = Language.valueOf("CHINESE_SIMPLIFIED");
		}
		if (firstLangCode.equals("es")) {
			firstLangButton.setText(getResources().getString(R.string.es));
			firstLang = Language.valueOf("SPANISH");
		}
		if (firstLangCode.equals("ro")) {
			firstLangButton.setText(getResources().getString(R.string.ro));
			firstLang = Language.valueOf("ROMANIAN");
		}
		if (firstLangCode.equals("uk")) {
			firstLangButton.setText(getResources().getString(R.string.uk));
			firstLang = Language.valueOf("UKRAINIAN");
		}

		if (firstLangCode.equals("id")) {
			firstLangButton.setText(getResources().getString(R.string.id));
			firstLang = Language.valueOf("INDONESIAN");
		}
		if (firstLangCode.equals("da")) {
			firstLangButton.setText(getResources().getString(R.string.da));
			firstLang = Language.valueOf("DANISH");
		}
		if (firstLangCode.equals("pt")) {
			firstLangButton.setText(getResources().getString(R.string.pt));
			firstLang = Language.valueOf("PORTUGUESE");
		}

		if (firstLangCode.equals("fa")) {
			firstLangButton.setText(getResources().getString(R.string.fa));
			firstLang = Language.valueOf("PERSIAN");
		}
		if (firstLangCode.equals("ms")) {
			firstLangButton.setText(getResources().getString(R.string.ms));
			firstLang = Language.valueOf("MALAY");
		}
		if (firstLangCode.equals("no")) {
			firstLangButton.setText(getResources().getString(R.string.no));
			firstLang = Language.valueOf("NORWEGIAN");
		}
		if (firstLangCode.equals("pl")) {
			firstLangButton.setText(getResources().getString(R.string.pl));
			firstLang = Language.valueOf("POLISH");
		}
		if (firstLangCode.equals("tr")) {
			firstLangButton.setText(getResources().getString(R.string.tr));
			firstLang = Language.valueOf("TURKISH");
		}
		if (firstLangCode.equals("th")) {
			firstLangButton.setText(getResources().getString(R.string.th));
			firstLang = Language.valueOf("THAI");
		}
		if (firstLangCode.equals("nl")) {
			firstLangButton.setText(getResources().getString(R.string.nl));
			firstLang = Language.valueOf("DUTCH");
		}

		if (firstLangCode.equals("bg")) {
			firstLangButton.setText(getResources().getString(R.string.bg));
			firstLang = Language.valueOf("BULGARIAN");
		}
		if (firstLangCode.equals("cs")) {
			firstLangButton.setText(getResources().getString(R.string.cs));
			firstLang = Language.valueOf("CZECH");
		}
		if (firstLangCode.equals("et")) {
			firstLangButton.setText(getResources().getString(R.string.et));
			firstLang = Language.valueOf("ESTONIAN");
		}
		if (firstLangCode.equals("fi")) {
			firstLangButton.setText(getResources().getString(R.string.fi));
			firstLang = Language.valueOf("FINNISH");
		}
		if (firstLangCode.equals("el")) {
			firstLangButton.setText(getResources().getString(R.string.el));
			firstLang = Language.valueOf("GREEK");
		}

		if (firstLangCode.equals("he")) {
			firstLangButton.setText(getResources().getString(R.string.he));
			firstLang = Language.valueOf("HEBREW");
		}
		if (firstLangCode.equals("hu")) {
			firstLangButton.setText(getResources().getString(R.string.hu));
			firstLang = Language.valueOf("HUNGARIAN");
		}
		if (firstLangCode.equals("sk")) {
			firstLangButton.setText(getResources().getString(R.string.sk));
			firstLang = Language.valueOf("SLOVAK");
		}
		if (firstLangCode.equals("sl")) {
			firstLangButton.setText(getResources().getString(R.string.sl));
			firstLang = Language.valueOf("SLOVENIAN");
		}
		if (firstLangCode.equals("sv")) {
			firstLangButton.setText(getResources().getString(R.string.sv));
			firstLang = Language.valueOf("SWEDISH");
		}
		if (firstLangCode.equals("ur")) {
			firstLangButton.setText(getResources().getString(R.string.ur));
			firstLang = Language.valueOf("URDU");
		}
		if (firstLangCode.equals("vi")) {
			firstLangButton.setText(getResources().getString(R.string.vi));
			firstLang = Language.valueOf("VIETNAMESE");
		}

		// preflang2 goes through the same list of codes, setting the second button's text and
		// secondLang.
		secondLangCode = prefs.getString("preflang2", "NULL");

		if (secondLangCode.equals("ar")) {
			secondLangButton.setText(getResources().getString(R.string.ar));
			secondLang = Language.valueOf("ARABIC");
		}
		if (secondLangCode.equals("en")) {
			secondLangButton.setText(getResources().getString(R.string.en));
			secondLang = Language.valueOf("ENGLISH");
		}
		if (secondLangCode.equals("fr")) {
			secondLangButton.setText(getResources().getString(R.string.fr));
			secondLang = Language.valueOf("FRENCH");
		}
		if (secondLangCode.equals("ja")) {
			secondLangButton.setText(getResources().getString(R.string.ja));
			secondLang = Language.valueOf("JAPANESE");
		}
		if (secondLangCode.equals("ko")) {
			secondLangButton.setText(getResources().getString(R.string.ko));
			secondLang = Language.valueOf("KOREAN");
		}
		if (secondLangCode.equals("ru")) {
			secondLangButton.setText(getResources().getString(R.string.ru));
			secondLang = Language.valueOf("RUSSIAN");
		}
		if (secondLangCode.equals("it")) {
			secondLangButton.setText(getResources().getString(R.string.it));
			secondLang = Language.valueOf("ITALIAN");
		}
		if (secondLangCode.equals("de")) {
			secondLangButton.setText(getResources().getString(R.string.de));
			secondLang = Language.valueOf("GERMAN");
		}
		if (secondLangCode.equals("hi")) {
			secondLangButton.setText(getResources().getString(R.string.hi));
			secondLang = Language.valueOf("HINDI");
		}
		if (secondLangCode.equals("zh-TW")) {
			secondLangButton.setText(getResources().getString(R.string.TW));
			secondLang = Language.valueOf("CHINESE_TRADITIONAL");
		}
		if (secondLangCode.equals("zh-CN")) {
			secondLangButton.setText(getResources().getString(R.string.CN));
			secondLang = Language.valueOf("CHINESE_SIMPLIFIED");
		}
		if (secondLangCode.equals("es")) {
			secondLangButton.setText(getResources().getString(R.string.es));
			secondLang = Language.valueOf("SPANISH");
		}
		if (secondLangCode.equals("ro")) {
			secondLangButton.setText(getResources().getString(R.string.ro));
			secondLang = Language.valueOf("ROMANIAN");
		}
		if (secondLangCode.equals("uk")) {
			secondLangButton.setText(getResources().getString(R.string.uk));
			secondLang = Language.valueOf("UKRAINIAN");
		}
		if (secondLangCode.equals("id")) {
			secondLangButton.setText(getResources().getString(R.string.id));
			secondLang = Language.valueOf("INDONESIAN");
		}
		if (secondLangCode.equals("da")) {
			secondLangButton.setText(getResources().getString(R.string.da));
			secondLang = Language.valueOf("DANISH");
		}
		if (secondLangCode.equals("pt")) {
			secondLangButton.setText(getResources().getString(R.string.pt));
			secondLang = Language.valueOf("PORTUGUESE");
		}
		if (secondLangCode.equals("fa")) {
			secondLangButton.setText(getResources().getString(R.string.fa));
			secondLang = Language.valueOf("PERSIAN");
		}
		if (secondLangCode.equals("ms")) {
			secondLangButton.setText(getResources().getString(R.string.ms));
			secondLang = Language.valueOf("MALAY");
		}
		if (secondLangCode.equals("no")) {
			secondLangButton.setText(getResources().getString(R.string.no));
			secondLang = Language.valueOf("NORWEGIAN");
		}
		if (secondLangCode.equals("pl")) {
			secondLangButton.setText(getResources().getString(R.string.pl));
			secondLang = Language.valueOf("POLISH");
		}
		if (secondLangCode.equals("tr")) {
			secondLangButton.setText(getResources().getString(R.string.tr));
			secondLang = Language.valueOf("TURKISH");
		}
		if (secondLangCode.equals("th")) {
			secondLangButton.setText(getResources().getString(R.string.th));
			secondLang = Language.valueOf("THAI");
		}
		if (secondLangCode.equals("nl")) {
			secondLangButton.setText(getResources().getString(R.string.nl));
			secondLang = Language.valueOf("DUTCH");
		}

		if (secondLangCode.equals("bg")) {
			secondLangButton.setText(getResources().getString(R.string.bg));
			secondLang = Language.valueOf("BULGARIAN");
		}
		if (secondLangCode.equals("cs")) {
			secondLangButton.setText(getResources().getString(R.string.cs));
			secondLang = Language.valueOf("CZECH");
		}
		if (secondLangCode.equals("et")) {
			secondLangButton.setText(getResources().getString(R.string.et));
			secondLang = Language.valueOf("ESTONIAN");
		}
		if (secondLangCode.equals("fi")) {
			secondLangButton.setText(getResources().getString(R.string.fi));
			secondLang = Language.valueOf("FINNISH");
		}
		if (secondLangCode.equals("el")) {
			secondLangButton.setText(getResources().getString(R.string.el));
			secondLang = Language.valueOf("GREEK");
		}

		if (secondLangCode.equals("he")) {
			secondLangButton.setText(getResources().getString(R.string.he));
			secondLang = Language.valueOf("HEBREW");
		}
		if (secondLangCode.equals("hu")) {
			secondLangButton.setText(getResources().getString(R.string.hu));
			secondLang = Language.valueOf("HUNGARIAN");
		}
		if (secondLangCode.equals("sk")) {
			secondLangButton.setText(getResources().getString(R.string.sk));
			secondLang = Language.valueOf("SLOVAK");
		}
		if (secondLangCode.equals("sl")) {
			secondLangButton.setText(getResources().getString(R.string.sl));
			secondLang = Language.valueOf("SLOVENIAN");
		}
		if (secondLangCode.equals("sv")) {
			secondLangButton.setText(getResources().getString(R.string.sv));
			secondLang = Language.valueOf("SWEDISH");
		}
		if (secondLangCode.equals("ur")) {
			secondLangButton.setText(getResources().getString(R.string.ur));
			secondLang = Language.valueOf("URDU");
		}
		if (secondLangCode.equals("vi")) {
			secondLangButton.setText(getResources().getString(R.string.vi));
			secondLang = Language.valueOf("VIETNAMESE");
		}

		// The list is filled from stored favorites before any listener below can fire.
		reloadFavorites();

		// The paste on long click is attached only on API level 9 and above. It replaces the whole
		// input with the clipboard text, and returning true consumes the event.
		if (Build.VERSION.SDK_INT >= 9) {
			inputText.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					inputText.setText(clipboard.getText());
					return true;
				}
			});

		}

		inputText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Each change first rebuilds items from storage, so the filter below always works
				// on all stored favorites, never on an earlier filtered set.
				reloadFavorites();

				// Empty input stops here, after the reload. When at least one favorite exists,
				// that reload has set a fresh adapter over the full list.
				if (s.equals("") || (s.toString().isEmpty())) {
					return;
				}

				// filteredItems is null until the first non-empty change.
				if (filteredItems != null) {
					filteredItems.clear();
				}

				String key = s.toString().toLowerCase();

				List<TranslationEntry> _filteredItems = new ArrayList<TranslationEntry>();

				// An entry is kept only when its translation field equals the input, ignoring
				// case. reloadFavorites fills that field from the stored Name2 source text, so
				// typing "Hello" keeps an entry saved from "hello" but not one saved from "hello
				// there".
				for (TranslationEntry item : items) {
					if (item.translation.toLowerCase().equals(key))
						_filteredItems.add(item);
				}

				filteredItems = _filteredItems;
				if (adapter != null)
					adapter.filter(filteredItems);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		// Translates the input into the first language. Input of 1 to 200 characters goes ahead; 0
		// characters shows emptytext and 201 or more shows maxtext, both as centred toasts.
		firstLangButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (TranslateWindow.this.inputText.getText().length() == 0) {

					Toast mToast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.emptytext),
							Toast.LENGTH_LONG);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();

				}

				else if (TranslateWindow.this.inputText.getText().length() > 200) {

					Toast mToast = Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.maxtext),
									Toast.LENGTH_LONG);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();

				}

				else {

					// A local favorite saved for this text and firstLangCode is copied back into
					// the favorites list and shown without any request. The early return leaves
					// activeLang, sourceText and the progress bar as they were.
					FavoriteItem favorite = favorites.findLocalFavorite(
							TranslateWindow.this.inputText.getText().toString(), firstLangCode);

					if (favorite != null) {
						HashMap<String, String> details = new HashMap<String, String>();

						details.put("Name", favorite.name);
						details.put("urlfav", favorite.url);
						details.put("Name2", favorite.name2);
						favorites.addFavorite(details);

						reloadFavorites();
						recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
						return;
					}

					// Both values are set before any request is built, because the request classes
					// and listeners read them from the window instead of taking them as arguments.
					activeLang = "lang1";
					sourceText = TranslateWindow.this.inputText.getText().toString();

					if (translationMode == 1) {
						new GoogleTranslateTask().execute();
					} else if (translationMode == 2) {
						progressBar.setVisibility(ProgressBar.VISIBLE);

						String url = null;
						// activeLang was just set to lang1, so only this branch runs. With first
						// "fr" and second "en" the URL ends in to=fr&from=en. Uri.encode escapes
						// the text, while the codes are appended as they are.
						if (activeLang.equals("lang1")) {
							url = "http://www.transltr.org/api/translate?text="
									+ Uri.encode(sourceText) + "&to=" + firstLangCode
									+ "&from=" + secondLangCode;
						} else if (activeLang.equals("lang2")) {
							url = "http://www.transltr.org/api/translate?text="
									+ Uri.encode(sourceText) + "&to=" + secondLangCode
									+ "&from=" + firstLangCode;
						}

						// TranslateResultListener handles the JSON reply and
						// TranslateErrorListener the failure; neither one starts another backend.
						JsonResultRequest request = new JsonResultRequest(url,
								new TranslateResultListener(TranslateWindow.this),
								new TranslateErrorListener(TranslateWindow.this));
						MainApplication.getInstance().getRequestQueue().add(request);

					} else if (translationMode == 3) {

						progressBar.setVisibility(ProgressBar.VISIBLE);

						// The progress bar shown above is hidden by TranslateJsonListener on
						// success; on failure or an unusable reply, it is hidden by the
						// MicrosoftTranslateTask that gets started.
						TranslateRequest request = new TranslateRequest(TranslateWindow.this,
								translateUrl, new TranslateJsonListener(TranslateWindow.this),
								new RetryListener(TranslateWindow.this));
						MainApplication.getInstance().getRequestQueue().add(request);

					} else if (translationMode == 0)
						new MicrosoftTranslateTask().execute();
					else {
						new MicrosoftTranslateTask().execute();
					}
				}
			}
		});

		// Mirrors the first handler with the roles swapped: the lookup uses secondLangCode,
		// activeLang becomes lang2, and the text is translated into the second language.
		secondLangButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (TranslateWindow.this.inputText.getText().length() == 0) {

					Toast mToast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.emptytext),
							Toast.LENGTH_LONG);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();

				}

				else if (TranslateWindow.this.inputText.getText().length() > 200) {

					Toast mToast = Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.maxtext),
									Toast.LENGTH_LONG);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();

				}

				else {

					FavoriteItem favorite = favorites.findLocalFavorite(
							TranslateWindow.this.inputText.getText().toString(), secondLangCode);

					if (favorite != null) {
						HashMap<String, String> details = new HashMap<String, String>();

						details.put("Name", favorite.name);
						details.put("urlfav", favorite.url);
						details.put("Name2", favorite.name2);
						favorites.addFavorite(details);

						reloadFavorites();
						recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
						return;
					}

					activeLang = "lang2";
					sourceText = TranslateWindow.this.inputText.getText().toString();

					if (translationMode == 1) {
						new GoogleTranslateTask().execute();
					} else if (translationMode == 2) {
						progressBar.setVisibility(ProgressBar.VISIBLE);
						String url = null;
						if (activeLang.equals("lang1")) {
							url = "http://www.transltr.org/api/translate?text="
									+ Uri.encode(sourceText) + "&to=" + firstLangCode
									+ "&from=" + secondLangCode;
						} else if (activeLang.equals("lang2")) {
							// With first "fr" and second "en" this URL ends in to=en&from=fr.
							url = "http://www.transltr.org/api/translate?text="
									+ Uri.encode(sourceText) + "&to=" + secondLangCode
									+ "&from=" + firstLangCode;
						}
						JsonResultRequest request = new JsonResultRequest(url,
								new TranslateResultListener(TranslateWindow.this),
								new TranslateErrorListener(TranslateWindow.this));
						MainApplication.getInstance().getRequestQueue().add(request);

					} else if (translationMode == 3) {

						progressBar.setVisibility(ProgressBar.VISIBLE);

						TranslateRequest request = new TranslateRequest(TranslateWindow.this,
								translateUrl, new TranslateJsonListener(TranslateWindow.this),
								new RetryListener(TranslateWindow.this));
						MainApplication.getInstance().getRequestQueue().add(request);

					} else if (translationMode == 0)
						new MicrosoftTranslateTask().execute();
					else {
						new MicrosoftTranslateTask().execute();
					}

				}
			}
		});

		// Clearing the input also fires the text watcher, which reloads the list and then stops at
		// the empty-text check.
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TranslateWindow.this.inputText.setText("");
			}
		});

	}

	/**
	 * Picks the window size from the screen size class. Small gets 230 by 300 and large gets 440
	 * by 750. Normal takes the display size less 50 in width and 100 in height, so a 1080 by 1920
	 * display gives 1030 by 1820. Every other class, extra-large included, gets 230 by 300. The
	 * window is always placed at 0, 0.
	 */
	@Override
	public final OverlayHost.WindowParams createWindowParams(int id) {
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			windowWidth = 230;
			windowHeight = 300;
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			windowWidth = metrics.widthPixels - 50;
			windowHeight = metrics.heightPixels - 100;
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			windowWidth = 440;
			windowHeight = 750;
		} else {
			windowWidth = 230;
			windowHeight = 300;
		}

		return (new OverlayHost.WindowParams(id, windowWidth, windowHeight,
				0, 0));
	}


	@Override
	public final String getWindowTag() {


		return getResources().getString(R.string.app_name);
	}

	@Override
	public final int getThemeResId() {
		return android.R.style.Theme_Light;
	}

	/**
	 * Builds four menu entries in display order: language settings, delete all, hide and close.
	 * The id passed in is captured by the hide and close actions.
	 */
	@Override
	public final List<OverlayHost.WindowMenuItem> createMenuItems(final int id) {
		List<OverlayHost.WindowMenuItem> result = new ArrayList<OverlayHost.WindowMenuItem>();
		final TranslateWindow win = this;

		result.add(new OverlayHost.WindowMenuItem(android.R.drawable.ic_menu_mapmode,
				getString(R.string.fast_lang), new Runnable() {
			@Override
			public void run() {
				// Every open window of this class is closed before the settings screen is started
				// through its action string.
				OverlayHost.closeAll(win, TranslateWindow.class);
				Intent intent = new Intent();
				intent.setAction("sami.pro.com.Translate.SettingsLang");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}));

		result.add(new OverlayHost.WindowMenuItem(R.drawable.ic_delete2,
				getString(R.string.Delete_All), new Runnable() {
			@Override
			public void run() {

				// Rows are deleted from favr only when an adapter exists, which in this class is
				// only after reloadFavorites has found at least one favorite. The table is emptied
				// through a new database helper that is closed right after.
				if (adapter != null) {
					adapter.clear();

					SQLiteDatabase db = new FavoritesDb(
							TranslateWindow.this).getWritableDatabase();
					db.execSQL("DELETE FROM  favr");
					db.close();
				}

			}
		}));

		result.add(new OverlayHost.WindowMenuItem(android.R.drawable.ic_menu_view,
				getString(R.string.hide_window), new Runnable() {
			@Override
			public void run() {
				hide(id);
			}
		}));

		result.add(new OverlayHost.WindowMenuItem(
				android.R.drawable.ic_menu_close_clear_cancel,
				getString(R.string.close_window), new Runnable() {
			@Override
			public void run() {
				close(id);
			}
		}));

		return (result);
	}

	/**
	 * Rebuilds items from every stored favorite. Each entry takes the favorite's id, name as text,
	 * name2 as translation and url as languageCode. A new adapter over the same list is made and
	 * set inside the loop, once per favorite; with no favorites, items ends empty and the adapter
	 * from an earlier call stays set.
	 */
	public final void reloadFavorites() {
		items.clear();

		// This local helper shadows the favorites field of the same name.
		FavoritesDb favorites = new FavoritesDb(TranslateWindow.this);

		for (FavoriteItem favorite : favorites.getFavorites()) {
			TranslationEntry entry = new TranslationEntry();

			entry.id = favorite.id;
			entry.text = favorite.name;
			entry.translation = favorite.name2;
			entry.languageCode = favorite.url;
			items.add(entry);

			adapter = new TranslationAdapter(TranslateWindow.this, items);

			recyclerView.setAdapter(adapter);

		}
	}

	/**
	 * Runs translateWithGoogle off the UI thread, between showing and hiding the progress bar. It
	 * is the end of the fallback chain: MicrosoftTranslateTask starts it, but it starts no other
	 * backend, and each failure ends in a toast whose code begins with G.
	 */
	final class GoogleTranslateTask extends AsyncTask<Void, Void, String> {
		private TranslateWindow activity = TranslateWindow.this;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.progressBar.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {

			return translateWithGoogle();
		}

		@Override
		protected void onPostExecute(String result) {

			activity.progressBar.setVisibility(ProgressBar.INVISIBLE);

			// A null from translateWithGoogle, which is what every caught failure there returns,
			// shows G4040; an empty translation shows G3030.
			if (result != null) {
				if (!result.equals("")) {

					try {
						HashMap<String, String> details = new HashMap<String, String>();

						// Entities are replaced in this order. &amp; comes last, so "&amp;lt;"
						// ends as "&lt;".
						result = result.replaceAll("&#39;", "'")
								.replaceAll("&quot;", "\"").replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">").replaceAll("&amp;", "&");

						// Name holds the translation, urlfav the target code and urlfav2 the
						// source code. Name2 is the text that was translated.
						details.put("Name", result);
						if (activeLang.equals("lang1")) {
							details.put("urlfav", firstLangCode);
							details.put("urlfav2", secondLangCode);
						} else if (activeLang.equals("lang2")) {
							details.put("urlfav", secondLangCode);
							details.put("urlfav2", firstLangCode);
						}
						details.put("Name2", activity.sourceText);

						// The entry is stored in three places, the favorites list, the local table
						// and the server, before the list is reloaded. An exception in any step
						// skips the steps after it and shows G2020.
						activity.favorites.addFavorite(details);
						activity.favorites.addLocalFavorite(details);
						activity.favorites.addServerFavorite(details);
						activity.reloadFavorites();
						activity.recyclerView
								.scrollToPosition(activity.recyclerView.getAdapter()
										.getItemCount() - 1);

					} catch (Exception e) {
						e.printStackTrace();
						MainApplication.getInstance().trackException(e);
						Toast toast = Toast
								.makeText(
										activity.getApplicationContext(),
										"Error Code: G2020 - "
												+ activity.getResources().getString(
														R.string.finish_trans),
														Toast.LENGTH_LONG);
						toast.show();
					}

				} else {
					Toast toast = Toast.makeText(activity
							.getApplicationContext(), "Error Code: G3030 - "
							+ activity.getResources().getString(
									R.string.finish_trans),
									Toast.LENGTH_LONG);
					toast.show();
				}
			} else {

				Toast mToast = Toast.makeText(activity
						.getApplicationContext(), "Error Code: G4040 - "
						+ activity.getResources().getString(
								R.string.finish_trans), Toast.LENGTH_LONG);
				mToast.show();

			}
		}

		/**
		 * Builds a new GoogleTranslator on each call, with debug on. If construction throws
		 * FileNotFoundException, or a language code is rejected, null is returned.
		 */
		private String translateWithGoogle() {

			try {
				GoogleTranslator.Settings settings = new GoogleTranslator.Settings();
				// debug is forced on, so the build message below is logged on every call.
				settings.debug = true;
				if (settings.debug) {
					Logger.getLogger(GoogleTranslator.class.getName()).info(
							"Building Google Translator...");
				}
				activity.translator = new GoogleTranslator(settings.debug);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			try {
				try {
					// Each branch picks a source and a target code, then blocks on get() until the
					// reply is ready. For lang1 the second language is the source and the first is
					// the target. zh-TW, zh-CN and he are passed to fromCode as ZH_TW, ZH_CN and
					// IW. The checks run in a fixed order and only the first match is rewritten,
					// so with first zh-TW and second he, "he" reaches fromCode unchanged.
					if (activeLang.equals("lang1")) {
						if (firstLangCode.equals("zh-TW")) {
							activity.lastResult = activity.translator
									.translate(
											activity.sourceText,
											LanguageCodes
											.fromCode(secondLangCode),
											LanguageCodes.fromCode("ZH_TW"))
											.get();
						} else if (secondLangCode.equals("zh-TW")) {
							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode("ZH_TW"),
											LanguageCodes.fromCode(firstLangCode))
											.get();
						} else if (firstLangCode.equals("zh-CN")) {
							activity.lastResult = activity.translator
									.translate(
											activity.sourceText,
											LanguageCodes
											.fromCode(secondLangCode),
											LanguageCodes.fromCode("ZH_CN"))
											.get();
						} else if (secondLangCode.equals("zh-CN")) {
							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode("ZH_CN"),
											LanguageCodes.fromCode(firstLangCode))
											.get();
						} else if (firstLangCode.equals("he")) {

							activity.lastResult = activity.translator
									.translate(
											activity.sourceText,
											LanguageCodes
											.fromCode(secondLangCode),
											LanguageCodes.fromCode("IW"))
											.get();
						} else if (secondLangCode.equals("he")) {

							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode("IW"),

											LanguageCodes.fromCode(firstLangCode))
											.get();
						} else {
							activity.lastResult = activity.translator
									.translate(
											activity.sourceText,
											LanguageCodes
											.fromCode(secondLangCode),

											LanguageCodes.fromCode(firstLangCode))
											.get();

						}

					} else if (activeLang.equals("lang2")) {
						// The same rewrites as above with source and target swapped: for lang2 the
						// first language is the source.
						if (firstLangCode.equals("zh-TW")) {
							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode("ZH_TW"),
											LanguageCodes.fromCode(secondLangCode))
											.get();
						} else if (secondLangCode.equals("zh-TW")) {
							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode(firstLangCode),
											LanguageCodes.fromCode("ZH_TW"))
											.get();
						} else if (firstLangCode.equals("zh-CN")) {
							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode("ZH_CN"),
											LanguageCodes.fromCode(secondLangCode))
											.get();
						} else if (secondLangCode.equals("zh-CN")) {
							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode(firstLangCode),
											LanguageCodes.fromCode("ZH_CN"))
											.get();
						} else if (firstLangCode.equals("he")) {
							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode("IW"),
											LanguageCodes.fromCode(secondLangCode))
											.get();
						} else if (secondLangCode.equals("he")) {
							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode(firstLangCode),
											LanguageCodes.fromCode("IW"))
											.get();
						} else {
							activity.lastResult = activity.translator
									.translate(activity.sourceText,
											LanguageCodes.fromCode(firstLangCode),
											LanguageCodes.fromCode(secondLangCode))
											.get();

						}

					}
				} catch (LanguageCodes.InvalidLanguageException e) {
					e.printStackTrace();
					return null;
				}
				// lastResult is a field and is not reset here. When activeLang is neither lang1
				// nor lang2, no branch runs and the translation from an earlier call is returned.
				return activity.lastResult != null ? activity.lastResult.translatedText
						: null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			// Reached only after get() throws InterruptedException or ExecutionException; every
			// other path has already returned.
			return null;
		}
	}

	/**
	 * Runs translateWithMicrosoft off the UI thread. A usable result is stored as in
	 * GoogleTranslateTask, and a storage failure shows error code 2020. A result that is empty,
	 * null or begins with TranslateApiException starts GoogleTranslateTask instead. This task is
	 * therefore the middle step of the chain for mode 3 and the first step for mode 0 and unknown
	 * modes.
	 */
	public final class MicrosoftTranslateTask extends
	AsyncTask<Void, Void, String> {
		private TranslateWindow activity = TranslateWindow.this;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.progressBar.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {
			return translateWithMicrosoft();
		}

		@Override
		protected void onPostExecute(String result) {

			activity.progressBar.setVisibility(ProgressBar.INVISIBLE);

			if (result != null) {
				if (!result.equals("")) {

					// A result starting with TranslateApiException is treated as error text, not a
					// translation, and is handed on to GoogleTranslateTask.
					if (result.startsWith("TranslateApiException"))
						new GoogleTranslateTask().execute();
					else {

						try {

							HashMap<String, String> details = new HashMap<String, String>();

							result = result.replaceAll("&#39;", "'")
									.replaceAll("&quot;", "\"").replaceAll("&lt;", "<")
									.replaceAll("&gt;", ">").replaceAll("&amp;", "&");

							details.put("Name", result);
							if (activeLang.equals("lang1")) {
								details.put("urlfav", firstLangCode);
								details.put("urlfav2", secondLangCode);
							} else if (activeLang.equals("lang2")) {
								details.put("urlfav", secondLangCode);
								details.put("urlfav2", firstLangCode);
							}
							details.put("Name2", activity.sourceText);

							activity.favorites.addFavorite(details);
							activity.favorites.addLocalFavorite(details);
							activity.favorites.addServerFavorite(details);
							activity.reloadFavorites();
							activity.recyclerView
									.scrollToPosition(activity.recyclerView.getAdapter()
											.getItemCount() - 1);

						} catch (Exception e) {
							e.printStackTrace();
							MainApplication.getInstance().trackException(e);
							Toast toast = Toast
									.makeText(
											activity.getApplicationContext(),
											"Error Code: 2020 - "
													+ activity.getResources().getString(
															R.string.finish_trans),
															Toast.LENGTH_LONG);
							toast.show();
						}
					}
				} else {

					// An empty string is what translateWithMicrosoft returns after any exception,
					// so every caught failure reaches GoogleTranslateTask through this branch.
					activity.new GoogleTranslateTask().execute();

				}
			} else {

				activity.new GoogleTranslateTask().execute();

			}

		}

		/**
		 * Hands appId and appSecret to Translate before every call, then translates sourceText:
		 * lang1 goes from secondLang to firstLang, and lang2 the other way. Any exception is
		 * logged and leaves the result empty, and so does an activeLang that is neither value.
		 */
		private String translateWithMicrosoft() {

			String transResult = "";

			try {

				Translate.setClientId(appId);
				Translate.setClientSecret(appSecret);
				if (activeLang.equals("lang1"))
					transResult = Translate.execute(
							activity.sourceText, secondLang, firstLang);
				else if (activeLang.equals("lang2"))
					transResult = Translate.execute(
							activity.sourceText, firstLang, secondLang);
			}

			catch (Exception e) {
				e.printStackTrace();

			}

			return transResult;
		}

	}

	/**
	 * Holds the result of the last non-empty filter in the text watcher. It is null before the
	 * first one and cleared before each replacement.
	 */
	List<TranslationEntry> filteredItems;

}
