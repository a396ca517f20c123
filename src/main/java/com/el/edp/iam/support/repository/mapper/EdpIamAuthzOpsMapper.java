/*
 * Reads the raab codes and the nav codes linked to one role; a role without links gives an empty
 * list.
 */
package com.el.edp.iam.support.repository.mapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface EdpIamAuthzOpsMapper {

  @Select("select RAAB_CODE from PS_IAM_ROLE_RAAB where ROLE_CODE = #{code}")
  List<String> getRoleRaabs(@Param("code") String code);

  @Select("select NAV_CODE from PS_IAM_ROLE_NAV where ROLE_CODE = #{code}")
  List<String> getRoleNavCodes(@Param("code") String code);
}
