/*
 * Holds one slide's data, which is set only through newInstance. It inflates the slide into a page
 * view when the intro pager asks for that position.
 */
package app.translate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sami.pro.com.Translate.R;

/**
 * One intro slide: title, description, image and background colour.
 */
public final class IntroSlide {

	private String title;
	private String description;
	private int imageRes;
	private int bgColor;

	public static IntroSlide newInstance(String title, String description, int imageRes, int bgColor) {
		IntroSlide slide = new IntroSlide();
		slide.title = title;
		slide.description = description;
		slide.imageRes = imageRes;
		slide.bgColor = bgColor;
		return slide;
	}

	final View createView(ViewGroup parent) {
		// Inflated with attachToRoot false, because the pager adapter's instantiateItem adds the
		// view to the container itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.intro_slide, parent, false);
		view.setBackgroundColor(bgColor);
		((ImageView) view.findViewById(R.id.slide_image)).setImageResource(imageRes);
		((TextView) view.findViewById(R.id.slide_title)).setText(title);
		((TextView) view.findViewById(R.id.slide_description)).setText(description);
		return view;
	}
}
