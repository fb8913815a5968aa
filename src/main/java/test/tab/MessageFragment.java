/*
 * Tab fragment whose initContent returns a fixed Chinese label as its content text.
 */
package test.tab;

public class MessageFragment extends BaseFragment {

	@Override
	public String initContent() {
		return "消息界面";
	}


}
