/*
 * Runs as a background Android service that holds the state of three links: Bluetooth serial, USB
 * serial and a Wi-Fi TCP socket. It passes the text it receives to whichever screen is showing.
 * onCreate builds the shared BA object once per process, runs main's initializeProcessGlobals and
 * raises service_create. onStartCommand raises service_start, either at once or later through a
 * stored runnable. Each link's data event turns the bytes into ASCII, hex or a bit string, appends
 * them to that link's buffer, and a calsub method sends the whole buffer to main or, if main is
 * paused, to commandlist. All six error and terminated handlers clear the link's connected flag
 * and call back into main.
 */
package com.sollerix.bluetoothusbwifiterminal;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends  android.app.Service{
	/**
	 * Forwards any broadcast it receives into a start of the starter service.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
        // The broadcast intent rides along as the b4a_internal_intent extra, which handleStart
        // unwraps. When the broadcast intent is null, the service gets a plain start with no
        // extra.
        android.content.Intent in = new android.content.Intent(context, starter.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
		context.startService(in);
	}

	}
    /**
     * Set in onCreate and cleared in onDestroy. The static handlers below reach main, commandlist
     * and statemanager through it, so they need a live service instance.
     */
    static starter mostCurrent;
	/**
	 * Shared by the whole process. It is created only when still null, so a service that is
	 * destroyed and then created again reuses the same instance and its registered subs.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
        return starter.class;
    }
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Everything inside this block runs only on the first creation in a process.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.sollerix.bluetoothusbwifiterminal", "com.sollerix.bluetoothusbwifiterminal.starter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // Finds main by the runtime package name and calls its static
                // initializeProcessGlobals through reflection. Any failure, such as a missing
                // class or method, is rethrown unchecked and aborts service creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's methods by name. handleStart later looks service_start up in
            // htSubs, so this must run before any start is handled.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Points the shared BA at this instance before any event is raised, so the event handlers
        // run with the service attached.
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.sollerix.bluetoothusbwifiterminal.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
		processBA.setActivityPaused(false);
        BA.LogInfo("** Service (starter) Create **");
        // Dispatches to _service_create, which initialises the Firebase, serial and CSBuilder
        // objects.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // Runs a start that onStartCommand deferred before creation finished.
        if (ServiceHelper.StarterHelper.waitForLayout != null)
            BA.handler.post(ServiceHelper.StarterHelper.waitForLayout);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Sends the legacy start callback through the same path as onStartCommand, with zero flags
		// and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If StarterHelper says the start can be handled now, it runs immediately. Otherwise the
    	// runnable is stored in waitForLayout, and when it runs later it raises service_create
    	// again and then handles the start with the same intent.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
        }
        else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
                @Override
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                }
            };
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means Android does not recreate the service after killing it unless a
		// new start intent is delivered.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    /**
     * Raises service_start only if such a sub was registered. The intent is wrapped only when that
     * sub takes a parameter. An intent forwarded by starter_BR is unwrapped to the original
     * broadcast. A null intent gives an empty wrapper.
     */
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (starter) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    
	@Override
	public void onDestroy() {
        // The destroy event is raised before the service and mostCurrent are cleared, so its
        // handler can still reach them. The process is then marked paused.
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}



	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means the service supports only being started, not bound.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Bluetooth byte stream, created over the serial socket's streams in _serialbt_connected. Its
 * events arrive under the astreamsBT prefix.
 */
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreamsbt = null;
public static anywheresoftware.b4a.objects.Serial _serialbt = null;
/**
 * Holds the device name and MAC that _btconnect reads from settings and _serialbt_connected saves
 * back once a connection succeeds.
 */
public static starter._nameandmac _connecteddevicebt = null;
/**
 * Hex and binary display modes for Bluetooth. Binary is checked after hex, so when both are set
 * the bit-string output wins.
 */
public static boolean _hexbt = false;
public static boolean _binarybt = false;
/**
 * _rxdatanewbt is the latest chunk after conversion. _rxdatabt grows with each chunk, and the
 * whole of it is passed on every time.
 */
public static String _rxdatanewbt = "";
public static String _rxdatabt = "";
public static anywheresoftware.b4a.objects.CSBuilder _csbt = null;
/**
 * These flags start false in _process_globals, and the cr and lf flags are reset again in
 * _service_create.
 */
public static boolean _flagbt = false;
public static boolean _crbt = false;
public static boolean _lfbt = false;
/**
 * USB serial port. It is initialised with the event name "serial", so its incoming bytes arrive in
 * _serial_dataavailable.
 */
public static anywheresoftware.b4a.objects.usb.felUsbSerial _usb1 = null;
public static anywheresoftware.b4a.objects.usb.UsbManagerWrapper _manager = null;
/**
 * Baud rate taken from the "baud" setting in _usbconnect, which defaults to 115200.
 */
public static int _baud = 0;
public static boolean _hexusb = false;
public static boolean _binaryusb = false;
public static String _rxdatanewusb = "";
public static String _deviceinfousb = "";
public static String _rxdatausb = "";
public static anywheresoftware.b4a.objects.CSBuilder _csusb = null;
public static boolean _flagusb = false;
public static boolean _crusb = false;
public static boolean _lfusb = false;
/**
 * The Wi-Fi stream and socket are built in _wifisocket_connected and _wificonnect. _ipaddress and
 * _port keep the strings last read from settings.
 */
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreamswifi = null;
public static anywheresoftware.b4a.objects.SocketWrapper _wifisocket = null;
public static String _ipaddress = "";
public static String _port = "";
public static boolean _hexwifi = false;
public static boolean _binarywifi = false;
public static String _rxdatanewwifi = "";
public static String _rxdatawifi = "";
public static anywheresoftware.b4a.objects.CSBuilder _cswifi = null;
public static boolean _flagwifi = false;
public static boolean _crwifi = false;
public static boolean _lfwifi = false;
/**
 * Connected flags for the three links. They are set true on success and false by each error or
 * terminated handler.
 */
public static boolean _btconnected = false;
public static boolean _usbconnected = false;
public static boolean _wificonnected = false;
/**
 * Shared by all three data handlers to turn received bytes into hex text.
 */
public static anywheresoftware.b4a.agraham.byteconverter.ByteConverter _conv = null;
public static anywheresoftware.b4a.objects.CSBuilder _cscmd = null;
public static boolean _flagcmd = false;
public static boolean _crcmd = false;
public static boolean _lfcmd = false;
/**
 * Command-screen options, reset in _service_create.
 */
public static boolean _snddirectlycmd = false;
public static String _editboxcmd = "";
public com.sollerix.bluetoothusbwifiterminal.main _main = null;
public com.sollerix.bluetoothusbwifiterminal.commandlist _commandlist = null;
public com.sollerix.bluetoothusbwifiterminal.statemanager _statemanager = null;
public com.sollerix.bluetoothusbwifiterminal.servicenotif _servicenotif = null;
public static anywheresoftware.b4a.objects.FirebaseAuthWrapper _auth = null;
public static anywheresoftware.b4x.objects.FirebaseStorageWrapper _storage = null;
public static anywheresoftware.b4x.objects.FirebaseStorageWrapper _storagelist = null;
/**
 * Storage location passed to both storage wrappers in _service_create.
 */
public static String _bucket = "";
public static anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper _analytics = null;
/**
 * Returns true without any handling of its own.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return true;
}
/**
 * Closes the Bluetooth stream and clears the flag, without a toast, then tells main through
 * astreamsBTTerminated.
 */
public static String  _astreamsbt_error() throws Exception{
_astreamsbt.Close();
_btconnected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"astreamsBTTerminated");
return "";
}
/**
 * Decodes the bytes as ASCII first, then replaces that text with hex or bits when a mode is set.
 * For example, bytes 0x41 0x42 give "AB", or "4142" in hex, or "0100000101000010" in binary.
 */
