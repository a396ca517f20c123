/*
 * Declares MyBatis mappings for the PS_IAM_ROLE table and its user assignments in
 * PS_IAM_USER_ROLE. List, count and in-use queries come from EdpIamRoleSqlBuilder, while
 * single-role reads and writes use inline SQL keyed by role code. Write methods return
 * affected-row counts, which callers compare with 1.
 */
package com.el.edp.iam.support.repository.mapper;

import com.el.edp.iam.support.repository.mapper.entity.EdpIamRoleEntity;
import com.el.edp.iam.support.repository.mapper.view.EdpIamUserRole;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;

public interface EdpIamRoleMapper {

  @SelectProvider(type = EdpIamRoleSqlBuilder.class, method = EdpIamRoleSqlBuilder.findRoleCount)
  long findRoleCount(EdpIamRoleSqlCriteria criteria);

  @SelectProvider(type = EdpIamRoleSqlBuilder.class, method = EdpIamRoleSqlBuilder.findRoles)
  List<EdpIamRoleEntity> findRoles(EdpIamRoleSqlCriteria criteria);

  default List<EdpIamRoleEntity> getRoles() {
    // Limit 0 makes the builder emit the unpaged query; with default criteria disabled is false,
    // so only enabled roles of every kind are returned.
    return findRoles(new EdpIamRoleSqlCriteria().withoutPaging());
  }

  @Select({
      "select ur.USER_ID, r.CODE, r.NAME from PS_IAM_USER_ROLE ur",
      "inner join PS_IAM_ROLE r on r.CODE = ur.ROLE_CODE",
      "where USER_ID in (${userIds})",
  })
  Set<EdpIamUserRole> getRolesBy(@Param("userIds") String userIds);

  /*
   * ---------------------------------------------------------------------------
   *   角色管理 CRUD
   * ---------------------------------------------------------------------------
   */

  @Select({
      "select r.CODE, r.NAME, r.REMARK",
      ", r.IS_BUILT_IN builtIn, r.IS_DISABLED disabled",
      "from PS_IAM_ROLE r",
      "where r.CODE = #{code}"})
  EdpIamRoleEntity getRole(@Param("code") String code);

  /**
   * Selects a constant per matching row, so the list is empty when the code is free; only the
   * entity's code property is read.
   */
  @Select("select 'code' from PS_IAM_ROLE where CODE = #{code}")
  List<String> existsByCode(final EdpIamRoleEntity entity);

  /**
   * The jdbcType on remark lets MyBatis bind a null remark.
   */
  @Insert({
      "insert into PS_IAM_ROLE (CODE,NAME,REMARK)",
      "values (#{code},#{name},#{remark,jdbcType=VARCHAR})"
  })
  int createRole(EdpIamRoleEntity entity);

  @Update({
      "update PS_IAM_ROLE set",
      "NAME=#{name},REMARK=#{remark,jdbcType=NVARCHAR}",
      "where CODE=#{code}"
  })
  int updateRole(EdpIamRoleEntity entity);

  @Update({
      "update PS_IAM_ROLE set",
      "  IS_DISABLED = 1",
      "where CODE=#{code}"
  })
  int blockRole(@Param("code") String code);

  @Update({
      "update PS_IAM_ROLE set",
      "  IS_DISABLED = 0",
      "where CODE=#{code}"
  })
  int unblockRole(@Param("code") String code);

  /**
   * Returns 1 when at least one user holds the role and null when none does, since the builder
   * limits the probe to a single row.
   */
  @SelectProvider(type = EdpIamRoleSqlBuilder.class, method = EdpIamRoleSqlBuilder.isRoleInUse)
  Integer isRoleInUse(@Param("code") String code);

  @Delete({
      "delete from PS_IAM_ROLE",
      "where CODE=#{code}"
  })
  int deleteRole(@Param("code") String code);

  @Select({
      "select r.NAME from PS_IAM_ROLE r",
      " where r.CODE = #{code}"
  })
  String getRoleName(@Param("code") String code);

}
