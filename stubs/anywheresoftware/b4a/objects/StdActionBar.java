package anywheresoftware.b4a.objects;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * Stand-in for the runtime library's StdActionBar: the activity's action bar with tabs, raising
 * TabChanged(position, tab).
 */
public class StdActionBar extends AbsObjectWrapper<ActionBar> {
	public static final int NAVIGATION_MODE_TABS = ActionBar.NAVIGATION_MODE_TABS;
	private ActionBar.TabListener listener;

	public void Initialize(final String eventName, final BA ba) {
		setObject(ba.activity.getActionBar());
		listener = new ActionBar.TabListener() {
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				TabWrapper tw = new TabWrapper();
				tw.setObject(tab);
				ba.raiseEvent(tab, eventName.toLowerCase(BA.cul) + "_tabchanged", tab.getPosition(), tw);
			}

			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};
	}

	@SuppressWarnings("deprecation")
	public void setNavigationMode(int mode) {
		getObject().setNavigationMode(mode);
	}

	@SuppressWarnings("deprecation")
	public void AddTab(String title) {
		getObject().addTab(getObject().newTab().setText(title).setTabListener(listener));
	}

	@SuppressWarnings("deprecation")
	public void setSelectedIndex(int index) {
		getObject().setSelectedNavigationItem(index);
	}

	@SuppressWarnings("deprecation")
	public int getSelectedIndex() {
		return getObject().getSelectedNavigationIndex();
	}

	public static class TabWrapper extends AbsObjectWrapper<ActionBar.Tab> {
	}

	/**
	 * Pages side by side, one shown at a time; a horizontal swipe moves one page. Raises
	 * PageSelected(position) whenever the page changes.
	 */
	public static class StdViewPager extends AbsObjectWrapper<BALayout> {
		public PanelWrapper[] Panels;
		private int current;
		private BA ba;
		private String eventName;

		public void Initialize(BA ba, String eventName, int count, int width, int height) {
			this.ba = ba;
			this.eventName = eventName.toLowerCase(BA.cul);
			final int swipe = anywheresoftware.b4a.keywords.Common.DipToCurrent(50);
			setObject(new BALayout(ba.context) {
				private float downX, downY;

				@Override
				public boolean dispatchTouchEvent(MotionEvent e) {
					if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
						downX = e.getX();
						downY = e.getY();
					} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
						float dx = e.getX() - downX;
						if (Math.abs(dx) > swipe && Math.abs(dx) > Math.abs(e.getY() - downY))
							ScrollTo(current + (dx < 0 ? 1 : -1), true);
					}
					return super.dispatchTouchEvent(e) || true;
				}
			});
			Panels = new PanelWrapper[count];
			for (int i = 0; i < count; i++) {
				Panels[i] = new PanelWrapper();
				Panels[i].Initialize(ba, "");
				Panels[i].getObject().setVisibility(i == 0 ? View.VISIBLE : View.GONE);
				getObject().addView(Panels[i].getObject(), BALayout.params(0, 0, width, height));
			}
		}

		public ViewWrapper<View> AsView() {
			ViewWrapper<View> v = new ViewWrapper<View>();
			v.setObject(getObject());
			return v;
		}

		public int getCurrentPage() {
			return current;
		}

		/** Shows the page; a page outside the pages is ignored. */
		public void ScrollTo(int page, boolean smooth) {
			if (page < 0 || page >= Panels.length || page == current)
				return;
			Panels[current].getObject().setVisibility(View.GONE);
			Panels[page].getObject().setVisibility(View.VISIBLE);
			current = page;
			ba.raiseEvent(getObject(), eventName + "_pageselected", page);
		}
	}
}
