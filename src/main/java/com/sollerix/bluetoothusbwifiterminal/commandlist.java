/*
 * Runs a screen that loads terminal commands from comma-separated text files into a two-line list
 * and an autocomplete box, and sends a picked or typed command over Bluetooth, USB or WiFi, chosen
 * by main's tab index. The send/receive log lives in starter's _cscmd so it outlives this screen,
 * and it can also be written to a text file. The Android callbacks build the layout: WaitForLayout
 * polls until the root view has a size, then afterFirstLayout runs _globals and raises
 * activity_create and activity_resume, and processBA dispatches those to the static underscore
 * subs by name. Those subs reach the live instance through the static mostCurrent. The cloud menu
 * actions keep a FirebaseList.txt index of shared files in a public folder and a per-user folder.
 * Each sets _downloading, starts a transfer and spins on DoEvents until a completion sub clears
 * the flag.
 */
package com.sollerix.bluetoothusbwifiterminal;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;

/**
 * Android activity whose per-instance views and BA objects sit in fields, while the static subs
 * and runnables reach the live instance only through mostCurrent.
 */
public class commandlist extends Activity implements B4AActivity{
	/**
	 * The instance the static subs act on. It is set in onCreate and onResume and cleared in
	 * onPause, and WaitForLayout, afterFirstLayout and ResumeMessage check it so that work queued
	 * for a paused or replaced instance is dropped.
	 */
	public static commandlist mostCurrent;
	/**
	 * Becomes true once WaitForLayout has handed over to afterFirstLayout. onCreate resets it so
	 * that every new instance waits for its own first layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout of the process finishes. It decides whether onCreate
	 * builds processBA and is passed to activity_create as FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA built once, in the first onCreate. All event raising, hook calls and sub
	 * lookups in this class go through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA created in afterFirstLayout. It stays null before then, which is how
	 * onResume tells a first start apart from a later resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Menu entries collected through addMenuItem and turned into real menu items by
     * onCreateOptionsMenu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	/**
	 * Constant true, so onCreate sets the fullscreen window flag on every instance.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. A later non-first onCreate
     * finishes that instance, and onDestroy clears the reference.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of subExists for activity_keypress. It stays null until the first key press,
     * so the lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the very first creation in the process builds processBA, loads the sub table from
        // this class and records the display density for BALayout scaling.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.sollerix.bluetoothusbwifiterminal", "com.sollerix.bluetoothusbwifiterminal.commandlist");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (commandlist).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
       			 android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
		// mostCurrent is set before layout so that WaitForLayout can find this instance. The
		// shared activityBA reference is cleared so that process events do not reach a stale
		// activity until afterFirstLayout publishes the new one.
		mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the WaitForLayout posted below does its work for this instance even if an
		// earlier instance had already completed a layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted from here, with a 5 ms delay, only when the starter helper call
        // returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
        
	}
    /**
     * Polls every 5 ms until the root layout has been measured, then hands over once. It stops
     * quietly if that handover already happened or if no instance is current, for example after
     * onPause cleared mostCurrent.
     */
    static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not measured the layout yet. The runnable reposts
			// itself, so it keeps checking at 5 ms intervals until a real width appears.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured pixel height and width are written into the layout params, fixing the
			// root view at the size it had on its first layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity BA and wrapper, runs the process and activity globals, then raises
	 * activity_create followed by activity_resume. _globals must run before activity_create,
	 * because _activity_create calls Initialize on _sugcmdlist, which _globals creates.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait ran. In that case
        // nothing is initialised for this stale instance.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.sollerix.bluetoothusbwifiterminal", "com.sollerix.bluetoothusbwifiterminal.commandlist");
        
