/*
 * Runs a three-tab serial terminal screen for Bluetooth, USB and Wi-Fi on top of the BA runtime.
 * The Android lifecycle methods in the Activity class turn into BA events by name, such as
 * activity_create, activity_resume, activity_pause, key presses and menu clicks, and the static
 * underscore methods below handle those events. Creation runs in a fixed order: onCreate posts
 * WaitForLayout, which polls until the root layout has a width, then afterFirstLayout builds
 * activityBA, runs process globals once and instance globals every time, and raises
 * activity_create and then activity_resume. Widgets live on the mostCurrent instance, while
 * connections, log buffers and line-ending flags live in the starter module, so they outlast a
 * recreated activity. Tab, connection and format settings are written through statemanager on
 * pause and read back on resume.
 */
package com.sollerix.bluetoothusbwifiterminal;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The Activity part forwards lifecycle, key, menu and permission callbacks to processBA. The
 * static event methods near the end reach this instance only through mostCurrent.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * The instance that owns the screen. onCreate and onResume set it and onPause clears it to
	 * null, so code that runs later, such as WaitForLayout, ResumeMessage and afterFirstLayout,
	 * checks it before touching views.
	 */
	public static main mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a laid-out root view, and each onCreate resets it
	 * to false. Both the polling runnable and the create sequence stop early once it is set, so
	 * neither runs twice for one layout pass.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout finishes. onCreate uses it to choose between building
	 * processBA and finishing a leftover instance, and it reaches _activity_create as the
	 * firstTime argument.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the _process_globals methods of all five modules run once
     * per process, not once per activity instance.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA built from the application context on the first onCreate. Every hook, event
	 * and sub lookup in the class goes through it, so it must exist before any callback below
	 * runs.
	 */
	public static BA processBA;
    /**
     * Per-instance BA bound to this layout. It stays null until afterFirstLayout runs, and
     * onResume relies on that null to tell that creation is still pending.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Collects the items that AddMenuItem2 calls add during _activity_create. onCreateOptionsMenu
     * later turns each one into a real menu entry. It is null when no item was ever added.
     */
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Fixed at true, so onCreate sets FLAG_FULLSCREEN on every instance.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing. A later non-first onCreate finishes
     * it if it is still alive and is not the new instance, so only one copy of the screen stays
     * open. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

    /**
     * Returns the Class object that stands for this module, the same form the other modules'
     * getObject results have when they are passed to StartActivity or StartService.
     */
    public static Class<?> getObject() {
		return main.class;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Registered hooks get the key first. If any hook reports that it handled the key, nothing
		// else sees it.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		// The Boolean starts as null, meaning "not looked up yet", so the sub lookup happens once
		// per instance and its result is reused for every later key.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and up, Back is answered as handled at once, and activity_keypress runs
			// later from the main handler. If the handler declines the key, HandleKeyDelayed
			// finishes the activity itself, because the default Back handling was already skipped.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			// Other keys, and Back on older APIs, raise the event synchronously. The answer
			// decides whether the default handling below still runs.
			if (new HandleKeyDelayed().runDirectly(keyCode))
				return true;
		}
		// Reached when no hook or handler consumed the key.
		return super.onKeyDown(keyCode, event);
	}
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same hook-first rule as onKeyDown. A null result from activity_keyup counts as consumed,
		// the same as true.
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Carries one key code so the keypress event can run either now or after posting. runDirectly
	 * holds the shared decision logic.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		/**
		 * Raises activity_keypress and reads its Boolean answer. Null or true means consumed.
		 * False on Back finishes the activity. False on any other key returns false so onKeyDown
		 * passes the key to the default handling. With _activity_keypress, answering Yes to the
		 * exit prompt gives false, so Back finishes the screen.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
			
		}
		
	}
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The first instance in the process builds processBA, loads its subs and records the
		// display density for BALayout scaling. Later instances reuse processBA.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.sollerix.bluetoothusbwifiterminal", "com.sollerix.bluetoothusbwifiterminal.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A recreated instance finishes the paused one that onPause left in previousOne, but
			// only if that one is still reachable and is not this very instance.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
   
        // mostCurrent must point at this instance before WaitForLayout runs, because the runnable
        // reads the layout through it.
        mostCurrent = this;
		// Drops the old activity's BA link so nothing uses it until afterFirstLayout publishes the
		// new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Resetting the flag lets the WaitForLayout posted below do its work for this new layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The runnable is handed to the starter helper. This method posts it with a 5 ms delay
        // only when that call returns true; otherwise it does not schedule it here.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Runs once per layout, after the root view has a size. It builds the per-instance BA and
	 * wrapper, runs globals, and raises create and then resume in that order.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while the layout poll was pending. The stale
        // one stops here.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.sollerix.bluetoothusbwifiterminal", "com.sollerix.bluetoothusbwifiterminal.main");
        
        // Publishes the new activityBA to the shared BA through a weak reference, replacing the
        // null that onCreate set.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new instance's wrappers.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in the runtime's shell mode: SHELL is raised once per process, and CREATE hands
        // over the process and activity objects before the activity wrapper is set up again.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.sollerix.bluetoothusbwifiterminal.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run once per process. _globals runs for every instance because the
        // widget wrappers are instance fields that a new activity must recreate.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // Handled by _activity_create with the current isFirst. The flag is cleared only
        // afterwards, so the first instance sees true exactly once.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can wait on user dialogs, so another instance may have taken over by
		// now. Resume is raised only if this one is still current.
		if (this != mostCurrent)
			return;
        // The first resume is raised here, not from onResume, because onResume skipped it while
        // activityBA was still null.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and up the options menu is rebuilt through reflection, so the items added
        // during activity_create show up. A reflection failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Called for each AddMenuItem2. The list is created on the first add, so it stays null when no
	 * menu item exists.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled through reflection only when an
            // activity_actionbarhomeclick handler exists. A failure is printed and menu building
            // goes on.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook can take over menu creation completely and report the menu as shown.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;    
		// Returning false means no menu is shown when no item was ever added.
		if (menuItems == null)
			return false;
		// Each stored item becomes a menu entry with its title, an optional icon, and a listener
		// keyed by the lowercased event name.
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items flagged addToBar are shown on the bar, if there is room. The others
                    // keep the default placement.
                    if (bmi.addToBar) {
			            android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul, and the listener appends _click. For
			// example, "CmdList" becomes "cmdlist_click", handled by _cmdlist_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home button is handled here, by raising activity_actionbarhomeclick. Every other id
    // goes to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    // Hooks may change the menu before it is shown. The method returns true in every case, so the
    // menu is always allowed to open.
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler exists, and it carries the new focus state.
       if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	/**
	 * Turns a native menu click into the BA event "<name>_click". The item title is passed as the
	 * sender, and the click always counts as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    /**
     * Raises the "globals" event, which _globals handles, to create this instance's widget
     * wrappers.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        // Only PERMISSION_GRANTED is reported as granted. Each permission raises its own
        // activity_permissionresult event. The loop assumes grantResults has at least as many
        // entries as permissions.
        Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
        // One activity_permissionresult event per requested permission, each carrying the
        // permission name and whether it was granted.
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
    }
      
}

	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the one that first
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override 
	public void onPause() {
		super.onPause();
        // An instance paused before afterFirstLayout ran has no wrapper, so it skips the pause
        // event and the bookkeeping.
        if (_activity == null)
            return;
		// Open message boxes are dismissed before the pause handler runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as userClosed. _activity_pause uses it to decide whether
        // connections and services are shut down.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // With mostCurrent null, pending WaitForLayout and ResumeMessage runnables see no current
        // instance and do nothing.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so a later onCreate can finish it
        // if the system keeps it alive.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // ResumeMessage runs after the current message finishes, rather than raising
        // activity_resume inline.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted by onResume to raise activity_resume later. The weak reference keeps the runnable
     * from holding on to a destroyed activity.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the resume when the activity paused again before the post ran, or when another
			// instance is now current.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The shared BA gets the result first, then hooks are told the request and result codes;
		// the intent data goes only to the BA.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Runs the _process_globals of main, commandlist, statemanager, starter and servicenotif in
	 * that order. The flag is set before the calls, so a failure is not retried, and a checked
	 * exception is rethrown as a RuntimeException.
	 */
	public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
	        main.processGlobalsRun = true;
			try {
		        		main._process_globals();
commandlist._process_globals();
statemanager._process_globals();
starter._process_globals();
servicenotif._process_globals();
            } catch (Exception e) {
			throw new RuntimeException(e);
		}
        }
	}
/**
 * True when main or commandlist has a current instance, meaning one of these activities is between
 * resume and pause.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (commandlist.mostCurrent != null);
    return vis;}
	public Common __c = null;
	/**
	 * Tab page read from the "tabindux" setting in create and resume and used to select the action
	 * bar tab.
	 */
	public static int _currentpage = 0;
/**
 * Process-wide Bluetooth adapter control. _process_globals creates it, and it is initialized with
 * the event prefix "adminBT" only on the first activity_create.
 */
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _adminbt = null;
/**
 * Bluetooth tab widgets: format radio buttons, log controls, connect label, log box, input box
 * with suggestions, send button, and CR and LF checkboxes.
 */
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbasciibt = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbhexbt = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbbinarybt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllogclrbt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllogenablebt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsavlogbt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblconnbt = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtlogbt = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _txtinputbt = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsendbt = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbcrbt = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cblfbt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatuslogbt = null;
/**
 * Base name, without ".txt", of the Bluetooth log file. It defaults to a date-time stamp and can
 * be replaced from the save dialog.
 */
public static String _logfilenamebt = "";
/**
 * True while Bluetooth logging is on. _loggingbt writes the file only when it is set.
 */
