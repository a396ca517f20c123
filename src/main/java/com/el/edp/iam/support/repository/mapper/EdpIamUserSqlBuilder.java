/*
 * Builds SQL text for reading users from PS_IAM_USER, with #{...} placeholders the caller binds.
 * Each public method first adds the shared column list, then its own joins or filters, and ends
 * with toString, which renders the clauses gathered so far on this builder. The string constants
 * match the method names so callers can refer to each query by name.
 */
package com.el.edp.iam.support.repository.mapper;

import com.el.core.jdbc.Sql;
import com.el.core.util.SqlUtil;
import com.el.edp.iam.api.java.EdpIamUserQuery;

import org.springframework.util.StringUtils;

public class EdpIamUserSqlBuilder extends Sql {

  static final String getRoleUsers = "getRoleUsers";

  static final String findUsers = "findUsers";

  static final String getUser = "getUser";

  static final String getUserWithCredentials = "getUserWithCredentials";

  public String getRoleUsers() {
    buildUserFields();
    INNER_JOIN("PS_IAM_USER_ROLE ur on ur.USER_ID = u.ID "
        + "and ur.ROLE_CODE = #{roleCode}");
    return toString();
  }

  public String findUsers(EdpIamUserQuery query) {
    buildUserFields();
    buildSqlFilter(query);
    return toString();
  }

  public String getUser() {
    buildUserFields();
    WHERE("u.ID = #{id}");
    return toString();
  }

  public String getUserWithCredentials() {
    buildUserFields();
    // Adds the credential columns on top of the shared list; of the four queries, only this one
    // selects them.
    SELECT("PASSWORD, SALT");
    WHERE("u.ID = #{id}");
    return toString();
  }

  private void buildUserFields() {
    FROM("PS_IAM_USER u");
    SELECT("u.ID, u.DATA_VERSION, u.TYPE");
    SELECT("u.LOGIN, u.EMAIL, u.PHONE");
    SELECT("u.TITLE, u.NAME, u.LANGUAGE, u.TIMEZONE, u.THEME");
    SELECT("u.SIGNUP_TIME signUpTime, u.ACTIVE_TIME activeTime");
    SELECT("u.IS_BUILT_IN builtIn, u.IS_DISABLED disabled");
  }

  private void buildSqlFilter(EdpIamUserQuery query) {
    // A null disabled flag adds no filter, so both enabled and disabled users are returned.
    if (query.getDisabled() != null) {
      WHERE("u.IS_DISABLED = #{disabled}");
    }
    if (!query.getRoleCodes().isEmpty()) {
      // One join per role means a user row survives only if it has every listed role. The other
      // branch's single IN join accepts any one of them.
      if (query.isAllRoles()) {
        // Each role joins under its own alias: ur0, ur1, ...
        int i = 0;
        for (String role : query.getRoleCodes()) {
          final String ur = "ur" + i++;
          INNER_JOIN("PS_IAM_USER_ROLE " + ur + " on " + ur + ".USER_ID = u.ID "
              + "and " + ur + ".ROLE_CODE = " + SqlUtil.toSqlString(role));
        }
      } else {
        INNER_JOIN("PS_IAM_USER_ROLE ur on ur.USER_ID = u.ID "
            + "and ur.ROLE_CODE in " + SqlUtil.toSqlStringSet(query.getRoleCodes()));
      }
    }
    // The pattern is matched against name, email and phone. The parentheses keep the ORs from
    // loosening the other WHERE conditions. Role codes and this pattern are inlined through
    // SqlUtil rather than bound.
    if (StringUtils.hasText(query.getNameLike())) {
      final String nameSqlLike = SqlUtil.toSqlLikeString(query.getNameLike());
      WHERE("(u.NAME like " + nameSqlLike
          + " or u.EMAIL like " + nameSqlLike
          + " or u.PHONE like " + nameSqlLike + ")");
    }
  }

}