        // Published as a weak reference so that process-level code can reach this activity's BA
        // without keeping the activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new activity instance before LoadLayout adds views.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // This branch runs only in shell mode: it raises SHELL on the first creation and CREATE
        // with the new objects, then reinitialises the wrapper for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.sollerix.bluetoothusbwifiterminal.commandlist", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Delegates to main's process globals through reflection before this screen's own globals
        // are reset.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (commandlist) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after activity_create, so later instances in the same process receive FirstTime
		// false and reuse processBA.
		isFirst = false;
		// activity_create runs user code that may show dialogs, during which this instance can be
		// paused, which clears mostCurrent. The first resume is then left to onResume and
		// ResumeMessage.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (commandlist) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection on API 11 and later, so the menu is
        // rebuilt with the items that activity_create just added.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Creates the list on first use and appends items in call order. Adding the same title twice
	 * gives two entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. Reflection errors are printed and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
         // A hook that returns true takes over menu creation completely.
         if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
             return true;
		// When no items were ever added, false is returned and Android shows no options menu.
		if (menuItems == null)
			return false;
		// Each item gets a listener for its lower-cased event name. For example, the event name
		// SignInFromMenue raises signinfrommenue_click, which the runtime dispatches to
		// _signinfrommenue_click.
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items flagged addToBar are shown in the action bar, and only if there
                    // is room. Others stay in the overflow menu.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	 }   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
     // The action-bar home button is handled here and does not reach the menu-item listeners.
     if (item.getItemId() == android.R.id.home) {
         processBA.raiseEvent(null, "activity_actionbarhomeclick");
         return true;
     }
     else
         return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook result is ignored and the menu is always prepared, returning true.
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
       // The focus event is raised only when a handler sub exists, so it costs nothing otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Relays a menu click to processBA as eventName plus "_click", with the item title as the
	 * sender, and always reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return commandlist.class;
	}
    /**
     * A hook gets the first chance at the key. After that, the back key on API 18 and later is
     * deferred through the handler and consumed at once, while other keys are passed to
     * activity_keypress directly. Keys are passed to super only when no activity_keypress sub
     * exists or runDirectly returns false.
     */
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
                    android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.keyCode = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                if (hk.runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Runs activity_keypress, either from a handler post for the deferred back key or inline
     * through runDirectly. keyCode is used only by the posted path.
     */
    private class HandleKeyDelayed implements Runnable {
        int keyCode;
        public void run() {
            runDirectly(keyCode);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result (the sub returned nothing) or true consumes the key. A false result on
            // the back key finishes this activity instead of falling through, and false on any
            // other key returns false so that Android handles it.
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
        
    }
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Same order as onKeyDown: hook first, then the cached check for activity_keyup. Null or
        // true from the sub consumes the key.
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
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls see it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout built _activity raises no pause event and
        // skips all the bookkeeping below.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (commandlist) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // UserClosed is isFinishing, so it is true when the activity is going away and false for a
        // pause such as switching apps.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent stops any pending WaitForLayout or ResumeMessage from acting on
        // this paused instance.
        mostCurrent = null;

        // Only an instance that is not finishing is remembered, so that a later onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Any destroyed instance clears the shared reference, including one that is not the
		// instance previousOne pointed to.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // activityBA is null on a first start, because afterFirstLayout has not run yet, and that
        // method raises the first resume itself. Otherwise the resume event is posted so that it
        // runs after onResume returns.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { 
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume only if the activity it was created for is still mostCurrent when the
     * post runs, so a resume queued for a replaced instance is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (commandlist) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results are forwarded to processBA. The hook receives only the request and result codes,
		// not the intent data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which the runtime dispatches to _globals to create fresh view
	 * wrappers for this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // grantResults is read at the same index as permissions, so the two arrays are expected to
        // have the same length.
        for (int i = 0;i < permissions.length;i++) {
            // The event receives true only for granted permissions. One event is raised per
            // permission, in request order.
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Name of the cloud action that was requested before sign-in, for example DownloadUser. The cloud
 * subs set it when they start sign-in, and _signinfrommenue_click and _process_globals clear it.
 */
public static String _flagmenu = "";
public anywheresoftware.b4a.objects.ListViewWrapper _lvcommands = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbcmddirect = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _txtcmdnew = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncmdsend = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcmdload = null;
/**
 * Outgoing command text. _sendcmd appends the CR and LF endings to it in place, so the log shows
 * those endings too.
 */
public static String _txcmd = "";
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbcr = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cblf = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtlogcmd = null;
/**
 * Folder of the command file last picked in _lblcmdload_click. It is persisted as the filePath
 * setting and read back in _activity_resume.
 */
public static String _filepath = "";
/**
 * Shared text buffer. Depending on the caller it holds a command file, a downloaded index list or
 * the rebuilt list that _storage_deletecompleted writes back.
 */
public static String _filestring = "";
/**
 * Name of the command file last picked, persisted as the chosenName setting. When it is empty,
 * _activity_resume loads no file.
 */
public static String _chosenname = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbllogclrcmd = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllogenablecmd = null;
/**
 * Commands shown by the autocomplete box, each stored once. It is rebuilt whenever a command file
 * is displayed.
 */
public anywheresoftware.b4a.objects.collections.List _sugcmdlist = null;
/**
 * Base name of the log file. _loggingcmd appends ".txt", and the clear and save-log subs set it to
 * a day-month-year hour.minute.second stamp without zero padding.
 */
public static String _logfilenamecmd = "";
/**
 * When true, every log change is written to disk by _loggingcmd. _lblsavlogcmd_click turns it on
 * and off, and _globals resets it to false.
 */
public static boolean _logflagcmd = false;
/**
 * Set true before a transfer and cleared by _storage_downloadcompleted or
 * _storagelist_downloadcompleted. The cloud subs spin on DoEvents until it turns false.
 */
public static boolean _downloading = false;
public anywheresoftware.b4a.objects.LabelWrapper _lblsavlogcmd = null;
public anywheresoftware.b4a.objects.StringUtils _str = null;
/**
 * Index of the list row chosen for deletion, stored as text and parsed back in
 * _storage_deletecompleted.
 */
public static String _deletedindex = "";
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _bannerad = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _svlogcmd = null;
/**
 * Last computed pixel height of the log text plus 100 px of padding.
 */
public static int _ht = 0;
public anywheresoftware.b4a.phone.Phone.PhoneWakeState _phonewakestate = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnladcmd = null;
public com.sollerix.bluetoothusbwifiterminal.main _main = null;
public com.sollerix.bluetoothusbwifiterminal.statemanager _statemanager = null;
public com.sollerix.bluetoothusbwifiterminal.starter _starter = null;
public com.sollerix.bluetoothusbwifiterminal.servicenotif _servicenotif = null;

/**
 * Runs main's process globals through reflection. Any failure, including a missing method, is
 * rethrown as an unchecked RuntimeException.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Loads the l_CommandList layout, registers seven menu items whose event names map to the _click
 * subs below, places a banner ad across the full width of _pnladcmd, and builds the log EditText
 * inside the scroll view's panel. The log starts disabled and 150 dip tall.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._sugcmdlist.Initialize();
// LoadLayout binds the layout's views to the wrapper fields, so the later lines that use
// _pnladcmd, _svlogcmd and _txtlogcmd depend on running after it.
mostCurrent._activity.LoadLayout("l_CommandList",mostCurrent.activityBA);
mostCurrent._txtcmdnew.setText(BA.ObjectToCharSequence(""));
// The second argument is the event name. SignInFromMenue, for example, reaches
// _signinfrommenue_click through the lower-casing done in onCreateOptionsMenu.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Sign in with Google"),"SignInFromMenue");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Download CMD. list from public folder"),"DownloadPublic");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Upload CMD. list to public folder "),"UploadPublic");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Download CMD. list from personal folder"),"DownloadUser");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Upload CMD. list to personal folder"),"UploadUser");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Delete CMD. list from personal folder"),"deleteUserData");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Sign out"),"SignOut");
mostCurrent._bannerad.Initialize2(mostCurrent.activityBA,"BannerAd","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",mostCurrent._bannerad.SIZE_BANNER);
// The ad view sits at 0,0 with a width of 100 percent of the activity and the panel's own height.
mostCurrent._pnladcmd.AddView((android.view.View)(mostCurrent._bannerad.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),mostCurrent._pnladcmd.getHeight());
mostCurrent._bannerad.LoadAd();
// The panel is emptied first so that it holds only the one log view created next.
mostCurrent._svlogcmd.getPanel().RemoveAllViews();
mostCurrent._txtlogcmd.Initialize(mostCurrent.activityBA,"txtLogCMD");
// The log stays read-only until _lbllogenablecmd_click enables it.
mostCurrent._txtlogcmd.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._svlogcmd.getPanel().AddView((android.view.View)(mostCurrent._txtlogcmd.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent(150));
mostCurrent._txtlogcmd.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
mostCurrent._svlogcmd.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._svlogcmd.getPanel().setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)));
return "";
}
/**
 * Releases the wake lock and pauses the ad, saves the layout state and settings, and copies the
 * CR, LF and direct-send checkboxes plus the edit-box text into starter. _activity_resume restores
 * them from there after the activity is recreated.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._phonewakestate.ReleaseKeepAlive();
mostCurrent._bannerad.Pause();
mostCurrent._statemanager._savestate(mostCurrent.activityBA,mostCurrent._activity,"l_CommandList");
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
mostCurrent._starter._crcmd = mostCurrent._cbcr.getChecked();
mostCurrent._starter._lfcmd = mostCurrent._cblf.getChecked();
mostCurrent._starter._snddirectlycmd = mostCurrent._cbcmddirect.getChecked();
mostCurrent._starter._editboxcmd = mostCurrent._txtcmdnew.getText();
return "";
}
/**
 * Keeps the device awake, refills the log from starter's _cscmd and forwards any data received
 * while the screen was away. It then resizes the log, restores the saved controls and reloads the
 * command file named in settings.
 */
public static String  _activity_resume() throws Exception{
String[] _filelines = null;
String[] _csvline = null;
int _ll = 0;
boolean _y = false;
int _yy = 0;
mostCurrent._phonewakestate.KeepAlive(mostCurrent.processBA,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._bannerad.Resume();
mostCurrent._txtlogcmd.setText(BA.ObjectToCharSequence(mostCurrent._starter._cscmd.getObject()));
// hand over data received while this activity was paused
if ((mostCurrent._starter._rxdatabt).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()),"CalSubBT");};
if ((mostCurrent._starter._rxdatawifi).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()),"CalSubWIFI");};
if ((mostCurrent._starter._rxdatausb).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._starter.getObject()),"CalSubUSB");};
// Height is the measured text height plus 100 px. For example, 300 px of text gives 400. It is
// applied only above 100 dip, so at density 2 anything up to 200 px leaves the view at its current
// height.
_ht = (int) (mostCurrent._str.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._txtlogcmd.getObject()),BA.ObjectToCharSequence(mostCurrent._txtlogcmd.getText()))+100);
if (_ht>anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))) { 
mostCurrent._svlogcmd.getPanel().setHeight(_ht);mostCurrent._txtlogcmd.setHeight(_ht);};
mostCurrent._cbcr.setChecked(mostCurrent._starter._crcmd);
mostCurrent._cblf.setChecked(mostCurrent._starter._lfcmd);
mostCurrent._cbcmddirect.setChecked(mostCurrent._starter._snddirectlycmd);
mostCurrent._txtcmdnew.setText(BA.ObjectToCharSequence(mostCurrent._starter._editboxcmd));
mostCurrent._chosenname = mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"chosenName","");
mostCurrent._filepath = mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"filePath","");
if ((mostCurrent._chosenname).equals("") == false) { 
// Only an existing file is reloaded. If the saved name no longer exists, the list keeps whatever
// the layout state holds.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Commands List/",mostCurrent._chosenname)) { 
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._filepath,mostCurrent._chosenname);
if ((mostCurrent._filestring).equals("")) { 
// An empty file ends the resume here with a toast, leaving the list and suggestions as they were.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Empty file"),anywheresoftware.b4a.keywords.Common.False);return "";};
mostCurrent._lvcommands.getTwoLinesLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lvcommands.Clear();
_filelines = new String[(int) (0)];
java.util.Arrays.fill(_filelines,"");
// The file is split on the line-feed character only.
_filelines = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
mostCurrent._sugcmdlist.Clear();
_ll = 0;
_y = false;
{
final int step52 = 1;
final int limit52 = (int) (_filelines.length-1);
_ll = (int) (0) ;
for (;_ll <= limit52 ;_ll = _ll + step52 ) {
// Each line is read as command,description. The first field is both the list title and the value
// returned when the item is tapped.
// A blank line adds no entry; a line without a description gets an empty second line.
if ((_filelines[_ll]).equals("")) { 
continue;};
// A comma is the only separator. "AT+RST,Reset module" gives the title AT+RST and the second line
// "Reset module", any third field is ignored, and a command that itself contains a comma is cut at
// that comma.
_csvline = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_filelines[_ll]);
mostCurrent._lvcommands.AddTwoLines2(BA.ObjectToCharSequence(_csvline[(int) (0)]),BA.ObjectToCharSequence(_csvline.length>1 ? _csvline[(int) (1)] : ""),(Object)(_csvline[(int) (0)]));
// add each command only once to the suggestions
_y = anywheresoftware.b4a.keywords.Common.False;
{
final int step58 = 1;
final int limit58 = (int) (mostCurrent._sugcmdlist.getSize()-1);
_yy = (int) (0) ;
// Linear scan of the suggestions collected so far. Two file lines starting "AT" give two list rows
// but a single suggestion.
for (;_yy <= limit58 ;_yy = _yy + step58 ) {
if ((mostCurrent._sugcmdlist.Get(_yy)).equals((Object)(_csvline[(int) (0)]))) { 
_y = anywheresoftware.b4a.keywords.Common.True;};
 }
};
if (_y==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._sugcmdlist.Add((Object)(_csvline[(int) (0)]));};
 }
};
 } 
