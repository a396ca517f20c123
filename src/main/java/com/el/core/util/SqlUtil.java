/*
 * Turns Java strings into SQL literal text by quoting them and doubling each single quote, and
 * appends limit and offset from a PagingQuery to a statement.
 */
package com.el.core.util;

import com.el.core.domain.PagingQuery;

import java.util.Collection;
import java.util.stream.Collectors;

public final class SqlUtil {

  private SqlUtil() {
  }

  public static String toSqlString(String text) {
    // For example it's becomes 'it''s'.
    return "'" + text.replace("'", "''") + "'";
  }

  public static String toSqlLikeString(String text) {
    return toSqlString("%" + text + "%");
  }

  public static String toSqlStringSet(Collection<String> texts) {
    // For example a and b give ('a','b'); an empty collection gives ().
    return texts.stream().map(SqlUtil::toSqlString).collect(Collectors.joining(",", "(", ")"));
  }

  public static String paging(String sql, PagingQuery query) {
    return sql + " limit " + query.getLimit() + " offset " + query.getOffset();
  }
}