public static boolean _logflagbt = false;
/**
 * Set when the user leaves for the system Bluetooth settings. The next resume clears it and
 * reopens the paired-device dialog.
 */
public static boolean _flagsettbt = false;
/**
 * USB tab widgets, the same set as the Bluetooth tab.
 */
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbasciiusb = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbhexusb = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbbinaryusb = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllogclrusb = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsavlogusb = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllogenableusb = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblconnusb = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtlogusb = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _txtinputusb = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsendusb = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbcrusb = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cblfusb = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatuslogusb = null;
public static String _logfilenameusb = "";
public static boolean _logflagusb = false;
/**
 * USB serial settings widgets. _activity_create builds them in code, not in a tab, and
 * _lblconnusb_click moves them into its dialog each time it opens.
 */
public anywheresoftware.b4a.objects.LabelWrapper _lblbaud = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldatabit = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblparity = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstopbit = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnrbaud = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnrdatabit = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnrparity = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnrstopbit = null;
/**
 * Wi-Fi tab widgets, the same set as the other two tabs.
 */
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbasciiwifi = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbhexwifi = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbbinarywifi = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllogclrwifi = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllogenablewifi = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsavlogwifi = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblconnwifi = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtlogwifi = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _txtinputwifi = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsendwifi = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbcrwifi = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cblfwifi = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatuslogwifi = null;
public static String _logfilenamewifi = "";
public static boolean _logflagwifi = false;
/**
 * IP and port fields, built in code like the USB settings widgets and moved into the Wi-Fi dialog
 * on demand.
 */
public anywheresoftware.b4a.objects.LabelWrapper _lblip = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblport = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _txtipadd = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtport = null;
/**
 * Same role as _flagsettbt, but for the system Wi-Fi settings and the Wi-Fi dialog.
 */
public static boolean _flagsettwifi = false;
public static String _versionname = "";
public anywheresoftware.b4a.objects.StdActionBar _bar = null;
public anywheresoftware.b4a.objects.StdActionBar.StdViewPager _vp = null;
/**
 * Last tab picked on the action bar. Pause saves it as "tabindux", and _sharelog_click uses it to
 * pick which log to share.
 */
public static int _tabindex = 0;
/**
 * Command suggestions shared by all three input boxes. It is stored in the internal file
 * "suggestionlist" and starts with "TEST" when that file is missing.
 */
public anywheresoftware.b4a.objects.collections.List _suglist = null;
/**
 * IP address suggestions for the Wi-Fi dialog, stored in the internal file "suggestionlistWifi".
 */
public anywheresoftware.b4a.objects.collections.List _suglistwifi = null;
/**
 * One banner ad view per tab, each placed in a 50dip panel and paused and resumed with the
 * activity.
 */
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _banneradbt = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _banneradusb = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _banneradwifi = null;
public anywheresoftware.b4a.objects.StringUtils _str = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _svlogbt = null;
/**
 * Scratch pixel height reused by the log sizing code in resume and in the text-changed handlers.
 */
public static int _ht = 0;
public anywheresoftware.b4a.objects.ScrollViewWrapper _svlogusb = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _svlogwifi = null;
/**
 * Wake state held from resume until pause.
 */
public anywheresoftware.b4a.phone.Phone.PhoneWakeState _phonewakestate = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnladwifi = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnladbt = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnladusb = null;
/**
 * Links to the other modules, used to start them and to read and write the starter's shared
 * connection state.
 */
public commandlist _commandlist = null;
public statemanager _statemanager = null;
public starter _starter = null;
public servicenotif _servicenotif = null;
/**
 * Shows a modal About box. Its lines are joined with CRLF and include _versionname.
 */
public static String  _about_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Bluetooth USB WIFI Terminal"+anywheresoftware.b4a.keywords.Common.CRLF+"version:  "+_versionname+anywheresoftware.b4a.keywords.Common.CRLF+"Developed by Northwind Labs"+anywheresoftware.b4a.keywords.Common.CRLF+"Contact: support@northwind.example"),BA.ObjectToCharSequence("About"),mostCurrent.activityBA);
return "";
}
/**
 * Builds the three-page terminal UI, the menu, the USB and Wi-Fi settings widgets, the suggestion
 * lists, the banner ads and the three log areas. It runs once per activity instance, after
 * globals.
 */
public static String  _activity_create(boolean _firstTime) throws Exception{
int _vph = 0;
// On the first run it initializes the starter's manager and the Bluetooth admin. On later runs it
// starts the starter service again. The notification service is started in both cases.
if (_firstTime) { 
mostCurrent._starter._manager.Initialize();
_adminbt.Initialize(processBA,"adminBT");
 }else {
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()));
 };
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._servicenotif.getObject()));
// The pager height reserves room for the tab bar and the ads, but only on narrow screens; see
// _calculateheight.
_vph = _calculateheight(anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
// Three full-width pages. Page order 0 Bluetooth, 1 USB and 2 Wi-Fi matches the tab order below,
// which _bar_tabchanged, _vp_pageselected and _sharelog_click rely on.
mostCurrent._vp.Initialize(mostCurrent.activityBA,"vp",(int) (3),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_vph);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._vp.AsView().getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_vph);
mostCurrent._vp.Panels[(int) (0)].LoadLayout("l_BlutoothTerminal",mostCurrent.activityBA);
mostCurrent._vp.Panels[(int) (1)].LoadLayout("l_UsbTerminal",mostCurrent.activityBA);
mostCurrent._vp.Panels[(int) (2)].LoadLayout("l_WifiTerminal",mostCurrent.activityBA);
mostCurrent._bar.Initialize("bar",mostCurrent.activityBA);
mostCurrent._bar.setNavigationMode(mostCurrent._bar.NAVIGATION_MODE_TABS);
mostCurrent._bar.AddTab("BT");
mostCurrent._bar.AddTab("USB");
mostCurrent._bar.AddTab("WIFI");
// The stored page goes through parseDouble and then int, so a saved "2" or "2.0" both select tab
// 2. A missing setting falls back to "0".
_currentpage = (int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"tabindux",BA.NumberToString(0))));
mostCurrent._bar.setSelectedIndex(_currentpage);
// Each menu event name maps to a handler by lowercase name plus _click: CmdList, shareLog,
// shareApp, BuyPro, about and Exit reach _cmdlist_click, _sharelog_click, _shareapp_click,
// _buypro_click, _about_click and _exit_click.
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Command List"),"CmdList",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Share Log"),"shareLog",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Share App"),"shareApp",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Buy Pro(No Ads)"),"BuyPro",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("About"),"about",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Exit"),"Exit",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// The USB settings views are only initialized and filled here and not added to any parent yet.
// _lblconnusb_click places them.
mostCurrent._lblbaud.Initialize(mostCurrent.activityBA,"lblBaud");
mostCurrent._lbldatabit.Initialize(mostCurrent.activityBA,"lblDatabit");
mostCurrent._lblparity.Initialize(mostCurrent.activityBA,"lblParity");
mostCurrent._lblstopbit.Initialize(mostCurrent.activityBA,"lblStopbit");
mostCurrent._spnrbaud.Initialize(mostCurrent.activityBA,"spnrBaud");
mostCurrent._spnrdatabit.Initialize(mostCurrent.activityBA,"spnrDataBit");
mostCurrent._spnrparity.Initialize(mostCurrent.activityBA,"parity");
mostCurrent._spnrstopbit.Initialize(mostCurrent.activityBA,"stopbit");
mostCurrent._lblbaud.setText(BA.ObjectToCharSequence("Baud rate"));
mostCurrent._lbldatabit.setText(BA.ObjectToCharSequence("Data bit"));
mostCurrent._lblparity.setText(BA.ObjectToCharSequence("Parity"));
mostCurrent._lblstopbit.setText(BA.ObjectToCharSequence("Stop bit"));
// Spinner positions are what gets saved. Baud index 6 is "115200", the default that resume uses
// for "baudIndux", and index 0 of the other lists is "8", "None" and "1".
mostCurrent._spnrbaud.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"1200","2400","4800","9600","19200","38400","115200"}));
mostCurrent._spnrdatabit.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"8","7","6","5"}));
mostCurrent._spnrparity.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"None","Even","Odd"}));
mostCurrent._spnrstopbit.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"1","1.5","2"}));
mostCurrent._txtipadd.Initialize(mostCurrent.activityBA,"txtipAdd");
mostCurrent._txtport.Initialize(mostCurrent.activityBA,"txtPort");
mostCurrent._lblip.Initialize(mostCurrent.activityBA,"lblIp");
mostCurrent._lblport.Initialize(mostCurrent.activityBA,"lblPort");
mostCurrent._lblip.setText(BA.ObjectToCharSequence("IP"));
mostCurrent._lblport.setText(BA.ObjectToCharSequence("PORT"));
mostCurrent._txtipadd.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtport.setInputType(mostCurrent._txtport.INPUT_TYPE_NUMBERS);
mostCurrent._txtport.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
// The saved list replaces the freshly initialized one when the file exists. Otherwise the list is
// seeded with a single entry.
mostCurrent._suglist.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suggestionlist")) { 
mostCurrent._suglist = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suggestionlist");
 }else {
mostCurrent._suglist.Add((Object)("TEST"));
 };