public static String  _astreamsbt_newdata(byte[] _buffer) throws Exception{
_rxdatanewbt = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"ASCII");
if (_hexbt==anywheresoftware.b4a.keywords.Common.True) { 
_rxdatanewbt = _conv.HexFromBytes(_buffer);};
if (_binarybt==anywheresoftware.b4a.keywords.Common.True) { 
int _index;
String _temp = "";
_rxdatanewbt = _conv.HexFromBytes(_buffer);
// each hex digit is written as a binary number padded to 4 digits
{
final int step11 = 1;
// An empty buffer gives a limit of -1, so the loop is skipped and the chunk becomes an empty
// string. Only the first half of the condition matters because the step is positive.
final int limit11 = (int) (_rxdatanewbt.length()-1);
for (_index = (int) (0) ; (step11 > 0 && _index <= limit11) || (step11 < 0 && _index >= limit11); _index = ((int)(0 + _index + step11)) ) {
// Worked example: byte 0x3A gives hex "3A". The '3' parses to 3, binary "11", formatted as
// "0011". The 'A' parses to 10, binary "1010", formatted as "1010". One byte therefore
// yields its 8 bits. Going through Double.parseDouble lets NumberFormat2 pad the binary digits
// as a whole number with no fraction and no grouping.
_temp = _temp+anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(anywheresoftware.b4a.keywords.Common.Bit.ToBinaryString(anywheresoftware.b4a.keywords.Common.Bit.ParseInt(BA.ObjectToString(_rxdatanewbt.charAt(_index)),(int) (16)))),(int) (4),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
 }
};
_rxdatanewbt = _temp;
 };
