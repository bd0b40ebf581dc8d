/*
 * Runs a global search screen. It splits the typed text into normalized words and shows results in
 * sections, one horizontal row of media cards per section. performSearch clears the results area,
 * shows a hint or a progress message, and starts a background search. The search gets a request
 * number taken from searchCount, along with the raw query, for its result handler.
 * addResultSection and buildMediaCard lay out what comes back. In onCreate, a background load
 * starts only when the live, VOD or series list is still empty, and onDestroy cancels the pending
 * refresh runnable on the main handler.
 */
package tv.legend.player;

import app.data.IndexedAction;
import app.data.TaskDispatcher;

import app.iptv.portal.PortalUtils;

import app.ui.ActionClickListener;
import app.ui.ActionClickListener2;
import app.ui.AppPrefs;
import app.ui.BackgroundTasks;
import app.ui.DispatchRunnable;
import app.ui.ImageLoader;
import app.ui.SearchResultHandler;
import app.ui.SearchTextWatcher;
import app.ui.StreamRepository;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchActivity extends Activity {
	public static final int DEFAULT_MODE = 0;
	public EditText field;
	public LinearLayout results;
	/**
	 * Bumped on every performSearch call, including too-short input, so a search started earlier
	 * no longer holds the current number.
	 */
	public int searchCount;
	/**
	 * Created once per activity so that onDestroy can remove exactly this instance from the main
	 * handler.
	 */
	public final DispatchRunnable refreshRunnable = new DispatchRunnable(3, this);

	/**
	 * Truncates toward zero: 10 dp at density 1.5 gives 15 px, and at density 1.75 gives 17 px.
	 */
	public final int toPixels(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	/**
	 * Cards are 150 dp wide on TV and 118 dp elsewhere, with a 10 dp gap on the right. They are
	 * inflated against the results container but not attached, so the caller decides which row
	 * holds them. A click runs the supplied action.
	 */
	public final View buildMediaCard(String title, String rating, String poster, String genre, Function0 action) {
		boolean isTv = Intrinsics.areEqual(AppPrefs.prefs.getString("device_mode", null), "tv");
		int cardWidth = toPixels(isTv ? 150 : 118);
		LayoutInflater inflater = LayoutInflater.from(SearchActivity.this);
		LinearLayout linearLayout = SearchActivity.this.results;
		if (linearLayout == null) {
			Intrinsics.throwUninitializedPropertyAccessException("results");
		}
		View card = inflater.inflate(R.layout.item_media_card, linearLayout, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, toPixels(10), 0);
		card.setLayoutParams(params);
		((TextView) card.findViewById(R.id.tv_media_title)).setText(title);
		((TextView) card.findViewById(R.id.tv_media_rating)).setText(rating);
		// Only the first genre is shown: "Azione, Avventura" or "Azione/Avventura" both become
		// "Azione". An empty genre yields one empty part, so first() still finds an element and
		// the label is blank.
		String firstGenre = StringsKt.trim(CollectionsKt.first(StringsKt.split(genre, new char[]{',', '/'}, false, 0))).toString();
		((TextView) card.findViewById(R.id.tv_media_sub)).setText(firstGenre);
		View progressBar = card.findViewById(R.id.pb_media_progress);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		ImageLoader.load(poster, (ImageView) card.findViewById(R.id.iv_media_poster), R.drawable.banner, 280, 400);
		card.setFocusable(true);
		card.setClickable(true);
		card.setOnClickListener(new ActionClickListener2(action, 1));
		return card;
	}

	public final TextView createMessageView(String message) {
		TextView textView = new TextView(SearchActivity.this);
		textView.setText(message);
		textView.setTextSize(14.0f);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#ABA3A1"));
		textView.setPadding(0, toPixels(40), 0, 0);
		return textView;
	}

	/**
	 * Each call clears the results first, so only the newest search's messages or sections remain.
	 */
	public final void performSearch() {
		if (SearchActivity.this.field == null) {
			Intrinsics.throwUninitializedPropertyAccessException("field");
		}
		String normalized = StreamRepository.normalizeName(StringsKt.trim(SearchActivity.this.field.getText().toString()).toString());
		// split on runs of whitespace, then drop empty parts
		Pattern pattern = Pattern.compile("\\s+");
		Matcher matcher = pattern.matcher(normalized);
		Iterable parts;
		// Without any whitespace the whole string becomes the single part. Otherwise the text is
		// cut at each whitespace run, keeping the text before the first match and after the last
		// one.
		if (!matcher.find()) {
			parts = CollectionsKt.listOf(normalized);
		} else {
			List<String> split = new ArrayList<>(10);
			int start = 0;
			do {
				split.add(normalized.subSequence(start, matcher.start()).toString());
				start = matcher.end();
			} while (matcher.find());
			split.add(normalized.subSequence(start, normalized.length()).toString());
			parts = split;
		}
		List<String> words = new ArrayList<>();
		// Leading or trailing whitespace leaves empty parts at the ends; they are dropped here, so
		// "  ab " gives just ["ab"].
		for (Object part : parts) {
			if (((String) part).length() > 0) {
				words.add((String) part);
			}
		}
		if (SearchActivity.this.results == null) {
			Intrinsics.throwUninitializedPropertyAccessException("results");
		}
		SearchActivity.this.results.removeAllViews();
		// Joining with an empty separator gives the letter count without spaces: ["a","b"] gives
		// length 2 and passes, while a lone "a" or blank input gives less than 2 and shows the
		// hint.
		int totalLength = CollectionsKt.joinToString(words, "", "", "", -1, "...", null).length();
		if (totalLength < 2) {
			searchCount++;
			if (SearchActivity.this.results == null) {
				Intrinsics.throwUninitializedPropertyAccessException("results");
			}
			SearchActivity.this.results.addView(createMessageView("Scrivi almeno 2 lettere: cerco in Diretta, Film e Serie insieme."));
			return;
		}
		searchCount++;
		// Captured after the increment, so this request's number equals searchCount until the next
		// call.
		int requestId = searchCount;
		if (field == null) {
			Intrinsics.throwUninitializedPropertyAccessException("field");
		}
		// The handler gets the trimmed text as typed, while the background task gets the
		// normalized word list.
		String query = StringsKt.trim(field.getText().toString()).toString();
		if (results == null) {
			Intrinsics.throwUninitializedPropertyAccessException("results");
		}
		results.addView(createMessageView("Ricerca in corso…"));
		BackgroundTasks.runAsync(SearchActivity.this, new IndexedAction(8, words), new SearchResultHandler(requestId, SearchActivity.this, query));
	}

	/**
	 * Adds an orange header and a scrollable row of cards to the results. With total 25 and 10
	 * cards the header reads "Film · 25 risultati (primi 10)". With total 1 the singular form is
	 * used, and with 0 the plural form.
	 */
	public final void addResultSection(String label, int total, ArrayList<View> cards) {
		if (results == null) {
			Intrinsics.throwUninitializedPropertyAccessException("results");
		}
		TextView headerView = new TextView(SearchActivity.this);
		String headerText;
		if (total > cards.size()) {
			headerText = label + " · " + total + " risultati (primi " + cards.size() + ")";
		} else {
			String suffix = total == 1 ? "risultato" : "risultati";
			headerText = label + " · " + total + " " + suffix;
		}
		headerView.setText(headerText);
		headerView.setTextSize(12.0f);
		headerView.setTypeface(Typeface.DEFAULT_BOLD);
		headerView.setTextColor(Color.parseColor("#FF8C00"));
		headerView.setPadding(0, toPixels(14), 0, toPixels(8));
		SearchActivity.this.results.addView(headerView);
		LinearLayout rowLayout = new LinearLayout(SearchActivity.this);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		Iterator iterator = cards.iterator();
		while (iterator.hasNext()) {
			View card = (View) iterator.next();
			rowLayout.addView(card);
		}
		if (SearchActivity.this.results == null) {
			Intrinsics.throwUninitializedPropertyAccessException("results");
		}
		HorizontalScrollView scrollView = new HorizontalScrollView(SearchActivity.this);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.addView(rowLayout);
		SearchActivity.this.results.addView(scrollView);
	}

	/**
	 * Orientation follows the same device-mode rule as the login screen, and fullscreen is applied
	 * only on TV before the layout is set.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(Intrinsics.areEqual(AppPrefs.prefs.getString("device_mode", null), "tv") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
				Intrinsics.areEqual(AppPrefs.prefs.getString("device_mode", null), "tablet") ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (Intrinsics.areEqual(AppPrefs.prefs.getString("device_mode", null), "tv")) {
			PortalUtils.enableFullscreen(this);
		}
		setContentView(R.layout.activity_search);
		field = (EditText) findViewById(R.id.et_global_search);
		results = (LinearLayout) findViewById(R.id.layout_search_results);
		findViewById(R.id.btn_search_back).setOnClickListener(new ActionClickListener(1, SearchActivity.this));
		if (field == null) {
			Intrinsics.throwUninitializedPropertyAccessException("field");
		}
		field.addTextChangedListener(new SearchTextWatcher(1, SearchActivity.this));
		if (field == null) {
			Intrinsics.throwUninitializedPropertyAccessException("field");
		}
		field.requestFocus();
		// load the catalogues only if one of them is still empty
		if (!StreamRepository.liveStreams.isEmpty() && !StreamRepository.vodStreams.isEmpty() && !StreamRepository.seriesStreams.isEmpty()) {
			return;
		}
		// Starts a background dispatcher task with an indexed action as its follow-up for this
		// activity.
		BackgroundTasks.runAsync(SearchActivity.this, new TaskDispatcher(15), new IndexedAction(7, SearchActivity.this));
	}

	/**
	 * Removes any pending post of refreshRunnable so it cannot run after the activity is gone.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		BackgroundTasks.mainHandler.removeCallbacks(refreshRunnable);
	}
}
