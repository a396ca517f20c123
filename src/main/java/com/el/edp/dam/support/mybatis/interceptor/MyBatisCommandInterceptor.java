/*
 * Swaps the SQL of an intercepted write for the text a subclass gives, then runs the call on a
 * copy of the statement that carries that SQL.
 */
package com.el.edp.dam.support.mybatis.interceptor;

import java.util.List;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Invocation;

/**
 * Runs each intercepted {@code Executor.update} with the SQL that {@link #resolveSql} gives.
 */
public abstract class MyBatisCommandInterceptor implements Interceptor {

  protected abstract String resolveSql(String originalSql, String msId, SqlCommandType sqlType,
      List<ParameterMapping> mappings, Object parameter);

  @Override
  public Object intercept(Invocation invocation) throws Throwable {
    // For Executor.update the first argument is the mapped statement and the second is the call's
    // parameter object.
    final Object[] args = invocation.getArgs();
    final MappedStatement ms = (MappedStatement) args[0];
    // Rendering with this call's parameter yields the SQL actually sent, including any dynamic
    // parts.
    final BoundSql boundSql = ms.getBoundSql(args[1]);
    final String sql = resolveSql(boundSql.getSql(), ms.getId(), ms.getSqlCommandType(),
        boundSql.getParameterMappings(), args[1]);
    // When the SQL is unchanged the arguments stay as they are and no copy is made.
    if (!sql.equals(boundSql.getSql())) {
      // The original parameter mappings are reused, so the new text must keep the same ?
      // placeholders in the same order.
      final BoundSql newSql = new BoundSql(ms.getConfiguration(), sql,
          boundSql.getParameterMappings(), args[1]);
      // Values such as those from foreach or bind live only on the original BoundSql; each one
      // named by a mapping is copied, or its placeholder would find no value.
      for (ParameterMapping mapping : boundSql.getParameterMappings()) {
        final String name = mapping.getProperty();
        if (boundSql.hasAdditionalParameter(name)) {
          newSql.setAdditionalParameter(name, boundSql.getAdditionalParameter(name));
        }
      }
      // Only this call's argument is replaced; the statement registered in the configuration stays
      // as it was.
      args[0] = copy(ms, newSql);
    }
    return invocation.proceed();
  }

  private static MappedStatement copy(MappedStatement ms, BoundSql boundSql) {
    // The SQL source ignores its parameter and always returns this one BoundSql, so the copy is
    // only good for this call.
    final var builder = new MappedStatement.Builder(ms.getConfiguration(), ms.getId(),
        parameter -> boundSql, ms.getSqlCommandType())
        .resource(ms.getResource())
        .parameterMap(ms.getParameterMap())
        .resultMaps(ms.getResultMaps())
        .statementType(ms.getStatementType())
        .timeout(ms.getTimeout())
        .flushCacheRequired(ms.isFlushCacheRequired())
        .cache(ms.getCache())
        .keyGenerator(ms.getKeyGenerator())
        .databaseId(ms.getDatabaseId())
        .lang(ms.getLang());
    // The builder takes key names as one comma-joined string, so an array of id and code becomes
    // id,code.
    if (ms.getKeyProperties() != null) {
      builder.keyProperty(String.join(",", ms.getKeyProperties()));
    }
    if (ms.getKeyColumns() != null) {
      builder.keyColumn(String.join(",", ms.getKeyColumns()));
    }
    return builder.build();
  }
}