// Suggestions are installed with the edit box's own typeface, left gravity, 12-point text and a
// white background.
mostCurrent._txtcmdnew.SetItems2(processBA,(anywheresoftware.b4a.objects.collections.List)(mostCurrent._sugcmdlist),mostCurrent._txtcmdnew.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
 };
return "";
}
/**
 * Sends the edit-box text as typed. Unlike a direct send from the list, the edit box is left
 * unchanged.
 */
public static String  _btncmdsend_click() throws Exception{
mostCurrent._txcmd = mostCurrent._txtcmdnew.getText();
_sendcmd();
return "";
}
/**
 * Deletes a file from the signed-in user's cloud folder. It downloads that user's index list, lets
 * the user pick a row, deletes the matching file and remembers the row index.
 * _storage_deletecompleted then removes the row and uploads the shortened list.
 */
public static String  _deleteuserdata_click() throws Exception{
List _csvlist = null;
String[] _filelines = null;
int _answer = 0;
String[] _chosen = null;
mostCurrent._starter._analytics.SendEvent("Deleting user data from private folder",(anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null))));
// An uninitialized current user means no one is signed in. The pending action is recorded and
// sign-in is started, and nothing else happens in this call.
if (mostCurrent._starter._auth.getCurrentUser().IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("SignIn with Google "),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._flagmenu = "DeleteUserData";
_signin_click();
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase");};
// The local copy of the personal list goes into a folder named after the user's display name,
// while the cloud paths use the uid.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/",mostCurrent._starter._auth.getCurrentUser().getDisplayName());};
_downloading = anywheresoftware.b4a.keywords.Common.True;
// Using _storagelist routes completion to _storagelist_downloadcompleted, which clears
// _downloading but does not hide the progress dialog shown next.
mostCurrent._starter._storagelist.DownloadFile(processBA,"/user/"+mostCurrent._starter._auth.getCurrentUser().getUid()+"/FirebaseList.txt",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt");
mostCurrent._filestring = "";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Downloading List of available files"));
// wait until the download has completed before reading the list
while (_downloading) {anywheresoftware.b4a.keywords.Common.DoEvents();};
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt");
// An empty list text, whether from a failed download or an empty index, shows a toast and hides
// the progress dialog.
if ((mostCurrent._filestring).equals("") == false) { 
_csvlist = new anywheresoftware.b4a.objects.collections.List();
_csvlist.Initialize();
_filelines = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
_csvlist = anywheresoftware.b4a.keywords.Common.ArrayToList(_filelines);
_answer = 0;
// InputList returns the chosen row index or CANCEL. The -1 means that no row is preselected.
_answer = anywheresoftware.b4a.keywords.Common.InputList(_csvlist,BA.ObjectToCharSequence("Select file to Delete"),(int) (-1),mostCurrent.activityBA);
if (_answer!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_chosen = new String[(int) (0)];
java.util.Arrays.fill(_chosen,"");
// The first field of an index row is the stored file name, and the rest is description data.
_chosen = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_csvlist.Get(_answer)));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Deleting file "+BA.ObjectToString(_csvlist.Get(_answer))));
// Completion of this call arrives in _storage_deletecompleted, which hides the progress dialog
// shown above.
mostCurrent._starter._storage.DeleteFile(processBA,"/user/"+mostCurrent._starter._auth.getCurrentUser().getUid()+"/"+_chosen[(int) (0)]);
// remembered so the list entry can be removed once the delete completes
mostCurrent._deletedindex = BA.NumberToString(_answer);
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error loading list of files or no files found in the folder"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
 };
return "";
}
/**
 * Lists the public cloud folder, lets the user pick a file, checks that its name stays inside the
 * local Commands List folder, downloads it there and shows its commands.
 */