// All three input boxes are bound to the same list object with the Bluetooth box's typeface, so a
// command typed on any tab is suggested on every tab.
mostCurrent._txtinputbt.SetItems2(processBA,mostCurrent._suglist,mostCurrent._txtinputbt.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._txtinputusb.SetItems2(processBA,mostCurrent._suglist,mostCurrent._txtinputbt.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._txtinputwifi.SetItems2(processBA,mostCurrent._suglist,mostCurrent._txtinputbt.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
// Same pattern for the IP suggestions, with a fixed seed address when no file exists.
mostCurrent._suglistwifi.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suggestionlistWifi")) { 
mostCurrent._suglistwifi = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suggestionlistWifi");
 }else {
mostCurrent._suglistwifi.Add((Object)("192.168.255.0"));
 };
mostCurrent._txtipadd.SetItems2(processBA,mostCurrent._suglistwifi,mostCurrent._txtipadd.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
// Makes the first received Bluetooth text start on a new log line; see _logrxmsgbt.
mostCurrent._starter._flagbt = anywheresoftware.b4a.keywords.Common.True;
// All three ad views share the event prefix "BannerAd". Each one is placed at full width and 50dip
// height in a panel and then loaded.
mostCurrent._banneradbt.Initialize2(mostCurrent.activityBA,"BannerAd","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",mostCurrent._banneradbt.SIZE_BANNER);
mostCurrent._banneradusb.Initialize2(mostCurrent.activityBA,"BannerAd","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",mostCurrent._banneradusb.SIZE_BANNER);
mostCurrent._banneradwifi.Initialize2(mostCurrent.activityBA,"BannerAd","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",mostCurrent._banneradwifi.SIZE_BANNER);
mostCurrent._pnladwifi.AddView((android.view.View)(mostCurrent._banneradbt.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._pnladusb.AddView((android.view.View)(mostCurrent._banneradusb.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._pnladbt.AddView((android.view.View)(mostCurrent._banneradwifi.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._banneradbt.LoadAd();
mostCurrent._banneradusb.LoadAd();
mostCurrent._banneradwifi.LoadAd();
// Each log area is rebuilt: the scroll panel is emptied, and a disabled EditText is added with a
// starting height of 100%y minus 170dip. At a 1920 px screen height and density 3 that is 1920 -
// 510 = 1410 px. Text-changed handlers grow it later.
mostCurrent._svlogbt.getPanel().RemoveAllViews();
mostCurrent._txtlogbt.Initialize(mostCurrent.activityBA,"txtLogBT");
mostCurrent._txtlogbt.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._txtlogbt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._svlogbt.getPanel().AddView((android.view.View)(mostCurrent._txtlogbt.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170)));
mostCurrent._svlogbt.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._txtlogbt.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
mostCurrent._svlogbt.getPanel().setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170)));
mostCurrent._svlogusb.getPanel().RemoveAllViews();
mostCurrent._txtlogusb.Initialize(mostCurrent.activityBA,"txtLogUSB");
mostCurrent._txtlogusb.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._txtlogusb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._svlogusb.getPanel().AddView((android.view.View)(mostCurrent._txtlogusb.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170)));
mostCurrent._svlogusb.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._txtlogusb.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
mostCurrent._svlogusb.getPanel().setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170)));
mostCurrent._svlogwifi.getPanel().RemoveAllViews();
mostCurrent._txtlogwifi.Initialize(mostCurrent.activityBA,"txtLogWIFI");
mostCurrent._txtlogwifi.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._txtlogwifi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._svlogwifi.getPanel().AddView((android.view.View)(mostCurrent._txtlogwifi.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170)));
mostCurrent._svlogwifi.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._txtlogwifi.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
mostCurrent._svlogwifi.getPanel().setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170)));
return "";
}
/**
 * Only Back is handled; other keys return false. For Back, Msgbox2's answer is mapped by position:
 * POSITIVE gives case 0 and false, so the activity finishes; CANCEL gives case 1 and true; any
 * other answer also gives true. Both true cases keep the screen open.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _result = false;
if (_keycode==KeyEvent.KEYCODE_BACK) { 
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Exit terminal ?"),BA.ObjectToCharSequence(""),"Yes","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL)) {
case 0:
_result = anywheresoftware.b4a.keywords.Common.False;
 break;
case 1:
_result = anywheresoftware.b4a.keywords.Common.True;
 break;
default:
_result = anywheresoftware.b4a.keywords.Common.True;
 break;
}
;
 };
return _result;
}
/**
 * Releases the wake state and pauses the ads. When the user is closing the screen, it also ends
 * the Bluetooth link and stops both services. Every pause then saves view state, settings and the
 * CR and LF choices.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._phonewakestate.ReleaseKeepAlive();
mostCurrent._banneradbt.Pause();
mostCurrent._banneradusb.Pause();
mostCurrent._banneradwifi.Pause();
if (_userclosed) { 
mostCurrent._starter._astreamsbt.Close();
mostCurrent._starter._serialbt.Disconnect();
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._servicenotif.getObject()));
 };
mostCurrent._phonewakestate.ReleaseKeepAlive();
// View state of all four layouts is saved, then the individual keys. _savesettings comes last so
// all keys set above are written together.
mostCurrent._statemanager._savestate(mostCurrent.activityBA,mostCurrent._activity,"l_BlutoothTerminal");
mostCurrent._statemanager._savestate(mostCurrent.activityBA,mostCurrent._activity,"l_UsbTerminal");
mostCurrent._statemanager._savestate(mostCurrent.activityBA,mostCurrent._activity,"l_WifiTerminal");
mostCurrent._statemanager._savestate(mostCurrent.activityBA,mostCurrent._activity,"l_CommonSettings");
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"tabindux",BA.NumberToString(_tabindex));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"txtipAdd",mostCurrent._txtipadd.getText());
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"txtPort",mostCurrent._txtport.getText());
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"rbHexBT",BA.ObjectToString(mostCurrent._rbhexbt.getChecked()));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"rbBinaryBT",BA.ObjectToString(mostCurrent._rbbinarybt.getChecked()));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"rbHexUSB",BA.ObjectToString(mostCurrent._rbhexusb.getChecked()));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"rbBinaryUSB",BA.ObjectToString(mostCurrent._rbbinaryusb.getChecked()));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"rbHexWIFI",BA.ObjectToString(mostCurrent._rbhexwifi.getChecked()));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"rbBinaryWIFI",BA.ObjectToString(mostCurrent._rbbinarywifi.getChecked()));
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
// The CR and LF checkbox states are copied into starter fields, which outlast this activity.
// _activity_resume copies them back.
mostCurrent._starter._crbt = mostCurrent._cbcrbt.getChecked();
mostCurrent._starter._lfbt = mostCurrent._cblfbt.getChecked();
mostCurrent._starter._crusb = mostCurrent._cbcrusb.getChecked();
mostCurrent._starter._lfusb = mostCurrent._cblfusb.getChecked();
mostCurrent._starter._crwifi = mostCurrent._cbcrwifi.getChecked();
mostCurrent._starter._lfwifi = mostCurrent._cblfwifi.getChecked();
return "";
}
/**
 * Restores everything that pause saved and brings each tab's view in line with the starter's live
 * state: logs, connection colors and pending received data.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._phonewakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._banneradbt.Resume();
mostCurrent._banneradusb.Resume();
mostCurrent._banneradwifi.Resume();
mostCurrent._statemanager._restorestate(mostCurrent.activityBA,mostCurrent._activity,"l_UsbTerminal",(int) (0));
mostCurrent._statemanager._restorestate(mostCurrent.activityBA,mostCurrent._activity,"l_WifiTerminal",(int) (0));
mostCurrent._statemanager._restorestate(mostCurrent.activityBA,mostCurrent._activity,"l_CommonSettings",(int) (0));
mostCurrent._statemanager._restorestate(mostCurrent.activityBA,mostCurrent._activity,"l_BlutoothTerminal",(int) (0));
// Resume applies the tab again from settings; the default "0" picks the Bluetooth tab.
_currentpage = (int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"tabindux",BA.NumberToString(0))));
mostCurrent._bar.setSelectedIndex(_currentpage);
mostCurrent._txtipadd.setText(BA.ObjectToCharSequence(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"txtipAdd","")));
mostCurrent._txtport.setText(BA.ObjectToCharSequence(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"txtPort","")));
// Missing settings default to baud index 6 and index 0 for data bits, parity and stop bits.
mostCurrent._spnrbaud.setSelectedIndex((int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"baudIndux",BA.NumberToString(6)))));
mostCurrent._spnrdatabit.setSelectedIndex((int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"spnrDataBit",BA.NumberToString(0)))));
mostCurrent._spnrparity.setSelectedIndex((int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"spnrParity",BA.NumberToString(0)))));
mostCurrent._spnrstopbit.setSelectedIndex((int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"spnrStopbit",BA.NumberToString(0)))));
// Log text comes from the starter's buffers, so lines received while the screen was away show up
// here.
mostCurrent._txtlogbt.setText(BA.ObjectToCharSequence(mostCurrent._starter._csbt.getObject()));
mostCurrent._txtlogusb.setText(BA.ObjectToCharSequence(mostCurrent._starter._csusb.getObject()));
mostCurrent._txtlogwifi.setText(BA.ObjectToCharSequence(mostCurrent._starter._cswifi.getObject()));
// The needed height is the measured text height plus 100 px. The panel and box only grow, and only
// past 100%y minus 170dip. At 1410 px available, text measuring 1500 px gives 1600 px, while 1200
// px text gives 1300 and leaves the sizes as they are.
_ht = (int) (mostCurrent._str.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._txtlogbt.getObject()),BA.ObjectToCharSequence(mostCurrent._txtlogbt.getText()))+100);
if (_ht>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170))) { 
mostCurrent._svlogbt.getPanel().setHeight(_ht);
mostCurrent._txtlogbt.setHeight(_ht);
 };
_ht = (int) (mostCurrent._str.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._txtlogusb.getObject()),BA.ObjectToCharSequence(mostCurrent._txtlogusb.getText()))+100);
if (_ht>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170))) { 
mostCurrent._svlogusb.getPanel().setHeight(_ht);
mostCurrent._txtlogusb.setHeight(_ht);
 };
_ht = (int) (mostCurrent._str.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._txtlogwifi.getObject()),BA.ObjectToCharSequence(mostCurrent._txtlogwifi.getText()))+100);
if (_ht>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170))) { 
mostCurrent._svlogwifi.getPanel().setHeight(_ht);
mostCurrent._txtlogwifi.setHeight(_ht);
 };
// Missing keys default to the string form of False, so both Hex and Binary come back unchecked.
mostCurrent._rbhexbt.setChecked(BA.ObjectToBoolean(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"rbHexBT",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))));
mostCurrent._rbbinarybt.setChecked(BA.ObjectToBoolean(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"rbBinaryBT",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))));
mostCurrent._rbhexusb.setChecked(BA.ObjectToBoolean(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"rbHexUSB",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))));
mostCurrent._rbbinaryusb.setChecked(BA.ObjectToBoolean(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"rbBinaryUSB",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))));
mostCurrent._rbhexwifi.setChecked(BA.ObjectToBoolean(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"rbHexWIFI",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))));
mostCurrent._rbbinarywifi.setChecked(BA.ObjectToBoolean(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"rbBinaryWIFI",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))));
// The connect labels' text color encodes the link state. The click handlers compare it exactly
// against RGB(255,167,38) for connected and White for disconnected, so both colors must stay
// identical everywhere.
if (mostCurrent._starter._btconnected) { 
mostCurrent._lblconnbt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38)));
 }else {
mostCurrent._lblconnbt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
if (mostCurrent._starter._usbconnected) { 
mostCurrent._lblconnusb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38)));
 }else {
mostCurrent._lblconnusb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
if (mostCurrent._starter._wificonnected) { 
mostCurrent._lblconnwifi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38)));
 }else {
mostCurrent._lblconnwifi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
// Coming back from the system settings reopens the matching connect dialog once. The flag is
// cleared first so a later resume does not open it again.
if (_flagsettbt) { 
_flagsettbt = anywheresoftware.b4a.keywords.Common.False;
_btnpaireddevices_click();
 };
if (_flagsettwifi) { 
_flagsettwifi = anywheresoftware.b4a.keywords.Common.False;
_lblconnwifi_click();
 };
// When the starter still holds unprocessed received text for a link, its CalSubBT, CalSubWIFI or
// CalSubUSB sub is called.
if ((mostCurrent._starter._rxdatabt).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()),"CalSubBT");
 };
if ((mostCurrent._starter._rxdatawifi).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()),"CalSubWIFI");
 };
if ((mostCurrent._starter._rxdatausb).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()),"CalSubUSB");
 };
// CR and LF choices saved into the starter on pause are put back on the checkboxes.
mostCurrent._cbcrbt.setChecked(mostCurrent._starter._crbt);
mostCurrent._cblfbt.setChecked(mostCurrent._starter._lfbt);
mostCurrent._cbcrusb.setChecked(mostCurrent._starter._crusb);
mostCurrent._cblfusb.setChecked(mostCurrent._starter._lfusb);
mostCurrent._cbcrwifi.setChecked(mostCurrent._starter._crwifi);
mostCurrent._cblfwifi.setChecked(mostCurrent._starter._lfwifi);
return "";
}
/**
 * Puts the Bluetooth tab in the disconnected look: White connect label and a status line.
 */
