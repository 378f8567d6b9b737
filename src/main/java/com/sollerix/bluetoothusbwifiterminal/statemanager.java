package com.sollerix.bluetoothusbwifiterminal;

import anywheresoftware.b4a.BA;

/**
 * Code module that keeps the app's string settings and the saved states of activity views. Both
 * live in memory and are written to files in File.DirInternal, so they outlive the process.
 */
public class statemanager {
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Loaded from the settings file on first use. _process_globals clears it, so a new process reads
 * the file again.
 */
public static java.util.Properties _settings = null;
/**
 * Saved view states by name. Each entry holds the save time and the values in view order.
 */
public static java.util.HashMap<String, Object[]> _states = null;
public static String _settingsfile = "";
public static String _statesfile = "";
public com.sollerix.bluetoothusbwifiterminal.main _main = null;
public com.sollerix.bluetoothusbwifiterminal.starter _starter = null;
public static String  _process_globals() throws Exception{
_settings = null;
_states = null;
_settingsfile = "settings.properties";
_statesfile = "state.dat";
return "";
}
private static java.util.Properties  _loadsettings() throws Exception{
if (_settings == null) { 
_settings = new java.util.Properties();
java.io.File _f = new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_settingsfile);
if (_f.exists()) { 
try (java.io.InputStream _in = new java.io.FileInputStream(_f)) {
_settings.load(_in);
}
 };
 };
return _settings;
}
public static String  _getsetting2(BA _ba,String _key,String _defaultvalue) throws Exception{
return _loadsettings().getProperty(_key,_defaultvalue);
}
public static String  _setsetting(BA _ba,String _key,String _value) throws Exception{
_loadsettings().setProperty(_key,_value);
return "";
}
public static String  _savesettings(BA _ba) throws Exception{
try (java.io.OutputStream _out = new java.io.FileOutputStream(new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_settingsfile))) {
_loadsettings().store(_out,null);
}
return "";
}
@SuppressWarnings("unchecked")
private static java.util.HashMap<String, Object[]>  _loadstates() throws Exception{
if (_states == null) { 
_states = new java.util.HashMap<String, Object[]>();
java.io.File _f = new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_statesfile);
if (_f.exists()) { 
try (java.io.ObjectInputStream _in = new java.io.ObjectInputStream(new java.io.FileInputStream(_f))) {
_states = (java.util.HashMap<String, Object[]>) _in.readObject();
}
 };
 };
return _states;
}
/**
 * Lists the views whose state is kept, depth first in layout order: check boxes and radio
 * buttons, edit boxes, spinners and scroll views.
 */
private static java.util.ArrayList<android.view.View>  _statefulviews(android.view.View _v,java.util.ArrayList<android.view.View> _list) throws Exception{
if (_v instanceof android.widget.CompoundButton || _v instanceof android.widget.EditText || _v instanceof android.widget.Spinner || _v instanceof android.widget.ScrollView) { 
_list.add(_v);
 };
if (_v instanceof android.view.ViewGroup && !(_v instanceof android.widget.AdapterView)) { 
android.view.ViewGroup _vg = (android.view.ViewGroup) _v;
for (int _i = 0;_i < _vg.getChildCount();_i++) {
_statefulviews(_vg.getChildAt(_i),_list);
 }
 };
return _list;
}
public static String  _savestate(BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,String _name) throws Exception{
java.util.ArrayList<Object> _values = new java.util.ArrayList<Object>();
for (android.view.View _v : _statefulviews((android.view.View) _activity.getObject(),new java.util.ArrayList<android.view.View>())) {
if (_v instanceof android.widget.CompoundButton) { 
_values.add(((android.widget.CompoundButton) _v).isChecked());
 }else if(_v instanceof android.widget.EditText) { 
_values.add(((android.widget.EditText) _v).getText().toString());
 }else if(_v instanceof android.widget.Spinner) { 
_values.add(((android.widget.Spinner) _v).getSelectedItemPosition());
 }else { 
_values.add(_v.getScrollY());
 };
 }
_loadstates().put(_name,new Object[] {anywheresoftware.b4a.keywords.Common.DateTime.getNow(),_values});
try (java.io.ObjectOutputStream _out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_statesfile)))) {
_out.writeObject(_states);
}
return "";
}
/**
 * Puts back the state saved under name, view by view in the same order. A value whose kind no
 * longer matches its view is skipped. Returns false when nothing was saved, or when the state is
 * older than validMinutes (0 means no age limit).
 */
@SuppressWarnings("unchecked")
public static boolean  _restorestate(BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,String _name,int _validminutes) throws Exception{
Object[] _state = _loadstates().get(_name);
if (_state == null) { 
return false;
 };
if (_validminutes > 0 && anywheresoftware.b4a.keywords.Common.DateTime.getNow() - (Long) _state[0] > _validminutes * 60000L) { 
return false;
 };
java.util.ArrayList<Object> _values = (java.util.ArrayList<Object>) _state[1];
java.util.ArrayList<android.view.View> _views = _statefulviews((android.view.View) _activity.getObject(),new java.util.ArrayList<android.view.View>());
for (int _i = 0;_i < Math.min(_views.size(),_values.size());_i++) {
final android.view.View _v = _views.get(_i);
final Object _value = _values.get(_i);
if (_v instanceof android.widget.CompoundButton && _value instanceof Boolean) { 
((android.widget.CompoundButton) _v).setChecked((Boolean) _value);
 }else if(_v instanceof android.widget.EditText && _value instanceof String) { 
((android.widget.EditText) _v).setText((String) _value);
 }else if(_v instanceof android.widget.Spinner && _value instanceof Integer) { 
((android.widget.Spinner) _v).setSelection((Integer) _value);
 }else if(_v instanceof android.widget.ScrollView && _value instanceof Integer) { 
// the scroll position is set once the view has been laid out again
_v.post(new Runnable() { public void run() { _v.scrollTo(0,(Integer) _value); } });
 };
 }
return true;
}
}