// Appends before forwarding, so the receiver gets everything received so far, not just this chunk.
_rxdatabt = _rxdatabt+_rxdatanewbt;
_calsubbt();
return "";
}
/**
 * Same cleanup as the error handler, plus a toast telling the user the connection ended.
 */
public static String  _astreamsbt_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection Terminated"),anywheresoftware.b4a.keywords.Common.False);
_astreamsbt.Close();
_btconnected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"astreamsBTTerminated");
return "";
}
/**
 * Shows the last exception, clears the USB flag, closes the port and tells main through
 * astreamsUSBTerminated.
 */
public static String  _astreamsusb_error() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error in Connection:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA))),anywheresoftware.b4a.keywords.Common.False);
_usbconnected = anywheresoftware.b4a.keywords.Common.False;
_usb1.Close();
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"astreamsUSBTerminated");
return "";
}
public static String  _astreamsusb_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection Terminated "),anywheresoftware.b4a.keywords.Common.False);
_usbconnected = anywheresoftware.b4a.keywords.Common.False;
_usb1.Close();
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"astreamsUSBTerminated");
return "";
}
/**
 * Shows the last exception, closes the Wi-Fi stream, clears the flag and tells main through
 * astreamsWIFITerminated.
 */
public static String  _astreamswifi_error() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error in connection: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA))),anywheresoftware.b4a.keywords.Common.False);
_astreamswifi.Close();
_wificonnected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"astreamsWIFITerminated");
return "";
}
/**
 * Same conversion as the Bluetooth handler. For example, one byte 0x0F gives hex "0F" and bits
 * "00001111".
 */
public static String  _astreamswifi_newdata(byte[] _buffer) throws Exception{
_rxdatanewwifi = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"ASCII");
if (_hexwifi==anywheresoftware.b4a.keywords.Common.True) { 
_rxdatanewwifi = _conv.HexFromBytes(_buffer);};
if (_binarywifi==anywheresoftware.b4a.keywords.Common.True) { 
int _index;
String _temp = "";
_rxdatanewwifi = _conv.HexFromBytes(_buffer);
// each hex digit is written as a binary number padded to 4 digits
{
final int step11 = 1;
final int limit11 = (int) (_rxdatanewwifi.length()-1);
for (_index = (int) (0) ; (step11 > 0 && _index <= limit11) || (step11 < 0 && _index >= limit11); _index = ((int)(0 + _index + step11)) ) {
_temp = _temp+anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(anywheresoftware.b4a.keywords.Common.Bit.ToBinaryString(anywheresoftware.b4a.keywords.Common.Bit.ParseInt(BA.ObjectToString(_rxdatanewwifi.charAt(_index)),(int) (16)))),(int) (4),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
 }
};
_rxdatanewwifi = _temp;
 };
