/*
 * A role row, with its linked raab and nav codes when a single role is read.
 */
package com.el.edp.iam.support.repository.mapper.entity;

import java.util.List;

import lombok.Data;

@Data
public class EdpIamRoleEntity {

  private String code;

  private String name;

  private String remark;

  private boolean builtIn;

  private boolean disabled;

  private List<String> raabs;

  private List<String> navs;
}
