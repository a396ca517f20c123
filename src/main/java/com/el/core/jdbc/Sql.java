package com.el.core.jdbc;

import com.el.core.domain.PagingQuery;
import com.el.core.util.SqlUtil;

import org.apache.ibatis.jdbc.AbstractSQL;

public class Sql extends AbstractSQL<Sql> {

  @Override
  public Sql getSelf() {
    return this;
  }

  public String toPagingSql(PagingQuery query) {
    return SqlUtil.paging(toString(), query);
  }

  /**
   * Counts the rows over the FROM, JOIN and WHERE clauses given so far; call it on a builder that
   * has selected no column.
   */
  public String toCountSql() {
    SELECT("count(*)");
    return toString();
  }
}
