/*
 * Deprecated helpers for SQL selections: one joins two argument arrays, the other ANDs two where
 * clauses. When one input is empty, each returns the other unchanged.
 */
package com.app.core;

import android.text.TextUtils;

@Deprecated
public final class SqlUtils {
  @Deprecated
  public static String[] concatArrays(String[] first, String[] second) {
    // Only first is checked: if it is null or empty, second is returned as is, even if it is null;
    // otherwise second must be non-null.
    if (first != null && first.length != 0) {
      String[] result = new String[first.length + second.length];
      System.arraycopy(first, 0, result, 0, first.length);
      System.arraycopy(second, 0, result, first.length, second.length);
      return result;
    } else {
      return second;
    }
  }

  @Deprecated
  public static String andWhereClauses(String whereCondition1, String whereCondition2) {
    if (TextUtils.isEmpty(whereCondition1)) {
      return whereCondition2;
    } else if (TextUtils.isEmpty(whereCondition2)) {
      return whereCondition1;
    } else {
      // Each side is parenthesised so an OR inside it keeps its grouping: a=1 OR b=2 and c=3 give
      // (a=1 OR b=2) AND (c=3).
      String wrappedQuery1 = "(" + whereCondition1 + ")";
      String wrappedQuery2 = "(" + whereCondition2 + ")";
      return wrappedQuery1 + " AND " + wrappedQuery2;
    }
  }
}