public static String  _downloadpublic_click() throws Exception{
String[] _filelines = null;
List _csvlist = null;
String[] _chosen = null;
int _i = 0;
int _answer = 0;
mostCurrent._starter._analytics.SendEvent("Downloading from public folder",(anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null))));
if (mostCurrent._starter._auth.getCurrentUser().IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("SignIn with Google "),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._flagmenu = "DownloadPublic";
_signin_click();
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase");};
_downloading = anywheresoftware.b4a.keywords.Common.True;
// The public index is fetched into the shared Firebase folder, overwriting any earlier copy.
mostCurrent._starter._storagelist.DownloadFile(processBA,"/public/FirebaseList.txt",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/","FirebaseList.txt");
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Downloading List of available files"));
mostCurrent._filestring = "";
while (_downloading) {anywheresoftware.b4a.keywords.Common.DoEvents();};
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/","FirebaseList.txt");
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List");};
if ((mostCurrent._filestring).equals("") == false) { 
_filelines = new String[(int) (0)];
java.util.Arrays.fill(_filelines,"");
_csvlist = new anywheresoftware.b4a.objects.collections.List();
_csvlist.Initialize();
_filelines = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
_csvlist = anywheresoftware.b4a.keywords.Common.ArrayToList(_filelines);
_i = 0;
// show only the file name and description of each entry
{
final int step25 = 1;
final int limit25 = (int) (_csvlist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit25 ;_i = _i + step25 ) {
_chosen = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_csvlist.Get(_i)));
// Rows with more than two fields are cut to name and description for the picker. For example,
// "a.txt,desc,x,y" becomes "a.txt,desc", and rows with one or two fields stay as they are.
if (_chosen.length>2) { 
_csvlist.Set(_i,(Object)(_chosen[(int) (0)]+","+_chosen[(int) (1)]));
 };
 }
};
// The progress dialog is hidden before the picker opens, because _storagelist_downloadcompleted
// leaves it showing.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_answer = 0;
_answer = anywheresoftware.b4a.keywords.Common.InputList(_csvlist,BA.ObjectToCharSequence("Select file to download"),(int) (-1),mostCurrent.activityBA);
if (_answer!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_chosen = new String[(int) (0)];
java.util.Arrays.fill(_chosen,"");
_chosen = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_csvlist.Get(_answer)));
// A name such as "../x.txt", which would resolve outside Commands List, is refused before any
// download starts.
if (_isinsidefolder(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Commands List/",_chosen[(int) (0)])==false) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid file name"),anywheresoftware.b4a.keywords.Common.False);
return "";};
_downloading = anywheresoftware.b4a.keywords.Common.True;
// Completion arrives in _storage_downloadcompleted, which clears _downloading, hides the dialog
// and shows success or failure.
mostCurrent._starter._storage.DownloadFile(processBA,"/public/"+_chosen[(int) (0)],anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Commands List/",_chosen[(int) (0)]);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Downloading "+BA.ObjectToString(_csvlist.Get(_answer))));
while (_downloading) {anywheresoftware.b4a.keywords.Common.DoEvents();};
// The file is read once its download has completed.
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Commands List/",_chosen[(int) (0)]);
// The downloaded file is shown but not stored in the chosenName and filePath settings, so the next
// _activity_resume reloads the file last picked through _lblcmdload_click.
_filesdisplay();
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error in downloading file or no files found, try again"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
 };
return "";
}
/**
 * Same flow as _downloadpublic_click but against the signed-in user's folder, with cloud paths
 * under /user/ followed by the uid, and the local index kept in the folder named after the display
 * name.
 */
public static String  _downloaduser_click() throws Exception{
String[] _filelines = null;
List _csvlist = null;
String[] _chosen = null;
int _i = 0;
int _answer = 0;
mostCurrent._starter._analytics.SendEvent("Downloading from private folder",(anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null))));
if (mostCurrent._starter._auth.getCurrentUser().IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("SignIn with Google "),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._flagmenu = "DownloadUser";
_signin_click();
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/",mostCurrent._starter._auth.getCurrentUser().getDisplayName());};
_downloading = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._starter._storagelist.DownloadFile(processBA,"/user/"+mostCurrent._starter._auth.getCurrentUser().getUid()+"/FirebaseList.txt",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt");
mostCurrent._filestring = "";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Downloading List of available files"));
while (_downloading) {anywheresoftware.b4a.keywords.Common.DoEvents();};
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt");
if ((mostCurrent._filestring).equals("") == false) { 
// Here the list dialog is hidden as soon as a non-empty index has been read, before the rows are
// trimmed.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_filelines = new String[(int) (0)];
java.util.Arrays.fill(_filelines,"");
_csvlist = new anywheresoftware.b4a.objects.collections.List();
_csvlist.Initialize();
_filelines = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
_csvlist = anywheresoftware.b4a.keywords.Common.ArrayToList(_filelines);
_i = 0;
// show only the file name and description of each entry
{
final int step33 = 1;
final int limit33 = (int) (_csvlist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit33 ;_i = _i + step33 ) {
_chosen = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_csvlist.Get(_i)));
if (_chosen.length>2) { 
_csvlist.Set(_i,(Object)(_chosen[(int) (0)]+","+_chosen[(int) (1)]));
 };
 }
};
_answer = 0;
_answer = anywheresoftware.b4a.keywords.Common.InputList(_csvlist,BA.ObjectToCharSequence("Select file to download"),(int) (-1),mostCurrent.activityBA);
if (_answer!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_chosen = new String[(int) (0)];
java.util.Arrays.fill(_chosen,"");
_chosen = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_csvlist.Get(_answer)));
if (_isinsidefolder(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Commands List/",_chosen[(int) (0)])==false) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid file name"),anywheresoftware.b4a.keywords.Common.False);
return "";};
_downloading = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._starter._storage.DownloadFile(processBA,"/user/"+mostCurrent._starter._auth.getCurrentUser().getUid()+"/"+_chosen[(int) (0)],anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Commands List/",_chosen[(int) (0)]);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Downloading "+BA.ObjectToString(_csvlist.Get(_answer))));
while (_downloading) {anywheresoftware.b4a.keywords.Common.DoEvents();};
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Commands List/",_chosen[(int) (0)]);
_filesdisplay();
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error downloading file or no files found, Try again"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
 };
return "";
}
/**
 * Rebuilds the command list and the suggestions from _filestring, in the same way as the reload in
 * _activity_resume. On empty text it only shows a toast and keeps the previous list.
 */
