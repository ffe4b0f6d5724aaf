/*
 * Declares an empty class with no members and no superclass.
 */
package com.welmenix.sursoft.module.mine.more.comment;

public class DongtaiCommentFragment  {
}
