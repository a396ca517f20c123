/*
 * One page of rows together with the total count over all pages.
 */
package com.el.core.domain;

import java.util.List;

import lombok.Value;

@Value(staticConstructor = "of")
public class PagingResult<T> {

  List<T> rows;

  long total;
}
