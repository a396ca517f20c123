package com.el.edp.dam.support;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import lombok.Getter;

/**
 * Puts the data access rule of a statement, {@code edp.dam.rules[<short statement id>]}, into its
 * where clause.
 */
@Getter
public class EdpDamSqlReformer {

  private static final Pattern WHERE = Pattern.compile("\\bwhere\\b", Pattern.CASE_INSENSITIVE);

  private final Map<String, String> rules = new HashMap<>();

  public String reform(String sql, String mid) {
    final String rule = rules.get(mid);
    if (rule == null) {
      return sql;
    }
    return sql + (WHERE.matcher(sql).find() ? " and (" : " where (") + rule + ")";
  }
}