public static String  _filesdisplay() throws Exception{
String[] _filelines = null;
String[] _csvline = null;
int _ll = 0;
boolean _y = false;
int _yy = 0;
if ((mostCurrent._filestring).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Empty file"),anywheresoftware.b4a.keywords.Common.False);return "";};
mostCurrent._lvcommands.Clear();
mostCurrent._lvcommands.getTwoLinesLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_filelines = new String[(int) (0)];
java.util.Arrays.fill(_filelines,"");
_filelines = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
mostCurrent._sugcmdlist.Clear();
_ll = 0;
_y = false;
{
final int step10 = 1;
final int limit10 = (int) (_filelines.length-1);
_ll = (int) (0) ;
for (;_ll <= limit10 ;_ll = _ll + step10 ) {
// Lines are split on character 10 only, so a file saved with CR LF endings keeps the CR at the end
// of each description.
// A blank line adds no entry; a line without a description gets an empty second line.
if ((_filelines[_ll]).equals("")) { 
continue;};
// For example, "ATI,Version" gives the title ATI, the second line "Version" and the tap value ATI.
_csvline = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_filelines[_ll]);
mostCurrent._lvcommands.AddTwoLines2(BA.ObjectToCharSequence(_csvline[(int) (0)]),BA.ObjectToCharSequence(_csvline.length>1 ? _csvline[(int) (1)] : ""),(Object)(_csvline[(int) (0)]));
// add each command only once to the suggestions
_y = anywheresoftware.b4a.keywords.Common.False;
{
final int step16 = 1;
final int limit16 = (int) (mostCurrent._sugcmdlist.getSize()-1);
_yy = (int) (0) ;
for (;_yy <= limit16 ;_yy = _yy + step16 ) {
if ((mostCurrent._sugcmdlist.Get(_yy)).equals((Object)(_csvline[(int) (0)]))) { 
_y = anywheresoftware.b4a.keywords.Common.True;};
 }
};
if (_y==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._sugcmdlist.Add((Object)(_csvline[(int) (0)]));};
 }
};
mostCurrent._txtcmdnew.SetItems2(processBA,(anywheresoftware.b4a.objects.collections.List)(mostCurrent._sugcmdlist),mostCurrent._txtcmdnew.getTypeface(),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
/**
 * Creates fresh wrappers for each new activity instance and resets this screen's static strings
 * and the log height. The logging flag goes back to false, while _flagmenu and _downloading keep
 * their values.
 */
public static String  _globals() throws Exception{
mostCurrent._lvcommands = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._cbcmddirect = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._txtcmdnew = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._btncmdsend = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblcmdload = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txcmd = "";
mostCurrent._cbcr = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cblf = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._txtlogcmd = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._filepath = "";
mostCurrent._filestring = "";
mostCurrent._chosenname = "";
mostCurrent._filepath = "";
mostCurrent._lbllogclrcmd = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllogenablecmd = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._sugcmdlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._logfilenamecmd = "";
_logflagcmd = false;
mostCurrent._lblsavlogcmd = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._deletedindex = "";
mostCurrent._str = new anywheresoftware.b4a.objects.StringUtils();
_ht = 0;
mostCurrent._bannerad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._svlogcmd = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._phonewakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
mostCurrent._pnladcmd = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _lblcmdload_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog _csvfile = null;
// File picker for local command files. A chosen file is saved to settings, read into _filestring
// and displayed.
_csvfile = new anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog();
mostCurrent._filepath = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List");};
_csvfile.setFilePath(mostCurrent._filepath+"/MultiTerminal/Commands List/");
_csvfile.setFileFilter(".txt");
_csvfile.setScrollingBackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (167),(int) (38)));
_csvfile.Show("List of CSV files in the folder 'MultiTerminal/Commands List'","OK","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_csvfile.getResponse()!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
if (_csvfile.getChosenName().equals("")) { 
// OK with no file selected does nothing.
if (true) return "";};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_csvfile.getFilePath(),_csvfile.getChosenName())==anywheresoftware.b4a.keywords.Common.False) { 
// A missing file shows a long toast explaining where command files belong, and the stored settings
// stay unchanged.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No file found with this file name.Create command file in csv format and save in Internal storage:/MultiTerminal/Commands List/ or download using menu options. "),anywheresoftware.b4a.keywords.Common.True);
 }else { 
// remember the chosen file so it is reloaded on resume
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"chosenName",_csvfile.getChosenName());
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"filePath",_csvfile.getFilePath());
// Settings are saved at once so that the choice survives even if the activity is killed before the
// next pause.
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(_csvfile.getFilePath(),_csvfile.getChosenName());
_filesdisplay();
 };
 };
return "";
}
/**
 * Empties the shared log and the pending receive buffers, and starts a new log file name. The next
 * write by _loggingcmd goes to that new file instead of overwriting the previous one.
 */
public static String  _lbllogclrcmd_click() throws Exception{
mostCurrent._starter._cscmd.Initialize();
mostCurrent._txtlogcmd.setText(BA.ObjectToCharSequence(""));
mostCurrent._starter._rxdatabt = "";
mostCurrent._starter._rxdatawifi = "";
mostCurrent._starter._rxdatausb = "";
// The time part is not zero padded, so 9:05:03 gives "9.5.3".
mostCurrent._logfilenamecmd = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"-"+anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+" "+anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"."+anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"."+anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
return "";
}
public static String  _lbllogenablecmd_click() throws Exception{
// the label shows an icon glyph that toggles editing of the log
if ((mostCurrent._lbllogenablecmd.getText()).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe899))))) { 
// Only the first glyph switches the log to editable and shows the second glyph. Any other text,
// including whatever the layout sets at first, disables editing and shows the first glyph.
mostCurrent._txtlogcmd.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbllogenablecmd.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe898))));
 }else {
mostCurrent._txtlogcmd.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbllogenablecmd.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe899))));
 };
return "";
}
/**
 * The label's text colour holds the logging state. White opens a dialog to start logging, the
 * orange value stops it, and any other colour does nothing.
 */