// The accumulated Wi-Fi text is forwarded by _calsubwifi.
_rxdatawifi = _rxdatawifi+_rxdatanewwifi;
_calsubwifi();
return "";
}
public static String  _astreamswifi_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection Terminated "),anywheresoftware.b4a.keywords.Common.False);
_astreamswifi.Close();
_wificonnected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"astreamsWIFITerminated");
return "";
}
/**
 * Runs when Firebase reports a signed-in user. At most one of the five menu names matches
 * _flagmenu, and the matching click handler in commandlist is called again.
 */
public static String  _auth_signedin(anywheresoftware.b4a.objects.FirebaseAuthWrapper.FirebaseUserWrapper _user) throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Signed In"),anywheresoftware.b4a.keywords.Common.False);
// resume the menu action that was waiting for the sign-in
if ((mostCurrent._commandlist._flagmenu).equals("DownloadPublic")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._commandlist.getObject(),"DownloadPublic_click");
 };
if ((mostCurrent._commandlist._flagmenu).equals("DownloadUser")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._commandlist.getObject(),"DownloadUser_click");
 };
if ((mostCurrent._commandlist._flagmenu).equals("DeleteUserData")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._commandlist.getObject(),"DeleteUserData_click");
 };
if ((mostCurrent._commandlist._flagmenu).equals("UploadPublic")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._commandlist.getObject(),"UploadPublic_click");
 };
if ((mostCurrent._commandlist._flagmenu).equals("UploadUser")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._commandlist.getObject(),"UploadUser_click");
 };
// Clears the pending action so a later sign-in does not repeat it.
mostCurrent._commandlist._flagmenu = "";
return "";
}
/**
 * Reconnects to the saved device. An empty saved MAC stops with a toast. Otherwise Connect returns
 * at once and the outcome arrives in _serialbt_connected through the serialBT event prefix.
 */
public static String  _btconnect() throws Exception{
_connecteddevicebt.Name = mostCurrent._statemanager._getsetting2(processBA,"btSavedName","");
_connecteddevicebt.Mac = mostCurrent._statemanager._getsetting2(processBA,"btSavedMac","");
if ((_connecteddevicebt.Mac).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No saved MAC found...!"),anywheresoftware.b4a.keywords.Common.False);
 }else {
_serialbt.Connect(processBA,_connecteddevicebt.Mac);
 };
return "";
}
/**
 * If both main and commandlist are paused, nothing is delivered and the text stays only in
 * _rxdatabt.
 */
public static String  _calsubbt() throws Exception{
// hand the received data to main if it is visible, otherwise to commandlist
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"LogRxMsgBT",(Object)(_rxdatabt));
 }else {
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._commandlist.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._commandlist.getObject(),"LogRxMsgCmd",(Object)(_rxdatabt));
 };
 };
return "";
}
public static String  _calsubusb() throws Exception{
// hand the received data to main if it is visible, otherwise to commandlist
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"LogRxMsgUSB",(Object)(_rxdatausb));
 }else {
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._commandlist.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._commandlist.getObject(),"LogRxMsgCmd",(Object)(_rxdatausb));
 };
 };
return "";
}
public static String  _calsubwifi() throws Exception{
// hand the received data to main if it is visible, otherwise to commandlist
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"LogRxMsgWIFI",(Object)(_rxdatawifi));
 }else {
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._commandlist.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._commandlist.getObject(),"LogRxMsgCmd",(Object)(_rxdatawifi));
 };
 };
return "";
}
/**
 * Gives every shared field its starting value. _connecteddevicebt is created here without calling
 * its Initialize, so its Name and Mac stay null until _btconnect assigns them.
 */