public static String  _astreamsbtterminated() throws Exception{
mostCurrent._lblconnbt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lblstatuslogbt.setText(BA.ObjectToCharSequence("BLUETOOTH DISCONNECTED"));
return "";
}
/**
 * Besides the disconnected look, it enables the baud spinner again and clears the starter's USB
 * connected flag.
 */
public static String  _astreamsusbterminated() throws Exception{
mostCurrent._lblconnusb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lblstatuslogusb.setText(BA.ObjectToCharSequence("USB Disconnected"));
mostCurrent._spnrbaud.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._starter._usbconnected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Besides the disconnected look, it enables the IP and port fields again.
 */
public static String  _astreamswifiterminated() throws Exception{
mostCurrent._lblconnwifi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lblstatuslogwifi.setText(BA.ObjectToCharSequence("WiFi Disconnected"));
mostCurrent._txtipadd.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtport.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Moves the pager to the picked tab without animation, and only when it is not already there.
 * _vp_pageselected checks the same way in reverse, so the two handlers don't keep triggering each
 * other.
 */
public static String  _bar_tabchanged(int _position,anywheresoftware.b4a.objects.StdActionBar.TabWrapper _tab) throws Exception{
if (mostCurrent._vp.getCurrentPage()!=_position) { 
mostCurrent._vp.ScrollTo(_position,anywheresoftware.b4a.keywords.Common.False);
 };
_tabindex = _position;
return "";
}
/**
 * Same action as clicking the Bluetooth connect label.
 */
public static String  _btnbtconnset_click() throws Exception{
_lblconnbt_click();
return "";
}
/**
 * Lists paired Bluetooth devices as radio buttons in a dialog. Connect stores the first checked
 * device and asks the starter to connect, and Settings opens the system Bluetooth settings.
 */
public static String  _btnpaireddevices_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _paireddevices = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _cd2 = null;
anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper[] _rbs = null;
int _i = 0;
int _res = 0;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
// A disabled adapter is switched on first. If that request fails the method returns after a toast;
// if it succeeds it waits 2000 ms through _waitms before reading paired devices.
if (_adminbt.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
if (_adminbt.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error enabling Bluetooth adapter."),anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Enabling Bluetooth adapter..."),anywheresoftware.b4a.keywords.Common.False);
_waitms((int) (2000));
 };
 };
_paireddevices = new anywheresoftware.b4a.objects.collections.Map();
_paireddevices.Initialize();
// Map from device name to MAC address, read by index below.
_paireddevices = mostCurrent._starter._serialbt.GetPairedDevices();
_cd2 = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
// The scroll content is 60dip per device, and the buttons sit at 10dip plus i times 50dip with
// 50dip height. Three devices give a 180dip panel with buttons at 10, 60 and 110dip.
_sv.Initialize(mostCurrent.activityBA,_paireddevices.getSize()*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
_sv.RemoveView();
// With no paired devices the array stays null and the dialog is empty. The loops below then run
// zero times, so Connect ends in the "No device selected" toast.
if (_paireddevices.getSize() > 0) {
_rbs = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper[_paireddevices.getSize()];
{
int d1 = _rbs.length;
for (int i1 = 0;i1 < d1;i1++) {
_rbs[i1] = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
}
}
;
{
final int limit6 = (int) (_paireddevices.getSize()-1);
for (_i = (int) (0) ; _i <= limit6; _i++) {
_rbs[_i].Initialize(mostCurrent.activityBA,"rb"+BA.NumberToString(_i));
_rbs[_i].RemoveView();
_rbs[_i].setText(BA.ObjectToCharSequence(BA.ObjectToString(_paireddevices.GetKeyAt(_i))+anywheresoftware.b4a.keywords.Common.CRLF+BA.ObjectToString(_paireddevices.GetValueAt(_i))));
_sv.getPanel().AddView((android.view.View)(_rbs[_i].getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+_i*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
 }
};
}
_cd2.AddView((android.view.View)(_sv.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (77),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (70),mostCurrent.activityBA));
_res = 0;
// The positive button is Connect, the negative button is Settings, and Cancel matches neither
// branch below.
_res = _cd2.Show("Paired devices","Connect","Cancel","Settings",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
{
final int limit21 = (int) (_paireddevices.getSize()-1);
for (_i = (int) (0) ; _i <= limit21; _i++) {
// The first checked button wins. Its name and MAC go into the starter and are saved as
// "btSavedName" and "btSavedMac" before the starter's BTconnect sub is called. The progress dialog
// stays up until _connectedbt hides it.
if (_rbs[_i].getChecked()) { 
mostCurrent._starter._connecteddevicebt.Name = BA.ObjectToString(_paireddevices.GetKeyAt(_i));
mostCurrent._starter._connecteddevicebt.Mac = BA.ObjectToString(_paireddevices.GetValueAt(_i));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"btSavedName",mostCurrent._starter._connecteddevicebt.Name);
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"btSavedMac",mostCurrent._starter._connecteddevicebt.Mac);
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("connecting to:"+mostCurrent._starter._connecteddevicebt.Name));
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()),"BTconnect");
if (true) return "";
 };
 }
};
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No device selected"),anywheresoftware.b4a.keywords.Common.False);
 };
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
// The flag makes the next resume reopen this dialog after the user returns from the system
// settings.
_flagsettbt = anywheresoftware.b4a.keywords.Common.True;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.settings.BLUETOOTH_SETTINGS","");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_in.getObject()));
 };
return "";
}
/**
 * Remembers non-empty input as a suggestion, then, if Bluetooth is connected, logs the text and
 * writes it with the optional CR and LF as UTF-8 bytes.
 */
