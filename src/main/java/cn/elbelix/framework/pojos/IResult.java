package cn.elbelix.framework.pojos;

/**
 * Base of every server answer: {"rcode":0,"msg":"...",...}. rcode 0 is success. The tag is
 * client side only (it names the request) and is never read from or written to JSON.
 */
public class IResult {
	public int rcode;
	public String msg;

	private transient Object tag;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{rcode=" + rcode + ", msg='" + msg + "'}";
	}
}
