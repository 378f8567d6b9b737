package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/** Stand-in for the runtime library's ScrollViewWrapper: a vertical scroll view over one panel. */
public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
	public void Initialize(BA ba, int height) {
		setObject(new ScrollView(ba.context));
		innerInitialize(ba, "", false);
		addPanel(height);
	}

	private void addPanel(int height) {
		getObject().addView(new BALayout(getObject().getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	/** The inner panel; a scroll view from a layout file gets one as high as itself. */
	public PanelWrapper getPanel() {
		if (getObject().getChildCount() == 0)
			addPanel(getObject().getLayoutParams().height);
		PanelWrapper p = new PanelWrapper();
		p.setObject(getObject().getChildAt(0));
		return p;
	}

	/** Scrolls to the end (or the start) once the new height is laid out. */
	public void FullScroll(final boolean bottom) {
		getObject().post(new Runnable() {
			public void run() {
				getObject().scrollTo(0, bottom ? getObject().getChildAt(0).getHeight() : 0);
			}
		});
	}

	public void setScrollPosition(final int y) {
		getObject().post(new Runnable() {
			public void run() {
				getObject().scrollTo(0, y);
			}
		});
	}
}