public static String  _lblsavlogcmd_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _dialog1 = null;
anywheresoftware.b4a.objects.PanelWrapper _p1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lblfile = null;
anywheresoftware.b4a.objects.LabelWrapper _lblfilename = null;
anywheresoftware.b4a.objects.EditTextWrapper _txtfilename = null;
int _dialogr = 0;
// white text means logging is off, orange means it is running
if (mostCurrent._lblsavlogcmd.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.White) { 
// A fresh time stamp is computed so that the dialog's name field is prefilled with it.
mostCurrent._logfilenamecmd = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"-"+anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"-"+anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+" "+anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"."+anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"."+anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_dialog1 = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_p1 = new anywheresoftware.b4a.objects.PanelWrapper();
_lblfile = new anywheresoftware.b4a.objects.LabelWrapper();
_lblfile.Initialize(mostCurrent.activityBA,"lblFilePath");
_lblfile.setText(BA.ObjectToCharSequence("Path:Internal Storage/MultiTerminal/Log/CMD "));
_lblfilename = new anywheresoftware.b4a.objects.LabelWrapper();
_lblfilename.Initialize(mostCurrent.activityBA,"lblFileName");
_lblfilename.setText(BA.ObjectToCharSequence("File Name:"));
_txtfilename = new anywheresoftware.b4a.objects.EditTextWrapper();
_txtfilename.Initialize(mostCurrent.activityBA,"txtFileName");
_txtfilename.setText(BA.ObjectToCharSequence(mostCurrent._logfilenamecmd));
_p1.Initialize(mostCurrent.activityBA,"pnl1");
_p1.RemoveView();
_lblfile.RemoveView();
_lblfilename.RemoveView();
_txtfilename.RemoveView();
// Positions are raw pixels while sizes are converted from dip, so the placement inside the panel
// varies with density.
_p1.AddView((android.view.View)(_lblfilename.getObject()),(int) (20),(int) (70),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p1.AddView((android.view.View)(_txtfilename.getObject()),(int) (125),(int) (40),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (210)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p1.AddView((android.view.View)(_lblfile.getObject()),(int) (20),(int) (170),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_dialog1.AddView((android.view.View)(_p1.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (400)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160)));
_dialogr = 0;
_dialogr = _dialog1.Show("Save","Start logging","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// Only the positive button, labelled "Start logging", starts logging. Cancel leaves the flag and
// the colour unchanged.
if (_dialogr==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._lblsavlogcmd.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (167),(int) (38)));
_logflagcmd = anywheresoftware.b4a.keywords.Common.True;
// An empty name keeps the time stamp as the file name.
if ((_txtfilename.getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("file saved with date&time stamp"),anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._logfilenamecmd = _txtfilename.getText();
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Logging started..."),anywheresoftware.b4a.keywords.Common.False);
// The current log is written straight away, so the file exists even before any new traffic.
_loggingcmd();
 };
 }else {
// The same ARGB value that was set when logging started, so this comparison matches exactly that
// state.
if (mostCurrent._lblsavlogcmd.getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (167),(int) (38))) { 
mostCurrent._lblsavlogcmd.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_logflagcmd = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Logging stopped..!"),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * When logging is on, makes sure the log folder exists and rewrites the whole file with the
 * current log text. Each call replaces the file rather than appending only the new part.
 */
public static String  _loggingcmd() throws Exception{
String _strtexttw = "";
if (_logflagcmd==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal/Log/CMD")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal/Log/CMD");};
_strtexttw = BA.ObjectToString(mostCurrent._starter._cscmd);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Log/CMD",mostCurrent._logfilenamecmd+".txt",_strtexttw);
 };
return "";
}
/**
 * Appends received text to the shared log in black and refreshes the view with the cursor at the
 * end. It then clears the receive buffers, writes the log file when logging is on and scrolls to
 * the bottom.
 */
public static String  _logrxmsgcmd(String _msg) throws Exception{
// after a sent command the received text starts on a new line
if (mostCurrent._starter._flagcmd) { 
mostCurrent._starter._cscmd = mostCurrent._starter._cscmd.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence("\n"+_msg)).Pop();
mostCurrent._starter._flagcmd = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._starter._cscmd = mostCurrent._starter._cscmd.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence(_msg)).Pop();
 };
mostCurrent._txtlogcmd.setText(BA.ObjectToCharSequence(mostCurrent._starter._cscmd.getObject()));
mostCurrent._txtlogcmd.setSelectionStart(mostCurrent._txtlogcmd.getText().length());
// The buffers are cleared so that _activity_resume does not forward the same received data a
// second time.
mostCurrent._starter._rxdatabt = "";
mostCurrent._starter._rxdatawifi = "";
mostCurrent._starter._rxdatausb = "";
_loggingcmd();
// Scrolling to the panel height shows the newest text.
mostCurrent._svlogcmd.setScrollPosition(mostCurrent._svlogcmd.getPanel().getHeight());
return "";
}
/**
 * Appends the sent text on a new line in orange and sets flagcmd. For example, sending "AT" and
 * then receiving "O" and "K" in two chunks logs "\nAT" in orange, "\nO" in black, then "K"
 * straight after it.
 */
public static String  _logsndmsg(String _msg) throws Exception{
mostCurrent._starter._cscmd = mostCurrent._starter._cscmd.Color(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (167),(int) (38))).Append(BA.ObjectToCharSequence("\n"+_msg)).Pop();
mostCurrent._txtlogcmd.setText(BA.ObjectToCharSequence(mostCurrent._starter._cscmd.getObject()));
mostCurrent._txtlogcmd.setSelectionStart(mostCurrent._txtlogcmd.getText().length());
mostCurrent._starter._flagcmd = anywheresoftware.b4a.keywords.Common.True;
_loggingcmd();
return "";
}
/**
 * value is the command from the row's first field. With direct send checked it is sent at once and
 * the edit box is cleared. Otherwise it is only copied into the edit box for editing.
 */
public static String  _lvcommands_itemclick(int _position,Object _value) throws Exception{
if (mostCurrent._cbcmddirect.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._txcmd = BA.ObjectToString(_value);
_sendcmd();
mostCurrent._txtcmdnew.setText(BA.ObjectToCharSequence(""));
 }else {
mostCurrent._txtcmdnew.setText(BA.ObjectToCharSequence(_value));
 };
return "";
}
/**
 * Resets the pending sign-in action.
 */
public static String  _process_globals() throws Exception{
mostCurrent._flagmenu = "";
return "";
}
/**
 * Adds the chosen line endings, encodes the text as UTF-8 and writes it to the stream of the
 * active tab. If that connection is down, it shows "Not connected" and returns without logging.
 */
public static String  _sendcmd() throws Exception{
byte[] _b = null;
if (mostCurrent._cbcr.getChecked()) { 
// CR is added before LF, so "AT" with both boxes checked becomes "AT\r\n", which is the four bytes
// 41 54 0D 0A.
mostCurrent._txcmd = mostCurrent._txcmd+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));};
if (mostCurrent._cblf.getChecked()) { 
mostCurrent._txcmd = mostCurrent._txcmd+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));};
_b = mostCurrent._txcmd.getBytes("UTF8");
// the selected tab decides the connection: 0 Bluetooth, 1 USB, 2 WiFi
if (mostCurrent._main._tabindex==0) { 
if (mostCurrent._starter._btconnected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Not connected"),anywheresoftware.b4a.keywords.Common.False);return "";};
mostCurrent._starter._astreamsbt.Write(_b);
 };
if (mostCurrent._main._tabindex==1) { 
if (mostCurrent._starter._usbconnected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Not connected"),anywheresoftware.b4a.keywords.Common.False);return "";};
// On the USB tab the bytes are written only if the port object is initialized, but the command is
// still logged below.
if (mostCurrent._starter._usb1.IsInitialized()) { 
mostCurrent._starter._usb1.Write(_b);
 };
 };
if (mostCurrent._main._tabindex==2) { 
if (mostCurrent._starter._wificonnected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Not connected"),anywheresoftware.b4a.keywords.Common.False);return "";};
mostCurrent._starter._astreamswifi.Write(_b);
 };
// With a tab index outside 0 to 2, nothing is written, but the command is still logged.
_logsndmsg(mostCurrent._txcmd);
return "";
}
/**
 * Records an analytics event and starts Google sign-in. The cloud subs call it after storing the
 * pending action in _flagmenu.
 */
public static String  _signin_click() throws Exception{
mostCurrent._starter._analytics.SendEvent("Sign in to google",(anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null))));
mostCurrent._starter._auth.SignInWithGoogle(processBA);
return "";
}
public static String  _signinfrommenue_click() throws Exception{
// A sign-in from the menu clears any pending action, so no earlier request stays queued.
mostCurrent._flagmenu = "";
mostCurrent._starter._analytics.SendEvent("Sign in to google",(anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null))));
mostCurrent._starter._auth.SignInWithGoogle(processBA);
return "";
}
public static String  _signout_click() throws Exception{
mostCurrent._starter._auth.SignOutFromGoogle();
return "";
}
/**
 * A successful delete shifts the remembered list entry out of the cached list, writes the list
 * back locally and uploads it over the personal list. A failed delete leaves both lists untouched.
 * The row index is the one stored in deletedindex by _deleteuserdata_click, so this assumes the
 * cached list text still matches the list the user picked from.
 */
