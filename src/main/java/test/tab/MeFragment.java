/*
 * Tab fragment whose initContent returns a fixed Chinese label as its content text.
 */
package test.tab;

public class MeFragment extends BaseFragment {

	@Override
	public String initContent() {
		return "我界面";
	}


}
