/*
 * Declares an empty class with no members or behaviour.
 */
package com.welmenix.sursoft.module.mine.more.good;

public class TrendsGoodListFragment {
}
