package com.el.edp.iam.api.java;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NonNull;

@Data
public class EdpIamUserQuery {

  /** Matched against name, email and phone. */
  private String nameLike;

  /** null matches both disabled and enabled users. */
  private Boolean disabled;

  @NonNull
  private List<String> roleCodes = new ArrayList<>();

  /** true: users with every role of roleCodes; false: with any of them. */
  private boolean allRoles;
}
