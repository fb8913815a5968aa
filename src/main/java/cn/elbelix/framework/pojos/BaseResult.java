package cn.elbelix.framework.pojos;

/**
 * An answer read only for its rcode and msg, used when the answer doesn't fit the request's own
 * result class.
 */
public class BaseResult extends IResult {
}
