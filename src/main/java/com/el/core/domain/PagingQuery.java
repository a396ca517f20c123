package com.el.core.domain;

import lombok.Data;

/**
 * Paging parameters of a query: a limit of 0 or less means all rows.
 */
@Data
public class PagingQuery {

  private int offset;

  private int limit;

  public static PagingQuery top(int n) {
    final PagingQuery query = new PagingQuery();
    query.setLimit(n);
    return query;
  }
}
