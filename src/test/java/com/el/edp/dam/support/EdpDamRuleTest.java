/*
 * Checks that a data access rule set through edp.dam.rules limits only the statement named by its
 * key, using two roles that differ only by name.
 */
package com.el.edp.dam.support;

import static org.assertj.core.api.Assertions.assertThat;

import com.el.edp.iam.support.repository.mapper.EdpIamRoleMapper;
import com.el.edp.iam.support.repository.mapper.entity.EdpIamRoleEntity;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(properties = "edp.dam.rules[EdpIamRoleMapper.blockRole]=NAME <> 'Kept'")
class EdpDamRuleTest {

  @Autowired
  EdpIamRoleMapper roleMapper;

  @Test
  void ruleLimitsOnlyItsOwnStatement() {
    createRole("DAM_KEPT", "Kept");
    createRole("DAM_OPEN", "Open");

    // The rule adds NAME <> 'Kept' to blockRole, so the Kept role matches no row and stays
    // enabled.
    assertThat(roleMapper.blockRole("DAM_KEPT")).isZero();
    assertThat(roleMapper.getRole("DAM_KEPT").isDisabled()).isFalse();
    assertThat(roleMapper.blockRole("DAM_OPEN")).isOne();
    assertThat(roleMapper.getRole("DAM_OPEN").isDisabled()).isTrue();
    // deleteRole has no rule, so it still removes the Kept role.
    assertThat(roleMapper.deleteRole("DAM_KEPT")).isOne();
  }

  private void createRole(String code, String name) {
    var role = new EdpIamRoleEntity();
    role.setCode(code);
    role.setName(name);
    roleMapper.createRole(role);
  }
}
