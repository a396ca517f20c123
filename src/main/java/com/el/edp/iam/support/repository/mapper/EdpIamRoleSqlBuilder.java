package com.el.edp.iam.support.repository.mapper;

import com.el.core.domain.PagingQuery;
import com.el.core.jdbc.Sql;
import com.el.core.util.SqlUtil;

import org.apache.ibatis.annotations.Param;
import org.springframework.util.StringUtils;

/**
 * Builds MyBatis provider SQL on top of the Sql builder for role listing, counting and the in-use
 * probe. The list and count queries share one WHERE filter, so the total always describes the same
 * rows the list pages through.
 */
public class EdpIamRoleSqlBuilder extends Sql {

  static final String findRoles = "findRoles";
  static final String findRoleCount = "findRoleCount";
  static final String isRoleInUse = "isRoleInUse";

  public String findRoles(final EdpIamRoleSqlCriteria criteria) {
    FROM("PS_IAM_ROLE r");
    SELECT("r.CODE, r.NAME, r.REMARK");
    SELECT("r.IS_BUILT_IN builtIn, r.IS_DISABLED disabled");
    buildSqlFilter(criteria);
    ORDER_BY("CODE");

    // Unpaged criteria get the plain statement; otherwise the builder wraps it for the criteria's
    // limit and offset.
    return criteria.notPaging() ? toString() : toPagingSql(criteria);
  }

  public String findRoleCount(final EdpIamRoleSqlCriteria criteria) {
    FROM("PS_IAM_ROLE r");
    buildSqlFilter(criteria);

    return toCountSql();
  }

  private void buildSqlFilter(final EdpIamRoleSqlCriteria criteria) {
    // The disabled condition is always present, so each query returns either enabled or disabled
    // roles, never both.
    WHERE("r.IS_DISABLED = #{disabled}");
    // The built-in filter is added only when custom is non-null, so null shows all roles.
    if (criteria.getCustom() != null) {
      WHERE("r.IS_BUILT_IN <> #{custom}");
    }
    if (StringUtils.hasText(criteria.getNameLike())) {
      final var nameLike = SqlUtil.toSqlLikeString(criteria.getNameLike());
      // The like pattern from SqlUtil is inlined into the SQL text and applied to both code and
      // name.
      WHERE("(r.CODE like " + nameLike + " or r.NAME like " + nameLike + ")");
    }
  }

  public String isRoleInUse(@Param("code") String code) {
    var sql = "select 1 from PS_IAM_USER_ROLE where ROLE_CODE = #{code}";
    // Wrapped as a top-1 paged query so at most one row comes back.
    return SqlUtil.paging(sql, PagingQuery.top(1));
  }
}
