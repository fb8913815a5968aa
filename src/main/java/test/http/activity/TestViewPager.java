/*
 * Declares an empty public class with no fields or methods.
 */
package test.http.activity;

public class TestViewPager {

}
