/*
 * Request bodies for creating and updating a role, each validated for non-blank fields and copied
 * into a role entity.
 */
package com.el.edp.iam.api.rest;

import com.el.edp.iam.support.repository.mapper.entity.EdpIamRoleEntity;

import javax.validation.constraints.NotBlank;

import lombok.Data;

public class EdpIamPayloads {

  @Data
  public static class RoleCreate {

    @NotBlank
    private String code;

    @NotBlank
    private String name;

    private String remark;

    public EdpIamRoleEntity toEntity() {
      final EdpIamRoleEntity entity = new EdpIamRoleEntity();
      entity.setCode(code);
      entity.setName(name);
      entity.setRemark(remark);
      return entity;
    }
  }

  @Data
  public static class RoleUpdate {

    @NotBlank
    private String name;

    private String remark;

    /**
     * The code comes from the path rather than the body; builtIn and disabled stay false and the
     * code lists stay null.
     */
    public EdpIamRoleEntity toEntity(String code) {
      final EdpIamRoleEntity entity = new EdpIamRoleEntity();
      entity.setCode(code);
      entity.setName(name);
      entity.setRemark(remark);
      return entity;
    }
  }
}
