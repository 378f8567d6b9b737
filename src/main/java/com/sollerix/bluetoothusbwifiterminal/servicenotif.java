/*
 * Runs a started Android service whose lifecycle callbacks forward to the B4A event subs
 * service_create, service_start and service_destroy through processBA.raiseEvent. onCreate sets
 * mostCurrent and onDestroy clears it, and the static subs reach the service only through
 * mostCurrent, so they work only between those two callbacks. processBA is built once per process
 * and kept across later creations. Each start posts the notification and enters the foreground,
 * and the destroy sub leaves the foreground before the service reference is cleared.
 */
package com.sollerix.bluetoothusbwifiterminal;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Service that shows an ongoing notification while the terminal runs. main starts it in
 * activity_create and stops it on a user close and on Exit. While started it is a foreground
 * service, so the links that starter owns keep running in the background.
 */
public class servicenotif extends  android.app.Service{
    /**
     * The static subs have no instance of their own; they use this for the context and for the
     * foreground calls.
     */
    static servicenotif mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
        return servicenotif.class;
    }
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the BA and loads the subs; a later creation
        // reuses both.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.sollerix.bluetoothusbwifiterminal", "com.sollerix.bluetoothusbwifiterminal.servicenotif");
            processBA.loadHtSubs(this.getClass());
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Service (servicenotif) Create **");
        processBA.raiseEvent(null, "service_create");
	}
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (servicenotif) Start **");
        processBA.raiseEvent(null, "service_start");
		// If the system kills the process, Android does not recreate the service until something
		// starts it again.
		return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (servicenotif) Destroy **");
        // The event is raised before mostCurrent is cleared, because _service_destroy calls
        // stopForeground on it.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means the service cannot be bound, only started and stopped.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
public com.sollerix.bluetoothusbwifiterminal.main _main = null;
public com.sollerix.bluetoothusbwifiterminal.starter _starter = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
/**
 * Posts the ongoing notification and makes the service a foreground one. Tapping the notification
 * brings main back.
 */
public static String  _service_start() throws Exception{
android.app.NotificationManager _nm = (android.app.NotificationManager) mostCurrent.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
// The channel id must match the one given to the builder below. Creating a channel that already
// exists makes no new channel, so calling this on every start is harmless.
_nm.createNotificationChannel(new android.app.NotificationChannel("terminal","Terminal",android.app.NotificationManager.IMPORTANCE_LOW));
// Android 12 and later require a mutability flag on a PendingIntent.
android.app.PendingIntent _open = android.app.PendingIntent.getActivity(mostCurrent,0,new android.content.Intent(mostCurrent,main.class),android.app.PendingIntent.FLAG_IMMUTABLE);
android.app.Notification _n = new android.app.Notification.Builder(mostCurrent,"terminal")
.setSmallIcon(android.R.drawable.stat_notify_sync)
.setContentTitle("Bluetooth USB WIFI Terminal")
.setContentText("Terminal is running")
.setContentIntent(_open)
.setOngoing(anywheresoftware.b4a.keywords.Common.True)
.build();
// The id must not be 0. Starting again with the same id replaces this notification instead of
// adding one.
mostCurrent.startForeground((int) (1),_n);
return "";
}
public static String  _service_destroy() throws Exception{
// With REMOVE, the notification goes away together with the foreground state.
mostCurrent.stopForeground(android.app.Service.STOP_FOREGROUND_REMOVE);
return "";
}
}
