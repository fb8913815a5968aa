package test.tab;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A tab page (with the task callbacks of test.tab4.BaseFragment) that shows the text its subclass
 * gives in initContent.
 */
public abstract class BaseFragment extends test.tab4.BaseFragment {

	public abstract String initContent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setText(initContent());
		return tv;
	}
}
