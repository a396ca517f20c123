/*
 * Intercepts MyBatis executor update calls, which carry inserts, updates and deletes, and supplies
 * the inherited resolveSql hook. The hook passes the statement's SQL to the injected reformer,
 * keyed by a shortened mapped-statement id. It then logs the reformed SQL at debug level and
 * returns it to the base interceptor in place of the original text.
 */
package com.el.edp.dam.support.mybatis.interceptor;

import com.el.edp.dam.support.EdpDamSqlReformer;
import com.el.edp.dam.support.mybatis.MyBatisUtil;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Signature;

/**
 * MyBatis增删改语句的拦截器。
 */
@Slf4j
@RequiredArgsConstructor
@Intercepts({
    @Signature(
        type = Executor.class,
        method = "update",
        args = {MappedStatement.class, Object.class})
})
public class EdpDamCommandInterceptor extends MyBatisCommandInterceptor {

  private final EdpDamSqlReformer reformer;

  @Override
  protected String resolveSql(String originalSql, String msId, SqlCommandType sqlType,
      List<ParameterMapping> mappings, Object parameter) {
    // The reformer and the debug log both receive the short id, not the full namespace-qualified
    // one.
    var mid = MyBatisUtil.toShortMsId(msId);
    var sql = reformer.reform(originalSql, mid);
    log.debug("[EDP-DAM] Resolved sql statement ({}): {}", mid, sql);
    return sql;
  }
}
