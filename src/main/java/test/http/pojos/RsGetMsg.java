/*
 * Result type named by RqGetMsg, holding an elapsed value and a list of UserData.
 */
package test.http.pojos;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsGetMsg extends IResult{
	
	public String elapsed;
	public List<UserData> data;

}