public static String  _btnsendbt_click() throws Exception{
byte[] _b = null;
int _flag1 = 0;
int _k = 0;
String _data = "";
if ((mostCurrent._txtinputbt.getText()).equals("") == false) { 
// The flag starts at 1 and drops to 0 only on an exact match. For list ["TEST","AT"] and input
// "AT", k=0 leaves it at 1 and k=1 sets 0 and breaks, so nothing is added. An empty list skips the
// loop and adds the input.
_flag1 = (int) (1);
{
final int limit7 = (int) (mostCurrent._suglist.getSize()-1);
for (_k = (int) (0) ; _k <= limit7; _k++) {
if ((mostCurrent._suglist.Get(_k)).equals((Object)(mostCurrent._txtinputbt.getText()))) { 
_flag1 = (int) (0);
if (true) break;
 }else {
_flag1 = (int) (1);
 };
 }
};
if (_flag1==1) { 
mostCurrent._suglist.Add((Object)(mostCurrent._txtinputbt.getText()));
 };
mostCurrent._txtinputbt.SetItems2(processBA,mostCurrent._suglist,mostCurrent._txtinputbt.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
// The shared list is written back to "suggestionlist" after every non-empty send, even when
// nothing was added.
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suggestionlist",mostCurrent._suglist);
 };
if (mostCurrent._starter._btconnected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Not connected"),anywheresoftware.b4a.keywords.Common.False);
 }else {
// The log shows the bare text. CR (13) and LF (10) are added only to the bytes sent: "AT" with
// both boxes checked goes out as 41 54 0D 0A.
_logsndmsgbt(mostCurrent._txtinputbt.getText());
_data = mostCurrent._txtinputbt.getText();
if (mostCurrent._cbcrbt.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
 };
if (mostCurrent._cblfbt.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
 };
_b = _data.getBytes("UTF8");
mostCurrent._starter._astreamsbt.Write(_b);
 };
return "";
}
/**
 * Same flow as the Bluetooth send, using the USB widgets and connected flag. The bytes are written
 * only if the starter's USB object is initialized.
 */
public static String  _btnsendusb_click() throws Exception{
byte[] _b = null;
int _flag2 = 0;
int _k = 0;
String _data = "";
if ((mostCurrent._txtinputusb.getText()).equals("") == false) { 
_flag2 = (int) (1);
{
final int limit6 = (int) (mostCurrent._suglist.getSize()-1);
for (_k = (int) (0) ; _k <= limit6; _k++) {
if ((mostCurrent._suglist.Get(_k)).equals((Object)(mostCurrent._txtinputusb.getText()))) { 
_flag2 = (int) (0);
if (true) break;
 }else {
_flag2 = (int) (1);
 };
 }
};
if (_flag2==1) { 
mostCurrent._suglist.Add((Object)(mostCurrent._txtinputusb.getText()));
 };
mostCurrent._txtinputusb.SetItems2(processBA,mostCurrent._suglist,mostCurrent._txtinputusb.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suggestionlist",mostCurrent._suglist);
 };
if (mostCurrent._starter._usbconnected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Not connected"),anywheresoftware.b4a.keywords.Common.False);
 }else {
_logsndmsgusb(mostCurrent._txtinputusb.getText());
_data = mostCurrent._txtinputusb.getText();
if (mostCurrent._cbcrusb.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
 };
if (mostCurrent._cblfusb.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
 };
_b = _data.getBytes("UTF8");
if (mostCurrent._starter._usb1.IsInitialized()) { 
mostCurrent._starter._usb1.Write(_b);
 };
 };
return "";
}
/**
 * Same flow as the Bluetooth send, writing through the starter's Wi-Fi stream when it reports a
 * Wi-Fi connection.
 */
public static String  _btnsendwifi_click() throws Exception{
byte[] _b = null;
int _flag3 = 0;
int _k = 0;
String _data = "";
if ((mostCurrent._txtinputwifi.getText()).equals("") == false) { 
_flag3 = (int) (1);
{
final int limit6 = (int) (mostCurrent._suglist.getSize()-1);
for (_k = (int) (0) ; _k <= limit6; _k++) {
if ((mostCurrent._suglist.Get(_k)).equals((Object)(mostCurrent._txtinputwifi.getText()))) { 
_flag3 = (int) (0);
if (true) break;
 }else {
_flag3 = (int) (1);
 };
 }
};
if (_flag3==1) { 
mostCurrent._suglist.Add((Object)(mostCurrent._txtinputwifi.getText()));
 };
mostCurrent._txtinputwifi.SetItems2(processBA,mostCurrent._suglist,mostCurrent._txtinputwifi.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suggestionlist",mostCurrent._suglist);
 };
if (mostCurrent._starter._wificonnected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Not connected"),anywheresoftware.b4a.keywords.Common.False);
 }else {
_logsndmsgwifi(mostCurrent._txtinputwifi.getText());
_data = mostCurrent._txtinputwifi.getText();
if (mostCurrent._cbcrwifi.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
 };
if (mostCurrent._cblfwifi.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
 };
_b = _data.getBytes("UTF8");
mostCurrent._starter._astreamswifi.Write(_b);
 };
return "";
}
/**
 * Opens a view intent on a store details address for another package.
 */
public static String  _buypro_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize(_i.ACTION_VIEW,"market://details?id=com.sollerix.bluetoothusbwifiterminalPro");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_i.getObject()));
return "";
}
/**
 * Returns the pager height in pixels. Screens at least 480dip wide get the full 100%y. Narrower
 * ones lose 48dip for the tab bar and another 48dip for ads when the flags ask for them: at
 * density 2 and 1280 px height with both flags, 1280 - 192 = 1088.
 */
public static int  _calculateheight(boolean _bartab,boolean _adds) throws Exception{
int _vph = 0;
int _extra = 0;
_vph = 0;
// wide screens use the full height
if (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)>=anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (480))) { 
_vph = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA);
 }else {
_extra = (int) (0);
if (_bartab==anywheresoftware.b4a.keywords.Common.True) { 
_extra = (int) (_extra+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
 };
if (_adds==anywheresoftware.b4a.keywords.Common.True) { 
_extra = (int) (_extra+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
 };
_vph = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_extra);
 };
return _vph;
}
/**
 * Opens the commandlist activity.
 */
public static String  _cmdlist_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._commandlist.getObject()));
return "";
}
/**
 * Shows the connected device's name and MAC, sets the label to the connected color so the next
 * click disconnects, and hides the progress dialog that the connect request opened.
 */
public static String  _connectedbt() throws Exception{
mostCurrent._lblstatuslogbt.setText(BA.ObjectToCharSequence(" CONNECTED"+anywheresoftware.b4a.keywords.Common.CRLF+" Device name: "+mostCurrent._starter._connecteddevicebt.Name+anywheresoftware.b4a.keywords.Common.CRLF+" MAC Address:"+mostCurrent._starter._connecteddevicebt.Mac));
mostCurrent._lblconnbt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38)));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Shows the baud rate and device info from the starter, and locks the baud spinner while the link
 * is up.
 */
public static String  _connectedusb() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._lblstatuslogusb.setText(BA.ObjectToCharSequence("USB CONNECTED"+anywheresoftware.b4a.keywords.Common.CRLF+"Baud rate:"+BA.NumberToString(mostCurrent._starter._baud)+anywheresoftware.b4a.keywords.Common.CRLF+"deviceInfo:"+mostCurrent._starter._deviceinfousb));
mostCurrent._spnrbaud.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblconnusb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38)));
return "";
}
/**
 * Shows the starter's address and port and sets the connected color. No progress dialog is
 * involved on this path.
 */
public static String  _connectedwifi() throws Exception{
mostCurrent._lblstatuslogwifi.setText(BA.ObjectToCharSequence("WiFi connected to "+mostCurrent._starter._ipaddress+":"+mostCurrent._starter._port));
mostCurrent._lblconnwifi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38)));
return "";
}
/**
 * After a Yes, stops both services, disables the Bluetooth adapter and exits the whole
 * application. Any other answer leaves everything as it is.
 */
public static String  _exit_click() throws Exception{
int _x = 0;
_x = 0;
_x = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Exit terminal ?"),BA.ObjectToCharSequence(""),"Yes","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_x==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._servicenotif.getObject()));
_adminbt.Disable();
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return "";
}
/**
 * Gives the current instance fresh, empty widget wrappers and resets the static log and settings
 * flags. Because it runs for every new instance, a recreated activity starts with logging off.
 */