public static String  _process_globals() throws Exception{
_astreamsbt = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_serialbt = new anywheresoftware.b4a.objects.Serial();
;
_connecteddevicebt = new starter._nameandmac();
_hexbt = false;
_binarybt = false;
_rxdatanewbt = "";
_rxdatabt = "";
_csbt = new anywheresoftware.b4a.objects.CSBuilder();
_flagbt = false;
_crbt = false;
_lfbt = false;
_usb1 = new anywheresoftware.b4a.objects.usb.felUsbSerial();
_manager = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper();
_baud = (int) (0);
_hexusb = false;
_binaryusb = false;
_rxdatanewusb = "";
_baud = (int) (0);
_deviceinfousb = "";
_rxdatausb = "";
_csusb = new anywheresoftware.b4a.objects.CSBuilder();
_flagusb = false;
_crusb = false;
_lfusb = false;
_astreamswifi = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_wifisocket = new anywheresoftware.b4a.objects.SocketWrapper();
_ipaddress = "";
_port = "";
_hexwifi = false;
_binarywifi = false;
_rxdatanewwifi = "";
_rxdatawifi = "";
_cswifi = new anywheresoftware.b4a.objects.CSBuilder();
_flagwifi = false;
_crwifi = false;
_lfwifi = false;
_btconnected = false;
_usbconnected = false;
_wificonnected = false;
_conv = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_cscmd = new anywheresoftware.b4a.objects.CSBuilder();
_flagcmd = false;
_crcmd = false;
_lfcmd = false;
_snddirectlycmd = false;
_editboxcmd = "";
;
_auth = new anywheresoftware.b4a.objects.FirebaseAuthWrapper();
_storage = new anywheresoftware.b4x.objects.FirebaseStorageWrapper();
_storagelist = new anywheresoftware.b4x.objects.FirebaseStorageWrapper();
_bucket = "gs://app-bucket.example/";
_analytics = new anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper();
return "";
}
/**
 * USB data handler, with the same ASCII, hex or binary conversion as the other links. It then
 * appends to _rxdatausb and forwards the result with _calsubusb.
 */
public static String  _serial_dataavailable(byte[] _buffer) throws Exception{
_rxdatanewusb = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"ASCII");
if (_hexusb==anywheresoftware.b4a.keywords.Common.True) { 
_rxdatanewusb = _conv.HexFromBytes(_buffer);};
if (_binaryusb==anywheresoftware.b4a.keywords.Common.True) { 
int _index;
String _temp = "";
_rxdatanewusb = _conv.HexFromBytes(_buffer);
// each hex digit is written as a binary number padded to 4 digits
{
final int step11 = 1;
final int limit11 = (int) (_rxdatanewusb.length()-1);
for (_index = (int) (0) ; (step11 > 0 && _index <= limit11) || (step11 < 0 && _index >= limit11); _index = ((int)(0 + _index + step11)) ) {
_temp = _temp+anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(anywheresoftware.b4a.keywords.Common.Bit.ToBinaryString(anywheresoftware.b4a.keywords.Common.Bit.ParseInt(BA.ObjectToString(_rxdatanewusb.charAt(_index)),(int) (16)))),(int) (4),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
 }
};
_rxdatanewusb = _temp;
 };
_rxdatausb = _rxdatausb+_rxdatanewusb;
_calsubusb();
return "";
}
/**
 * A failure shows a toast and hides the progress dialog. On success the name and MAC are saved, so
 * the next _btconnect reuses them.
 */
public static String  _serialbt_connected(boolean _success) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error connecting: BT device not found "),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 }else {
_btconnected = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._statemanager._setsetting(processBA,"btSavedName",_connecteddevicebt.Name);
mostCurrent._statemanager._setsetting(processBA,"btSavedMac",_connecteddevicebt.Mac);
mostCurrent._statemanager._savesettings(processBA);
// The stream is built only once. If it is already initialised, only the flag and settings change,
// with no toast and no call to connectedBT.
if (_astreamsbt.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_astreamsbt.Initialize(processBA,_serialbt.getInputStream(),_serialbt.getOutputStream(),"astreamsBT");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("BLUETOOTH CONNECTED"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"connectedBT");
 };
 };
return "";
}
/**
 * The "serialBT" name makes the serial object's connect result arrive in _serialbt_connected. The
 * CSBuilders must be initialised here before they can be used.
 */
