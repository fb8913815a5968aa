/*
 * Request parameters with fixed default values for uId, a Chinese message text and dId, sent under
 * the action "addDevicePush.do?" with the plain IResult as the result type.
 */
package test.http.pojos;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class GetTest extends JPosstEntityParams{
	
	public String uId = "1";
	public String message = "地方艰苦";
	public String dId = "1";

	@Override
	public String getAction(){
		return "addDevicePush.do?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return IResult.class;
	}

}