public static String  _globals() throws Exception{
_versionname = BA.NumberToString(1.170605);
mostCurrent._rbasciibt = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rbhexbt = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rbbinarybt = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._lbllogclrbt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllogenablebt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblsavlogbt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblconnbt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtlogbt = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtinputbt = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._btnsendbt = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cbcrbt = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cblfbt = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblstatuslogbt = new anywheresoftware.b4a.objects.LabelWrapper();
_logfilenamebt = "";
_logflagbt = anywheresoftware.b4a.keywords.Common.False;
_flagsettbt = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._rbasciiusb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rbhexusb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rbbinaryusb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._lbllogclrusb = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblsavlogusb = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllogenableusb = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblconnusb = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtlogusb = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtinputusb = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._btnsendusb = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cbcrusb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cblfusb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblstatuslogusb = new anywheresoftware.b4a.objects.LabelWrapper();
_logfilenameusb = "";
_logflagusb = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lblbaud = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldatabit = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblparity = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstopbit = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._spnrbaud = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spnrdatabit = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spnrparity = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spnrstopbit = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._rbasciiwifi = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rbhexwifi = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rbbinarywifi = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._lbllogclrwifi = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllogenablewifi = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblsavlogwifi = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblconnwifi = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtlogwifi = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtinputwifi = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._btnsendwifi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cbcrwifi = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cblfwifi = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblstatuslogwifi = new anywheresoftware.b4a.objects.LabelWrapper();
_logfilenamewifi = "";
_logflagwifi = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lblip = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblport = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtipadd = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._txtport = new anywheresoftware.b4a.objects.EditTextWrapper();
_flagsettwifi = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._bar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._vp = new anywheresoftware.b4a.objects.StdActionBar.StdViewPager();
mostCurrent._suglist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._suglistwifi = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._banneradbt = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._banneradusb = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._banneradwifi = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._lblstatuslogbt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._str = new anywheresoftware.b4a.objects.StringUtils();
mostCurrent._svlogbt = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_ht = 0;
mostCurrent._svlogusb = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._svlogwifi = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._phonewakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
mostCurrent._pnladwifi = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnladbt = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnladusb = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * The label's color picks the action: White opens the paired-device dialog, the connected color
 * disconnects and resets the tab and the starter flag, and any other color does nothing. Each
 * click first sends an analytics event.
 */
public static String  _lblconnbt_click() throws Exception{
mostCurrent._starter._analytics.SendEvent("Connecting to bluetooth",(anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) anywheresoftware.b4a.keywords.Common.Null));
if (mostCurrent._lblconnbt.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.White) { 
_btnpaireddevices_click();
 }else if(mostCurrent._lblconnbt.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38))) { 
mostCurrent._starter._serialbt.Disconnect();
mostCurrent._lblstatuslogbt.setText(BA.ObjectToCharSequence("BLUETOOTH DISCONNECTED"));
mostCurrent._lblconnbt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._starter._btconnected = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * White label: closes any USB link and shows the serial settings dialog, and Connect saves the
 * four spinner positions and calls the starter's UsbConnect. Connected color: closes the link and
 * resets the tab.
 */
public static String  _lblconnusb_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _custdial = null;
int _res = 0;
mostCurrent._starter._analytics.SendEvent("Connecting to USB",(anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) anywheresoftware.b4a.keywords.Common.Null));
if (mostCurrent._lblconnusb.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.White) { 
mostCurrent._starter._usb1.Close();
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_custdial = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_p.Initialize(mostCurrent.activityBA,"pnl");
_p.RemoveView();
// The shared settings views are detached from any earlier parent before they go into the new
// panel, because an Android view can have only one parent.
mostCurrent._lblbaud.RemoveView();
mostCurrent._lbldatabit.RemoveView();
mostCurrent._lblparity.RemoveView();
mostCurrent._lblstopbit.RemoveView();
mostCurrent._spnrbaud.RemoveView();
mostCurrent._spnrdatabit.RemoveView();
mostCurrent._spnrparity.RemoveView();
mostCurrent._spnrstopbit.RemoveView();
// Labels sit at x = 70 px (not dip), with y from 35 to 155dip in steps of 40. Spinners sit at x =
// 210 px, with y from 20 to 140dip.
_p.AddView((android.view.View)(mostCurrent._lblbaud.getObject()),(int) (70),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._lbldatabit.getObject()),(int) (70),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._lblparity.getObject()),(int) (70),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (115)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._lblstopbit.getObject()),(int) (70),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (155)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._spnrbaud.getObject()),(int) (210),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._spnrdatabit.getObject()),(int) (210),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._spnrparity.getObject()),(int) (210),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._spnrstopbit.getObject()),(int) (210),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_custdial.AddView((android.view.View)(_p.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (77),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)));
_res = 0;
_res = _custdial.Show("USB Settings","Connect","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Positions, not values, are saved under "baudIndux", "spnrDataBit", "spnrParity" and
// "spnrStopbit", the same keys _activity_resume reads.
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"baudIndux",BA.NumberToString(mostCurrent._spnrbaud.getSelectedIndex()));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"spnrDataBit",BA.NumberToString(mostCurrent._spnrdatabit.getSelectedIndex()));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"spnrParity",BA.NumberToString(mostCurrent._spnrparity.getSelectedIndex()));
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"spnrStopbit",BA.NumberToString(mostCurrent._spnrstopbit.getSelectedIndex()));
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("connecting..."));
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()),"UsbConnect");
 };
 }else if(mostCurrent._lblconnusb.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38))) { 
mostCurrent._starter._usb1.Close();
mostCurrent._lblstatuslogusb.setText(BA.ObjectToCharSequence("USB Disconnected"));
mostCurrent._lblconnusb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._spnrbaud.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._starter._usbconnected = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * White label: closes the Wi-Fi stream and socket and shows the IP and port dialog. Connect
 * records a new IP suggestion and calls the starter's WifiConnect, and Settings opens the system
 * Wi-Fi settings. Connected color: closes the link and resets the tab.
 */
public static String  _lblconnwifi_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _custdial = null;
int _res = 0;
int _i = 0;
boolean _flag3 = false;
anywheresoftware.b4a.objects.IntentWrapper _settingsintent = null;
mostCurrent._starter._analytics.SendEvent("Connecting to WIFI",(anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) anywheresoftware.b4a.keywords.Common.Null));
if (mostCurrent._lblconnwifi.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.White) { 
mostCurrent._starter._astreamswifi.Close();
mostCurrent._starter._wifisocket.Close();
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_custdial = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_p.Initialize(mostCurrent.activityBA,"pnl");
_p.RemoveView();
mostCurrent._lblip.RemoveView();
mostCurrent._lblport.RemoveView();
mostCurrent._txtipadd.RemoveView();
mostCurrent._txtport.RemoveView();
_p.AddView((android.view.View)(mostCurrent._lblip.getObject()),(int) (20),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._txtipadd.getObject()),(int) (110),(int) (30),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._lblport.getObject()),(int) (20),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (105)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(mostCurrent._txtport.getObject()),(int) (110),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_custdial.AddView((android.view.View)(_p.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (77),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)));
_res = 0;
_res = _custdial.Show("WIFI Settings","Connect","Cancel","Settings",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Adding to the suggestion list works like the send handlers, with a Boolean flag, and the list is
// saved to "suggestionlistWifi". An empty IP skips the list but still reaches WifiConnect.
if ((mostCurrent._txtipadd.getText()).equals("") == false) { 
_i = 0;
_flag3 = anywheresoftware.b4a.keywords.Common.True;
{
final int limit31 = (int) (mostCurrent._suglistwifi.getSize()-1);
for (_i = (int) (0) ; _i <= limit31; _i++) {
if ((mostCurrent._suglistwifi.Get(_i)).equals((Object)(mostCurrent._txtipadd.getText()))) { 
_flag3 = anywheresoftware.b4a.keywords.Common.False;
if (true) break;
 }else {
_flag3 = anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
if (_flag3==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._suglistwifi.Add((Object)(mostCurrent._txtipadd.getText()));
 };
mostCurrent._txtipadd.SetItems2(processBA,mostCurrent._suglistwifi,mostCurrent._txtipadd.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suggestionlistWifi",mostCurrent._suglistwifi);
 };
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()),"WifiConnect");
 };
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
_flagsettwifi = anywheresoftware.b4a.keywords.Common.True;
_settingsintent = new anywheresoftware.b4a.objects.IntentWrapper();
_settingsintent.Initialize("android.settings.WIFI_SETTINGS","");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_settingsintent.getObject()));
 };
 }else if(mostCurrent._lblconnwifi.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38))) { 
mostCurrent._starter._astreamswifi.Close();
mostCurrent._starter._wifisocket.Close();
mostCurrent._lblstatuslogwifi.setText(BA.ObjectToCharSequence("WiFi Disconnected"));
mostCurrent._lblconnwifi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._txtipadd.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtport.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._starter._wificonnected = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Empties the shown log, the starter's pending received text and its Bluetooth buffer, and makes a
 * new timestamp file name with no zero padding: day 5, month 3, 9:07:03 gives "5-3-<year>  9.7.3".
 */
public static String  _lbllogclrbt_click() throws Exception{
mostCurrent._txtlogbt.setText(BA.ObjectToCharSequence(""));
mostCurrent._starter._rxdatabt = "";
mostCurrent._starter._csbt.Initialize();
_logfilenamebt = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"  "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
return "";
}
/**
 * Empties the shown USB log and the starter's USB buffer, and makes a new timestamp file name.
 */
public static String  _lbllogclrusb_click() throws Exception{
mostCurrent._txtlogusb.setText(BA.ObjectToCharSequence(""));
mostCurrent._starter._csusb.Initialize();
_logfilenameusb = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"  "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
return "";
}
/**
 * Empties the shown Wi-Fi log and the starter's Wi-Fi buffer, and makes a new timestamp file name.
 */
public static String  _lbllogclrwifi_click() throws Exception{
mostCurrent._txtlogwifi.setText(BA.ObjectToCharSequence(""));
mostCurrent._starter._cswifi.Initialize();
_logfilenamewifi = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"  "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
return "";
}
public static String  _lbllogenablebt_click() throws Exception{
// the label toggles between two icon-font glyphs
if ((mostCurrent._lbllogenablebt.getText()).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (59545))))) { 
// Enabling the log box is paired with switching the label to the other glyph. Any label text other
// than the first glyph counts as enabled and is switched back to disabled.
mostCurrent._txtlogbt.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbllogenablebt.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (59544))));
 }else {
mostCurrent._txtlogbt.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbllogenablebt.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (59545))));
 };
return "";
}
/**
 * Same glyph toggle for the USB log box.
 */
public static String  _lbllogenableusb_click() throws Exception{
if ((mostCurrent._lbllogenableusb.getText()).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (59545))))) { 
mostCurrent._txtlogusb.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbllogenableusb.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (59544))));
 }else {
mostCurrent._txtlogusb.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbllogenableusb.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (59545))));
 };
return "";
}
/**
 * Same glyph toggle for the Wi-Fi log box.
 */
public static String  _lbllogenablewifi_click() throws Exception{
if ((mostCurrent._lbllogenablewifi.getText()).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (59545))))) { 
mostCurrent._txtlogwifi.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbllogenablewifi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (59544))));
 }else {
mostCurrent._txtlogwifi.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbllogenablewifi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (59545))));
 };
return "";
}
/**
 * White label: offers a file name dialog, and Start logging turns the label to the connected
 * color, sets the flag and writes the current log at once. Connected color: stops logging. The
 * file is not deleted.
 */
