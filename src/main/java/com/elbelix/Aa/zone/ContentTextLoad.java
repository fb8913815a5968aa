/*
 * Declares a request type that adds nothing to its base class.
 */
package com.elbelix.Aa.zone;

public class ContentTextLoad extends InterfaceBase {
}
