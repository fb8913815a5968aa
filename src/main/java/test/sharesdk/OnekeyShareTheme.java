/*
 * Two share theme constants, CLASSIC and SKYBLUE, with no extra data on either.
 */
package test.sharesdk;

public enum OnekeyShareTheme {
	CLASSIC,SKYBLUE
}