public static String  _lblsavlogbt_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _custdial = null;
anywheresoftware.b4a.objects.LabelWrapper _labelfilepath = null;
anywheresoftware.b4a.objects.LabelWrapper _labelfilename = null;
anywheresoftware.b4a.objects.EditTextWrapper _txtfilename = null;
int _res = 0;
if (mostCurrent._lblsavlogbt.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.White) { 
// A fresh timestamp name is offered as the default. The flag is set only when logging starts.
_logfilenamebt = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"  "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_custdial = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_labelfilepath = new anywheresoftware.b4a.objects.LabelWrapper();
_labelfilepath.Initialize(mostCurrent.activityBA,"lblFilePath");
_labelfilepath.setText(BA.ObjectToCharSequence("Path:Internal Storage/MultiTerminal/Log/BT "));
_labelfilename = new anywheresoftware.b4a.objects.LabelWrapper();
_labelfilename.Initialize(mostCurrent.activityBA,"lblFileName");
_labelfilename.setText(BA.ObjectToCharSequence("File Name:"));
_txtfilename = new anywheresoftware.b4a.objects.EditTextWrapper();
_txtfilename.Initialize(mostCurrent.activityBA,"txtFileName");
_txtfilename.setText(BA.ObjectToCharSequence(_logfilenamebt));
_p.Initialize(mostCurrent.activityBA,"pnl1");
_p.RemoveView();
_labelfilepath.RemoveView();
_labelfilename.RemoveView();
_txtfilename.RemoveView();
_p.AddView((android.view.View)(_labelfilename.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(_txtfilename.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (110)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (210)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(_labelfilepath.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_custdial.AddView((android.view.View)(_p.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (330)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160)));
_res = 0;
_res = _custdial.Show("Save","Start logging","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._lblsavlogbt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38)));
_logflagbt = anywheresoftware.b4a.keywords.Common.True;
// An empty name field keeps the timestamp name set above; any other text replaces it.
if ((_txtfilename.getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("file saved with date&time stamp"),anywheresoftware.b4a.keywords.Common.False);
 }else {
_logfilenamebt = _txtfilename.getText();
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Logging started..."),anywheresoftware.b4a.keywords.Common.False);
// Writes the buffer right away, so the file exists before the next message arrives.
_loggingbt();
 };
 }else if(mostCurrent._lblsavlogbt.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38))) { 
mostCurrent._lblsavlogbt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_logflagbt = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Logging stopped..!"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Same start and stop logging flow as the Bluetooth one, for the USB log and folder.
 */
public static String  _lblsavlogusb_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _custdial = null;
anywheresoftware.b4a.objects.LabelWrapper _labelfilepath = null;
anywheresoftware.b4a.objects.LabelWrapper _labelfilename = null;
anywheresoftware.b4a.objects.EditTextWrapper _txtfilename = null;
int _res = 0;
if (mostCurrent._lblsavlogusb.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.White) { 
_logfilenameusb = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"  "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_custdial = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_labelfilepath = new anywheresoftware.b4a.objects.LabelWrapper();
_labelfilepath.Initialize(mostCurrent.activityBA,"lblFilePath");
_labelfilepath.setText(BA.ObjectToCharSequence("Path:Internal Storage/MultiTerminal/Log/USB "));
_labelfilename = new anywheresoftware.b4a.objects.LabelWrapper();
_labelfilename.Initialize(mostCurrent.activityBA,"lblFileName");
_labelfilename.setText(BA.ObjectToCharSequence("File Name:"));
_txtfilename = new anywheresoftware.b4a.objects.EditTextWrapper();
_txtfilename.Initialize(mostCurrent.activityBA,"txtFileName");
_txtfilename.setText(BA.ObjectToCharSequence(_logfilenameusb));
_p.Initialize(mostCurrent.activityBA,"pnl1");
_p.RemoveView();
_labelfilepath.RemoveView();
_labelfilename.RemoveView();
_txtfilename.RemoveView();
_p.AddView((android.view.View)(_labelfilename.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(_txtfilename.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (110)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (210)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(_labelfilepath.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_custdial.AddView((android.view.View)(_p.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (330)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160)));
_res = 0;
_res = _custdial.Show("Save","Start logging","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._lblsavlogusb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38)));
_logflagusb = anywheresoftware.b4a.keywords.Common.True;
if ((_txtfilename.getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("file saved with date&time stamp"),anywheresoftware.b4a.keywords.Common.False);
 }else {
_logfilenameusb = _txtfilename.getText();
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Logging started..."),anywheresoftware.b4a.keywords.Common.False);
_loggingusb();
 };
 }else if(mostCurrent._lblsavlogusb.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38))) { 
mostCurrent._lblsavlogusb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_logflagusb = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Logging stopped..!"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Same start and stop logging flow as the Bluetooth one, for the Wi-Fi log and folder.
 */
public static String  _lblsavlogwifi_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _custdial = null;
anywheresoftware.b4a.objects.LabelWrapper _labelfilepath = null;
anywheresoftware.b4a.objects.LabelWrapper _labelfilename = null;
anywheresoftware.b4a.objects.EditTextWrapper _txtfilename = null;
int _res = 0;
if (mostCurrent._lblsavlogwifi.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.White) { 
_logfilenamewifi = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"  "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_custdial = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_labelfilepath = new anywheresoftware.b4a.objects.LabelWrapper();
_labelfilepath.Initialize(mostCurrent.activityBA,"lblFilePath");
_labelfilepath.setText(BA.ObjectToCharSequence("Path:Internal Storage/MultiTerminal/Log/WIFI "));
_labelfilename = new anywheresoftware.b4a.objects.LabelWrapper();
_labelfilename.Initialize(mostCurrent.activityBA,"lblFileName");
_labelfilename.setText(BA.ObjectToCharSequence("File Name:"));
_txtfilename = new anywheresoftware.b4a.objects.EditTextWrapper();
_txtfilename.Initialize(mostCurrent.activityBA,"txtFileName");
_txtfilename.setText(BA.ObjectToCharSequence(_logfilenamewifi));
_p.Initialize(mostCurrent.activityBA,"pnl1");
_p.RemoveView();
_labelfilepath.RemoveView();
_labelfilename.RemoveView();
_txtfilename.RemoveView();
_p.AddView((android.view.View)(_labelfilename.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(_txtfilename.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (110)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (210)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.AddView((android.view.View)(_labelfilepath.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_custdial.AddView((android.view.View)(_p.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (330)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160)));
_res = 0;
_res = _custdial.Show("Save","Start logging","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._lblsavlogwifi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38)));
_logflagwifi = anywheresoftware.b4a.keywords.Common.True;
if ((_txtfilename.getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("file saved with date&time stamp"),anywheresoftware.b4a.keywords.Common.False);
 }else {
_logfilenamewifi = _txtfilename.getText();
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Logging started..."),anywheresoftware.b4a.keywords.Common.False);
_loggingwifi();
 };
 }else if(mostCurrent._lblsavlogwifi.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38))) { 
mostCurrent._lblsavlogwifi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_logflagwifi = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Logging stopped..!"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * When logging is on, makes the folder under the external root if needed and writes the whole
 * Bluetooth buffer to "<name>.txt". WriteString replaces the file each time, so the file always
 * holds the full log so far.
 */
public static String  _loggingbt() throws Exception{
String _rxstringbt = "";
if (_logflagbt==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal/Log/BT")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal/Log/BT");
 };
_rxstringbt = BA.ObjectToString(mostCurrent._starter._csbt);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Log/BT",_logfilenamebt+".txt",_rxstringbt);
 };
return "";
}
/**
 * Same full-file write for the USB buffer and folder.
 */
public static String  _loggingusb() throws Exception{
String _usbstring = "";
if (_logflagusb==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal/Log/USB")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal/Log/USB");
 };
_usbstring = BA.ObjectToString(mostCurrent._starter._csusb);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Log/USB",_logfilenameusb+".txt",_usbstring);
 };
return "";
}
/**
 * Same full-file write for the Wi-Fi buffer and folder.
 */
public static String  _loggingwifi() throws Exception{
String _wifistring = "";
if (_logflagwifi==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal/Log/WIFI")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal/Log/WIFI/");
 };
_wifistring = BA.ObjectToString(mostCurrent._starter._cswifi);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Log/WIFI/",_logfilenamewifi+".txt",_wifistring);
 };
return "";
}
/**
 * Appends received text in black to the starter's buffer. When the flag is set, meaning the last
 * entry was a send or nothing was logged yet, the text starts on a new line and the flag is
 * cleared, so later chunks of the same reply join that line. Sending "AT" and then receiving "OK"
 * and "\r" gives "\nAT" and "\nOK\r".
 */
public static String  _logrxmsgbt(String _msgbt) throws Exception{
if (mostCurrent._starter._flagbt==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._starter._csbt = mostCurrent._starter._csbt.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence("\n"+_msgbt)).Pop();
mostCurrent._starter._flagbt = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._starter._csbt = mostCurrent._starter._csbt.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence(_msgbt)).Pop();
 };
// The whole buffer is shown again and the cursor moves to the end. Clearing _rxdatabt keeps resume
// from handing the same text to the starter again.
mostCurrent._txtlogbt.setText(BA.ObjectToCharSequence(mostCurrent._starter._csbt.getObject()));
mostCurrent._txtlogbt.setSelectionStart(mostCurrent._txtlogbt.getText().length());
mostCurrent._starter._rxdatabt = "";
_loggingbt();
return "";
}
/**
 * Same append rule for USB, using the starter's USB flag, buffer and pending text.
 */
public static String  _logrxmsgusb(String _msgusb) throws Exception{
if (mostCurrent._starter._flagusb==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._starter._csusb = mostCurrent._starter._csusb.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence("\n"+_msgusb)).Pop();
mostCurrent._starter._flagusb = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._starter._csusb = mostCurrent._starter._csusb.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence(_msgusb)).Pop();
 };
mostCurrent._txtlogusb.setText(BA.ObjectToCharSequence(mostCurrent._starter._csusb.getObject()));
mostCurrent._txtlogusb.setSelectionStart(mostCurrent._txtlogusb.getText().length());
mostCurrent._starter._rxdatausb = "";
_loggingusb();
return "";
}
/**
 * Same append rule for Wi-Fi.
 */
