/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.welmenix.sursoft.module.home;

public class HomeAdapter {
}
