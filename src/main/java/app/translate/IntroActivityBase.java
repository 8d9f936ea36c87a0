/*
 * Builds the intro pager in onCreate. The layout is set first, then the subclass's init() adds
 * slides, and only after that is the adapter attached, so getCount sees them. Each page view is
 * made by its slide on demand and removed when the pager drops it. The Done button shows on the
 * last page and calls the subclass's onDonePressed.
 */
package app.translate;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import sami.pro.com.Translate.R;

/**
 * Intro screen: the slides that init() adds, in a pager; the Done button on the last slide calls
 * onDonePressed().
 */
public abstract class IntroActivityBase extends Activity {

	protected ViewPager pager;
	/** Set by a subclass that gave the pager its own page transformer. */
	protected boolean transformerSet;
	private final List<IntroSlide> slides = new ArrayList<IntroSlide>();

	public abstract void init();

	public abstract void onDonePressed();

	public final void addSlide(IntroSlide slide) {
		slides.add(slide);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_base);
		pager = (ViewPager) findViewById(R.id.pager);
		final Button done = (Button) findViewById(R.id.done);
		// Slides must be added inside init. The adapter is set right after this call and is never
		// told of later additions.
		init();
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return slides.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so a page matches only
				// its own view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = slides.get(position).createView(container);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// For example, with 3 slides Done is visible only at position 2.
				done.setVisibility(position == slides.size() - 1 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		// onPageSelected does not fire for the first page, so the start state is set here. Done is
		// visible when there is one slide or none.
		done.setVisibility(slides.size() <= 1 ? View.VISIBLE : View.INVISIBLE);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDonePressed();
			}
		});
	}
}
