/*
 * Tab fragment whose initContent returns a fixed Chinese label as its content text.
 */
package test.tab;

public class FindFragment extends BaseFragment {

	@Override
	public String initContent() {
		return "发现界面";
	}


}