public static String  _service_create() throws Exception{
_auth.Initialize(processBA,"auth");
_storage.Initialize("storage",_bucket);
_storagelist.Initialize("storageList",_bucket);
_analytics.Initialize();
_serialbt.Initialize("serialBT");
_csbt.Initialize();
_csusb.Initialize();
_cswifi.Initialize();
_cscmd.Initialize();
_crbt = anywheresoftware.b4a.keywords.Common.False;
_lfbt = anywheresoftware.b4a.keywords.Common.False;
_crusb = anywheresoftware.b4a.keywords.Common.False;
_lfusb = anywheresoftware.b4a.keywords.Common.False;
_crwifi = anywheresoftware.b4a.keywords.Common.False;
_lfwifi = anywheresoftware.b4a.keywords.Common.False;
_crcmd = anywheresoftware.b4a.keywords.Common.False;
_lfcmd = anywheresoftware.b4a.keywords.Common.False;
_snddirectlycmd = anywheresoftware.b4a.keywords.Common.False;
_editboxcmd = "";
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Only the first device from GetDevices is used. With no devices, it shows a toast, hides the
 * progress dialog and returns.
 */
public static String  _usbconnect() throws Exception{
if (_manager.GetDevices().length==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No connected usb devices."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 }else {
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _device = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
_device = _manager.GetDevices()[(int) (0)];
// Without permission, it hides the dialog and asks for permission. If permission is still missing
// at the second check, this call ends without connecting.
if (_manager.HasPermission((Object)(_device.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_manager.RequestPermission((Object)(_device.getObject()));
 };
if (_manager.HasPermission((Object)(_device.getObject()))) { 
// Settings are stored as strings and parsed through Double before truncating to int. For example,
// "9600" gives 9600.0 and then 9600. The data-bit, parity and stop-bit settings default to 0.
_baud = (int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(processBA,"baud","115200")));
int _databit = (int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(processBA,"spnrDataBit",BA.NumberToString(0))));
int _parity = (int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(processBA,"spnrParity",BA.NumberToString(0))));
int _stopbit = (int)(Double.parseDouble(mostCurrent._statemanager._getsetting2(processBA,"spnrStopbit",BA.NumberToString(0))));
_usb1.Initialize("serial",_device.getObject(),(int) (-1));
_usb1.setBaudRate(_baud);
_usb1.setDataBits(_databit);
_usb1.setParity(_parity);
_usb1.setStopBits(_stopbit);
_usb1.StartReading(processBA);
// The flag and the connectedUSB callback follow StartReading at once, without waiting for any
// data.
_usbconnected = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"connectedUSB");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("USB CONNECTED"),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * Takes the address and port from settings, with defaults when unset. An empty value stops with a
 * toast. An existing connected socket is left untouched.
 */
public static String  _wificonnect() throws Exception{
_ipaddress = mostCurrent._statemanager._getsetting2(processBA,"IPAddress","192.168.4.1");
_port = mostCurrent._statemanager._getsetting2(processBA,"Port","35000");
if ((_ipaddress).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No IP address found"),anywheresoftware.b4a.keywords.Common.False);
 }else if((_port).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No port number found"),anywheresoftware.b4a.keywords.Common.False);
 }else if((_wifisocket.getConnected()) == false) { 
_wifisocket.Initialize("WifiSocket");
// The port string is parsed as a number, so "35000" becomes 35000. The last argument is a 2000 ms
// connect timeout, and the result arrives in _wifisocket_connected through the WifiSocket prefix.
_wifisocket.Connect(processBA,_ipaddress,(int)(Double.parseDouble(_port)),(int) (2000));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connecting to "+_ipaddress+":"+_port),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * A failure reports the last exception's message. On success the stream is built only once, and
 * the toast and connectedWIFI call happen only then.
 */
public static String  _wifisocket_connected(boolean _success) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error connecting: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 }else {
_wificonnected = anywheresoftware.b4a.keywords.Common.True;
if (_astreamswifi.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_astreamswifi.Initialize(processBA,_wifisocket.getInputStream(),_wifisocket.getOutputStream(),"astreamsWIFI");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("WIFI CONNECTED"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"connectedWIFI");
 };
// Lets pending messages run before returning from the event.
anywheresoftware.b4a.keywords.Common.DoEvents();
 };
return "";
}
/**
 * A Bluetooth device record. Initialize sets Name and Mac to empty strings, and toString uses the
 * BA type formatter.
 */
public static class _nameandmac{
public boolean IsInitialized;
public String Name;
public String Mac;
public void Initialize() {
IsInitialized = true;
Name = "";
Mac = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
