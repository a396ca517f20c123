/*
 * Carries role search filters on top of PagingQuery's limit; a limit of zero or below means no
 * paging, which both the REST listing and the SQL builder test through notPaging.
 */
package com.el.edp.iam.support.repository.mapper;

import com.el.core.domain.PagingQuery;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ApiModel("角色管理查询条件")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class EdpIamRoleSqlCriteria extends PagingQuery {

  @ApiModelProperty("模糊匹配：代码、名称")
  private String nameLike;

  @ApiModelProperty("是否是显示定制的角色(默认为null，表示全显示)")
  private Boolean custom;

  /**
   * Primitive, so a missing request parameter means false and only enabled roles match.
   */
  @ApiModelProperty("是否是显示禁用的角色(默认为不显示)")
  private boolean disabled;

  public EdpIamRoleSqlCriteria withoutPaging() {
    setLimit(0);
    return this;
  }

  public boolean notPaging() {
    return getLimit() <= 0;
  }
}
