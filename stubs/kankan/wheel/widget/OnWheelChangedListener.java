// Stand-in for the wheel widget library, which no registry here serves: only what the app calls.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