public static String  _logrxmsgwifi(String _msgwifi) throws Exception{
if (mostCurrent._starter._flagwifi==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._starter._cswifi = mostCurrent._starter._cswifi.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence("\n"+_msgwifi)).Pop();
mostCurrent._starter._flagwifi = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._starter._cswifi = mostCurrent._starter._cswifi.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence(_msgwifi)).Pop();
 };
mostCurrent._txtlogwifi.setText(BA.ObjectToCharSequence(mostCurrent._starter._cswifi.getObject()));
mostCurrent._txtlogwifi.setSelectionStart(mostCurrent._txtlogwifi.getText().length());
mostCurrent._starter._rxdatawifi = "";
_loggingwifi();
return "";
}
/**
 * Sent text always starts a new line, in the connected color. Setting the flag makes the next
 * received chunk start on its own line too.
 */
public static String  _logsndmsgbt(String _msgbt) throws Exception{
mostCurrent._starter._csbt = mostCurrent._starter._csbt.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38))).Append(BA.ObjectToCharSequence("\n"+_msgbt)).Pop();
mostCurrent._txtlogbt.setText(BA.ObjectToCharSequence(mostCurrent._starter._csbt.getObject()));
mostCurrent._txtlogbt.setSelectionStart(mostCurrent._txtlogbt.getText().length());
mostCurrent._starter._flagbt = anywheresoftware.b4a.keywords.Common.True;
_loggingbt();
return "";
}
/**
 * Same as the Bluetooth version for the USB buffer.
 */
public static String  _logsndmsgusb(String _msgusb) throws Exception{
mostCurrent._starter._csusb = mostCurrent._starter._csusb.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38))).Append(BA.ObjectToCharSequence("\n"+_msgusb)).Pop();
mostCurrent._txtlogusb.setText(BA.ObjectToCharSequence(mostCurrent._starter._csusb.getObject()));
mostCurrent._txtlogusb.setSelectionStart(mostCurrent._txtlogusb.getText().length());
mostCurrent._starter._flagusb = anywheresoftware.b4a.keywords.Common.True;
_loggingusb();
return "";
}
/**
 * Same as the Bluetooth version for the Wi-Fi buffer.
 */
public static String  _logsndmsgwifi(String _msgwifi) throws Exception{
mostCurrent._starter._cswifi = mostCurrent._starter._cswifi.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (167),(int) (38))).Append(BA.ObjectToCharSequence("\n"+_msgwifi)).Pop();
mostCurrent._txtlogwifi.setText(BA.ObjectToCharSequence(mostCurrent._starter._cswifi.getObject()));
mostCurrent._txtlogwifi.setSelectionStart(mostCurrent._txtlogwifi.getText().length());
mostCurrent._starter._flagwifi = anywheresoftware.b4a.keywords.Common.True;
_loggingwifi();
return "";
}
/**
 * Runs once per process through initializeProcessGlobals: zeroes both tab counters and creates the
 * Bluetooth admin object.
 */
public static String  _process_globals() throws Exception{
_currentpage = (int) (0);
_tabindex = 0;
_adminbt = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
return "";
}
/**
 * Choosing ASCII clears both the binary and hex flags in the starter, whatever the checked value
 * is.
 */
public static String  _rbasciibt_checkedchange(boolean _checked) throws Exception{
mostCurrent._starter._binarybt = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._starter._hexbt = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _rbasciiusb_checkedchange(boolean _checked) throws Exception{
mostCurrent._starter._binaryusb = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._starter._hexusb = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _rbasciiwifi_checkedchange(boolean _checked) throws Exception{
mostCurrent._starter._binarywifi = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._starter._hexwifi = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Binary follows the checked state and hex is cleared. The hex handlers mirror this, so the two
 * starter flags are never both set by these handlers.
 */
public static String  _rbbinarybt_checkedchange(boolean _checked) throws Exception{
mostCurrent._starter._binarybt = _checked;
mostCurrent._starter._hexbt = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _rbbinaryusb_checkedchange(boolean _checked) throws Exception{
mostCurrent._starter._binaryusb = _checked;
mostCurrent._starter._hexusb = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _rbbinarywifi_checkedchange(boolean _checked) throws Exception{
mostCurrent._starter._binarywifi = _checked;
mostCurrent._starter._hexwifi = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _rbhexbt_checkedchange(boolean _checked) throws Exception{
mostCurrent._starter._hexbt = _checked;
mostCurrent._starter._binarybt = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _rbhexusb_checkedchange(boolean _checked) throws Exception{
mostCurrent._starter._hexusb = _checked;
mostCurrent._starter._binaryusb = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _rbhexwifi_checkedchange(boolean _checked) throws Exception{
mostCurrent._starter._hexwifi = _checked;
mostCurrent._starter._binarywifi = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Shares a fixed text link to the app's store page through a chooser.
 */
public static String  _shareapp_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _inn = null;
_inn = new anywheresoftware.b4a.objects.IntentWrapper();
_inn.Initialize(_inn.ACTION_SEND,"");
_inn.SetType("text/plain");
_inn.PutExtra(_inn.EXTRA_TEXT,(Object)("https://play.google.com/store/apps/details?id=com.sollerix.bluetoothusbwifiterminal"));
_inn.WrapAsIntentChooser("Share App via");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_inn.getObject()));
return "";
}
/**
 * Shares the log text of the tab in _tabindex: 0 Bluetooth, 1 USB, 2 Wi-Fi. Any other value sends
 * the chooser with no text.
 */
public static String  _sharelog_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _inn = null;
_inn = new anywheresoftware.b4a.objects.IntentWrapper();
_inn.Initialize(_inn.ACTION_SEND,"");
_inn.SetType("text/plain");
if (_tabindex==0) { 
_inn.PutExtra("android.intent.extra.TEXT",(Object)(mostCurrent._txtlogbt.getText()));};
if (_tabindex==1) { 
_inn.PutExtra("android.intent.extra.TEXT",(Object)(mostCurrent._txtlogusb.getText()));};
if (_tabindex==2) { 
_inn.PutExtra("android.intent.extra.TEXT",(Object)(mostCurrent._txtlogwifi.getText()));};
_inn.WrapAsIntentChooser("Share Log text via");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_inn.getObject()));
return "";
}
/**
 * Saves the picked baud text, such as "9600", under "baud". The dialog saves the position
 * separately under "baudIndux".
 */
public static String  _spnrbaud_itemclick(int _position,Object _value) throws Exception{
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"baud",mostCurrent._spnrbaud.getSelectedItem());
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
mostCurrent._lblstatuslogusb.setText(BA.ObjectToCharSequence("Baud rate:"+BA.ObjectToString(_value)));
return "";
}
/**
 * Every edit is saved under "IPAddress" at once. Pause and resume use the separate key "txtipAdd"
 * for the field's text.
 */
public static String  _txtipadd_textchanged(String _old,String _new) throws Exception{
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"IPAddress",_new);
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
return "";
}
/**
 * Grows the log panel and box by the same rule as resume, text height plus 100 px past 100%y minus
 * 170dip, then scrolls to the bottom so the newest line stays visible.
 */
public static String  _txtlogbt_textchanged(String _old,String _new) throws Exception{
_ht = (int) (mostCurrent._str.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._txtlogbt.getObject()),BA.ObjectToCharSequence(mostCurrent._txtlogbt.getText()))+100);
if (_ht>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170))) { 
mostCurrent._svlogbt.getPanel().setHeight(_ht);
mostCurrent._txtlogbt.setHeight(_ht);
mostCurrent._svlogbt.FullScroll(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Same growth and scroll rule for the USB log.
 */
public static String  _txtlogusb_textchanged(String _old,String _new) throws Exception{
_ht = (int) (mostCurrent._str.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._txtlogusb.getObject()),BA.ObjectToCharSequence(mostCurrent._txtlogusb.getText()))+100);
if (_ht>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170))) { 
mostCurrent._svlogusb.getPanel().setHeight(_ht);
mostCurrent._txtlogusb.setHeight(_ht);
mostCurrent._svlogusb.FullScroll(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Same growth and scroll rule for the Wi-Fi log.
 */
public static String  _txtlogwifi_textchanged(String _old,String _new) throws Exception{
_ht = (int) (mostCurrent._str.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._txtlogwifi.getObject()),BA.ObjectToCharSequence(mostCurrent._txtlogwifi.getText()))+100);
if (_ht>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170))) { 
mostCurrent._svlogwifi.getPanel().setHeight(_ht);
mostCurrent._txtlogwifi.setHeight(_ht);
mostCurrent._svlogwifi.FullScroll(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Every edit is saved under "Port" at once, apart from the "txtPort" key that pause writes.
 */
public static String  _txtport_textchanged(String _old,String _new) throws Exception{
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"Port",_new);
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
return "";
}
/**
 * Selects the tab that matches a swiped page, only when it differs, so the tab handler does not
 * scroll the pager again.
 */
public static String  _vp_pageselected(int _position) throws Exception{
if (mostCurrent._bar.getSelectedIndex()!=_position) { 
mostCurrent._bar.setSelectedIndex(_position);
 };
return "";
}
/**
 * Waits until the clock passes now plus the delay. With 2000 the loop spins for about two seconds,
 * calling DoEvents on each pass so pending UI messages still get handled.
 */
public static String  _waitms(int _delay1) throws Exception{
long _now = 0L;
_now = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_delay1);
// busy-waits while still processing pending events
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<_now) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
return "";
}
}