public static String  _storage_deletecompleted(String _filename,boolean _success) throws Exception{
String[] _oldfilestring = null;
int _i = 0;
int _x = 0;
if (_success) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("File deleted"),anywheresoftware.b4a.keywords.Common.False);
if ((mostCurrent._filestring).equals("") == false) { 
_oldfilestring = new String[(int) (0)];
java.util.Arrays.fill(_oldfilestring,"");
_oldfilestring = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
// A list with a single line becomes empty text instead of being shifted.
if (_oldfilestring.length!=1) { 
_i = 0;
// shift the following entries over the deleted one
{
final int step13 = 1;
final int limit13 = (int) (_oldfilestring.length-2);
// Worked example: lines ["a","b","c"] with index "1" copy "c" over "b", giving [a,c,c].
_i = (int) (Double.parseDouble(mostCurrent._deletedindex)) ;
for (;_i <= limit13 ;_i = _i + step13 ) {
_oldfilestring[_i] = _oldfilestring[(int) (_i+1)];
 }
};
mostCurrent._filestring = "";
// If the first line is empty, _filestring stays empty and an empty list is written.
if ((_oldfilestring[(int) (0)]).equals("") == false) { 
mostCurrent._filestring = _oldfilestring[(int) (0)];
_x = 0;
// rebuild the list without its now duplicated last line
{
final int step20 = 1;
final int limit20 = (int) (_oldfilestring.length-2);
_x = (int) (1) ;
for (;_x <= limit20 ;_x = _x + step20 ) {
mostCurrent._filestring = mostCurrent._filestring+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+_oldfilestring[_x];
 }
};
 };
 }else {
mostCurrent._filestring = "";
 };
 };
// The shortened list replaces both the local copy and the user's cloud index.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt",mostCurrent._filestring);
mostCurrent._starter._storagelist.UploadFile(processBA,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt","/user/"+mostCurrent._starter._auth.getCurrentUser().getUid()+"/FirebaseList.txt");
// Waits about 2 seconds, while still handling events, before hiding the progress dialog.
_waitms((int) (2000));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error in deleting file"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Download results hide the dialog, show a toast and end the caller's wait, after which the caller
 * reads the downloaded file.
 */
public static String  _storage_downloadcompleted(String _filename,boolean _success) throws Exception{
_downloading = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_success) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Downloaded Successfully"),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to Download"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * The download of a file list has completed: this ends the caller's wait, and the caller reads
 * the list.
 */
public static String  _storagelist_downloadcompleted(String _filename,boolean _success) throws Exception{
_downloading = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Completion of a file upload through _storage: it hides the progress dialog and reports the
 * result with a toast.
 */
public static String  _storage_uploadcompleted(String _filename,boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_success) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("UploadCompleted Successfully"),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to Upload"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _txtlogcmd_textchanged(String _old,String _new) throws Exception{
// grow the log view with its text and keep the end visible
_ht = (int) (mostCurrent._str.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._txtlogcmd.getObject()),BA.ObjectToCharSequence(mostCurrent._txtlogcmd.getText()))+100);
if (_ht>anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))) { 
mostCurrent._svlogcmd.getPanel().setHeight(_ht);
mostCurrent._txtlogcmd.setHeight(_ht);
// FullScroll(True) scrolls to the bottom, so the newest text stays in view.
mostCurrent._svlogcmd.FullScroll(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Uploads a local command file to the public cloud folder. The file name must not already appear
 * in the public index, and every line must have exactly two comma-separated fields. After the
 * upload it asks for a description, adds a new row to the top of the local index and uploads that
 * index.
 */
public static String  _uploadpublic_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog _csvfile = null;
String _newfilestring = "";
String[] _filelines = null;
List _fileslist = null;
String[] _x = null;
int _ii = 0;
anywheresoftware.b4a.agraham.dialogs.InputDialog _dis = null;
int _res = 0;
String _disstring = "";
mostCurrent._starter._analytics.SendEvent("Uploading to public folder",(anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null))));
if (mostCurrent._starter._auth.getCurrentUser().IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("SignIn with Google "),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._flagmenu = "UploadPublic";
_signin_click();
 }else {
_csvfile = new anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog();
mostCurrent._filepath = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List");};
_csvfile.setFilePath(mostCurrent._filepath+"/MultiTerminal/Commands List/");
_csvfile.setFileFilter(".txt");
_csvfile.setScrollingBackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (167),(int) (38)));
_csvfile.Show("List of CSV files in the folder 'Internal Storage/MultiTerminal/Commands List'","OK","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_csvfile.getResponse()!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
if (_csvfile.getChosenName().equals("")) { 
if (true) return "";};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_csvfile.getFilePath(),_csvfile.getChosenName())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No file found with this file name"),anywheresoftware.b4a.keywords.Common.False);
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase");};
_downloading = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._starter._storagelist.DownloadFile(processBA,"/public/FirebaseList.txt",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/","FirebaseList.txt");
mostCurrent._filestring = "";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Uploading..."));
while (_downloading) {anywheresoftware.b4a.keywords.Common.DoEvents();};
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/","FirebaseList.txt");
// Waits about 2 seconds, still handling events, before parsing the list.
_waitms((int) (2000));
if ((mostCurrent._filestring).equals("") == false) { 
_filelines = new String[(int) (0)];
java.util.Arrays.fill(_filelines,"");
_x = new String[(int) (0)];
java.util.Arrays.fill(_x,"");
_newfilestring = "";
_ii = 0;
_filelines = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
// collect the file names already in the public list
{
final int step14 = 1;
final int limit14 = (int) (_filelines.length-1);
_ii = (int) (0) ;
for (;_ii <= limit14 ;_ii = _ii + step14 ) {
_x = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_filelines[_ii]);
// Names are collected in reverse with a trailing comma. Rows "a.txt,..." and "b.txt,..." give
// "b.txt,a.txt,".
_newfilestring = _x[(int) (0)]+","+_newfilestring;
 }
};
 }else {
_newfilestring = "";
// An empty or missing index leaves no names to clash with, so the upload can go ahead.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
// Wrapping both sides in commas forces a whole-name match. ",b.txt,a.txt," contains ",a.txt," but
// not ",xa.txt,".
if ((","+_newfilestring).contains(","+_csvfile.getChosenName()+",")==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("File with this file name already exists"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 }else { 
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(_csvfile.getFilePath(),_csvfile.getChosenName());
if (mostCurrent._filestring.equals("") == false) { 
_fileslist = new anywheresoftware.b4a.objects.collections.List();
_x = new String[(int) (0)];
java.util.Arrays.fill(_x,"");
_fileslist.Initialize();
_x = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
_fileslist = anywheresoftware.b4a.keywords.Common.ArrayToList(_x);
// every line must hold exactly a command and its description
{
final int step37 = 1;
final int limit37 = (int) (_fileslist.getSize()-1);
_ii = (int) (0) ;
for (;_ii <= limit37 ;_ii = _ii + step37 ) {
_x = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_fileslist.Get(_ii)));
// Lines such as "AT" or "AT,x,y" fail this check, and the whole upload stops before anything is
// sent.
if (_x.length!=2) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("File not in CSV format"),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
 }
};
// The file is uploaded before the description is asked for. Completion arrives in
// _storage_uploadcompleted.
mostCurrent._starter._storage.UploadFile(processBA,_csvfile.getFilePath(),_csvfile.getChosenName(),"/public/"+_csvfile.getChosenName());
_dis = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_res = 0;
_res = _dis.Show("Type a discription","discription","OK","","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_disstring = "";
// Any response other than the positive button leaves the description empty.
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_disstring = _dis.getInput();
 };
// Sets the DateTime format used by the Date call in the row built next.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd MMM yyyy: hh mm");
// The new row has four fields, in the order name, description, date and uploader display name. It
// goes on top of the index text reread from disk. The download subs show only the first two
// fields.
mostCurrent._filestring = _csvfile.getChosenName()+","+_disstring+","+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+","+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"\n"+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/","FirebaseList.txt");
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/","FirebaseList.txt",mostCurrent._filestring);
// The updated index goes through _storagelist, so its completion does not go to
// _storage_uploadcompleted.
mostCurrent._starter._storagelist.UploadFile(processBA,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/","FirebaseList.txt","/public/FirebaseList.txt");
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Empty file"),anywheresoftware.b4a.keywords.Common.False);
 };
 };
 };
 };
 };
