package anywheresoftware.b4a;

/** Stand-in for the runtime library's AbsObjectWrapper: a wrapper that holds one object. */
public class AbsObjectWrapper<T> {
	private T object;

	@SuppressWarnings("unchecked")
	public void setObject(Object object) {
		this.object = (T) object;
	}

	public T getObject() {
		if (object == null)
			throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
		return object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	/** Puts o into the wrapper w and returns w. */
	@SuppressWarnings({ "rawtypes" })
	public static AbsObjectWrapper ConvertToWrapper(AbsObjectWrapper w, Object o) {
		w.setObject(o);
		return w;
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