return "";
}
/**
 * Same flow as _uploadpublic_click but for the signed-in user's folder. Files go to /user/
 * followed by the uid, and the index row has three fields with no uploader name.
 */
public static String  _uploaduser_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog _csvfile = null;
String _newfilestring = "";
String[] _filelines = null;
List _fileslist = null;
String[] _x = null;
int _ii = 0;
anywheresoftware.b4a.agraham.dialogs.InputDialog _dis = null;
int _res = 0;
String _disstring = "";
mostCurrent._starter._analytics.SendEvent("Uploading to private folder",(anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null))));
if (mostCurrent._starter._auth.getCurrentUser().IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("SignIn with Google "),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._flagmenu = "UploadUser";
_signin_click();
 }else {
_csvfile = new anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog();
mostCurrent._filepath = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"/MultiTerminal");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Commands List");};
_csvfile.setFilePath(mostCurrent._filepath+"/MultiTerminal/Commands List/");
_csvfile.setFileFilter(".txt");
_csvfile.setScrollingBackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (167),(int) (38)));
_csvfile.Show("List of CSV files in the folder 'MultiTerminal/Commands List'","OK","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_csvfile.getResponse()!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
if (_csvfile.getChosenName().equals("")) { 
if (true) return "";};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_csvfile.getFilePath(),_csvfile.getChosenName())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No file found with this file name"),anywheresoftware.b4a.keywords.Common.False);
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal","/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/",mostCurrent._starter._auth.getCurrentUser().getDisplayName());};
_downloading = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._starter._storagelist.DownloadFile(processBA,"/user/"+mostCurrent._starter._auth.getCurrentUser().getUid()+"/FirebaseList.txt",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt");
mostCurrent._filestring = "";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Uploading..."));
while (_downloading) {anywheresoftware.b4a.keywords.Common.DoEvents();};
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt");
_waitms((int) (2000));
if ((mostCurrent._filestring).equals("") == false) { 
_filelines = new String[(int) (0)];
java.util.Arrays.fill(_filelines,"");
_x = new String[(int) (0)];
java.util.Arrays.fill(_x,"");
_newfilestring = "";
_ii = 0;
_filelines = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
// collect the file names already in the personal list
{
final int step14 = 1;
final int limit14 = (int) (_filelines.length-1);
_ii = (int) (0) ;
for (;_ii <= limit14 ;_ii = _ii + step14 ) {
_x = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_filelines[_ii]);
_newfilestring = _x[(int) (0)]+","+_newfilestring;
 }
};
 }else {
_newfilestring = "";
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
// A name already in the personal index shows a toast and uploads nothing.
if ((","+_newfilestring).contains(","+_csvfile.getChosenName()+",")==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("File already exists"),anywheresoftware.b4a.keywords.Common.False);
 }else { 
mostCurrent._filestring = anywheresoftware.b4a.keywords.Common.File.ReadString(_csvfile.getFilePath(),_csvfile.getChosenName());
if (mostCurrent._filestring.equals("") == false) { 
_fileslist = new anywheresoftware.b4a.objects.collections.List();
_x = new String[(int) (0)];
java.util.Arrays.fill(_x,"");
_fileslist.Initialize();
_x = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),mostCurrent._filestring);
_fileslist = anywheresoftware.b4a.keywords.Common.ArrayToList(_x);
// every line must hold exactly a command and its description
{
final int step37 = 1;
final int limit37 = (int) (_fileslist.getSize()-1);
_ii = (int) (0) ;
for (;_ii <= limit37 ;_ii = _ii + step37 ) {
_x = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_fileslist.Get(_ii)));
if (_x.length!=2) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("File not in CSV format"),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
 }
};
mostCurrent._starter._storage.UploadFile(processBA,_csvfile.getFilePath(),_csvfile.getChosenName(),"/user/"+mostCurrent._starter._auth.getCurrentUser().getUid()+"/"+_csvfile.getChosenName());
_dis = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_res = 0;
_res = _dis.Show("Type a discription","discription","OK","","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_disstring = "";
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_disstring = _dis.getInput();
 };
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd MMM yyyy: hh mm ");
// Three fields, in the order name, description and date, go on top of the personal index copy kept
// in the display-name folder.
mostCurrent._filestring = _csvfile.getChosenName()+","+_disstring+","+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"\n"+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt");
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt",mostCurrent._filestring);
mostCurrent._starter._storagelist.UploadFile(processBA,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MultiTerminal/Firebase/"+mostCurrent._starter._auth.getCurrentUser().getDisplayName()+"/","FirebaseList.txt","/user/"+mostCurrent._starter._auth.getCurrentUser().getUid()+"/FirebaseList.txt");
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Empty file"),anywheresoftware.b4a.keywords.Common.False);
 };
 };
 };
 };
 };
return "";
}
/**
 * Resolves both paths canonically and accepts the name only if the result lies strictly below the
 * folder. "a.txt" passes, "../x.txt" resolves one level up and fails, and an empty name resolves
 * to the folder itself and also fails. Canonicalization errors propagate as IOException.
 */
private static boolean _isinsidefolder(String _dir,String _name) throws java.io.IOException{
java.io.File _base = new java.io.File(_dir).getCanonicalFile();
java.io.File _target = new java.io.File(_base,_name).getCanonicalFile();
return _target.getPath().startsWith(_base.getPath()+java.io.File.separator);
}
/**
 * This blocks the calling sub for the given number of milliseconds while DoEvents keeps the
 * message queue moving.
 */
public static String  _waitms(int _mytime) throws Exception{
long _endtime = 0L;
// busy-wait for the given milliseconds while still processing events
_endtime = 0L;
// The end time is now plus the argument, so _waitms(2000) returns about 2 seconds later, after
// repeated DoEvents calls.
_endtime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_mytime);
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<_endtime) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
return "";
}
}
